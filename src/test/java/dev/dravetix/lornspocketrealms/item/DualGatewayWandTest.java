package dev.dravetix.lornspocketrealms.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.dravetix.lornspocketrealms.domain.PocketRealm;
import dev.dravetix.lornspocketrealms.network.WandSelectionPayload;
import dev.dravetix.lornspocketrealms.persistence.PocketRealmState;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.server.Main;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DualGatewayWandTest {
    @TempDir
    Path dir;

    private Main game;

    // Ctrl and the wheel, as the mouse hook sends them.
    private String scroll(int direction) {
        // The payload channel must be open for sending before the payload is sent.
        assertTrue(ClientPlayNetworking.canSend(WandSelectionPayload.ID));
        ClientPlayNetworking.send(new WandSelectionPayload(direction));
        game.run("tick 1");
        return game.player.messages.get(game.player.messages.size() - 1);
    }

    private List<String> tooltip(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, TooltipFlag.NORMAL).stream().map(line -> line.getString()).toList();
    }

    @Test
    void scrollingStepsTheSelectionOfTheWandInEitherHand() throws IOException {
        game = Main.start(dir);
        game.run("give lorns_pocket_realms:dual_gateway_wand");
        ItemStack wand = game.player.getMainHandItem();
        String first = tooltip(wand).get(2);
        assertEquals("Selected realm: slot 1", tooltip(wand).get(1));
        // With two slots, stepping forward from slot 1 gives slot 2, and a second step wraps back
        // to slot 1.
        assertTrue(scroll(1).startsWith("Selected realm slot 2 ("));
        assertEquals("Selected realm: slot 2", tooltip(wand).get(1));
        assertTrue(scroll(1).startsWith("Selected realm slot 1 ("));
        // After a full cycle the code line is the same again, so each slot keeps its own code.
        assertEquals(first, tooltip(wand).get(2));
        assertTrue(scroll(-1).startsWith("Selected realm slot 2 ("));

        game.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        game.player.setItemInHand(InteractionHand.OFF_HAND, wand);
        // The wand now sits only in the off hand and still responds; stepping back from slot 2
        // gives slot 1.
        assertTrue(scroll(-1).startsWith("Selected realm slot 1 ("));
        assertEquals("Selected realm: slot 1", tooltip(wand).get(1));
    }

    @Test
    void theSecondSlotMakesTheSecondRealmAndAThirdIsRefused() throws IOException {
        game = Main.start(dir);
        game.run("give lorns_pocket_realms:dual_gateway_wand");
        game.run("look 0 45");
        game.run("use");
        game.run("tick 10");
        // Slot 2 is selected before the second shot, so that shot creates a second realm with
        // owner slot 1.
        scroll(1);
        game.run("look 90 45");
        game.run("use");
        game.run("tick 10");
        List<PocketRealm> realms = PocketRealmState.get(game.server).realmsFor(game.player.getUUID());
        assertEquals(2, realms.size());
        assertEquals(1, realms.get(1).ownerSlot());
        assertTrue(realms.get(0).gatewayOpen() && realms.get(1).gatewayOpen());
        assertEquals("Realm code: " + GatewayWandItem.shortCode(realms.get(1).id()), tooltip(game.player.getMainHandItem()).get(2));

        // A plain gateway wand is now in the main hand; the owner already has two realms, so
        // wandmenu is refused.
        game.run("give lorns_pocket_realms:gateway_wand");
        game.player.messages.clear();
        game.run("/pocket wandmenu");
        assertEquals(List.of("You already own the maximum number of pocket realms."), game.player.messages);

        game.run("give lorns_pocket_realms:dual_gateway_wand");
        game.run("tp 0.5 64 0.5 lorns_pocket_realms:pocket_realm");
        game.player.messages.clear();
        game.run("use");
        // Inside the pocket world, using the dual wand is refused just as it is for the plain
        // wand.
        assertEquals(List.of("Gateways can only be opened outside the pocket realm."), game.player.messages);
    }
}
