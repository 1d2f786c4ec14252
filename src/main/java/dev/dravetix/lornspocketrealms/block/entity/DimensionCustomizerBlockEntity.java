/*
 * Block entity with no state of its own, attached to the dimension customizer block through the
 * DIMENSION_CUSTOMIZER type.
 */
package dev.dravetix.lornspocketrealms.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class DimensionCustomizerBlockEntity extends BlockEntity {
    public DimensionCustomizerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.DIMENSION_CUSTOMIZER, pos, state);
    }
}
