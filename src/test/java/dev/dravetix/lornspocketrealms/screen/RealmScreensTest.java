/*
 * Tests the realm menu and customizer screens in two ways: through button presses and sliders on
 * the client screen, and by calling the server-side handlers' clickMenuButton directly.
 * startInsideRealm must run first in each test, since it builds a game with the player already
 * inside the realm and stores that realm and its short code. The tests cover locking, gateway
 * rebuild, delete with confirmation, owner-only access, rejected button ids, colour steps, door
 * style arrows, and where the customizer may open.
 */
package dev.dravetix.lornspocketrealms.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.dravetix.lornspocketrealms.Games;
import dev.dravetix.lornspocketrealms.block.GatewayBlock;
import dev.dravetix.lornspocketrealms.client.screen.CustomizerScreen;
import dev.dravetix.lornspocketrealms.client.screen.RealmMenuScreen;
import dev.dravetix.lornspocketrealms.domain.GatewayStyle;
import dev.dravetix.lornspocketrealms.domain.PocketRealm;
import dev.dravetix.lornspocketrealms.item.DimensionCustomizerItem;
import dev.dravetix.lornspocketrealms.item.GatewayWandItem;
import dev.dravetix.lornspocketrealms.persistence.PocketRealmState;
import dev.dravetix.lornspocketrealms.realm.PocketRealmManager;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RealmScreensTest {
    @TempDir
    Path dir;

    private Main game;
    private PocketRealm realm;
    private String code;

    // A door at 0 64 1, opened, and the player inside the realm.
    private void startInsideRealm() throws IOException {
        game = Games.insideRealm(dir);
        realm = Games.firstRealm(game);
        code = GatewayWandItem.shortCode(realm.id());
    }

    @Test
    void realmMenuButtonsLockRefreshAndDeleteOnlyAfterConfirm() throws IOException {
        startInsideRealm();
        // Button 0 locks the realm and also closes the menu.
        game.run("/pocket menu " + code);
        game.run("press 0");
        assertTrue(realm.locked());
        assertNull(game.client.screen);

        // Sneaking while using the interior door at 1,66,0 opens the same menu.
        game.run("sneak on");
        game.run("useon 1 66 0");
        assertInstanceOf(RealmMenuScreen.class, game.client.screen);
        // Button 2 rebuilds the interior gateway and leaves the menu open.
        game.run("press 2");
        assertEquals("The interior gateway was rebuilt.", game.player.messages.get(game.player.messages.size() - 1));
        assertInstanceOf(RealmMenuScreen.class, game.client.screen);
        // The first press of button 3 only relabels widget 3 as Confirm and keeps the realm. The
        // second press deletes it.
        game.run("press 3");
        assertTrue(PocketRealmState.get(game.server).find(realm.id()).isPresent());
        assertEquals("Confirm", game.client.screen.widgets().get(3).getMessage().getString());
        game.run("press 3");
        assertTrue(PocketRealmState.get(game.server).find(realm.id()).isEmpty());
    }

    @Test
    void menusActOnlyForTheOwnerAndOnlyOnTheirIds() throws IOException {
        startInsideRealm();
        ServerPlayer other = new ServerPlayer(game.server.overworld(), "Other");
        // The handler is made straight from the realm id, so button ids are checked on the server
        // side with no screen open.
        RealmMenuScreenHandler menu = new RealmMenuScreenHandler(1, null, realm.id());
        // The other player is refused, and the lock stays off.
        assertFalse(menu.clickMenuButton(other, 0));
        assertFalse(realm.locked());
        // No button has id 4, so it is refused. Id 1 is accepted and shuts the gateway.
        assertFalse(menu.clickMenuButton(game.player, 4));
        assertTrue(menu.clickMenuButton(game.player, 1));
        assertFalse(realm.gatewayOpen());

        CustomizerScreenHandler customizer = new CustomizerScreenHandler(2, null, realm.id());
        // 1000 + 3 * 768 = 3304, refused for the non-owner.
        assertFalse(customizer.clickMenuButton(other, 1000 + 3 * 768));
        // The owner is also refused for ids 11, 44 and 4072.
        assertFalse(customizer.clickMenuButton(game.player, 11));
        assertFalse(customizer.clickMenuButton(game.player, 44));
        assertFalse(customizer.clickMenuButton(game.player, 4072));
        // 29 raises leaves green by 16; 1000 sets grass red to 0 and 20 lowers it, held at 0.
        assertTrue(customizer.clickMenuButton(game.player, 29));
        // In 0x59BE30 the green byte is 0xBE = 190, so the leaves' green was 174 (0xAE) before the
        // step.
        assertEquals(0x59BE30, realm.leavesColor());
        assertTrue(customizer.clickMenuButton(game.player, 1000));
        assertTrue(customizer.clickMenuButton(game.player, 20));
        assertEquals(0x00BD6B, realm.grassColor());
    }

    @Test
    void customizerSlidersAndDoorArrowsChangeTheRealm() throws IOException {
        startInsideRealm();
        game.run("give lorns_pocket_realms:dimension_customizer");
        // The customizer is placed on the floor at -3,64,-3 and then used where it stands, at
        // -3,65,-3, to open the screen.
        game.run("useon -3 64 -3");
        game.run("useon -3 65 -3");
        assertInstanceOf(CustomizerScreen.class, game.client.screen);
        game.run("press 3");
        // After button 3, slider 5 at 1.0 sets the sky's red byte to 0xFF, giving 0xFFA7FF.
        game.run("slide 5 1.0");
        assertEquals(0xFFA7FF, realm.skyColor());
        // Button 8 takes red down to 0x78 = 120, and the slider's label follows as R: 120.
        game.run("press 8");
        assertEquals(0x78A7FF, realm.skyColor());
        assertEquals("R: 120", game.client.screen.widgets().get(5).getMessage().getString());
        // Buttons 4 and 6 step the style to SPRUCE, which must reach both the interior door at
        // 1,67,0 and the exterior door at 0,64,1.
        game.run("press 4");
        game.run("press 6");
        assertEquals(GatewayStyle.SPRUCE, realm.gatewayStyle());
        ServerLevel pocket = game.server.getLevel(PocketRealmManager.POCKET_WORLD);
        assertEquals(GatewayStyle.SPRUCE, pocket.getBlockState(new BlockPos(1, 67, 0)).getValue(GatewayBlock.STYLE));
        assertEquals(GatewayStyle.SPRUCE, game.server.overworld().getBlockState(new BlockPos(0, 64, 1)).getValue(GatewayBlock.STYLE));
        // Two presses of button 5 from SPRUCE land on BAMBOO.
        game.run("press 5");
        game.run("press 5");
        assertEquals(GatewayStyle.BAMBOO, realm.gatewayStyle());
    }

    @Test
    void theCustomizerOpensOnlyInsideThePocketAndForTheOwner() throws IOException {
        startInsideRealm();
        game.run("give lorns_pocket_realms:dimension_customizer");
        game.run("useon -3 64 -3");
        ServerPlayer other = new ServerPlayer(game.player.level(), "Other");
        BlockPos customizer = new BlockPos(-3, 65, -3);
        BlockHitResult hit = new BlockHitResult(new Vec3(-2.5, 65.5, -2.5), Direction.UP, customizer, false);
        // Another player using the placed customizer block gets only the owner-only message.
        game.player.level().getBlockState(customizer).useWithoutItem(game.player.level(), other, hit);
        assertEquals(List.of("Only the realm's owner can do that."), other.messages);

        // A customizer item made here with its own test id is used in hand, not placed.
        Item item = new DimensionCustomizerItem(new Item.Properties().setId(ResourceKey.create(Registries.ITEM,
                Identifier.fromNamespaceAndPath("lorns_pocket_realms", "test_customizer"))));
        item.use(game.player.level(), game.player, InteractionHand.MAIN_HAND);
        assertInstanceOf(CustomizerScreen.class, game.client.screen);
        game.run("tp 0.5 64 0.5 minecraft:overworld");
        game.player.messages.clear();
        // Used from the overworld, the same item must only send the inside-only message.
        item.use(game.player.level(), game.player, InteractionHand.MAIN_HAND);
        assertEquals(List.of("The customizer works only inside your pocket realm."), game.player.messages);
    }
}
