// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS
}
