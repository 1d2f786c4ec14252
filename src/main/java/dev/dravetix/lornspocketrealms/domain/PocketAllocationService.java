/*
 * Keeps pocket realms in memory, keyed by realm id, and enforces the per-player limit. Both
 * getOrCreate and load check that limit. Each new realm takes the owner's free slot, preferring 0,
 * and the lowest region index not in use, so a deleted realm's index is reused.
 */
package dev.dravetix.lornspocketrealms.domain;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public final class PocketAllocationService {
    /**
     * Matches the slots PocketRealm accepts, 0 and 1.
     */
    public static final int MAX_REALMS_PER_PLAYER = 2;
    private final Map<UUID, PocketRealm> realms = new HashMap<>();

    public PocketRealm getOrCreate(UUID realmId, UUID ownerId) {
        PocketRealm existing = realms.get(realmId);
        if (existing != null) {
            // An existing id bound to a different owner is rejected, not reassigned.
            if (!existing.ownerId().equals(ownerId)) {
                throw new IllegalStateException("The wand is already bound to another player");
            }
            return existing;
        }

        List<PocketRealm> owned = realmsFor(ownerId);
        if (owned.size() >= MAX_REALMS_PER_PLAYER) {
            throw new PocketLimitReachedException(ownerId);
        }
        // If slot 0 is free, for example after that realm was deleted, the new realm takes 0,
        // otherwise 1; the limit check above leaves at most one slot taken here.
        boolean slotZeroUsed = owned.stream().anyMatch(realm -> realm.ownerSlot() == 0);
        PocketRealm created = new PocketRealm(realmId, ownerId, slotZeroUsed ? 1 : 0, nextRegionIndex());
        realms.put(realmId, created);
        return created;
    }

    public Optional<PocketRealm> find(UUID realmId) {
        return Optional.ofNullable(realms.get(realmId));
    }

    /**
     * Scans every realm on each call and returns them in slot order.
     */
    public List<PocketRealm> realmsFor(UUID ownerId) {
        return realms.values().stream()
                .filter(realm -> realm.ownerId().equals(ownerId))
                .sorted(Comparator.comparingInt(PocketRealm::ownerSlot))
                .toList();
    }

    public boolean delete(UUID realmId, UUID requestingPlayerId) {
        PocketRealm realm = realms.get(realmId);
        // An unknown id and a request from anyone but the owner both return false and change
        // nothing.
        if (realm == null || !realm.ownerId().equals(requestingPlayerId)) return false;
        return realms.remove(realmId) != null;
    }

    public Collection<PocketRealm> allRealms() {
        return List.copyOf(realms.values());
    }

    /**
     * Loading saved realms keeps their stored slot and region index; it rejects only a duplicate
     * id or an owner who is already at the limit.
     */
    public void load(PocketRealm realm) {
        if (realms.containsKey(realm.id())) {
            throw new IllegalStateException("Duplicate pocket realm id " + realm.id());
        }
        if (realmsFor(realm.ownerId()).size() >= MAX_REALMS_PER_PLAYER) {
            throw new IllegalStateException("Saved player exceeds the pocket realm limit");
        }
        realms.put(realm.id(), realm);
    }

    /**
     * Searches upward from 0, so with regions 0 and 2 in use it returns 1.
     */
    private int nextRegionIndex() {
        int index = 0;
        while (true) {
            int candidate = index;
            if (realms.values().stream().noneMatch(realm -> realm.regionIndex() == candidate)) return candidate;
            index++;
        }
    }
}
