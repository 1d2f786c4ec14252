// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelExtractionContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelExtractionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.state.LevelRenderState;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class Minecraft {
    private static Minecraft instance;
    // The connected player, the same one the server holds.
    public Player player;
    public ClientLevel level;
    public Screen screen;
    public MultiPlayerGameMode gameMode;
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final ParticleEngine particleEngine = new ParticleEngine(this);
    private final TextureManager textureManager = new TextureManager();
    private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /**
     * Returns the server's player here, while the game returns its client packet listener.
     */
    public ServerPlayer getConnection() { return (ServerPlayer) player; }
    public TextureManager getTextureManager() { return textureManager; }

    // Payloads are handled at once: everything here runs on one thread.
    public void execute(Runnable task) {
        task.run();
    }

    public void connect(ServerPlayer serverPlayer) {
        serverPlayer.client = this;
        player = serverPlayer;
        gameMode = new MultiPlayerGameMode(serverPlayer);
        levelChanged(serverPlayer.level());
    }

    public void levelChanged(ServerLevel target) {
        level = new ClientLevel(target);
    }

    public void setScreen(Screen next) {
        screen = next;
        // Screens are always sized 427 by 240 here, while the game uses the window's GUI-scaled
        // size.
        if (next != null) next.init(this, 427, 240);
    }

    public void openMenuScreen(MenuType<?> type, int containerId, Component title, Object data) {
        // The menu is built from the opening data object passed in, not from a packet the server
        // sent.
        AbstractContainerMenu menu = ((ExtendedMenuType<?, ?>) type).createFromData(containerId, player.getInventory(), data);
        setScreen(MenuScreens.create(type, menu, player.getInventory(), title));
    }

    public void tick() {
        particleEngine.tick();
    }

    // One frame: extraction, then the pass after translucent terrain; returns the entity render states made.
    public int renderFrame() {
        LevelExtractionEvents.END_EXTRACTION.invoker().endExtraction(new LevelExtractionContext(level));
        LevelRenderState state = new LevelRenderState();
        state.cameraRenderState.pos = player.getEyePosition();
        LevelRenderEvents.AFTER_TRANSLUCENT_TERRAIN.invoker().afterTranslucentTerrain(new LevelRenderContext(new PoseStack(), state));
        int rendered = 0;
        for (Entity entity : level.source().getEntities()) {
            EntityRenderer<?, ?> renderer = renderers.computeIfAbsent(entity.getType(), EntityRendererRegistry::create);
            if (renderer != null && renderer.createRenderState() != null) rendered++;
        }
        return rendered;
    }
}
