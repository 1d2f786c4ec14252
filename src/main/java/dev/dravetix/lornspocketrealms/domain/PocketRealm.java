/*
 * Holds the state of one pocket realm. The id, owner, slot and region are fixed. The rest can
 * change: the lock and gateway flags, the gateway anchors, a set of room grid positions packed as
 * longs, the theme, the gateway style and four colors.
 */
package dev.dravetix.lornspocketrealms.domain;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;

public final class PocketRealm {
    private final UUID id;
    private final UUID ownerId;
    private final int ownerSlot;
    private final int regionIndex;
    private boolean locked;
    private boolean gatewayOpen;
    private boolean generated;
    private GatewayAnchor lastGateway;
    private GatewayAnchor activeGateway;
    private int roomCount = 1;
    private final Set<Long> rooms = new HashSet<>();
    private PocketTheme theme = PocketTheme.DEEPSLATE;
    private GatewayStyle gatewayStyle = GatewayStyle.OAK;
    private int grassColor = 0x7CBD6B;
    private int leavesColor = 0x59AE30;
    private int waterColor = 0x3F76E4;
    private int skyColor = 0x78A7FF;

    public PocketRealm(UUID id, UUID ownerId, int ownerSlot, int regionIndex) {
        this.id = Objects.requireNonNull(id, "id");
        this.ownerId = Objects.requireNonNull(ownerId, "ownerId");
        // Only slots 0 and 1 exist, which matches the two-realm limit in the allocation service.
        if (ownerSlot < 0 || ownerSlot > 1) throw new IllegalArgumentException("Pocket realm slot must be 0 or 1");
        this.ownerSlot = ownerSlot;
        if (regionIndex < 0) throw new IllegalArgumentException("Region index cannot be negative");
        this.regionIndex = regionIndex;
        // Every realm starts with the origin room, which is why roomCount starts at 1.
        rooms.add(BlockPos.asLong(0, 0, 0));
    }

    public UUID id() { return id; }
    public UUID ownerId() { return ownerId; }
    public int ownerSlot() { return ownerSlot; }
    public int regionIndex() { return regionIndex; }
    public boolean locked() { return locked; }
    public void setLocked(boolean locked) { this.locked = locked; }
    public boolean gatewayOpen() { return gatewayOpen; }
    public void setGatewayOpen(boolean gatewayOpen) { this.gatewayOpen = gatewayOpen; }
    public boolean generated() { return generated; }
    public void setGenerated(boolean generated) { this.generated = generated; }
    public Optional<GatewayAnchor> lastGateway() { return Optional.ofNullable(lastGateway); }
    public void setLastGateway(GatewayAnchor lastGateway) {
        // A null value is refused here, so once the last gateway is set it cannot be cleared
        // again.
        this.lastGateway = Objects.requireNonNull(lastGateway, "lastGateway");
    }
    public Optional<GatewayAnchor> activeGateway() { return Optional.ofNullable(activeGateway); }
    /**
     * Null is accepted and clears the active gateway.
     */
    public void setActiveGateway(GatewayAnchor activeGateway) { this.activeGateway = activeGateway; }

    public boolean canEnter(UUID playerId) {
        // The owner may always enter; the lock only keeps out other players.
        return ownerId.equals(playerId) || !locked;
    }

    public int roomCount() { return roomCount; }
    /**
     * Enforces only a minimum of 1 and leaves the room set alone, so the count can differ from
     * rooms().size() until addRoom or loadRooms recounts.
     */
    public void setRoomCount(int roomCount) {
        if (roomCount < 1) throw new IllegalArgumentException("Room count must be positive");
        this.roomCount = roomCount;
    }

    /**
     * Returns a read-only view of positions packed with BlockPos.asLong; rooms change only through
     * addRoom and loadRooms.
     */
    public Set<Long> rooms() { return Collections.unmodifiableSet(rooms); }
    public boolean hasRoom(BlockPos gridPos) { return rooms.contains(gridPos.asLong()); }
    public boolean addRoom(BlockPos gridPos) {
        boolean added = rooms.add(gridPos.asLong());
        // A duplicate position returns false and leaves the count unchanged.
        if (added) roomCount = rooms.size();
        return added;
    }
    public void loadRooms(long[] packedRooms) {
        rooms.clear();
        for (long packed : packedRooms) rooms.add(packed);
        // An empty array still leaves the origin room, so the room set is never empty.
        if (rooms.isEmpty()) rooms.add(BlockPos.asLong(0, 0, 0));
        roomCount = rooms.size();
    }

    public PocketTheme theme() { return theme; }
    public void setTheme(PocketTheme theme) { this.theme = Objects.requireNonNull(theme, "theme"); }
    public GatewayStyle gatewayStyle() { return gatewayStyle; }
    public void setGatewayStyle(GatewayStyle gatewayStyle) {
        this.gatewayStyle = Objects.requireNonNull(gatewayStyle);
    }
    public int grassColor() { return grassColor; }
    public int leavesColor() { return leavesColor; }
    public int waterColor() { return waterColor; }
    public int skyColor() { return skyColor; }
    /**
     * The mask keeps only the low 24 bits, so 0xFF123456 is stored as 0x123456.
     */
    public void setGrassColor(int color) { grassColor = color & 0x00FFFFFF; }
    public void setLeavesColor(int color) { leavesColor = color & 0x00FFFFFF; }
    public void setWaterColor(int color) { waterColor = color & 0x00FFFFFF; }
    public void setSkyColor(int color) { skyColor = color & 0x00FFFFFF; }
}
