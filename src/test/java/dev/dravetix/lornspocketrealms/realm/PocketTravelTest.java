/*
 * Checks door travel between the overworld and a pocket realm in a test game that game.run drives
 * with text commands. Each test starts with placeOpenDoor, which builds the game and fills the
 * game, overworld and pocket fields, so it must run before anything reads them. The tests then
 * move the player or drop items and check levels, exact positions, block states and player
 * messages. They cover first entry and building, the way back, locked and deleted realms, doors
 * that rebuild themselves, shared weather, and migration of an older layout.
 */
package dev.dravetix.lornspocketrealms.realm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.dravetix.lornspocketrealms.Games;
import dev.dravetix.lornspocketrealms.block.GatewayBlock;
import dev.dravetix.lornspocketrealms.block.ModBlocks;
import dev.dravetix.lornspocketrealms.block.entity.GatewayBlockEntity;
import dev.dravetix.lornspocketrealms.client.ClientRealmAppearance;
import dev.dravetix.lornspocketrealms.domain.PocketRealm;
import dev.dravetix.lornspocketrealms.persistence.PocketRealmState;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PocketTravelTest {
    /**
     * Lower block of the door the wand places. OPEN is read from DOOR.above() in one test and from
     * DOOR itself in another, so both halves must carry it.
     */
    private static final BlockPos DOOR = new BlockPos(0, 64, 1);

    /**
     * JUnit gives each test its own empty folder, so saved realm state never carries over from one
     * test to the next.
     */
    @TempDir
    Path dir;

    /**
     * These three stay null until placeOpenDoor runs, so every test calls it first.
     */
    private Main game;
    private ServerLevel overworld;
    private ServerLevel pocket;

    // The wand shoots a door to 0 64 1 and the player opens it.
    private PocketRealm placeOpenDoor() throws IOException {
        game = Games.withDoor(dir);
        overworld = game.server.overworld();
        pocket = game.server.getLevel(PocketRealmManager.POCKET_WORLD);
        game.run("useon 0 64 1");
        return Games.firstRealm(game);
    }

    @Test
    void walkingIntoTheOpenDoorBuildsTheRealmAndSendsThePlayerAndItemsIn() throws IOException {
        PocketRealm realm = placeOpenDoor();
        assertTrue(overworld.getBlockState(DOOR.above()).getValue(GatewayBlock.OPEN));
        // Standing inside the door block at 0.5, 64, 1.5 and letting one tick pass is what carries
        // the player through.
        game.run("tp 0.5 64 1.5");
        game.run("tick 1");

        assertSame(pocket, game.player.level());
        // Positions are compared as strings, so the player must arrive at exactly 0.5, 66, 0.5 in
        // the pocket.
        assertEquals(new Vec3(0.5, 66, 0.5).toString(), game.player.position().toString());
        // Border blocks at y 64, at x -6 and at y 74 mark the first room's floor, west wall and
        // ceiling.
        assertTrue(pocket.getBlockState(new BlockPos(0, 64, 0)).is(ModBlocks.POCKET_BORDER));
        assertTrue(pocket.getBlockState(new BlockPos(-6, 70, 3)).is(ModBlocks.POCKET_BORDER));
        assertTrue(pocket.getBlockState(new BlockPos(0, 74, 0)).is(ModBlocks.POCKET_BORDER));
        assertTrue(pocket.getBlockState(new BlockPos(1, 65, 0)).is(Blocks.CHISELED_STONE_BRICKS));
        assertTrue(pocket.getBlockState(new BlockPos(3, 65, 2)).is(Blocks.POLISHED_DEEPSLATE));
        // The flags of the interior door are read from its upper half at 1,67,0. Its block entity
        // is read from the lower half at 1,66,0.
        var interior = pocket.getBlockState(new BlockPos(1, 67, 0));
        assertEquals(Direction.WEST, interior.getValue(GatewayBlock.FACING));
        assertTrue(interior.getValue(GatewayBlock.EXIT));
        assertTrue(((GatewayBlockEntity) pocket.getBlockEntity(new BlockPos(1, 66, 0))).interior());
        assertTrue(realm.generated());
        assertEquals(List.of(BlockPos.asLong(0, 0, 0)), List.copyOf(ClientRealmAppearance.rooms()));

        // North of the door, yaw 0 faces south, so the dropped expansion item flies into the door
        // and must turn up in the pocket within ten ticks.
        game.run("tp 0.5 64 0.5 minecraft:overworld");
        game.run("give lorns_pocket_realms:realm_expansion");
        game.run("tp 0.5 64 -0.5");
        game.run("look 0 30");
        game.run("drop");
        game.run("tick 10");
        assertTrue(pocket.getEntities().stream().anyMatch(ItemEntity.class::isInstance));
    }

    @Test
    void theInteriorDoorLeadsBesideTheExteriorDoorOrElseToSpawn() throws IOException {
        PocketRealm realm = placeOpenDoor();
        game.run("tp 0.5 64 1.5");
        game.run("tick 12");
        game.run("give lorns_pocket_realms:realm_expansion");
        // Yaw -90 faces east, toward the interior door at x 1, so the dropped item must come out
        // in the overworld.
        game.run("look -90 0");
        game.run("drop");
        game.run("tick 3");
        assertTrue(overworld.getEntities().stream().anyMatch(ItemEntity.class::isInstance));

        // The interior door returns the player to the block north of the exterior door. Yaw 180
        // faces north, away from the door.
        game.run("tp 1.0 66 0.5");
        game.run("tick 1");
        assertSame(overworld, game.player.level());
        assertEquals(new Vec3(0.5, 64, 0.5).toString(), game.player.position().toString());
        assertEquals(180.0F, game.player.getYRot());

        // A realm that was never given a door has no anchor to return to.
        PocketRealmState state = PocketRealmState.get(game.server);
        game.run("/pocket delete " + realm.id().toString().substring(0, 8) + " confirm");
        PocketRealm bare = state.getOrCreate(UUID.randomUUID(), game.player.getUUID());
        PocketRealmManager.travel(game.player, bare, state);
        // Old messages are cleared so that the check below sees only what the return produced.
        game.player.messages.clear();
        game.run("tp 1.0 66 0.5");
        game.run("tick 11");
        assertSame(overworld, game.player.level());
        assertEquals(List.of("No safe return point was found; you were sent to the world spawn."), game.player.messages);
    }

    @Test
    void aLockedDoorRefusesOthersAndADoorWithoutItsRealmSaysSo() throws IOException {
        PocketRealm realm = placeOpenDoor();
        PocketRealmState.get(game.server).setLocked(realm, true);
        ServerPlayer other = new ServerPlayer(overworld, "Other");
        overworld.addFreshEntity(other);
        BlockHitResult hit = new BlockHitResult(new Vec3(0.5, 64.5, 1.5), Direction.NORTH, DOOR, false);
        // Using the door by hand as the other player must fail and send only the locked message.
        assertEquals(InteractionResult.FAIL, overworld.getBlockState(DOOR).useWithoutItem(overworld, other, hit));
        assertEquals(List.of("This realm is locked."), other.messages);
        other.setPos(0.5, 64, 1.5);
        game.run("tick 1");
        assertSame(overworld, other.level());

        // Using the upper half at 0,65,1 closes the door, and OPEN on the lower half must then
        // read false.
        game.run("useon 0 65 1");
        assertFalse(overworld.getBlockState(DOOR).getValue(GatewayBlock.OPEN));
        PocketRealmState.get(game.server).delete(realm.id(), realm.ownerId());
        game.player.messages.clear();
        game.run("useon 0 64 1");
        assertEquals(List.of("This gateway leads to a realm that no longer exists."), game.player.messages);
    }

    @Test
    void creativeBreaksAndThePocketTickKeepDoorsAndWeatherInStep() throws IOException {
        PocketRealm realm = placeOpenDoor();
        game.run("tp 0.5 64 1.5");
        game.run("tick 1");
        game.run("creative on");
        // A creative break leaves air at once. The next tick must put back a gateway that is still
        // bound to a realm id.
        game.run("break 1 66 0");
        assertTrue(pocket.getBlockState(new BlockPos(1, 66, 0)).isAir());
        game.run("tick 1");
        assertTrue(pocket.getBlockState(new BlockPos(1, 66, 0)).is(ModBlocks.GATEWAY));
        assertTrue(((GatewayBlockEntity) pocket.getBlockEntity(new BlockPos(1, 66, 0))).realmId().isPresent());

        // After forty ticks the removed upper half must be back, and the pocket's rain level must
        // match the overworld's 1.0.
        pocket.removeBlock(new BlockPos(1, 67, 0), false);
        overworld.setRainLevel(1.0F);
        game.run("tick 40");
        assertTrue(pocket.getBlockState(new BlockPos(1, 67, 0)).is(ModBlocks.GATEWAY));
        assertEquals(1.0F, pocket.getRainLevel(1.0F));

        game.run("tp 0.5 64 -0.5 minecraft:overworld");
        // Breaking the exterior door's upper half must also clear the lower half and mark the
        // realm's gateway closed.
        game.run("break 0 65 1");
        assertTrue(overworld.getBlockState(DOOR).isAir());
        assertFalse(realm.gatewayOpen());
    }

    @Test
    void anOlderRealmIsMigratedOnItsNextVisit() throws IOException {
        PocketRealm realm = placeOpenDoor();
        // Going in and back out first makes sure the realm is generated before its blocks are
        // rewritten below.
        game.run("tp 0.5 64 1.5");
        game.run("tick 12");
        game.run("tp 1.0 66 0.5");
        game.run("tick 12");
        // An older layout: deepslate floors and a second room east of the first, walls still standing.
        for (int x = -6; x <= 19; x++) {
            for (int z = -6; z <= 6; z++) pocket.setBlockAndUpdate(new BlockPos(x, 64, z), Blocks.POLISHED_DEEPSLATE.defaultBlockState());
        }
        // This border block plays the wall between the two rooms.
        pocket.setBlockAndUpdate(new BlockPos(7, 66, 0), ModBlocks.POCKET_BORDER.defaultBlockState());
        game.run("tp 0.5 64 1.5");
        game.run("tick 1");
        assertTrue(pocket.getBlockState(new BlockPos(13, 64, 0)).is(ModBlocks.POCKET_BORDER));
        assertTrue(pocket.getBlockState(new BlockPos(7, 66, 0)).isAir());
        assertEquals(2, realm.roomCount());
    }
}
