// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.gui;

public final class Font {
}
