package dev.dravetix.lornspocketrealms.domain;

import java.util.Objects;

/** A serializable transition point; never a live ServerLevel reference. */
public record GatewayAnchor(String worldId, int x, int y, int z, float yaw, float pitch) {
    /**
     * Rejects a null or blank world id at construction, so every anchor names a dimension.
     */
    public GatewayAnchor {
        if (Objects.requireNonNull(worldId, "worldId").isBlank()) {
            throw new IllegalArgumentException("World id cannot be blank");
        }
    }
}
