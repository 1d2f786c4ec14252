/*
 * Lets a player edit four realm colours (grass, leaves, water, sky) and pick a gateway style,
 * previewing each live and reporting each change to the server as a container button click. The
 * constructor seeds local copies of the colours and style from the menu data, and rebuild swaps
 * the right-hand widgets to match the selected channel. Slider moves go through setComponent,
 * which patches one byte of the packed colour, passes all four colours to ClientRealmAppearance
 * and sends an encoded id. The style arrows and the reset button go through changeStyle and
 * resetCurrent instead.
 */
package dev.dravetix.lornspocketrealms.client.screen;

import dev.dravetix.lornspocketrealms.block.ModBlocks;
import dev.dravetix.lornspocketrealms.client.ClientRealmAppearance;
import dev.dravetix.lornspocketrealms.domain.GatewayStyle;
import dev.dravetix.lornspocketrealms.screen.CustomizerScreenHandler;

import java.util.function.IntConsumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class CustomizerScreen extends AbstractContainerScreen<CustomizerScreenHandler> {
    /**
     * Default colours in the same 0xRRGGBB form and order as colors (grass, leaves, water, sky);
     * resetCurrent copies one entry back.
     */
    private static final int[] DEFAULTS = {0x7CBD6B, 0x59AE30, 0x3F76E4, 0x78A7FF};
    private final int[] colors = new int[4];
    /**
     * Index of the selected tab. Values 0 to 3 pick an entry in colors and 4 is the door style
     * tab, matching the button order built in rebuild.
     */
    private int channel;
    private int style;

    public CustomizerScreen(CustomizerScreenHandler menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 248, 194);
        style = menu.data().style();
        colors[0] = menu.data().grass();
        colors[1] = menu.data().leaves();
        colors[2] = menu.data().water();
        colors[3] = menu.data().sky();
    }

    @Override
    protected void init() {
        super.init();
        rebuild();
    }

    private void rebuild() {
        // All widgets are cleared and re-added because the widget set depends on channel.
        // Rebuilding from colors and style also keeps the player's edits across later init calls,
        // such as a resize.
        clearWidgets();
        String[] keys = {"grass", "leaves", "water", "sky", "door"};
        for (int i = 0; i < keys.length; i++) {
            int selected = i;
            addRenderableWidget(Button.builder(Component.translatable("screen.lorns_pocket_realms.customizer." + keys[i]), button -> {
                channel = selected;
                rebuild();
            }).bounds(leftPos + 16, topPos + 40 + i * 25, 68, 20).build());
        }

        if (channel < 4) {
            for (int c = 0; c < 3; c++) {
                int component = c;
                // Component 0 is red (shift 16), 1 is green (shift 8) and 2 is blue (shift 0). For
                // example, for 0x3F76E4, component 1 gives (0x3F76E4 >> 8) & 0xFF = 0x76 = 118.
                int value = colors[channel] >> ((2 - component) * 8) & 0xFF;
                addRenderableWidget(new ColorSlider(leftPos + 91, topPos + 126 + c * 15, 132,
                        new String[] {"R", "G", "B"}[c], value, next -> setComponent(component, next)));
            }
        } else {
            addRenderableWidget(Button.builder(Component.literal("◀"), button -> changeStyle(-1))
                    .bounds(leftPos + 101, topPos + 143, 28, 18).build());
            addRenderableWidget(Button.builder(Component.literal("▶"), button -> changeStyle(1))
                    .bounds(leftPos + 191, topPos + 143, 28, 18).build());
        }
        addRenderableWidget(Button.builder(Component.translatable("screen.lorns_pocket_realms.customizer.reset"), button -> resetCurrent())
                .bounds(leftPos + 101, topPos + 170, 118, 18).build());
    }

    private void setComponent(int component, int value) {
        int shift = (2 - component) * 8;
        // Clears the target byte, then ORs in the new one. Setting green to 0x10 on 0x3F76E4 gives
        // 0x3F00E4 | 0x1000 = 0x3F10E4.
        colors[channel] = colors[channel] & ~(0xFF << shift) | value << shift;
        applyColors();
        // Packs channel, component and value into one id from 1000 upward. For example, water
        // green 128 is 1000 + 2*768 + 256 + 128 = 2920, and the largest, sky blue 255, is 4071.
        // This fires on every slider step.
        click(1000 + channel * 768 + component * 256 + value);
    }

    private void changeStyle(int direction) {
        // floorMod wraps in both directions, so stepping back from 0 lands on the last style
        // instead of a negative index. The new ordinal itself is sent as the id.
        style = Math.floorMod(style + direction, GatewayStyle.values().length);
        click(style);
    }

    private void resetCurrent() {
        if (channel < 4) {
            colors[channel] = DEFAULTS[channel];
            applyColors();
            // Rebuilds so the sliders, which read from colors, show the restored values. The three
            // clicks then send each restored component with the same encoding as setComponent.
            rebuild();
            for (int c = 0; c < 3; c++) {
                click(1000 + channel * 768 + c * 256 + (colors[channel] >> ((2 - c) * 8) & 0xFF));
            }
        } else {
            // The door tab needs no rebuild because the style name and preview are drawn each
            // frame from style.
            style = 0;
            click(0);
        }
    }

    private void applyColors() {
        ClientRealmAppearance.set(colors[0], colors[1], colors[2], colors[3]);
    }

    private void click(int id) {
        // With no game mode the click is dropped, so the local preview can differ from what the
        // server received.
        if (minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
        }
    }

    /**
     * Left empty so the default labels are not drawn; the title is drawn in extractContents
     * instead.
     */
    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
    }

    @Override
    public void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xF21A1830);
        graphics.outline(leftPos, topPos, imageWidth, imageHeight, 0xFF6546B8);
        graphics.centeredText(font, title, leftPos + imageWidth / 2, topPos + 12, 0xFFEAFBFF);
        graphics.fill(leftPos + 88, topPos + 32, leftPos + 230, topPos + 122, 0xF2292644);
        graphics.outline(leftPos + 88, topPos + 32, 142, 90, 0xFF55D7FF);
        // The door tab shows a fixed wood tone. The OR with 0xFF000000 makes the colour fully
        // opaque, since colors holds only RGB.
        int preview = channel < 4 ? colors[channel] : 0x9A6A46;
        graphics.fill(leftPos + 126, topPos + 47, leftPos + 192, topPos + 113, 0xFF000000 | preview);
        graphics.outline(leftPos + 126, topPos + 47, 66, 66, 0xFF55D7FF);
        graphics.item(new ItemStack(channel < 4 ? previewBlock(channel) : doorBlock(style)), leftPos + 151, topPos + 72, 1);
        if (channel == 4) {
            graphics.centeredText(font, Component.literal(GatewayStyle.fromOrdinal(style).name()), leftPos + 160, topPos + 147, 0xFFFFFFFF);
        }
        // Called after the panel fills so that the widgets are drawn over the background.
        super.extractContents(graphics, mouseX, mouseY, delta);
    }

    private static Block previewBlock(int channel) {
        return switch (channel) {
            case 0 -> ModBlocks.GUI_GRASS;
            case 1 -> ModBlocks.GUI_OAK_LEAVES;
            case 2 -> ModBlocks.GUI_WATER;
            // The sky channel, and any other channel, shows glass.
            default -> Blocks.GLASS;
        };
    }

    private static Block doorBlock(int style) {
        return switch (GatewayStyle.fromOrdinal(style)) {
            case SPRUCE -> Blocks.SPRUCE_PLANKS;
            case BIRCH -> Blocks.BIRCH_PLANKS;
            case JUNGLE -> Blocks.JUNGLE_PLANKS;
            case ACACIA -> Blocks.ACACIA_PLANKS;
            case DARK_OAK -> Blocks.DARK_OAK_PLANKS;
            case MANGROVE -> Blocks.MANGROVE_PLANKS;
            case CHERRY -> Blocks.CHERRY_PLANKS;
            case CRIMSON -> Blocks.CRIMSON_PLANKS;
            case WARPED -> Blocks.WARPED_PLANKS;
            case BAMBOO -> Blocks.BAMBOO_PLANKS;
            // Any style not listed above falls back to oak planks.
            default -> Blocks.OAK_PLANKS;
        };
    }

    private static final class ColorSlider extends AbstractSliderButton {
        private final String label;
        private final IntConsumer listener;

        private ColorSlider(int x, int y, int width, String label, int value, IntConsumer listener) {
            // The slider works on 0 to 1, so the 0 to 255 byte is divided by 255. The message
            // starts empty because label is not yet set.
            super(x, y, width, 14, Component.empty(), value / 255.0);
            this.label = label;
            this.listener = listener;
            // label and listener are assigned after super, so the message can be built only at
            // this point.
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            setMessage(Component.literal(label + ": " + Math.round(value * 255.0)));
        }

        @Override
        protected void applyValue() {
            // Maps the slider back to 0 to 255 by rounding: 128 becomes 128/255 ≈ 0.502, which
            // rounds back to 128. applyValue runs whenever the slider value changes.
            listener.accept((int) Math.round(value * 255.0));
        }
    }
}
