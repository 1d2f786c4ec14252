// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

public final class Inventory {
    public final Player player;
    ItemStack selected = ItemStack.EMPTY;
    ItemStack offhand = ItemStack.EMPTY;

    public Inventory(Player player) {
        this.player = player;
    }
}
