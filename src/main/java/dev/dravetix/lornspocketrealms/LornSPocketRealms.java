/*
 * Mod entry point that loads the config, runs each registration class's initialize method in
 * sequence, and hooks an end-of-tick handler for every server level that only acts in the pocket
 * dimension. On each pocket tick it hands the shared PocketRealmState to PocketRealmManager to
 * process interior gateway exits. Every 20 ticks it copies the overworld's rain and thunder
 * levels, and every 40 ticks it has the manager ensure interior gateways exist. The id helper
 * builds identifiers in this mod's namespace.
 */
package dev.dravetix.lornspocketrealms;

import dev.dravetix.lornspocketrealms.block.ModBlocks;
import dev.dravetix.lornspocketrealms.block.entity.ModBlockEntities;
import dev.dravetix.lornspocketrealms.command.PocketCommands;
import dev.dravetix.lornspocketrealms.compat.CompatibilityManager;
import dev.dravetix.lornspocketrealms.config.LornsConfig;
import dev.dravetix.lornspocketrealms.entity.ModEntities;
import dev.dravetix.lornspocketrealms.item.ModItems;
import dev.dravetix.lornspocketrealms.network.RealmAppearanceNetworking;
import dev.dravetix.lornspocketrealms.particle.ModParticles;
import dev.dravetix.lornspocketrealms.persistence.PocketRealmState;
import dev.dravetix.lornspocketrealms.realm.PocketRealmManager;
import dev.dravetix.lornspocketrealms.recipe.ModRecipes;
import dev.dravetix.lornspocketrealms.screen.ModScreenHandlers;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LornSPocketRealms implements ModInitializer {
    public static final String MOD_ID = "lorns_pocket_realms";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LornsConfig.load();
        RealmAppearanceNetworking.initialize();
        ModBlocks.initialize();
        ModBlockEntities.initialize();
        ModEntities.initialize();
        ModParticles.initialize();
        ModScreenHandlers.initialize();
        ModItems.initialize();
        ModRecipes.initialize();
        PocketCommands.initialize();
        CompatibilityManager.initialize();

        // The handler fires for every loaded level, so the dimension check below returns early for
        // all but the pocket world.
        ServerTickEvents.END_LEVEL_TICK.register(world -> {
            if (!world.dimension().equals(PocketRealmManager.POCKET_WORLD)) return;
            PocketRealmState state = PocketRealmState.get(world.getServer());
            // Exit processing runs every tick, unlike the throttled weather and gateway work
            // below.
            PocketRealmManager.processInteriorGatewayExits(world, state);
            ServerLevel overworld = world.getServer().overworld();
            // At the normal 20 ticks per second this copies the weather about once a second, so
            // the pocket world follows the overworld without writing every tick.
            if (world.getGameTime() % 20L == 0L) {
                world.setRainLevel(overworld.getRainLevel(1.0F));
                world.setThunderLevel(overworld.getThunderLevel(1.0F));
            }
            // Every 40 ticks, so gateway checks run about every two seconds.
            if (world.getGameTime() % 40L == 0L) {
                PocketRealmManager.ensureInteriorGateways(world, state);
            }
        });
        LOGGER.info("Lorn's Pocket Realms initialized.");
    }

    /**
     * For example, id("gateway") gives lorns_pocket_realms:gateway.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
