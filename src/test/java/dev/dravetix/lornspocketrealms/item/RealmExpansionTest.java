/*
 * Tests the realm expansion item inside the pocket world. It covers adding rooms beside and above
 * the first room, refusing other players, blocked cells and use outside the pocket, and counting
 * the border quads the client draws. startInsideRealm walks the player through the door and then
 * gives the item. quads resets the staged vertex counter, renders one frame and divides by the
 * four vertices of each quad.
 */
package dev.dravetix.lornspocketrealms.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.dravetix.lornspocketrealms.Games;
import dev.dravetix.lornspocketrealms.block.ModBlocks;
import dev.dravetix.lornspocketrealms.client.ClientRealmAppearance;
import dev.dravetix.lornspocketrealms.domain.PocketRealm;
import dev.dravetix.lornspocketrealms.realm.PocketRealmManager;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.renderer.StagedVertexBuffer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RealmExpansionTest {
    @TempDir
    Path dir;

    private Main game;
    private PocketRealm realm;
    private ServerLevel pocket;

    private void startInsideRealm() throws IOException {
        game = Games.insideRealm(dir);
        realm = Games.firstRealm(game);
        pocket = game.server.getLevel(PocketRealmManager.POCKET_WORLD);
        game.run("give lorns_pocket_realms:realm_expansion");
    }

    private int quads() {
        StagedVertexBuffer.staged = 0;
        game.run("frame");
        return StagedVertexBuffer.staged / 4;
    }

    @Test
    void roomsAreAddedBesideAndAboveWithTheSharedBoundaryOpened() throws IOException {
        startInsideRealm();
        game.run("look -90 0");
        game.run("use");
        assertEquals("Room added. The realm now has 2 rooms.", game.player.messages.get(game.player.messages.size() - 1));
        assertTrue(pocket.getBlockState(new BlockPos(13, 64, 0)).is(ModBlocks.POCKET_BORDER));
        // Facing yaw -90 adds the room along +x: the shared wall at x 6 is opened to air, and the
        // new room's far border stands at x 19.
        assertTrue(pocket.getBlockState(new BlockPos(6, 66, 0)).isAir());
        assertTrue(pocket.getBlockState(new BlockPos(7, 70, -5)).isAir());
        assertTrue(pocket.getBlockState(new BlockPos(7, 70, -6)).is(ModBlocks.POCKET_BORDER));
        assertTrue(pocket.getBlockState(new BlockPos(19, 66, 0)).is(ModBlocks.POCKET_BORDER));
        // In survival mode the single expansion item is used up.
        assertTrue(game.player.getMainHandItem().isEmpty());

        game.run("creative on");
        game.run("give lorns_pocket_realms:realm_expansion");
        game.run("look 0 -90");
        // Using the item again straight away fails and adds no room; after four ticks the same use
        // adds the room above.
        assertEquals(InteractionResult.FAIL, game.player.getMainHandItem().getItem().use(pocket, game.player, InteractionHand.MAIN_HAND));
        assertEquals(2, realm.roomCount());
        game.run("tick 4");
        game.run("use");
        assertTrue(realm.hasRoom(new BlockPos(0, 1, 0)));
        assertTrue(pocket.getBlockState(new BlockPos(3, 74, -2)).isAir());
        assertTrue(pocket.getBlockState(new BlockPos(0, 84, 0)).is(ModBlocks.POCKET_BORDER));
        assertEquals(3, ClientRealmAppearance.rooms().size());
        // In creative mode the item count stays at 1.
        assertEquals(1, game.player.getMainHandItem().getCount());
    }

    @Test
    void refusedOutsideThePocketToOthersAndWhereNoRoomFits() throws IOException {
        startInsideRealm();
        ServerPlayer other = new ServerPlayer(pocket, "Other");
        other.setPos(0.5, 66, 0.5);
        other.setItemInHand(InteractionHand.MAIN_HAND, game.player.getMainHandItem());
        // The other player holds the same stack but does not own the realm, so the use is refused.
        other.getMainHandItem().getItem().use(pocket, other, InteractionHand.MAIN_HAND);
        assertEquals(List.of("Only the realm's owner can do that."), other.messages);

        // Rooms fill the cells straight down; the next one would reach below the world.
        for (int y = -1; y >= -12; y--) realm.addRoom(new BlockPos(0, y, 0));
        game.player.messages.clear();
        game.run("look 0 90");
        game.run("use");
        // The cell straight down is already taken by the loop's rooms, so the use is refused.
        assertEquals(List.of("No room can be added there."), game.player.messages);

        game.run("tp 0.5 64 0.5 minecraft:overworld");
        game.run("tick 5");
        game.player.messages.clear();
        game.run("use");
        // Once back in the overworld the item is refused with the outside message.
        assertEquals(List.of("Realm expansion works only inside your pocket realm."), game.player.messages);
    }

    @Test
    void theBorderShowsOuterFacesOnlyAndOnlyInThePocket() throws IOException {
        startInsideRealm();
        // Held expansion item: every tile of the lone room, 4 walls of 13 by 9 and 2 slabs of 13 by 13.
        assertEquals(4 * 117 + 2 * 169, quads());
        ClientRealmAppearance.setRooms("0,0,0;1,0,0");
        // Two rooms side by side hide the shared wall on both sides, so the count is 2 × 806 − 2 ×
        // 117 = 1378.
        assertEquals(2 * (4 * 117 + 2 * 169) - 2 * 117, quads());
        game.run("give minecraft:air");
        int near = quads();
        // With the item no longer held, only part of the lone room's border is drawn: more than
        // none but fewer than the full 806 quads.
        assertTrue(near > 0 && near < 4 * 117 + 2 * 169);
        game.run("tp 0.5 64 0.5 minecraft:overworld");
        // Outside the pocket world no border is drawn at all.
        assertEquals(0, quads());
    }
}
