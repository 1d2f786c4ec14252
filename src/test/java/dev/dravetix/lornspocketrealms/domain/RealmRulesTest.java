/*
 * Unit checks of the domain rules that run without starting a game. They cover slot and region
 * allocation per owner, region centre arithmetic, fallbacks for unknown style or theme names and
 * ordinals, lock access, room loading, and how the client parses its room string.
 */
package dev.dravetix.lornspocketrealms.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.dravetix.lornspocketrealms.client.ClientRealmAppearance;

import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class RealmRulesTest {
    @Test
    void allocationGivesTwoSlotsPerOwnerAndReusesFreedRegions() {
        PocketAllocationService service = new PocketAllocationService();
        UUID owner = UUID.randomUUID();
        PocketRealm first = service.getOrCreate(UUID.randomUUID(), owner);
        PocketRealm second = service.getOrCreate(UUID.randomUUID(), owner);
        assertEquals(0, first.ownerSlot());
        assertEquals(1, second.ownerSlot());
        // Regions are given out in order, so the second realm gets region 1.
        assertEquals(1, second.regionIndex());
        // A third realm for the same owner exceeds the two slots.
        assertThrows(PocketLimitReachedException.class, () -> service.getOrCreate(UUID.randomUUID(), owner));
        // Reusing an existing realm id for a different owner is rejected.
        assertThrows(IllegalStateException.class, () -> service.getOrCreate(first.id(), UUID.randomUUID()));

        // A delete by anyone but the owner returns false and leaves the realm in place.
        assertFalse(service.delete(first.id(), UUID.randomUUID()));
        assertTrue(service.delete(first.id(), owner));
        PocketRealm other = service.getOrCreate(UUID.randomUUID(), UUID.randomUUID());
        // The freed region 0 goes to the next realm even when another owner asks for it, and the
        // owner's freed slot 0 is handed out again as well.
        assertEquals(0, other.regionIndex());
        assertEquals(0, service.getOrCreate(UUID.randomUUID(), owner).ownerSlot());
    }

    @Test
    void layoutStylesAndRoomsFollowTheirRules() {
        assertEquals(1024, PocketRegionLayout.centerX(1025));
        assertEquals(1024, PocketRegionLayout.centerZ(1025));
        assertThrows(IllegalArgumentException.class, () -> PocketRegionLayout.centerX(-1));
        assertEquals(GatewayStyle.BAMBOO, GatewayStyle.fromOrdinal(-1));
        assertEquals(GatewayStyle.OAK, GatewayStyle.fromOrdinal(11));
        assertEquals(GatewayStyle.OAK, GatewayStyle.fromName("marble"));
        assertEquals(PocketTheme.DEEPSLATE, PocketTheme.fromName("marble"));

        PocketRealm realm = new PocketRealm(UUID.randomUUID(), UUID.randomUUID(), 0, 0);
        realm.setLocked(true);
        assertTrue(realm.canEnter(realm.ownerId()));
        assertFalse(realm.canEnter(UUID.randomUUID()));
        // An empty saved array still leaves the origin room, so the room count is 1.
        realm.loadRooms(new long[0]);
        assertEquals(Set.of(BlockPos.asLong(0, 0, 0)), realm.rooms());
        assertEquals(1, realm.roomCount());

        ClientRealmAppearance.setRooms("0,0,0;-1,2,-3;bad;1,2");
        // "bad" and the two-number "1,2" are dropped; only entries with three numbers become
        // rooms.
        assertEquals(Set.of(BlockPos.asLong(0, 0, 0), BlockPos.asLong(-1, 2, -3)), ClientRealmAppearance.rooms());
    }
}
