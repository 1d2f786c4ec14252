// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL
}
