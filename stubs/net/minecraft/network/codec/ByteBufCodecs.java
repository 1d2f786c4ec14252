// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.network.codec;

import net.minecraft.network.RegistryFriendlyByteBuf;

public final class ByteBufCodecs {
    /**
     * Both codecs here are typed to RegistryFriendlyByteBuf, while Minecraft's VAR_INT and
     * STRING_UTF8 accept any ByteBuf.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Integer> VAR_INT =
            StreamCodec.of(RegistryFriendlyByteBuf::writeVarInt, RegistryFriendlyByteBuf::readVarInt);
    public static final StreamCodec<RegistryFriendlyByteBuf, String> STRING_UTF8 =
            StreamCodec.of(RegistryFriendlyByteBuf::writeUtf, RegistryFriendlyByteBuf::readUtf);

    private ByteBufCodecs() {
    }
}
