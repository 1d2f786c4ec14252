/*
 * Shows one realm's short code and room count, with buttons that send ids to the server: lock or
 * unlock (0), close gateway (1), refresh gateway (2) and confirm delete (3). Deletion takes two
 * steps. The first delete button only flips a local flag and rebuilds the buttons, so id 3 can be
 * sent only from the confirm row that appears afterwards.
 */
package dev.dravetix.lornspocketrealms.client.screen;

import dev.dravetix.lornspocketrealms.screen.RealmMenuScreenHandler;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class RealmMenuScreen extends AbstractContainerScreen<RealmMenuScreenHandler> {
    /**
     * Client-only flag that is never sent to the server. It starts false in each new screen.
     */
    private boolean confirmingDelete;

    public RealmMenuScreen(RealmMenuScreenHandler menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 236, 188);
    }

    @Override
    protected void init() {
        super.init();
        buildButtons();
    }

    private void buildButtons() {
        clearWidgets();
        int left = leftPos + 18;
        int top = topPos + 66;
        // The lock label is read from the menu data when the buttons are built, so it changes only
        // on the next rebuild.
        addAction(left, top, 96, menu.data().locked() ? Component.translatable("screen.lorns_pocket_realms.unlock")
                : Component.translatable("screen.lorns_pocket_realms.lock"), 0);
        addAction(left + 104, top, 96, Component.translatable("screen.lorns_pocket_realms.close_gateway"), 1);
        addAction(left, top + 28, 200, Component.translatable("screen.lorns_pocket_realms.refresh_gateway"), 2);
        if (confirmingDelete) {
            addAction(left, top + 56, 96, Component.translatable("screen.lorns_pocket_realms.confirm_delete"), 3);
            // Cancel sends nothing to the server; it just swaps back to the single full-width
            // delete button.
            addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), button -> {
                confirmingDelete = false;
                buildButtons();
            }).bounds(left + 104, top + 56, 96, 20).build());
        } else {
            addRenderableWidget(Button.builder(Component.translatable("screen.lorns_pocket_realms.delete"), button -> {
                confirmingDelete = true;
                buildButtons();
            }).bounds(left, top + 56, 200, 20).build());
        }
    }

    private void addAction(int x, int y, int width, Component label, int id) {
        addRenderableWidget(Button.builder(label, button -> {
            // Without a game mode the press is ignored.
            if (minecraft.gameMode != null) {
                minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
            }
        }).bounds(x, y, width, 20).build());
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
    }

    @Override
    public void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xEE17121F);
        graphics.outline(leftPos, topPos, imageWidth, imageHeight, 0xFF8D5BD1);
        graphics.centeredText(font, title, leftPos + imageWidth / 2, topPos + 10, 0xFFFFFFFF);
        graphics.text(font, Component.translatable("screen.lorns_pocket_realms.code", menu.data().code()),
                leftPos + 18, topPos + 30, 0xFFD9C5FF);
        graphics.text(font, Component.translatable("screen.lorns_pocket_realms.summary", menu.data().roomCount()),
                leftPos + 18, topPos + 46, 0xFFB8B8B8);
        // The warning is drawn only while the confirm row is showing.
        if (confirmingDelete) {
            graphics.centeredText(font, Component.translatable("screen.lorns_pocket_realms.delete_warning"),
                    leftPos + imageWidth / 2, topPos + 156, 0xFFFF6868);
        }
        super.extractContents(graphics, mouseX, mouseY, delta);
    }
}
