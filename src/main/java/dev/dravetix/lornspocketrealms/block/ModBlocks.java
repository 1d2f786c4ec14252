/*
 * Registers every mod block in static fields, which are set up when the class first loads.
 * initialize only logs a message; calling it from the mod entry point is what forces that loading.
 * Each block's properties carry a resource key with the same name as its registry id, built by one
 * shared helper.
 */
package dev.dravetix.lornspocketrealms.block;

import dev.dravetix.lornspocketrealms.LornSPocketRealms;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class ModBlocks {
    /**
     * Hardness -1 makes the border unbreakable in survival, and the very high resistance keeps
     * explosions from removing it.
     */
    public static final Block POCKET_BORDER = Registry.register(BuiltInRegistries.BLOCK, LornSPocketRealms.id("pocket_border"),
            new PocketBorderBlock(properties("pocket_border").strength(-1.0F, 3_600_000.0F).noOcclusion()));

    /**
     * Same unbreakable settings as the border, so players cannot mine gateways; creative breaking
     * is handled in GatewayBlock.
     */
    public static final Block GATEWAY = Registry.register(BuiltInRegistries.BLOCK, LornSPocketRealms.id("gateway"),
            new GatewayBlock(properties("gateway").strength(-1.0F, 3_600_000.0F).noOcclusion()));

    /**
     * Mining it with the wrong tool drops nothing.
     */
    public static final Block DIMENSION_CUSTOMIZER = Registry.register(BuiltInRegistries.BLOCK, LornSPocketRealms.id("dimension_customizer"),
            new DimensionCustomizerBlock(properties("dimension_customizer").strength(3.5F).requiresCorrectToolForDrops().noOcclusion()));

    /**
     * Plain blocks with no occlusion and no custom behaviour, registered through registerGui.
     */
    public static final Block GUI_GRASS = registerGui("gui_grass");
    public static final Block GUI_OAK_LEAVES = registerGui("gui_oak_leaves");
    public static final Block GUI_WATER = registerGui("gui_water");

    private static Block registerGui(String name) {
        return Registry.register(BuiltInRegistries.BLOCK, LornSPocketRealms.id(name), new Block(properties(name).noOcclusion()));
    }

    /**
     * The key name must match the name passed to Registry.register, which the callers make sure of
     * by passing the same string to both.
     */
    private static BlockBehaviour.Properties properties(String name) {
        return BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, LornSPocketRealms.id(name)));
    }

    private ModBlocks() {}
    public static void initialize() { LornSPocketRealms.LOGGER.info("Registering mod blocks."); }
}
