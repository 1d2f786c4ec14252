/*
 * Flies a token bound to one realm. On the server it either closes that realm's open exterior
 * gateway or places a new two-block gateway where it lands. Each tick it first tests whether its
 * path crosses the realm's active gateway box. If not, it moves with drag and gravity, leaves a
 * trail and expires after 200 ticks. Landing goes through onHitBlock, which checks that the
 * thrower owns the realm, binds both new gateway block entities and records the exit and active
 * anchors in PocketRealmState; hitLinkedGateway later reads those anchors back.
 */
package dev.dravetix.lornspocketrealms.entity;

import dev.dravetix.lornspocketrealms.block.GatewayBlock;
import dev.dravetix.lornspocketrealms.block.ModBlocks;
import dev.dravetix.lornspocketrealms.block.entity.GatewayBlockEntity;
import dev.dravetix.lornspocketrealms.domain.GatewayAnchor;
import dev.dravetix.lornspocketrealms.domain.PocketRealm;
import dev.dravetix.lornspocketrealms.particle.ModParticles;
import dev.dravetix.lornspocketrealms.persistence.PocketRealmState;
import dev.dravetix.lornspocketrealms.realm.PocketRealmManager;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Lightweight travelling token; all placement and ownership checks are server authoritative. */
public final class GatewayProjectileEntity extends Projectile {
    /**
     * Null until bind is called; with no id the projectile skips the gateway test, and onHitBlock
     * discards it silently.
     */
    private UUID realmId;

    public GatewayProjectileEntity(EntityType<? extends Projectile> type, Level world) {
        super(type, world);
    }

    public void bind(UUID realmId) {
        this.realmId = realmId;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // Written only when set; on load a missing key restores null, while a malformed string
        // makes UUID.fromString throw.
        if (realmId != null) output.putString("RealmId", realmId.toString());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        realmId = input.getString("RealmId").map(UUID::fromString).orElse(null);
    }

    @Override
    public void tick() {
        super.tick();
        // Velocity is read before the hit tests, so the gateway check and the move below use the
        // same step.
        Vec3 velocity = getDeltaMovement();
        // On a door hit this returns at once, because onHitBlock has already run and no movement
        // or trail should follow.
        if (level() instanceof ServerLevel serverWorld && hitLinkedGateway(serverWorld, velocity)) {
            return;
        }
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        hitTargetOrDeflectSelf(hit);
        // Hit handling may have discarded the projectile, and a removed entity must not move any
        // further.
        if (!isAlive()) return;

        setPos(getX() + velocity.x, getY() + velocity.y, getZ() + velocity.z);
        updateRotation();
        // Drag comes first, then gravity: a speed of 1.0 becomes 0.95, and then the y speed drops
        // by the 0.03 from getDefaultGravity.
        setDeltaMovement(velocity.scale(0.95D));
        applyGravity();

        if (this.tickCount % 4 == 0 && level() instanceof ServerLevel serverWorld) {
            // Trail particle every fourth tick.
            serverWorld.sendParticles(
                    ModParticles.GATEWAY_PROJECTILE,
                    getX(), getY() + 0.2D, getZ(),
                    1, 0.0D, 0.0D, 0.0D, 0.0D
            );
        }

        // Ends the flight after about 200 ticks even without a hit.
        if (this.tickCount > 200) discard();
    }

    private boolean hitLinkedGateway(ServerLevel world, Vec3 velocity) {
        if (realmId == null) return false;
        PocketRealm realm = PocketRealmState.get(world.getServer()).find(realmId).orElse(null);
        // Only an open gateway in this same dimension can be hit, and the dimension is compared
        // using the same id string the anchor stores.
        if (realm == null || !realm.gatewayOpen()) return false;
        GatewayAnchor anchor = realm.activeGateway().orElse(null);
        if (anchor == null || !anchor.worldId().equals(world.dimension().identifier().toString())) {
            return false;
        }
        BlockPos lower = new BlockPos(anchor.x(), anchor.y(), anchor.z());
        // The door box covers two blocks above the lower block, padded 0.3 to each side and 0.1
        // above and below: a lower block at (10, 64, 5) gives x 9.7 to 11.3, y 63.9 to 66.1 and z
        // 4.7 to 6.3.
        AABB fullDoor = new AABB(
                lower.getX() - 0.30D, lower.getY() - 0.10D, lower.getZ() - 0.30D,
                lower.getX() + 1.30D, lower.getY() + 2.10D, lower.getZ() + 1.30D
        );
        Optional<Vec3> intersection = fullDoor.clip(position(), position().add(velocity));
        // A hit means either the segment from here to the next position crosses the box, or the
        // projectile is already inside it.
        if (intersection.isEmpty() && !fullDoor.contains(position())) return false;

        Vec3 point = intersection.orElse(position());
        // Reports the lower door block as the struck block, so onHitBlock runs its own-gateway
        // check on that block.
        onHitBlock(new BlockHitResult(point, Direction.UP, lower, false));
        return true;
    }

