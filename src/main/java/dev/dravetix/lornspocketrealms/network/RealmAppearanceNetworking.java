/*
 * Registers the realm-appearance and wand-selection packet types and sends one player a realm's
 * colours and room positions. The wand-selection receiver hands its work to the server thread. The
 * send method packs the whole room list into one string, so the payload keeps a fixed set of
 * fields.
 */
package dev.dravetix.lornspocketrealms.network;

import dev.dravetix.lornspocketrealms.domain.PocketRealm;
import dev.dravetix.lornspocketrealms.item.DualGatewayWandItem;

import java.util.stream.Collectors;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

public final class RealmAppearanceNetworking {
	private RealmAppearanceNetworking() {
	}

	public static void initialize() {
		PayloadTypeRegistry.clientboundPlay().register(RealmAppearancePayload.ID, RealmAppearancePayload.CODEC);
		PayloadTypeRegistry.serverboundPlay().register(WandSelectionPayload.ID, WandSelectionPayload.CODEC);
		// Packets are handled off the main thread, so execute queues the selection change on the
		// server thread before any player or item state is touched.
		ServerPlayNetworking.registerGlobalReceiver(WandSelectionPayload.ID, (payload, context) -> context.server()
				.execute(() -> DualGatewayWandItem.cycleSelection(context.player(), payload.direction())));
	}

	public static void send(ServerPlayer player, PocketRealm realm) {
		// Each room is a packed block position that is rendered as "x,y,z", so (16,64,-32) becomes
		// "16,64,-32". Entries are joined with ";", and a realm with no rooms sends an empty
		// string.
		String rooms = realm.rooms().stream()
				.map(BlockPos::of)
				.map(pos -> pos.getX() + "," + pos.getY() + "," + pos.getZ())
				.collect(Collectors.joining(";"));
		ServerPlayNetworking.send(player, new RealmAppearancePayload(
				realm.grassColor(),
				realm.leavesColor(),
				realm.waterColor(),
				realm.skyColor(),
				rooms
		));
	}
}
