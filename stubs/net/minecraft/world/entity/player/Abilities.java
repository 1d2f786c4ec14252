// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity.player;

public final class Abilities {
    public boolean instabuild;
}
