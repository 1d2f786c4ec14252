// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.biome;

public final class BiomeSpecialEffects {
    private final int waterColor;

    public BiomeSpecialEffects(int waterColor) {
        this.waterColor = waterColor;
    }

    public int waterColor() {
        return waterColor;
    }
}
