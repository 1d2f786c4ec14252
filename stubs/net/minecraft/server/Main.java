// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.renderer.StagedVertexBuffer;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

// Starts the game with the mods found on the classpath and reads console lines (see the README).
public final class Main {
    public final MinecraftServer server;
    public final Minecraft client;
    public final ServerPlayer player;

    private Main(MinecraftServer server, Minecraft client, ServerPlayer player) {
        this.server = server;
        this.client = client;
        this.player = player;
    }

    /**
     * Unlike Minecraft's server Main, which parses launch options and starts a dedicated server,
     * this builds the world under run and runs each trimmed console line until quit or end of
     * input. It then saves every level.
     */
    public static void main(String[] args) throws IOException {
        Main game = start(Path.of("run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && game.run(line.trim())) {
        }
        game.stop();
    }

    public static Main start(Path runDir) throws IOException {
        FabricLoader loader = FabricLoader.getInstance();
        loader.load(runDir.resolve("config"));
        Set<String> namespaces = new LinkedHashSet<>(List.of("minecraft"));
        namespaces.addAll(loader.getModIds());
        Language.load(namespaces);
        Event.clearAll();
        Objects.requireNonNull(Blocks.AIR);
        Objects.requireNonNull(Items.AIR);
        Objects.requireNonNull(EntityType.ITEM);
        Objects.requireNonNull(ParticleTypes.PORTAL);
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);

        MinecraftServer server = new MinecraftServer();
        Path world = runDir.resolve("world");
        server.addLevel(new ServerLevel(server, Level.OVERWORLD, true, world));
        for (String namespace : namespaces) {
            for (String name : dimensionNames(namespace)) {
                ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath(namespace, name));
                server.addLevel(new ServerLevel(server, key, false, world));
            }
        }
        for (ServerLevel level : server.getAllLevels()) level.load();
        CommandRegistrationCallback.EVENT.invoker().register(server.getCommands().getDispatcher(), new CommandBuildContext(),
                Commands.CommandSelection.DEDICATED);

