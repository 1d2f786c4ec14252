/*
 * Tests shots from the gateway wand: where the door lands, what the door blocks and the realm
 * record hold afterwards, and how later shots move the door, fail or close it. Each shot is
 * followed by ten ticks so the projectile has landed before the world is checked.
 */
package dev.dravetix.lornspocketrealms.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.dravetix.lornspocketrealms.Games;
import dev.dravetix.lornspocketrealms.block.GatewayBlock;
import dev.dravetix.lornspocketrealms.block.ModBlocks;
import dev.dravetix.lornspocketrealms.block.entity.GatewayBlockEntity;
import dev.dravetix.lornspocketrealms.domain.GatewayAnchor;
import dev.dravetix.lornspocketrealms.domain.PocketRealm;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GatewayWandTest {
    @TempDir
    Path dir;

    @Test
    void firingPlacesABoundDoorAndFiringElsewhereMovesIt() throws IOException {
        Main game = Main.start(dir);
        ServerLevel overworld = game.server.overworld();
        game.run("give lorns_pocket_realms:gateway_wand");
        game.run("look 0 45");
        game.run("use");
        game.run("tick 10");

        PocketRealm realm = Games.firstRealm(game);
        BlockPos door = new BlockPos(0, 64, 1);
        // The lower half of the door sits at 0 64 1, faces north and is closed. The upper half at
        // 0 65 1 holds the block entity that binds the door to the realm.
        BlockState lower = overworld.getBlockState(door);
        assertTrue(lower.is(ModBlocks.GATEWAY));
        assertEquals(Direction.NORTH, lower.getValue(GatewayBlock.FACING));
        assertFalse(lower.getValue(GatewayBlock.OPEN));
        assertTrue(overworld.getBlockState(door.above()).is(ModBlocks.GATEWAY));
        GatewayBlockEntity gateway = (GatewayBlockEntity) overworld.getBlockEntity(door.above());
        assertEquals(realm.id(), gateway.realmId().orElseThrow());
        // This is the overworld door, so its block entity is not marked as interior.
        assertFalse(gateway.interior());
        assertEquals(new GatewayAnchor("minecraft:overworld", 0, 64, 1, 0.0F, 0.0F), realm.activeGateway().orElseThrow());
        // The active anchor is the door cell with yaw 0, and the last anchor is the cell just
        // north of it, at z 0, with yaw 180.
        assertEquals(new GatewayAnchor("minecraft:overworld", 0, 64, 0, 180.0F, 0.0F), realm.lastGateway().orElseThrow());
        assertTrue(realm.gatewayOpen());
        // The shot also writes the realm id into the held wand stack.
        assertEquals(realm.id(), GatewayWandItem.getRealmId(game.player.getMainHandItem()).orElseThrow());

        game.run("look 90 45");
        game.run("use");
        game.run("tick 10");
        // A second shot at yaw 90 moves the door: the old cell becomes air and the new door stands
        // at -1 64 0.
        assertTrue(overworld.getBlockState(door).isAir());
        assertTrue(overworld.getBlockState(new BlockPos(-1, 64, 0)).is(ModBlocks.GATEWAY));
        assertEquals(-1, realm.activeGateway().orElseThrow().x());
    }

    @Test
    void refusesInsideThePocketWithoutRoomAndClosesItsOwnDoor() throws IOException {
        Main game = Main.start(dir);
        ServerLevel overworld = game.server.overworld();
        game.run("give lorns_pocket_realms:gateway_wand");
        game.run("tp 0.5 64 0.5 lorns_pocket_realms:pocket_realm");
        game.run("use");
        assertEquals(List.of("Gateways can only be opened outside the pocket realm."), game.player.messages);

        // The shot meets a wall at (0 65 2); the block above the spot in front of it is taken.
        game.run("tp 0.5 64 0.5 minecraft:overworld");
        overworld.setBlockAndUpdate(new BlockPos(0, 65, 2), Blocks.GLASS.defaultBlockState());
        overworld.setBlockAndUpdate(new BlockPos(0, 66, 1), Blocks.GLASS.defaultBlockState());
        game.run("look 0 0");
        game.run("use");
        game.run("tick 10");
        // The shot hits the wall at 0 65 2, but the cell above the spot in front of it is glass,
        // so no door is placed at 0 65 1. The placement sound is still heard.
        assertTrue(overworld.getBlockState(new BlockPos(0, 65, 1)).isAir());
        assertTrue(overworld.sounds.contains(SoundEvents.TRIAL_SPAWNER_PLACE));

        game.run("look 90 45");
        game.run("use");
        game.run("tick 10");
        // This third shot opens the door at -1 64 0.
        PocketRealm realm = Games.firstRealm(game);
        assertTrue(realm.gatewayOpen());
        game.run("tp 1.5 64 0.5");
        // Shooting at the realm's own door from 1.5 64 0.5 closes it: the block is removed, the
        // gateway is no longer open and no active anchor remains.
        game.run("look 90 10");
        game.run("use");
        game.run("tick 10");
        assertTrue(overworld.getBlockState(new BlockPos(-1, 64, 0)).isAir());
        assertFalse(realm.gatewayOpen());
        assertTrue(realm.activeGateway().isEmpty());
    }
}
