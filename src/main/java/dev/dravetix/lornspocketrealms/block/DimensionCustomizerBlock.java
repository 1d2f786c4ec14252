/*
 * Block with a block entity that opens the realm customizer screen, but only inside the pocket
 * dimension and only for the owner of the realm whose area contains the block. The client side
 * just reports success. The server checks the dimension, looks the realm up by the block's x and
 * z, checks ownership, and then passes the player and realm to CustomizerFactory. Its outline is a
 * low base with four corner posts.
 */
package dev.dravetix.lornspocketrealms.block;

import com.mojang.serialization.MapCodec;

import dev.dravetix.lornspocketrealms.block.entity.DimensionCustomizerBlockEntity;
import dev.dravetix.lornspocketrealms.domain.PocketRealm;
import dev.dravetix.lornspocketrealms.persistence.PocketRealmState;
import dev.dravetix.lornspocketrealms.realm.PocketRealmManager;
import dev.dravetix.lornspocketrealms.screen.CustomizerFactory;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class DimensionCustomizerBlock extends BaseEntityBlock {
    public static final MapCodec<DimensionCustomizerBlock> CODEC = simpleCodec(DimensionCustomizerBlock::new);
    /**
     * A 9-pixel-high full slab plus four 4x4 corner posts reaching the top, so the middle of the
     * top stays open above the base.
     */
    private static final VoxelShape SHAPE = Shapes.or(
            Block.box(0, 0, 0, 16, 9, 16),
            Block.box(0, 9, 0, 4, 16, 4),
            Block.box(12, 9, 0, 16, 16, 4),
            Block.box(0, 9, 12, 4, 16, 16),
            Block.box(12, 9, 12, 16, 16, 16)
    );

    public DimensionCustomizerBlock(BlockBehaviour.Properties settings) {
        super(settings);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DimensionCustomizerBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hit) {
        // The client returns SUCCESS without checks, and every decision is made on the server.
        if (world.isClientSide()) return InteractionResult.SUCCESS;
        ServerPlayer serverPlayer = (ServerPlayer) player;
        // Used outside the pocket dimension, the block shows a message and does nothing else.
        if (!world.dimension().equals(PocketRealmManager.POCKET_WORLD)) {
            serverPlayer.sendOverlayMessage(Component.translatable("message.lorns_pocket_realms.customizer_inside_only"));
            return InteractionResult.FAIL;
        }
        // Realms are found by column, so only x and z of the block matter and its height is
        // ignored.
        PocketRealm realm = PocketRealmState.get(serverPlayer.level().getServer())
                .realmAt(pos.getX(), pos.getZ()).orElse(null);
        // A block outside any realm and a non-owner player get the same owner-only message.
        if (realm == null || !realm.ownerId().equals(player.getUUID())) {
            serverPlayer.sendOverlayMessage(Component.translatable("message.lorns_pocket_realms.owner_only"));
            return InteractionResult.FAIL;
        }
        CustomizerFactory.open(serverPlayer, realm);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
