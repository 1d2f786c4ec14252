// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.storage;

import net.minecraft.core.BlockPos;

public interface LevelData {
    record RespawnData(BlockPos pos) {
    }
}
