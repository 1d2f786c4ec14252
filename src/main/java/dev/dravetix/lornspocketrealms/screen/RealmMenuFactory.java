/*
 * Opens the main realm menu on the server. open hands a new factory to the player, and
 * getScreenOpeningData builds the snapshot sent to the client. createMenu builds the server
 * handler from the same snapshot plus the realm id, which the client never receives.
 */
package dev.dravetix.lornspocketrealms.screen;

import dev.dravetix.lornspocketrealms.domain.PocketRealm;

import java.util.Locale;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Server-side factory opening the main realm menu for one realm.
 */
public final class RealmMenuFactory implements ExtendedMenuProvider<RealmMenuData> {
    private final PocketRealm realm;

    private RealmMenuFactory(PocketRealm realm) {
        this.realm = realm;
    }

    public static void open(ServerPlayer player, PocketRealm realm) {
        player.openMenu(new RealmMenuFactory(realm));
    }

    @Override
    public RealmMenuData getScreenOpeningData(ServerPlayer player) {
        // Packs two booleans the way RealmMenuData reads them: bit 0 is locked and bit 1 is
        // gateway open. A locked realm with its gateway open gives 3.
        int flags = (realm.locked() ? 1 : 0) | (realm.gatewayOpen() ? 2 : 0);
        return new RealmMenuData(
                shortCode(),
                flags,
                realm.roomCount(),
                realm.theme().name().toLowerCase(Locale.ROOT)
        );
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("screen.lorns_pocket_realms.title");
    }

    @Override
    public AbstractContainerMenu createMenu(int syncId, Inventory inventory, Player player) {
        return new RealmMenuScreenHandler(syncId, getScreenOpeningData((ServerPlayer) player), realm.id());
    }

    private String shortCode() {
        // The first eight characters of the UUID string, its first hex group, upper-cased with the
        // root locale.
        return realm.id().toString().substring(0, 8).toUpperCase(Locale.ROOT);
    }
}
