// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, FAIL, PASS
}
