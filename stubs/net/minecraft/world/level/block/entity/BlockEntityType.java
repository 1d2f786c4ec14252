// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

// Entity blocks make their own block entities here, so the type keeps nothing.
public final class BlockEntityType<T extends BlockEntity> {
    public BlockEntityType(Factory<? extends T> factory) {
    }

    public interface Factory<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }
}
