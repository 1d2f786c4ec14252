package dev.dravetix.lornspocketrealms.client.mixin;

import dev.dravetix.lornspocketrealms.item.DualGatewayWandItem;
import dev.dravetix.lornspocketrealms.network.WandSelectionPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Turns Ctrl + mouse wheel into a realm switch while a dual-gateway wand is
 * held.
 */
@Environment(EnvType.CLIENT)
@Mixin(MouseHandler.class)
public abstract class MouseMixin {
    /**
     * With no screen open, Ctrl held and a dual-gateway wand in either hand,
     * a vertical scroll is sent to the server as a selection step (+1 / -1)
     * and the vanilla scroll handling is cancelled.
     */
    @Inject(method = "onScroll", at = @At("HEAD"), cancellable = true)
    private void lornsPocketRealms$switchRealm(long window, double horizontal, double vertical, CallbackInfo ci) {
        Minecraft client = Minecraft.getInstance();
        // Does nothing without a player, while any screen is open, or without Ctrl, so scrolling
        // inside GUIs works as usual.
        if (client.player == null || client.screen != null || !Screen.hasControlDown()) return;
        if (!(client.player.getMainHandItem().getItem() instanceof DualGatewayWandItem)
                && !(client.player.getOffhandItem().getItem() instanceof DualGatewayWandItem)) return;
        // Horizontal-only scrolls give a zero vertical value and are left to vanilla.
        if (vertical == 0) return;
        // Without a server that accepts the payload, vanilla handles the scroll.
        if (!ClientPlayNetworking.canSend(WandSelectionPayload.ID)) return;
        // Only the sign is sent, so a fast scroll of any size moves the selection by a single
        // step.
        ClientPlayNetworking.send(new WandSelectionPayload(vertical > 0 ? 1 : -1));
        ci.cancel();
    }
}
