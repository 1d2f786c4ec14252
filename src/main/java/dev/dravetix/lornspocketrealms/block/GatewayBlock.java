/*
 * Two-block-tall door-like gateway whose lower half's block entity holds the bound realm id, owner
 * and interior flag. Both use and entity contact resolve to the lower half, then look the realm up
 * in PocketRealmState. Using it opens the owner's realm menu, opens an interior gateway, or
 * toggles an exterior one for players the realm lets in. Open or EXIT gateways send players and
 * dropped items through PocketRealmManager.travel or travelEntity. Creative breaking puts an
 * interior gateway back in place; other gateways lose both halves and the realm's gateway is
 * closed.
 */
package dev.dravetix.lornspocketrealms.block;

import com.mojang.serialization.MapCodec;

import dev.dravetix.lornspocketrealms.block.entity.GatewayBlockEntity;
import dev.dravetix.lornspocketrealms.domain.GatewayStyle;
import dev.dravetix.lornspocketrealms.domain.PocketRealm;
import dev.dravetix.lornspocketrealms.persistence.PocketRealmState;
import dev.dravetix.lornspocketrealms.realm.PocketRealmManager;
import dev.dravetix.lornspocketrealms.screen.RealmMenuFactory;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class GatewayBlock extends BaseEntityBlock {
    public static final MapCodec<GatewayBlock> CODEC = simpleCodec(GatewayBlock::new);
    /**
     * Appearance of the gateway; defaults to OAK.
     */
    public static final EnumProperty<GatewayStyle> STYLE = EnumProperty.create("style", GatewayStyle.class);
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;
    /**
     * EXIT marks an exit gateway: it passes entities even while closed and always uses the thin
     * door collision.
     */
    public static final BooleanProperty EXIT = BooleanProperty.create("exit");

    public GatewayBlock(BlockBehaviour.Properties settings) {
        super(settings);
        registerDefaultState(defaultBlockState().setValue(STYLE, GatewayStyle.OAK)
                .setValue(FACING, Direction.NORTH).setValue(HALF, DoubleBlockHalf.LOWER)
                .setValue(OPEN, false).setValue(EXIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(STYLE, FACING, HALF, OPEN, EXIT);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new GatewayBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    /**
     * Returning false means placing another block into this space never replaces the gateway.
     */
    @Override
    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        return false;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hit) {
        if (world.isClientSide()) return InteractionResult.SUCCESS;
        // The block entity that counts is on the lower half, so a click on the upper half is
        // redirected one block down.
        BlockPos lowerPos = state.getValue(HALF) == DoubleBlockHalf.UPPER ? pos.below() : pos;
        // A gateway without a bound realm does nothing and fails.
        if (!(world.getBlockEntity(lowerPos) instanceof GatewayBlockEntity gateway) || gateway.realmId().isEmpty()) return InteractionResult.FAIL;
        ServerPlayer serverPlayer = (ServerPlayer) player;
        PocketRealmState realmState = PocketRealmState.get(serverPlayer.level().getServer());
        // orElseThrow cannot throw here, because an empty realm id already returned above.
        PocketRealm realm = realmState.find(gateway.realmId().orElseThrow()).orElse(null);
        if (realm == null) {
            serverPlayer.sendOverlayMessage(Component.translatable("message.lorns_pocket_realms.gateway_invalid"));
            return InteractionResult.FAIL;
        }
        // Only the owner sneaking at an interior gateway gets the realm menu; anyone else falls
        // through to the normal handling below.
        if (serverPlayer.isShiftKeyDown() && realm.ownerId().equals(serverPlayer.getUUID()) && gateway.interior()) {
            RealmMenuFactory.open(serverPlayer, realm);
            return InteractionResult.SUCCESS;
        }
        // Interior gateways are only ever opened by use, with no access check and no sound; they
        // are never closed here.
        if (gateway.interior()) {
            setOpen(world, lowerPos, true);
            return InteractionResult.SUCCESS;
        }
        // Exterior gateways check the realm's entry rule before they can be opened or closed.
        if (!realm.canEnter(serverPlayer.getUUID())) {
            serverPlayer.sendOverlayMessage(Component.translatable("message.lorns_pocket_realms.gateway_denied"));
            return InteractionResult.FAIL;
        }
        // The new value is the opposite of the lower half's OPEN, so clicking either half toggles
        // the pair the same way.
        boolean open = !world.getBlockState(lowerPos).getValue(OPEN);
        setOpen(world, lowerPos, open);
        world.playSound(null, lowerPos, open ? SoundEvents.WOODEN_DOOR_OPEN : SoundEvents.WOODEN_DOOR_CLOSE, SoundSource.BLOCKS, 1.0F, 1.0F);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void entityInside(BlockState state, Level world, BlockPos pos, Entity entity, InsideBlockEffectApplier effects, boolean firstBlock) {
        // Portal cooldown is set before every trip, so an entity that has just arrived is not sent
        // straight back.
        if (world.isClientSide() || entity.isOnPortalCooldown()) return;
        // A closed gateway that is not an exit ignores entities.
        if (!state.getValue(OPEN) && !state.getValue(EXIT)) return;
        BlockPos lowerPos = state.getValue(HALF) == DoubleBlockHalf.UPPER ? pos.below() : pos;
        if (!(world.getBlockEntity(lowerPos) instanceof GatewayBlockEntity gateway) || gateway.realmId().isEmpty()) return;
        BlockState lowerState = world.getBlockState(lowerPos);
        // For interior gateways, only entities in front of the face and moving toward it go
        // through, so brushing past or walking away does nothing.
        if (gateway.interior() && !isOnGatewayFront(lowerState, lowerPos, entity)) return;
        PocketRealmState realmState = PocketRealmState.get(((ServerLevel) world).getServer());
        PocketRealm realm = realmState.find(gateway.realmId().orElseThrow()).orElse(null);
        if (realm == null) return;
        if (entity instanceof ServerPlayer player) {
            // The entry check applies only to exterior gateways, so anyone inside can always leave
            // through an interior one.
            if (!gateway.interior() && !realm.canEnter(player.getUUID())) return;
            player.setPortalCooldown();
            PocketRealmManager.travel(player, realm, realmState);
        } else if (entity instanceof ItemEntity) {
            entity.setPortalCooldown();
            PocketRealmManager.travelEntity(entity, realm, realmState);
        }
    }

    /**
     * Projects the entity's offset from the block centre and its horizontal motion onto the facing
     * direction. Example: facing NORTH has steps (0, -1); an entity 0.3 north of centre gives
     * frontDistance 0.3, and moving south at 0.1 gives movement -0.1 < -0.001, so it returns true.
     * Returns false if the state is no longer a gateway.
     */
    private static boolean isOnGatewayFront(BlockState state, BlockPos pos, Entity entity) {
        if (!state.is(ModBlocks.GATEWAY)) return false;
        Direction facing = state.getValue(FACING);
        double offsetX = entity.getX() - (pos.getX() + 0.5D);
        double offsetZ = entity.getZ() - (pos.getZ() + 0.5D);
        double frontDistance = offsetX * facing.getStepX() + offsetZ * facing.getStepZ();
        double movementTowardGateway = entity.getDeltaMovement().x * facing.getStepX()
                + entity.getDeltaMovement().z * facing.getStepZ();
        // The -0.001 threshold means an entity standing still or barely drifting does not count as
        // walking in.
        return frontDistance > 0.0D && movementTowardGateway < -0.001D;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // Exit gateways use the thin door shape whether open or not; other gateways are either
        // passable when open or a full cube when closed.
        if (state.getValue(EXIT)) return interiorDoorShape(state.getValue(FACING));
        return state.getValue(OPEN) ? Shapes.empty() : Shapes.block();
    }

    /**
     * A 2-pixel slab centred in the block, thin along the facing axis: facing east or west gives x
     * 7 to 9 across the full z range.
     */
    private static VoxelShape interiorDoorShape(Direction facing) {
        return facing.getAxis() == Direction.Axis.X
                ? box(7, 0, 0, 9, 16, 16)
                : box(0, 0, 7, 16, 16, 9);
    }

    @Override
    public BlockState playerWillDestroy(Level world, BlockPos pos, BlockState state, Player player) {
        // Only creative breaking on the server is handled here; other breaks go straight to the
        // default behaviour.
        if (!world.isClientSide() && player.getAbilities().instabuild) {
            BlockPos lowerPos = state.getValue(HALF) == DoubleBlockHalf.UPPER ? pos.below() : pos;
            GatewayBlockEntity gateway = world.getBlockEntity(lowerPos) instanceof GatewayBlockEntity found ? found : null;
            // An interior gateway is rebuilt with the same realm, and with the stored owner or the
            // breaking player if none is stored.
            if (gateway != null && gateway.interior() && world instanceof ServerLevel serverWorld && gateway.realmId().isPresent()) {
                UUID realmId = gateway.realmId().orElseThrow();
                UUID ownerId = gateway.ownerId().orElse(player.getUUID());
                // Both halves are built from the current lower state, so style, facing, open and
                // exit carry over and only HALF differs.
                BlockState lower = world.getBlockState(lowerPos).setValue(HALF, DoubleBlockHalf.LOWER);
                BlockState upper = lower.setValue(HALF, DoubleBlockHalf.UPPER);
                serverWorld.getServer().execute(() -> {
                    serverWorld.setBlock(lowerPos, lower, Block.UPDATE_ALL);
                    serverWorld.setBlock(lowerPos.above(), upper, Block.UPDATE_ALL);
                    // The re-placed block entities start unbound, so both halves are bound again
                    // to the same realm as interior gateways.
                    if (serverWorld.getBlockEntity(lowerPos) instanceof GatewayBlockEntity lowerGateway) lowerGateway.bind(realmId, ownerId, true);
                    if (serverWorld.getBlockEntity(lowerPos.above()) instanceof GatewayBlockEntity upperGateway) upperGateway.bind(realmId, ownerId, true);
                });
                // Returning here skips the superclass call as well as the half clearing and
                // gateway closing below.
                return state;
            }
            BlockPos other = state.getValue(HALF) == DoubleBlockHalf.UPPER ? pos.below() : pos.above();
            // UPDATE_ALL updates neighbours and clients; clearing the other half stops a lone half
            // being left behind.
            if (world.getBlockState(other).is(this)) world.setBlock(other, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            // When a non-interior bound gateway is broken, its realm's gateway is closed in the
            // saved state.
            if (gateway != null && gateway.realmId().isPresent() && world instanceof ServerLevel serverWorld) {
                PocketRealmState realmState = PocketRealmState.get(serverWorld.getServer());
                realmState.find(gateway.realmId().orElseThrow()).ifPresent(realmState::closeGateway);
            }
        }
        return super.playerWillDestroy(world, pos, state, player);
    }

    /**
     * Each half is updated only if it is still a gateway block, so a missing half is skipped
     * rather than replaced.
     */
    public static void setOpen(Level world, BlockPos lowerPos, boolean open) {
        BlockState lower = world.getBlockState(lowerPos);
        BlockState upper = world.getBlockState(lowerPos.above());
        if (lower.is(ModBlocks.GATEWAY)) world.setBlock(lowerPos, lower.setValue(OPEN, open), Block.UPDATE_ALL);
        if (upper.is(ModBlocks.GATEWAY)) world.setBlock(lowerPos.above(), upper.setValue(OPEN, open), Block.UPDATE_ALL);
    }
}
