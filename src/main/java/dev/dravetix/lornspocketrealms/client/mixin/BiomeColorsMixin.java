package dev.dravetix.lornspocketrealms.client.mixin;

import dev.dravetix.lornspocketrealms.LornSPocketRealms;
import dev.dravetix.lornspocketrealms.client.ClientRealmAppearance;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1163;
import net.minecraft.class_1920;
import net.minecraft.class_2338;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Grass, foliage and water tints are replaced by the active palette whenever
 * the player is in the pocket dimension.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_1163.class)
public abstract class BiomeColorsMixin {
    /**
     * remap = false: these targets are already given by intermediary names. Each hook returns
     * before the vanilla lookup runs, so world and pos are ignored inside the pocket.
     */
    @Inject(method = "method_4962", at = @At("HEAD"), cancellable = true, remap = false)
    private static void grass(class_1920 world, class_2338 pos, CallbackInfoReturnable<Integer> cir) {
        if (inPocket()) cir.setReturnValue(ClientRealmAppearance.grass());
    }

    @Inject(method = "method_4966", at = @At("HEAD"), cancellable = true, remap = false)
    private static void leaves(class_1920 world, class_2338 pos, CallbackInfoReturnable<Integer> cir) {
        if (inPocket()) cir.setReturnValue(ClientRealmAppearance.leaves());
    }

    @Inject(method = "method_4961", at = @At("HEAD"), cancellable = true, remap = false)
    private static void water(class_1920 world, class_2338 pos, CallbackInfoReturnable<Integer> cir) {
        if (inPocket()) cir.setReturnValue(ClientRealmAppearance.water());
    }

    /**
     * True only when a client world is loaded and its key matches pocket_realm; on menus and in
     * other dimensions the vanilla colors stay.
     */
    private static boolean inPocket() {
        class_310 c = class_310.method_1551();
        return c.field_1687 != null
                && c.field_1687.method_27983().method_29177().equals(
                        LornSPocketRealms.id("pocket_realm"));
    }
}
