package dev.dravetix.lornspocketrealms.client.mixin;

import dev.dravetix.lornspocketrealms.LornSPocketRealms;
import dev.dravetix.lornspocketrealms.client.ClientRealmAppearance;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Grass, foliage and water tints are replaced by the active palette whenever
 * the player is in the pocket dimension.
 */
@Environment(EnvType.CLIENT)
@Mixin(BiomeColors.class)
public abstract class BiomeColorsMixin {
    /**
     * remap = false: these targets are given by the game's own names, so nothing is remapped. Each hook returns
     * before the vanilla lookup runs, so world and pos are ignored inside the pocket.
     */
    @Inject(method = "getAverageGrassColor", at = @At("HEAD"), cancellable = true, remap = false)
    private static void grass(BlockAndTintGetter world, BlockPos pos, CallbackInfoReturnable<Integer> cir) {
        if (inPocket()) cir.setReturnValue(ClientRealmAppearance.grass());
    }

    @Inject(method = "getAverageFoliageColor", at = @At("HEAD"), cancellable = true, remap = false)
    private static void leaves(BlockAndTintGetter world, BlockPos pos, CallbackInfoReturnable<Integer> cir) {
        if (inPocket()) cir.setReturnValue(ClientRealmAppearance.leaves());
    }

    @Inject(method = "getAverageWaterColor", at = @At("HEAD"), cancellable = true, remap = false)
    private static void water(BlockAndTintGetter world, BlockPos pos, CallbackInfoReturnable<Integer> cir) {
        if (inPocket()) cir.setReturnValue(ClientRealmAppearance.water());
    }

    /**
     * True only when a client world is loaded and its key matches pocket_realm; on menus and in
     * other dimensions the vanilla colors stay.
     */
    private static boolean inPocket() {
        Minecraft client = Minecraft.getInstance();
        return client.level != null
                && client.level.dimension().identifier().equals(
                        LornSPocketRealms.id("pocket_realm"));
    }
}
