/*
 * Logs one info line at initialization when the cobblemon mod is loaded; otherwise it does nothing
 * and changes no behavior.
 */
package dev.dravetix.lornspocketrealms.compat;

import dev.dravetix.lornspocketrealms.LornSPocketRealms;

import net.fabricmc.loader.api.FabricLoader;

public final class CompatibilityManager {
    private CompatibilityManager() {}

    public static void initialize() {
        if (FabricLoader.getInstance().isModLoaded("cobblemon")) {
            LornSPocketRealms.LOGGER.info("Cobblemon detected; pocket realms will preserve normal entity behavior.");
        }
    }
}
