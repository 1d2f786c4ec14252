// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.core.component;

public final class DataComponentType<T> {
}
