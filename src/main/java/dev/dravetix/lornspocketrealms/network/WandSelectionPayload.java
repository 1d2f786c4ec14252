/*
 * Client-to-server packet holding one integer direction; the server passes it unchanged to the
 * wand item's selection cycling.
 */
package dev.dravetix.lornspocketrealms.network;

import dev.dravetix.lornspocketrealms.LornSPocketRealms;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record WandSelectionPayload(int direction) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<WandSelectionPayload> ID =
			new CustomPacketPayload.Type<>(LornSPocketRealms.id("wand_selection"));
	/**
	 * The codec reads and writes only the direction, as a variable-length int, and rebuilds the
	 * record from it.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, WandSelectionPayload> CODEC = StreamCodec.composite(
			ByteBufCodecs.VAR_INT,
			WandSelectionPayload::direction,
			WandSelectionPayload::new
	);

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return ID;
	}
}
