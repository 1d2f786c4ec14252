/*
 * Client entry point that wires up the mod's client side. It registers screens for the realm menu
 * and the customizer menu, the border renderer's event hooks, the gateway projectile's entity
 * renderer and its particle factory. It also registers a receiver for realm appearance payloads.
 * That receiver is what fills ClientRealmAppearance, which the border renderer and the biome mixin
 * read every frame.
 */
package dev.dravetix.lornspocketrealms.client;

import dev.dravetix.lornspocketrealms.client.particle.GatewayProjectileParticle;
import dev.dravetix.lornspocketrealms.client.render.GatewayProjectileRenderer;
import dev.dravetix.lornspocketrealms.client.render.PocketBorderRenderer;
import dev.dravetix.lornspocketrealms.client.screen.CustomizerScreen;
import dev.dravetix.lornspocketrealms.client.screen.RealmMenuScreen;
import dev.dravetix.lornspocketrealms.entity.ModEntities;
import dev.dravetix.lornspocketrealms.network.RealmAppearancePayload;
import dev.dravetix.lornspocketrealms.particle.ModParticles;
import dev.dravetix.lornspocketrealms.screen.ModScreenHandlers;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.gui.screens.MenuScreens;

public class LornSPocketRealmsClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        MenuScreens.register(ModScreenHandlers.REALM_MENU, RealmMenuScreen::new);
        MenuScreens.register(ModScreenHandlers.CUSTOMIZER, CustomizerScreen::new);
        // Hooks the border renderer's extraction and render events.
        PocketBorderRenderer.initialize();
        EntityRendererRegistry.register(ModEntities.GATEWAY_PROJECTILE, GatewayProjectileRenderer::new);
        ParticleProviderRegistry.getInstance().register(ModParticles.GATEWAY_PROJECTILE, GatewayProjectileParticle.Factory::new);
        // The update is submitted through client().execute, so the colours and the rooms are
        // replaced together in one task on the client's main thread, where the renderers read
        // them.
        ClientPlayNetworking.registerGlobalReceiver(RealmAppearancePayload.ID, (payload, context) -> context.client().execute(() -> {
            ClientRealmAppearance.set(payload.grass(), payload.leaves(), payload.water(), payload.sky());
            ClientRealmAppearance.setRooms(payload.rooms());
        }));
    }
}
