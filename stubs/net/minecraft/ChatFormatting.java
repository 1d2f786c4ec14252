// Stand-in for Minecraft: only what this mod calls.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY, AQUA
}
