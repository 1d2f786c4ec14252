/*
 * Carries the realm menu's opening data on both sides and, on the server, turns button clicks into
 * realm operations. Only the server instance holds the realm id. On every click it re-reads the
 * realm from PocketRealmState, runs the matching PocketRealmManager or state call, and then shows
 * an overlay message and usually closes the menu.
 */
package dev.dravetix.lornspocketrealms.screen;

import dev.dravetix.lornspocketrealms.domain.PocketRealm;
import dev.dravetix.lornspocketrealms.persistence.PocketRealmState;
import dev.dravetix.lornspocketrealms.realm.PocketRealmManager;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * The server-authoritative handler. Client-sent menu button ids are validated
 * here on the logical server before any state changes: only the realm owner
 * may act, and every action is a named, bounded operation.
 *
 * Button ids:
 *   0 toggle lock   1 close exterior gateway   2 refresh interior gateway
 *   3 delete realm
 */
public final class RealmMenuScreenHandler extends AbstractContainerMenu {

    private final RealmMenuData data;
    private final UUID realmId;

    /**
     * Client constructor used by the menu type. With a null realm id, every click is a no-op that
     * returns true.
     */
    public RealmMenuScreenHandler(int syncId, Inventory inventory, RealmMenuData data) {
        this(syncId, data, null);
    }

    public RealmMenuScreenHandler(int syncId, RealmMenuData data, UUID realmId) {
        super(ModScreenHandlers.REALM_MENU, syncId);
        this.data = data;
        this.realmId = realmId;
    }

    public RealmMenuData data() {
        return data;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slot) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (player.level().isClientSide() || realmId == null) {
            return true;
        }

        MinecraftServer server = ((ServerLevel) player.level()).getServer();
        PocketRealmState state = PocketRealmState.get(server);
        // The realm is looked up fresh on each click, so a realm that is gone or has another owner
        // returns false.
        PocketRealm realm = state.find(realmId)
                .filter(r -> r.ownerId().equals(player.getUUID()))
                .orElse(null);
        if (realm == null) {
            return false;
        }

        // Every action except refreshing the interior gateway closes the menu after it runs.
        boolean closeScreen = true;
        switch (id) {
            case 0 -> {
                state.setLocked(realm, !realm.locked());
                ((ServerPlayer) player).sendOverlayMessage(Component.translatable(realm.locked()
                        ? "message.lorns_pocket_realms.realm_locked"
                        : "message.lorns_pocket_realms.realm_unlocked"));
            }
            case 1 -> {
                PocketRealmManager.closeExteriorGateway(server, realm, state);
                ((ServerPlayer) player).sendOverlayMessage(Component.translatable(
                        "message.lorns_pocket_realms.exterior_closed"));
            }
            case 2 -> {
                PocketRealmManager.refreshInteriorGateway(server, realm);
                ((ServerPlayer) player).sendOverlayMessage(Component.translatable(
                        "message.lorns_pocket_realms.gateway_refreshed"));
                closeScreen = false;
            }
            // Deletion sends no overlay message but still closes the menu.
            case 3 -> PocketRealmManager.deleteRealm(server, realm, state);
            // Unknown ids return false before the menu would be closed.
            default -> {
                return false;
            }
        }

        if (closeScreen) {
            ((ServerPlayer) player).closeContainer();
        }
        return true;
    }
}
