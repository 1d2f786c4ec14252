/*
 * Makes every biome report the realm's water colour from ClientRealmAppearance while the client's
 * current level is the pocket realm dimension. In any other dimension the normal water colour is
 * returned.
 */
package dev.dravetix.lornspocketrealms.client.mixin;

import dev.dravetix.lornspocketrealms.LornSPocketRealms;
import dev.dravetix.lornspocketrealms.client.ClientRealmAppearance;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.biome.BiomeSpecialEffects;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BiomeSpecialEffects.class)
public abstract class BiomeEffectsMixin {
    /**
     * Injecting at HEAD and setting a return value cancels the original method, so the biome's own
     * colour is skipped entirely inside the pocket.
     */
    @Inject(method = "waterColor", at = @At("HEAD"), cancellable = true)
    private void water(final CallbackInfoReturnable<Integer> cir) {
        if (inPocket()) cir.setReturnValue(ClientRealmAppearance.water());
    }

    /**
     * Decides by the client's loaded level rather than by the biome, so it returns false when no
     * level is loaded.
     */
    private static boolean inPocket() {
        final var client = Minecraft.getInstance();
        return client.level != null
                && client.level.dimension().identifier().equals(LornSPocketRealms.id("pocket_realm"));
    }
}
