// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

// Keeps what a screen asks it to draw: the texts and items.
public final class GuiGraphicsExtractor {
    public final List<String> texts = new ArrayList<>();
    public final List<ItemStack> items = new ArrayList<>();

    /**
     * Fills and outlines leave no trace here.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void outline(int x, int y, int width, int height, int color) {
    }

    public void text(Font font, Component text, int x, int y, int color) {
        texts.add(text.getString());
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        texts.add(text.getString());
    }

    public void item(ItemStack stack, int x, int y, int seed) {
        items.add(stack);
    }
}
