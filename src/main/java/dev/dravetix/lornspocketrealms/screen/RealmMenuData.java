package dev.dravetix.lornspocketrealms.screen;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Client bootstrap data carried by the menu open packet.
 *
 * @param code         short realm code
 * @param flags        bit 0 = locked, bit 1 = gateway open
 * @param roomCount    size of the interior
 * @param theme        interior theme short name
 */
public record RealmMenuData(
        String code,
        int flags,
        int roomCount,
        String theme
) {
    /**
     * Field order here is the wire order for the open packet.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RealmMenuData> PACKET_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, RealmMenuData::code,
            ByteBufCodecs.VAR_INT, RealmMenuData::flags,
            ByteBufCodecs.VAR_INT, RealmMenuData::roomCount,
            ByteBufCodecs.STRING_UTF8, RealmMenuData::theme,
            RealmMenuData::new
    );

    /**
     * Bit 0 of flags as packed by RealmMenuFactory.
     */
    public boolean locked() {
        return (flags & 1) != 0;
    }

    public boolean gatewayOpen() {
        return (flags & 2) != 0;
    }
}
