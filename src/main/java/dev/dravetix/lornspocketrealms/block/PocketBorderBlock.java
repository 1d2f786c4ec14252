/*
 * Block that renders nothing, lets sky light pass straight down, and reports full shade
 * brightness. Blocks beside it are therefore neither shaded nor darkened by it.
 */
package dev.dravetix.lornspocketrealms.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Invisible border block that lets sky light through. */
public final class PocketBorderBlock extends Block {
    public PocketBorderBlock(BlockBehaviour.Properties settings) {
        super(settings);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state) {
        return true;
    }

    @Override
    protected float getShadeBrightness(BlockState state, BlockGetter world, BlockPos pos) {
        // A value of 1.0 means neighbouring faces get no ambient-occlusion darkening from this
        // block.
        return 1.0F;
    }
}
