// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;

/**
 * Runs at once here, with no packet sent.
 */
public final class MultiPlayerGameMode {
    private final ServerPlayer connection;

    public MultiPlayerGameMode(ServerPlayer connection) {
        this.connection = connection;
    }

    // The click reaches the server's copy of the open menu.
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        if (connection.containerMenu != null && connection.containerMenu.containerId == containerId
                && connection.containerMenu.stillValid(connection)) {
            connection.containerMenu.clickMenuButton(connection, buttonId);
        }
    }
}
