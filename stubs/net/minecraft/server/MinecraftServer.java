// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.server;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class MinecraftServer implements CommandSource {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final Commands commands = new Commands();

    public void addLevel(ServerLevel level) {
        levels.put(level.dimension(), level);
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Collection<ServerLevel> getAllLevels() { return levels.values(); }
    public Commands getCommands() { return commands; }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    // One server tick: queued tasks, then each level's entities, its end-of-tick listeners and its clock.
    public void tickServer() {
        for (int i = tasks.size(); i > 0; i--) tasks.poll().run();
        for (ServerLevel level : levels.values()) {
            level.tick();
            ServerTickEvents.END_LEVEL_TICK.invoker().onEndTick(level);
            level.advanceTime();
        }
    }

    /**
     * Only saves each level, while Minecraft's stopServer also saves the players and closes the
     * levels and connections.
     */
    public void stopServer() throws IOException {
        for (ServerLevel level : levels.values()) level.save();
    }

    @Override
    public void sendSystemMessage(Component message) {
        System.out.println(message.getString());
    }
}
