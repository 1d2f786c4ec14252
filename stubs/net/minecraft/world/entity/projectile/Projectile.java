// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(Entity owner) { this.owner = owner; }
    public Entity getOwner() { return owner; }

    public void shootFromRotation(Entity shooter, float xRot, float yRot, float zRot, float velocity, float inaccuracy) {
        // inaccuracy and the shooter's motion are ignored here; Minecraft adds random spread and
        // the shooter's movement.
        Vec3 view = calculateViewVector(xRot, yRot);
        Vec3 direction = new Vec3(view.x, -Math.sin(Math.toRadians(xRot + zRot)), view.z);
        setDeltaMovement(direction.normalize().scale(velocity));
        updateRotation();
    }

    protected boolean canHitEntity(Entity entity) {
        return entity != owner;
    }

    protected void hitTargetOrDeflectSelf(HitResult hit) {
        // Entity hits are dropped here.
        if (hit.getType() == HitResult.Type.BLOCK) onHitBlock((BlockHitResult) hit);
    }

    protected void onHitBlock(BlockHitResult hit) {
    }

    protected void updateRotation() {
        Vec3 motion = getDeltaMovement();
        double horizontal = Math.sqrt(motion.x * motion.x + motion.z * motion.z);
        setYRot((float) Math.toDegrees(Math.atan2(-motion.x, motion.z)));
        setXRot((float) Math.toDegrees(Math.atan2(-motion.y, horizontal)));
    }
}
