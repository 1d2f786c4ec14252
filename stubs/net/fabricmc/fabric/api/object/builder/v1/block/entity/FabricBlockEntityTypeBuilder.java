// Stand-in for Fabric API: only what this mod calls.
package net.fabricmc.fabric.api.object.builder.v1.block.entity;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class FabricBlockEntityTypeBuilder<T extends BlockEntity> {
    private final BlockEntityType.Factory<? extends T> factory;

    private FabricBlockEntityTypeBuilder(BlockEntityType.Factory<? extends T> factory) {
        this.factory = factory;
    }

    public static <T extends BlockEntity> FabricBlockEntityTypeBuilder<T> create(BlockEntityType.Factory<? extends T> factory, Block... blocks) {
        // The blocks are dropped here, while Fabric makes them the type's valid blocks.
        return new FabricBlockEntityTypeBuilder<>(factory);
    }

    public BlockEntityType<T> build() {
        return new BlockEntityType<>(factory);
    }
}
