/*
 * Starts the game in an empty temporary folder and checks that /pocket is registered and answers a
 * player with no realms with one message.
 */
package dev.dravetix.lornspocketrealms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModStartTest {
    @TempDir
    Path dir;

    @Test
    void startedModAnswersPocketList() throws IOException {
        Main game = Main.start(dir);
        game.run("/pocket list");
        assertEquals(List.of("You have no pocket realms."), game.player.messages);
    }
}
