/*
 * Carries the starting values for the customizer screen: a short realm code, a gateway style
 * ordinal and four packed colors for grass, leaves, water and sky.
 */
package dev.dravetix.lornspocketrealms.screen;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Client bootstrap data for the customizer screen.
 */
public record CustomizerData(
        String code,
        int style,
        int grass,
        int leaves,
        int water,
        int sky
) {
    /**
     * Fields are written in declaration order, the code as UTF-8 and each int as a var-int, and
     * read back through the canonical constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CustomizerData> PACKET_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, CustomizerData::code,
            ByteBufCodecs.VAR_INT, CustomizerData::style,
            ByteBufCodecs.VAR_INT, CustomizerData::grass,
            ByteBufCodecs.VAR_INT, CustomizerData::leaves,
            ByteBufCodecs.VAR_INT, CustomizerData::water,
            ByteBufCodecs.VAR_INT, CustomizerData::sky,
            CustomizerData::new
    );
}
