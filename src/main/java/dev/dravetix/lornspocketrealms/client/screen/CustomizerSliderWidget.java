/*
 * Draws a labelled horizontal slider and turns clicks and drags into an integer clamped between a
 * minimum and a maximum. For component 0, 1 or 2, the track is a gradient that keeps the supplied
 * color but sweeps one 8-bit channel from 0 to 255; a negative component draws a plain gray track
 * and raises the minimum to 1. Clicks and drags share one update path, which calls the change
 * callback only when the value differs.
 */
package dev.dravetix.lornspocketrealms.client.screen;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

@Environment(EnvType.CLIENT)
final class CustomizerSliderWidget extends class_339 {
    private static final class_2960 KNOB = class_2960.method_60655("lorns_pocket_realms", "textures/gui/widgets/slider_knob.png");
    private final int maximum;
    private final int minimum;
    private final int component;
    private final IntSupplier color;
    private final IntConsumer changed;
    private int value;

    CustomizerSliderWidget(int x, int y, int width, class_2561 label, int value, int maximum, int component, IntSupplier color, IntConsumer changed) {
        super(x, y, width, 10, label);
        this.value = value;
        this.maximum = maximum;
        this.component = component;
        // A negative component marks a non-color slider, whose values start at 1 instead of 0.
        minimum = component < 0 ? 1 : 0;
        this.color = color;
        this.changed = changed;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        class_310 client = class_310.method_1551();
        context.method_51439(client.field_1772, method_25369(), method_46426() - 14, method_46427(), 0xFFFFFFFF, false);
        if (component >= 0) {
            int current = color.getAsInt();
            // Components 0, 1 and 2 give shifts 16, 8 and 0, the red, green and blue bytes of a
            // 0xRRGGBB color.
            int shift = (2 - component) * 8;
            // Both gradient ends keep the other two channels of the current color, set the chosen
            // channel to 0 or 255, and are forced opaque.
            int low = 0xFF000000 | current & ~(255 << shift);
            int high = 0xFF000000 | current | 255 << shift;
            for (int i = 0; i < field_22758 - 2; i += 2) {
                // t runs from 0 at the left edge to about 1 at the right, one sample per 2-pixel
                // strip.
                float t = (float) i / Math.max(1, field_22758 - 3);
                int mixed = interpolate(low, high, t);
                context.method_25294(method_46426() + i, method_46427() + 2, method_46426() + Math.min(field_22758 - 2, i + 2), method_46427() + 5, mixed);
            }
        } else {
            context.method_25294(method_46426(), method_46427() + 2, method_46426() + field_22758 - 1, method_46427() + 5, 0xFF404040);
        }
        // Example: with width 100, range 0 to 255 and value 255, the knob sits 92 pixels in, so
        // its 7-pixel texture stays inside the widget.
        int knobX = method_46426() + Math.round((float) (value - minimum) / (maximum - minimum) * (field_22758 - 8));
        context.method_25290(KNOB, knobX, method_46427(), 0.0F, 0.0F, 7, 7, 7, 7);
        context.method_51433(client.field_1772, Integer.toString(value), method_46426() + field_22758 + 5, method_46427(), 0xFFFFFFFF, false);
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        update(mouseX);
    }

    @Override
    protected void method_25349(double mouseX, double mouseY, double deltaX, double deltaY) {
        update(mouseX);
    }

    private void update(double mouseX) {
        // The mouse offset is scaled over width minus 5 onto the range, then clamped; with width
        // 100 and range 0 to 255, any offset of 95 or more gives 255.
        int next = Math.max(minimum, Math.min(maximum, minimum + (int) Math.round((mouseX - method_46426()) / (field_22758 - 5.0D) * (maximum - minimum))));
        if (next != value) {
            value = next;
            // Only a real change reaches the callback, so a drag that stays within one step does
            // not fire it again.
            changed.accept(value);
        }
    }

    /**
     * Each channel is blended linearly and rounded, the input alpha is dropped, and the result is
     * opaque.
     */
    private static int interpolate(int left, int right, float t) {
        int r = Math.round((left >> 16 & 255) + ((right >> 16 & 255) - (left >> 16 & 255)) * t);
        int g = Math.round((left >> 8 & 255) + ((right >> 8 & 255) - (left >> 8 & 255)) * t);
        int b = Math.round((left & 255) + ((right & 255) - (left & 255)) * t);
        return 0xFF000000 | r << 16 | g << 8 | b;
    }

    @Override
    protected void method_47399(class_6382 builder) {
        method_37021(builder);
    }
}