    @Override
    protected double getDefaultGravity() {
        return 0.03D;
    }

    @Override
    protected void onHitBlock(BlockHitResult hit) {
        // Client copies return here; every change happens on the server.
        if (!(level() instanceof ServerLevel world)) return;
        Entity owner = getOwner();
        // A non-player owner or a missing realm id ends the flight without the failure sound.
        if (!(owner instanceof ServerPlayer player) || realmId == null) {
            discard();
            return;
        }
        PocketRealmState state = PocketRealmState.get(world.getServer());
        // The realm must belong to the thrower; a realm owned by anyone else resolves to null and
        // fails.
        PocketRealm realm = state.find(realmId).filter(r -> r.ownerId().equals(player.getUUID())).orElse(null);
        // Gateways cannot be placed from inside the pocket dimension.
        if (realm == null || world.dimension().equals(PocketRealmManager.POCKET_WORLD)) {
            fail(world);
            return;
        }

        BlockPos struck = hit.getBlockPos();
        GatewayBlockEntity gateway = gatewayAt(world, struck);
        // Only this realm's exterior gateway counts here; interior gateways and other realms'
        // gateways fall through to placement against their face.
        if (gateway != null && gateway.realmId().filter(realm.id()::equals).isPresent() && !gateway.interior()) {
            // Hitting this realm's own exterior gateway closes it.
            PocketRealmManager.closeExteriorGateway(world.getServer(), realm, state);
            fail(world);
            return;
        }

        // The door goes in the block beside the struck face, and both that block and the one above
        // it must be replaceable.
        BlockPos place = struck.relative(hit.getDirection());
        if (!world.getBlockState(place).canBeReplaced() || !world.getBlockState(place.above()).canBeReplaced()) {
            fail(world);
            return;
        }

        // The realm's current exterior gateway is passed to closeExteriorGateway before the new
        // one is built.
        PocketRealmManager.closeExteriorGateway(world.getServer(), realm, state);
        // FACING is the opposite of the player's direction, so the door faces back toward the
        // thrower.
        BlockState lower = ModBlocks.GATEWAY.defaultBlockState()
                .setValue(GatewayBlock.STYLE, realm.gatewayStyle())
                .setValue(GatewayBlock.FACING, player.getDirection().getOpposite());
        world.setBlockAndUpdate(place, lower);
        world.setBlockAndUpdate(place.above(), lower.setValue(GatewayBlock.HALF, DoubleBlockHalf.UPPER));

        // Both halves are bound to the same realm and owner, with false marking them as exterior.
        if (world.getBlockEntity(place) instanceof GatewayBlockEntity lowerGateway) {
            lowerGateway.bind(realm.id(), realm.ownerId(), false);
        }
        if (world.getBlockEntity(place.above()) instanceof GatewayBlockEntity upperGateway) {
            upperGateway.bind(realm.id(), realm.ownerId(), false);
        }

        // The exit point is one block in front of the door; with FACING south it is place plus one
        // on z, and toYRot gives a yaw of 0.
        BlockPos returnPos = place.relative(lower.getValue(GatewayBlock.FACING));
        GatewayAnchor exit = new GatewayAnchor(
                world.dimension().identifier().toString(),
                returnPos.getX(), returnPos.getY(), returnPos.getZ(),
                lower.getValue(GatewayBlock.FACING).toYRot(), 0.0F
        );
        // The active anchor stores the lower door block, which hitLinkedGateway uses to rebuild
        // its box.
        GatewayAnchor active = new GatewayAnchor(
                world.dimension().identifier().toString(),
                place.getX(), place.getY(), place.getZ(),
                0.0F, 0.0F
        );
        state.updateGateway(realm, exit, active, true);

        // Spawns a burst of eight particles centered on the middle of the door.
        world.sendParticles(
                ModParticles.GATEWAY_PROJECTILE,
                place.getX() + 0.5D,
                place.getY() + 1.0D,
                place.getZ() + 0.5D,
                8,
                0.25D,
                0.55D,
                0.25D,
                0.08D
        );
        world.playSound(null, place, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1.0F, 1.5F);
        discard();
    }

    /**
     * Checks only the struck block: both halves carry their own bound block entity, so a hit on the
     * upper half still finds the gateway, and a hit on the block above the door does not.
     */
    private static GatewayBlockEntity gatewayAt(ServerLevel world, BlockPos pos) {
        if (world.getBlockEntity(pos) instanceof GatewayBlockEntity gateway) return gateway;
        return null;
    }

    private void fail(ServerLevel world) {
        // Plays the failure sound at the projectile's block, then removes the projectile.
        world.playSound(null, blockPosition(), SoundEvents.TRIAL_SPAWNER_PLACE, SoundSource.BLOCKS, 1.0F, 1.4F);
        discard();
    }
}
