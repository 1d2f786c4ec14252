// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        this.item = item;
    }

    public ItemStack getItem() { return item; }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected double getDefaultGravity() {
        return 0.04;
    }

    // Falls and slides, stopping on each axis where a block's collision shape is in the way.
    @Override
    public void tick() {
        // No pickup delay, merging or five-minute despawn here, unlike Minecraft's item entities.
        super.tick();
        applyGravity();
        Vec3 motion = getDeltaMovement();
        double[] step = {motion.x, motion.y, motion.z};
        for (int axis = 0; axis < 3; axis++) {
            double dx = axis == 0 ? step[0] : 0, dy = axis == 1 ? step[1] : 0, dz = axis == 2 ? step[2] : 0;
            if (level().collides(getBoundingBox().move(dx, dy, dz))) step[axis] = 0;
            else setPos(getX() + dx, getY() + dy, getZ() + dz);
        }
        setDeltaMovement(new Vec3(step[0] * 0.98, step[1] * 0.98, step[2] * 0.98));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // Saves only the item id; Minecraft saves the whole stack, count and components included.
        output.putString("Item", BuiltInRegistries.ITEM.getKey(item.getItem()).toString());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        item = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.tryParse(input.getString("Item").orElse("air"))));
    }
}
