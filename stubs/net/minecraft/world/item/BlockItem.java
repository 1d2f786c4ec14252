// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        Block.registerItem(block, this);
    }

    // Places the block against the clicked face when that spot is free.
    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Always places beside the clicked block; Minecraft places into a clicked block that is
        // replaceable, like grass.
        BlockPos place = context.getClickedPos().relative(context.getClickedFace());
        if (!context.getLevel().getBlockState(place).canBeReplaced()) return InteractionResult.FAIL;
        context.getLevel().setBlockAndUpdate(place, block.defaultBlockState());
        if (!context.getPlayer().getAbilities().instabuild) context.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }

    @Override
    public String getDescriptionId() {
        return block.getDescriptionId();
    }
}
