// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    // The knob is 8 wide, so a click maps across width - 8.
    @Override
    public void onClick(double mouseX, double mouseY) {
        double next = Math.max(0.0, Math.min(1.0, (mouseX - (x + 4)) / (width - 8)));
        if (next != value) {
            value = next;
            applyValue();
        }
        updateMessage();
    }
}
