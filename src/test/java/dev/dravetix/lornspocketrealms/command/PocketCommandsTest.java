/*
 * Runs the /pocket commands in a game where the player has already shot one door, and checks both
 * the chat replies and the realm or world state each command changes. startWithDoor must run
 * first, because it fills the game, realm and code fields that every test uses. The run helper
 * clears the player's messages before each command, so each assertion sees only that command's
 * replies.
 */
package dev.dravetix.lornspocketrealms.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.dravetix.lornspocketrealms.Games;
import dev.dravetix.lornspocketrealms.client.screen.RealmMenuScreen;
import dev.dravetix.lornspocketrealms.domain.PocketRealm;
import dev.dravetix.lornspocketrealms.domain.PocketTheme;
import dev.dravetix.lornspocketrealms.item.GatewayWandItem;
import dev.dravetix.lornspocketrealms.persistence.PocketRealmState;
import dev.dravetix.lornspocketrealms.realm.PocketRealmManager;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PocketCommandsTest {
    @TempDir
    Path dir;

    private Main game;
    private PocketRealm realm;
    private String code;

    private List<String> run(String command) {
        game.player.messages.clear();
        game.run(command);
        // A copy is returned because the next call to run clears the live message list.
        return List.copyOf(game.player.messages);
    }

    private void startWithDoor() throws IOException {
        game = Games.withDoor(dir);
        realm = Games.firstRealm(game);
        // Commands name a realm by this short code of its id, not by its full UUID.
        code = GatewayWandItem.shortCode(realm.id());
    }

    @Test
    void lockThemeAndCloseChangeTheCallersRealm() throws IOException {
        startWithDoor();
        assertEquals(List.of("Slot 1: " + code + " - locked: no, open: yes"), run("/pocket list"));
        // The code is sent in lower case here and still matches, so code lookup ignores case.
        assertEquals(List.of("Gateway locked."), run("/pocket lock " + code.toLowerCase(Locale.ROOT)));
        assertTrue(realm.locked());
        assertEquals(List.of("Slot 1: " + code + " - locked: yes, open: yes"), run("/pocket list"));
        assertEquals(List.of("Gateway unlocked."), run("/pocket unlock " + code));
        assertFalse(realm.locked());
        assertEquals(List.of("Theme set to Quartz."), run("/pocket theme " + code + " quartz"));
        assertEquals(PocketTheme.QUARTZ, realm.theme());
        assertEquals(List.of("The realm's gateway is closed."), run("/pocket close " + code));
        // Games.withDoor put the door at 0 64 1, so closing the gateway leaves air there.
        assertTrue(game.server.overworld().getBlockState(new BlockPos(0, 64, 1)).isAir());
        assertFalse(realm.gatewayOpen());
    }

    @Test
    void menuAndWandMenuOpenTheRealmMenu() throws IOException {
        startWithDoor();
        run("/pocket menu " + code);
        assertEquals(code, assertInstanceOf(RealmMenuScreen.class, game.client.screen).getMenu().data().code());
        // The screen is cleared so the next check sees a screen that wandmenu opened, not the one
        // left open by menu.
        game.client.setScreen(null);
        run("/pocket wandmenu");
        assertInstanceOf(RealmMenuScreen.class, game.client.screen);
        game.run("give lorns_pocket_realms:realm_expansion");
        // The given expansion item is now in the main hand, so wandmenu is refused with this
        // message.
        assertEquals(List.of("Hold a gateway wand in your main hand."), run("/pocket wandmenu"));
    }

    @Test
    void deleteSendsOccupantsOutAndClearsTheRooms() throws IOException {
        startWithDoor();
        // These three steps walk the player through the door into the pocket world, as
        // Games.insideRealm does.
        game.run("useon 0 64 1");
        game.run("tp 0.5 64 1.5");
        game.run("tick 1");
        assertSame(game.server.getLevel(PocketRealmManager.POCKET_WORLD), game.player.level());
        assertEquals(List.of("The realm was deleted."), run("/pocket delete " + code + " confirm"));
        assertSame(game.server.overworld(), game.player.level());
        // Deleting clears the rooms in the pocket world and removes the overworld door, and the
        // player is sent back out.
        assertTrue(game.server.getLevel(PocketRealmManager.POCKET_WORLD).getBlockState(new BlockPos(0, 64, 0)).isAir());
        assertTrue(game.server.overworld().getBlockState(new BlockPos(0, 64, 1)).isAir());
        assertEquals(List.of("You have no pocket realms."), run("/pocket list"));
    }

    @Test
    void unknownCodesThemesAndIncompleteOrPlayerlessCommandsAreRefused() throws IOException {
        startWithDoor();
        assertEquals(List.of("No realm of yours has that code."), run("/pocket lock 00000000"));
        assertEquals(List.of("Unknown theme. Use deepslate, quartz or nature."), run("/pocket theme " + code + " marble"));
        assertEquals(PocketTheme.DEEPSLATE, realm.theme());
        // Without the trailing "confirm" the command is incomplete, and the realm is still stored
        // afterwards.
        assertTrue(run("/pocket delete " + code).get(0).startsWith("Unknown or incomplete command"));
        assertTrue(PocketRealmState.get(game.server).find(realm.id()).isPresent());

        List<String> console = new ArrayList<>();
        // This source has no player entity, so a command that needs a player is refused and the
        // reply goes to the console list.
        CommandSourceStack source = new CommandSourceStack(message -> console.add(message.getString()), game.server, null);
        game.server.getCommands().performPrefixedCommand(source, "/pocket list");
        assertEquals(List.of("A player is required to run this command here"), console);
    }
}
