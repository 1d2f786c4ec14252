// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity;

public enum MobCategory {
    MISC
}
