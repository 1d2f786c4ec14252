// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client;

// No mouse here: scrolling reaches this only where something calls it.
public final class MouseHandler {
    private void onScroll(long window, double xOffset, double yOffset) {
    }
}
