/*
 * Applies customizer button clicks to a realm on the server. For the realm's owner, the server
 * instance maps each button id to one of three changes: a gateway style, a ±16 nudge of one color
 * byte, or an exact byte value. It saves the change through PocketRealmState and pushes the new
 * appearance to the player. The client instance only holds the opening data for the screen.
 */
package dev.dravetix.lornspocketrealms.screen;

import dev.dravetix.lornspocketrealms.domain.GatewayStyle;
import dev.dravetix.lornspocketrealms.domain.PocketRealm;
import dev.dravetix.lornspocketrealms.network.RealmAppearanceNetworking;
import dev.dravetix.lornspocketrealms.persistence.PocketRealmState;
import dev.dravetix.lornspocketrealms.realm.PocketRealmManager;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * Server-authoritative handler. All state changes arrive through button ids
 * and are applied by PocketRealmManager / PocketRealmState.
 */
public final class CustomizerScreenHandler extends AbstractContainerMenu {

    private final CustomizerData data;
    private final UUID realmId;

    /**
     * Client constructor used by the registered menu type. With a null realm id, clicks on this
     * instance change nothing.
     */
    public CustomizerScreenHandler(int syncId, Inventory inventory, CustomizerData data) {
        this(syncId, data, null);
    }

    public CustomizerScreenHandler(int syncId, CustomizerData data, UUID realmId) {
        super(ModScreenHandlers.CUSTOMIZER, syncId);
        this.data = data;
        this.realmId = realmId;
    }

    public CustomizerData data() {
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
        // Returns true without touching any state, so the client copy never edits the realm.
        if (player.level().isClientSide() || realmId == null) {
            return true;
        }

        MinecraftServer server = ((ServerLevel) player.level()).getServer();
        PocketRealmState state = PocketRealmState.get(server);
        // A realm that is missing, or owned by another player, rejects the click with false.
        PocketRealm realm = state.find(realmId)
                .filter(r -> r.ownerId().equals(player.getUUID()))
                .orElse(null);
        if (realm == null) {
            return false;
        }

        // Ids from 0 up to the number of gateway styles select that style by ordinal.
        if (id >= 0 && id < GatewayStyle.values().length) {
            PocketRealmManager.applyGatewayStyle(server, realm, state, GatewayStyle.fromOrdinal(id));
            return true;
        }
        // Ids 20 to 43 step one byte by 16. channel picks grass, leaves, water or sky; component
        // picks the byte at bits 16, 8 or 0; even offsets subtract and odd offsets add. For
        // example, id 27 gives value 7, channel 1 (leaves), component 0 and +16, so leaves
        // 0x10FF20 becomes 0x20FF20.
        if (id >= 20 && id < 44) {
            int value = id - 20;
            int channel = value / 6;
            int component = (value % 6) / 2;
            int delta = (value % 2 == 0 ? -16 : 16);
            int[] colors = {realm.grassColor(), realm.leavesColor(), realm.waterColor(), realm.skyColor()};
            int color = colors[channel];
            int shift = (2 - component) * 8;
            // Clamping to 0..255 keeps the step from borrowing from or carrying into the
            // neighbouring bytes.
            int part = Math.max(0, Math.min(0xff, ((color >> shift) & 0xff) + delta));
            colors[channel] = (color & ~(0xff << shift)) | (part << shift);
            state.setColors(realm, colors[0], colors[1], colors[2], colors[3]);
            RealmAppearanceNetworking.send((ServerPlayer) player, realm);
            return true;
        }
        // Ids 1000 to 4071 set one byte exactly, with 768 ids per channel and 256 per byte. For
        // example, id 2050 gives encoded 1050, channel 1 (leaves), remainder 282, component 1
        // (bits 8 to 15) and value 26.
        if (id >= 1000 && id < 4072) {
            int encoded = id - 1000;
            int channel = encoded / 768;
            int remainder = encoded % 768;
            int component = remainder / 256;
            int value = remainder % 256;
            int[] colors = {realm.grassColor(), realm.leavesColor(), realm.waterColor(), realm.skyColor()};
            int shift = (2 - component) * 8;
            colors[channel] = (colors[channel] & ~(0xff << shift)) | (value << shift);
            state.setColors(realm, colors[0], colors[1], colors[2], colors[3]);
            RealmAppearanceNetworking.send((ServerPlayer) player, realm);
            return true;
        }
        return false;
    }
}
