// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class Blocks {
    public static final Block AIR = register("air", new Block(properties("air")) {
        @Override
        protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return Shapes.empty();
        }
    });
    /**
     * Every block except air gets bare properties and the default full-cube shape, so the
     * hardness, sounds and occlusion that Minecraft sets per block are absent here.
     */
    public static final Block STONE = register("stone");
    public static final Block POLISHED_DEEPSLATE = register("polished_deepslate");
    public static final Block CHISELED_STONE_BRICKS = register("chiseled_stone_bricks");
    public static final Block SMOOTH_QUARTZ = register("smooth_quartz");
    public static final Block MOSS_BLOCK = register("moss_block");
    public static final Block BARRIER = register("barrier");
    public static final Block GLASS = register("glass");
    public static final Block OAK_PLANKS = register("oak_planks");
    public static final Block SPRUCE_PLANKS = register("spruce_planks");
    public static final Block BIRCH_PLANKS = register("birch_planks");
    public static final Block JUNGLE_PLANKS = register("jungle_planks");
    public static final Block ACACIA_PLANKS = register("acacia_planks");
    public static final Block DARK_OAK_PLANKS = register("dark_oak_planks");
    public static final Block MANGROVE_PLANKS = register("mangrove_planks");
    public static final Block CHERRY_PLANKS = register("cherry_planks");
    public static final Block CRIMSON_PLANKS = register("crimson_planks");
    public static final Block WARPED_PLANKS = register("warped_planks");
    public static final Block BAMBOO_PLANKS = register("bamboo_planks");

    private Blocks() {
    }

    private static BlockBehaviour.Properties properties(String name) {
        return BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name)));
    }

    private static Block register(String name) {
        return register(name, new Block(properties(name)));
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), block);
    }
}
