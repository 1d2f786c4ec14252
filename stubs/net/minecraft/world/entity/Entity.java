// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    protected Level level;
    private double x;
    private double y;
    private double z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private UUID uuid = UUID.randomUUID();
    private boolean removed;
    private boolean shiftKeyDown;
    private int portalCooldown;
    public int tickCount;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        defineSynchedData(new SynchedEntityData.Builder(this));
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void addAdditionalSaveData(ValueOutput output);

    protected abstract void readAdditionalSaveData(ValueInput input);

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockZ() { return (int) Math.floor(z); }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public boolean isAlive() { return !removed; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public float getEyeHeight() { return type.height() * 0.85F; }
    public double getEyeY() { return y + getEyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }
    public Direction getDirection() { return Direction.fromYRot(yRot); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public AABB getBoundingBox() {
        double half = type.width() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.height(), z + half);
    }

    // Yaw 0 looks toward +Z, 90 toward -X; pitch 90 looks down.
    public Vec3 getViewVector(float partialTick) {
        return calculateViewVector(xRot, yRot);
    }

    protected static Vec3 calculateViewVector(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(yRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    protected int getDimensionChangingDelay() { return 300; }
    public void setPortalCooldown() { portalCooldown = getDimensionChangingDelay(); }
    public boolean isOnPortalCooldown() { return portalCooldown > 0; }

    protected double getDefaultGravity() { return 0.0; }

    protected void applyGravity() {
        deltaMovement = deltaMovement.add(0.0, -getDefaultGravity(), 0.0);
    }

    public void tick() {
        // Only counts ticks and portal cooldown; Minecraft's base tick also handles fire, fluids
        // and portals.
        tickCount++;
        if (portalCooldown > 0) portalCooldown--;
    }

    public void discard() {
        removed = true;
        level.removeEntity(this);
    }

    public Entity teleport(TeleportTransition transition) {
        // The same object moves and is returned here; when a non-player changes dimension
        // Minecraft returns a new copy in the target level and removes this one.
        if (transition.newLevel() != level) changeLevel(transition.newLevel());
        setPos(transition.position().x, transition.position().y, transition.position().z);
        deltaMovement = transition.deltaMovement();
        yRot = transition.yRot();
        xRot = transition.xRot();
        transition.postTeleportTransition().onTransition(this);
        return this;
    }

    protected void changeLevel(ServerLevel target) {
        level.removeEntity(this);
        level = target;
        target.addFreshEntity(this);
    }

    public CompoundTag saveWithoutId() {
        // Key layout differs from Minecraft, which stores position and rotation as lists and the
        // UUID as an int array; motion is not saved here.
        CompoundTag tag = new CompoundTag();
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        tag.putFloat("YRot", yRot);
        tag.putFloat("XRot", xRot);
        tag.putString("UUID", uuid.toString());
        addAdditionalSaveData(new ValueOutput(tag));
        return tag;
    }

    public void load(CompoundTag tag) {
        setPos(tag.getDoubleOr("X", 0), tag.getDoubleOr("Y", 0), tag.getDoubleOr("Z", 0));
        yRot = tag.getFloatOr("YRot", 0);
        xRot = tag.getFloatOr("XRot", 0);
        tag.getString("UUID").map(UUID::fromString).ifPresent(this::setUUID);
        readAdditionalSaveData(new ValueInput(tag));
    }
}
