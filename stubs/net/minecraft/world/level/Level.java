// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level implements BlockAndTintGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    private final ResourceKey<Level> dimension;
    private final boolean flat;
    protected final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    // Sounds played here, kept as given (nothing plays them).
    public final List<SoundEvent> sounds = new ArrayList<>();
    protected long gameTime;
    private float rain;
    private float thunder;

    protected Level(ResourceKey<Level> dimension, boolean flat) {
        this.dimension = dimension;
        this.flat = flat;
    }

    public abstract boolean isClientSide();

    public ResourceKey<Level> dimension() { return dimension; }
    public long getGameTime() { return gameTime; }
    /**
     * Height limits are fixed here for every dimension, unlike Minecraft, which takes them from
     * the dimension type.
     */
    public int getMinY() { return -64; }
    public int getMaxY() { return 319; }
    /**
     * partialTick is ignored, whereas Minecraft interpolates between the previous and current rain
     * level (and thunder level below).
     */
    public float getRainLevel(float partialTick) { return rain; }
    public void setRainLevel(float level) { rain = level; }
    public float getThunderLevel(float partialTick) { return thunder; }
    public void setThunderLevel(float level) { thunder = level; }

    public void markChanged() {
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        if (state != null) return state;
        // Unset positions read as stone below y 64 on a flat level and as air elsewhere, because
        // this stub has no chunks or world generation.
        return (flat && pos.getY() < 64 ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    // A new block drops the old block entity and, for an entity block, makes a fresh one.
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags argument is ignored and the call always returns true, unlike Minecraft, which
        // uses the flags for neighbour updates and client sync and returns false outside the build
        // height.
        BlockState old = getBlockState(pos);
        blocks.put(pos, state);
        if (old.getBlock() != state.getBlock()) {
            blockEntities.remove(pos);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity blockEntity = entityBlock.newBlockEntity(pos, state);
                blockEntity.setLevel(this);
                blockEntities.put(pos, blockEntity);
            }
        } else if (blockEntities.containsKey(pos)) {
            blockEntities.get(pos).setBlockState(state);
        }
        markChanged();
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    public boolean removeBlock(BlockPos pos, boolean moving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public List<Entity> getEntities() {
        return List.copyOf(entities);
    }

    // True when a block's collision shape overlaps the box.
    public boolean collides(AABB box) {
        for (int x = (int) Math.floor(box.minX()); x < Math.ceil(box.maxX()); x++) {
            for (int y = (int) Math.floor(box.minY()); y < Math.ceil(box.maxY()); y++) {
                for (int z = (int) Math.floor(box.minZ()); z < Math.ceil(box.maxZ()); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    for (AABB part : getBlockState(pos).getCollisionShape(this, pos).boxes()) {
                        if (part.move(x, y, z).intersects(box)) return true;
                    }
                }
            }
        }
        return false;
    }

    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }

    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }
}
