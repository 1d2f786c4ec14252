/*
 * Registers the gateway and dimension customizer block entity types in the built-in block entity
 * registry under this mod's ids, and ties each type to one block.
 */
package dev.dravetix.lornspocketrealms.block.entity;

import dev.dravetix.lornspocketrealms.LornSPocketRealms;
import dev.dravetix.lornspocketrealms.block.ModBlocks;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ModBlockEntities {
    /**
     * Registration runs in the static initializers when the class first loads, and each type
     * accepts only the single block passed to its builder.
     */
    public static final BlockEntityType<GatewayBlockEntity> GATEWAY = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE,
            LornSPocketRealms.id("gateway"),
            FabricBlockEntityTypeBuilder.create(GatewayBlockEntity::new, ModBlocks.GATEWAY).build()
    );

    public static final BlockEntityType<DimensionCustomizerBlockEntity> DIMENSION_CUSTOMIZER = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE,
            LornSPocketRealms.id("dimension_customizer"),
            FabricBlockEntityTypeBuilder.create(
                    DimensionCustomizerBlockEntity::new,
                    ModBlocks.DIMENSION_CUSTOMIZER).build()
    );

    private ModBlockEntities() {
    }

    /**
     * The method only logs, but calling it during startup forces the class to load, which runs
     * both registrations at a known point.
     */
    public static void initialize() {
        LornSPocketRealms.LOGGER.info("Registering block entities.");
    }
}
