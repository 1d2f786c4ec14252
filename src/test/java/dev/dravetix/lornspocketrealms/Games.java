package dev.dravetix.lornspocketrealms;

import dev.dravetix.lornspocketrealms.domain.PocketRealm;
import dev.dravetix.lornspocketrealms.persistence.PocketRealmState;

import java.io.IOException;
import java.nio.file.Path;

import net.minecraft.server.Main;

/**
 * Starts the game the way the tests share: the player shoots a door to 0 64 1 with the gateway wand.
 */
public final class Games {
    private Games() {
    }

    /**
     * Yaw 0 faces +z and pitch 45 looks down, so the shot lands at 0 64 1. Ten ticks let it fly
     * and place the door.
     */
    public static Main withDoor(Path dir) throws IOException {
        Main game = Main.start(dir);
        game.run("give lorns_pocket_realms:gateway_wand");
        game.run("look 0 45");
        game.run("use");
        game.run("tick 10");
        return game;
    }

    /**
     * The door is opened and the player walks through it into the realm.
     */
    public static Main insideRealm(Path dir) throws IOException {
        Main game = withDoor(dir);
        // Using the door opens it. The player is then moved to the middle of the doorway block,
        // and one tick lets the gateway carry them in.
        game.run("useon 0 64 1");
        game.run("tp 0.5 64 1.5");
        game.run("tick 1");
        return game;
    }

    public static PocketRealm firstRealm(Main game) {
        // This throws when the player owns no realm.
        return PocketRealmState.get(game.server).realmsFor(game.player.getUUID()).get(0);
    }
}
