// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;

// The game's fallback tints; there are no biomes here.
public final class BiomeColors {
    private BiomeColors() {
    }

    public static int getAverageGrassColor(BlockAndTintGetter level, BlockPos pos) { return 0x91BD59; }
    public static int getAverageFoliageColor(BlockAndTintGetter level, BlockPos pos) { return 0x77AB2F; }
    public static int getAverageWaterColor(BlockAndTintGetter level, BlockPos pos) { return 0x3F76E4; }
}
