/*
 * Carries four colour values and a room string from server to client, using one composite stream
 * codec.
 */
package dev.dravetix.lornspocketrealms.network;

import dev.dravetix.lornspocketrealms.LornSPocketRealms;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record RealmAppearancePayload(int grass, int leaves, int water, int sky, String rooms) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<RealmAppearancePayload> ID =
			new CustomPacketPayload.Type<>(LornSPocketRealms.id("realm_appearance"));
	/**
	 * Fields are written and read in the listed order, each colour as a variable-length int and
	 * the rooms as UTF-8. That order has to match the record constructor, or the client decodes
	 * values into the wrong fields.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, RealmAppearancePayload> CODEC = StreamCodec.composite(
			ByteBufCodecs.VAR_INT,
			RealmAppearancePayload::grass,
			ByteBufCodecs.VAR_INT,
			RealmAppearancePayload::leaves,
			ByteBufCodecs.VAR_INT,
			RealmAppearancePayload::water,
			ByteBufCodecs.VAR_INT,
			RealmAppearancePayload::sky,
			ByteBufCodecs.STRING_UTF8,
			RealmAppearancePayload::rooms,
			RealmAppearancePayload::new
	);

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return ID;
	}
}
