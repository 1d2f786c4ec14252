/*
 * Lists the gateway looks and converts them to and from lowercase ids, ordinals and names, with
 * lookups that fall back instead of throwing.
 */
package dev.dravetix.lornspocketrealms.domain;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

/** Natural tree/plant gateway styles. */
public enum GatewayStyle implements StringRepresentable {
    OAK,
    SPRUCE,
    BIRCH,
    JUNGLE,
    ACACIA,
    DARK_OAK,
    MANGROVE,
    CHERRY,
    CRIMSON,
    WARPED,
    BAMBOO;

    public String id() {
        return this.name().toLowerCase(Locale.ROOT);
    }

    @Override
    public String getSerializedName() {
        return id();
    }

    /**
     * floorMod wraps any int onto the eleven constants, so 11 gives OAK and -1 gives BAMBOO.
     */
    public static GatewayStyle fromOrdinal(int ordinal) {
        GatewayStyle[] values = values();
        return values[Math.floorMod(ordinal, values.length)];
    }

    /**
     * Matching ignores case and an unknown name falls back to OAK, but a null name still throws
     * NullPointerException because only IllegalArgumentException is caught.
     */
    public static GatewayStyle fromName(String name) {
        try {
            return valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException exception) {
            return OAK;
        }
    }
}
