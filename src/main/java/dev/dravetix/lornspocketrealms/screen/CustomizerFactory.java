/*
 * Opens the customizer menu for one realm on the server. open hands a new factory to the player,
 * and the menu system then asks it for the opening data sent to the client and for the server-side
 * handler. Both sides get the same snapshot of the realm, but only the server handler is given the
 * realm id.
 */
package dev.dravetix.lornspocketrealms.screen;

import dev.dravetix.lornspocketrealms.domain.PocketRealm;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Server-side factory for the customizer screen.
 */
public final class CustomizerFactory implements ExtendedMenuProvider<CustomizerData> {
    private final PocketRealm realm;

    private CustomizerFactory(PocketRealm realm) {
        this.realm = realm;
    }

    public static void open(ServerPlayer player, PocketRealm realm) {
        player.openMenu(new CustomizerFactory(realm));
    }

    @Override
    public CustomizerData getScreenOpeningData(ServerPlayer player) {
        // The code is the first eight characters of the UUID string, which is its first hex group,
        // upper-cased. The style travels as its enum ordinal.
        return new CustomizerData(
                realm.id().toString().substring(0, 8).toUpperCase(),
                realm.gatewayStyle().ordinal(),
                realm.grassColor(),
                realm.leavesColor(),
                realm.waterColor(),
                realm.skyColor()
        );
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("screen.lorns_pocket_realms.customizer.title");
    }

    @Override
    public AbstractContainerMenu createMenu(int syncId, Inventory inventory, Player player) {
        return new CustomizerScreenHandler(syncId, getScreenOpeningData((ServerPlayer) player), realm.id());
    }
}