        Minecraft client = new Minecraft();
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        ServerPlayer player = new ServerPlayer(server.overworld(), "Player");
        player.setPos(0.5, 64, 0.5);
        server.overworld().addFreshEntity(player);
        client.connect(player);
        return new Main(server, client, player);
    }

    // The names of data/<namespace>/dimension/*.json on the classpath.
    private static List<String> dimensionNames(String namespace) throws IOException {
        List<String> names = new ArrayList<>();
        Enumeration<URL> folders = Main.class.getClassLoader().getResources("data/" + namespace + "/dimension");
        while (folders.hasMoreElements()) {
            try {
                URI uri = folders.nextElement().toURI();
                FileSystem jar = uri.getScheme().equals("jar") ? FileSystems.newFileSystem(uri, Map.of()) : null;
                try (Stream<Path> files = Files.list(jar == null ? Path.of(uri) : jar.provider().getPath(uri))) {
                    files.map(file -> file.getFileName().toString()).filter(file -> file.endsWith(".json"))
                            .forEach(file -> names.add(file.substring(0, file.length() - 5)));
                }
                if (jar != null) jar.close();
            } catch (URISyntaxException exception) {
                throw new IOException(exception);
            }
        }
        return names;
    }

    public void stop() throws IOException {
        server.stopServer();
    }

    // Runs one console line; false when the line was quit.
    public boolean run(String line) {
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "" -> { }
            case "quit" -> { return false; }
            case "tabs" -> {
                for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
                    System.out.println(tab.getDisplayName().getString() + ":");
                    tab.getDisplayItems().forEach(stack -> System.out.println("  " + stack.getHoverName().getString()));
                }
            }
            case "give" -> {
                Item item = BuiltInRegistries.ITEM.getValue(Identifier.tryParse(words[1]));
                if (item == null) System.out.println("Unknown item " + words[1]);
                else player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
            }
            case "hand" -> {
                ItemStack stack = player.getMainHandItem();
                stack.getTooltipLines(Item.TooltipContext.EMPTY, TooltipFlag.NORMAL).forEach(text -> System.out.println(text.getString()));
                System.out.println("foil: " + stack.hasFoil());
            }
            case "tp" -> {
                ServerLevel level = words.length > 4
                        ? server.getLevel(ResourceKey.create(Registries.DIMENSION, Identifier.tryParse(words[4]))) : player.level();
                player.teleportTo(level, number(words[1]), number(words[2]), number(words[3]), Set.of(), player.getYRot(), player.getXRot(), false);
            }
            case "look" -> {
                player.setYRot((float) number(words[1]));
                player.setXRot((float) number(words[2]));
            }
            case "sneak" -> player.setShiftKeyDown(words[1].equals("on"));
            case "creative" -> player.getAbilities().instabuild = words[1].equals("on");
            case "use" -> System.out.println("use: " + player.getMainHandItem().getItem().use(player.level(), player, InteractionHand.MAIN_HAND));
            case "useon" -> {
                BlockPos pos = position(words);
                Direction face = words.length > 4 ? Direction.byName(words[4]) : Direction.UP;
                BlockHitResult hit = new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5), face, pos, false);
                // Minecraft first offers the held item to the block and lets sneaking with items
                // skip block use. Here the block's empty-hand use runs straight away, and the
                // item's useOn is tried only when that returns PASS.
                InteractionResult result = player.level().getBlockState(pos).useWithoutItem(player.level(), player, hit);
                if (result == InteractionResult.PASS) {
                    result = player.getMainHandItem().getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
                }
                System.out.println("useon: " + result);
            }
            case "break" -> {
                BlockPos pos = position(words);
                BlockState state = player.level().getBlockState(pos);
                // After playerWillDestroy, Minecraft also calls the block's playerDestroy, which
                // drops loot when the player is not in creative. Here only playerWillDestroy runs
                // before the block becomes air.
                state.getBlock().playerWillDestroy(player.level(), pos, state, player);
                player.level().setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
            }
            case "drop" -> {
                ItemEntity item = new ItemEntity(player.level(), player.getX(), player.getEyeY() - 0.3, player.getZ(), player.getMainHandItem());
                item.setDeltaMovement(player.getViewVector(1.0F).scale(0.3));
                player.level().addFreshEntity(item);
                player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            }
            case "block" -> System.out.println(player.level().getBlockState(position(words)));
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    server.tickServer();
                    client.tick();
                }
            }
            case "screen" -> printScreen();
            case "press" -> {
                AbstractWidget button = widget(words[1]);
                button.onClick(button.getX() + 1, button.getY() + 1);
            }
            case "slide" -> {
                AbstractWidget slider = widget(words[1]);
                if (slider instanceof AbstractSliderButton) slider.onClick(slider.getX() + 4 + number(words[2]) * (slider.getWidth() - 8), slider.getY());
            }
            case "frame" -> {
                StagedVertexBuffer.staged = 0;
                int entities = client.renderFrame();
                System.out.println("frame: " + StagedVertexBuffer.staged / 4 + " quads, " + entities + " entities, "
                        + client.particleEngine.particles.size() + " particles");
            }
            default -> {
                if (line.startsWith("/")) {
                    server.getCommands().performPrefixedCommand(new CommandSourceStack(player, server, player), line);
                } else {
                    System.out.println("Unknown line: " + line);
                }
            }
        }
        return true;
    }

    private void printScreen() {
        if (client.screen == null) {
            System.out.println("no screen");
            return;
        }
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        client.screen.extractContents(graphics, 0, 0, 0.0F);
        System.out.println("screen: " + client.screen.getTitle().getString());
        graphics.texts.forEach(text -> System.out.println("  " + text));
        List<AbstractWidget> widgets = client.screen.widgets();
        for (int i = 0; i < widgets.size(); i++) System.out.println("  [" + i + "] " + widgets.get(i).getMessage().getString());
    }

    private AbstractWidget widget(String index) {
        return client.screen.widgets().get(Integer.parseInt(index));
    }

    private static BlockPos position(String[] words) {
        return BlockPos.containing(number(words[1]), number(words[2]), number(words[3]));
    }

    private static double number(String word) {
        return Double.parseDouble(word);
    }
}
