/*
 * Tests that realm data survives a restart in the same folder and that hand-written save files
 * load. A bad entry is skipped, while going over the slot limit stops the load. It also checks
 * that doors and projectiles in flight keep their realm binding after a restart. Finally it checks
 * that the properties file read by LornsConfig is created once and decides whether pocket chunks
 * stay force-loaded.
 */
package dev.dravetix.lornspocketrealms.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.dravetix.lornspocketrealms.Games;
import dev.dravetix.lornspocketrealms.domain.GatewayAnchor;
import dev.dravetix.lornspocketrealms.domain.GatewayStyle;
import dev.dravetix.lornspocketrealms.domain.PocketRealm;
import dev.dravetix.lornspocketrealms.domain.PocketTheme;
import dev.dravetix.lornspocketrealms.entity.GatewayProjectileEntity;
import dev.dravetix.lornspocketrealms.realm.PocketRealmManager;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PocketRealmStateTest {
    @TempDir
    Path dir;

    /**
     * Builds a realm entry with only Id, OwnerId and RegionIndex, using a random id, to write
     * straight into a save file.
     */
    private static CompoundTag savedRealm(UUID owner, int region) {
        CompoundTag realm = new CompoundTag();
        realm.putString("Id", UUID.randomUUID().toString());
        realm.putString("OwnerId", owner.toString());
        realm.putInt("RegionIndex", region);
        return realm;
    }

    @Test
    void everyRealmFieldSurvivesARestart() throws IOException {
        Main game = Main.start(dir);
        PocketRealmState state = PocketRealmState.get(game.server);
        PocketRealm realm = state.getOrCreate(UUID.randomUUID(), game.player.getUUID());
        PocketRealm second = state.getOrCreate(UUID.randomUUID(), game.player.getUUID());
        state.setLocked(realm, true);
        state.updateGateway(realm, new GatewayAnchor("minecraft:overworld", 1, 64, 2, 90.0F, 10.0F),
                new GatewayAnchor("minecraft:overworld", 3, 65, 4, 0.0F, 0.0F), true);
        state.markGenerated(realm);
        realm.addRoom(new BlockPos(-1, 1, 0));
        // The room is added on the realm object, and its new count is then stored through the
        // state.
        state.setRoomCount(realm, realm.roomCount());
        state.setTheme(realm, PocketTheme.NATURE);
        state.setGatewayStyle(realm, GatewayStyle.CHERRY);
        // The four colours are given in the order grass, leaves, water, sky, matching how they are
        // read back below.
        state.setColors(realm, 0x010203, 0x040506, 0x070809, 0x0A0B0C);
        // Stopping and starting again in the same folder makes every check below read the saved
        // data.
        game.stop();

        PocketRealmState loaded = PocketRealmState.get(Main.start(dir).server);
        PocketRealm back = loaded.find(realm.id()).orElseThrow();
        assertEquals(realm.ownerId(), back.ownerId());
        // Owner slots and region indexes come back as they were saved and are not assigned again.
        assertEquals(0, back.ownerSlot());
        assertEquals(1, loaded.find(second.id()).orElseThrow().ownerSlot());
        assertEquals(1, loaded.find(second.id()).orElseThrow().regionIndex());
        assertTrue(back.locked() && back.gatewayOpen() && back.generated());
        assertEquals(realm.rooms(), back.rooms());
        // The origin room plus the added room makes 2.
        assertEquals(2, back.roomCount());
        assertEquals(PocketTheme.NATURE, back.theme());
        assertEquals(GatewayStyle.CHERRY, back.gatewayStyle());
        assertEquals(List.of(0x010203, 0x040506, 0x070809, 0x0A0B0C),
                List.of(back.grassColor(), back.leavesColor(), back.waterColor(), back.skyColor()));
        assertEquals(realm.lastGateway(), back.lastGateway());
        assertEquals(realm.activeGateway(), back.activeGateway());
    }

    @Test
    void entriesThatAreNotCompoundsAreSkippedAndOverLimitSavesFail() throws IOException {
        UUID owner = UUID.randomUUID();
        ListTag notARealm = new ListTag();
        ListTag realms = new ListTag();
        // This Realms entry is a list rather than a compound, so it is skipped and only the one
        // valid realm loads.
        realms.add(notARealm);
        realms.add(savedRealm(owner, 0));
        CompoundTag root = new CompoundTag();
        root.put("Realms", realms);
        Files.createDirectories(dir.resolve("world/data"));
        // The state is read from this file in the world's data folder.
        try (OutputStream out = Files.newOutputStream(dir.resolve("world/data/lorns_pocket_realms.dat"))) {
            NbtIo.write(root, out);
        }
        assertEquals(1, PocketRealmState.get(Main.start(dir).server).realmsFor(owner).size());

        // Three realms for one owner go over the two-slot limit, so getting the state throws.
        realms.add(savedRealm(owner, 1));
        realms.add(savedRealm(owner, 2));
        try (OutputStream out = Files.newOutputStream(dir.resolve("world/data/lorns_pocket_realms.dat"))) {
            NbtIo.write(root, out);
        }
        Main game = Main.start(dir);
        assertThrows(IllegalStateException.class, () -> PocketRealmState.get(game.server));
    }

    @Test
    void doorsAndProjectilesKeepTheirRealmAfterARestart() throws IOException {
        Main game = Games.insideRealm(dir);
        game.run("tick 11");
        game.run("tp 0.5 64 -3 minecraft:overworld");
        game.run("look 180 0");
        game.run("use");
        // The game stops one tick after the shot, so the projectile is saved while still in
        // flight.
        game.run("tick 1");
        game.stop();

        game = Main.start(dir);
        UUID realmId = Games.firstRealm(game).id();
        GatewayProjectileEntity projectile = (GatewayProjectileEntity) game.server.overworld().getEntities().stream()
                .filter(GatewayProjectileEntity.class::isInstance).findFirst().orElseThrow();
        // The saved projectile tag keeps the realm id under RealmId.
        assertEquals(realmId.toString(), projectile.saveWithoutId().getStringOr("RealmId", ""));
        // Walking into the door at 0 64 1 after the restart still leads into the pocket world, so
        // the door kept its binding as well.
        game.run("tp 0.5 64 1.5");
        game.run("tick 1");
        assertSame(game.server.getLevel(PocketRealmManager.POCKET_WORLD), game.player.level());
        game.run("tick 11");
        game.run("tp 1.0 66 0.5");
        game.run("tick 1");
        // Moving to 1.0 66 0.5 in the pocket world sends the player back to the overworld.
        assertSame(game.server.overworld(), game.player.level());
    }

    @Test
    void theSettingsFileIsWrittenOnceAndDecidesChunkForcing() throws IOException {
        Main game = Games.insideRealm(dir);
        Path config = dir.resolve("config/lorns_pocket_realms.properties");
        String written = Files.readString(config);
        // The first start writes the file with both default values.
        assertTrue(written.contains("keepPocketWorldLoaded=true") && written.contains("maximumRooms=16"));
        // With the default true, the pocket world has force-loaded chunks.
        assertFalse(game.player.level().forcedChunks.isEmpty());
        game.stop();

        // The file already exists now, so the next start reads the edited value instead of
        // rewriting it. The final check confirms the edit survives and no chunks are forced.
        Files.writeString(config, written.replace("keepPocketWorldLoaded=true", "keepPocketWorldLoaded=false"));
        game = Main.start(dir);
        game.run("tp 0.5 64 1.5");
        game.run("tick 1");
        assertTrue(game.player.level().forcedChunks.isEmpty());
        assertTrue(Files.readString(config).contains("keepPocketWorldLoaded=false"));
    }
}
