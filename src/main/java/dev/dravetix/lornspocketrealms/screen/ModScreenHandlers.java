/*
 * Registers the realm menu and customizer menu types in the built-in menu registry when the class
 * is first loaded. Each type pairs a stream codec for its opening data with a factory that builds
 * the client-side handler from that data. Handlers built through these factories never receive a
 * realm id.
 */
package dev.dravetix.lornspocketrealms.screen;

import dev.dravetix.lornspocketrealms.LornSPocketRealms;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * The mod's menus, registered as extended menu types that carry opening data.
 */
public final class ModScreenHandlers {
    public static final ExtendedMenuType<RealmMenuScreenHandler, RealmMenuData> REALM_MENU =
            Registry.register(
                    BuiltInRegistries.MENU,
                    LornSPocketRealms.id("realm_menu"),
                    new ExtendedMenuType<>(
                            (syncId, inventory, data) -> new RealmMenuScreenHandler(syncId, inventory, data),
                            RealmMenuData.PACKET_CODEC
                    )
            );

    public static final ExtendedMenuType<CustomizerScreenHandler, CustomizerData> CUSTOMIZER =
            Registry.register(
                    BuiltInRegistries.MENU,
                    LornSPocketRealms.id("customizer"),
                    new ExtendedMenuType<>(
                            (syncId, inventory, data) -> new CustomizerScreenHandler(syncId, inventory, data),
                            CustomizerData.PACKET_CODEC
                    )
            );

    private ModScreenHandlers() {
    }

    /**
     * Only logs, but calling it forces the class to load, which runs the static registrations
     * above.
     */
    public static void initialize() {
        LornSPocketRealms.LOGGER.info("Registering screen handlers.");
    }
}
