// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSource;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player implements CommandSource {
    private final String name;
    // Every chat, overlay and command line this player got, translated.
    public final List<String> messages = new ArrayList<>();
    // The client connected as this player, or null.
    public Minecraft client;
    private int containerCounter;

    public ServerPlayer(ServerLevel level, String name) {
        super(level);
        this.name = name;
        // Offline servers derive the UUID from the name.
        setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    public String getName() { return name; }

    @Override
    public ServerLevel level() {
        return (ServerLevel) level;
    }

    @Override
    public void sendSystemMessage(Component message) {
        messages.add(message.getString());
        if (client != null) System.out.println(message.getString());
    }

    public void sendOverlayMessage(Component message) {
        sendSystemMessage(message);
    }

    /**
     * Ignores relatives and setCamera, so x, y and z are always absolute; Minecraft treats the
     * flagged axes as offsets.
     */
    public boolean teleportTo(ServerLevel target, double x, double y, double z, Set<Relative> relatives, float yRot, float xRot, boolean setCamera) {
        teleport(new TeleportTransition(target, new Vec3(x, y, z), getDeltaMovement(), yRot, xRot, TeleportTransition.DO_NOTHING));
        return true;
    }

    @Override
    protected void changeLevel(ServerLevel target) {
        super.changeLevel(target);
        if (client != null) client.levelChanged(target);
    }

    public OptionalInt openMenu(MenuProvider provider) {
        // Counts up without bound, while Minecraft's counter wraps, cycling ids 1 to 100.
        int id = ++containerCounter;
        containerMenu = provider.createMenu(id, getInventory(), this);
        Object data = provider instanceof ExtendedMenuProvider<?> extended ? extended.getScreenOpeningData(this) : null;
        if (client != null) client.openMenuScreen(containerMenu.getType(), id, provider.getDisplayName(), data);
        return OptionalInt.of(id);
    }

    public void closeContainer() {
        containerMenu = null;
        if (client != null) client.setScreen(null);
    }
}
