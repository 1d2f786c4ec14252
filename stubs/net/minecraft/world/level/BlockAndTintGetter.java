// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
