// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.server.level;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.phys.AABB;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Path file;
    private final DimensionDataStorage dataStorage;
    // Chunks kept loaded, packed as chunkX << 32 | chunkZ.
    public final Set<Long> forcedChunks = new HashSet<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, boolean flat, Path worldDir) {
        super(dimension, flat);
        this.server = server;
        Identifier id = dimension.identifier();
        this.file = worldDir.resolve("dimensions").resolve(id.getNamespace()).resolve(id.getPath() + ".dat");
        // Each level has its own folder of saved data; the overworld's is <world>/data.
        this.dataStorage = new DimensionDataStorage(dimension.equals(OVERWORLD)
                ? worldDir.resolve("data") : file.resolveSibling(id.getPath()).resolve("data"));
    }

    @Override
    public boolean isClientSide() { return false; }

    public MinecraftServer getServer() { return server; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    /**
     * Always 0, 64, 0 here, while Minecraft returns the world's stored spawn point.
     */
    public LevelData.RespawnData getRespawnData() { return new LevelData.RespawnData(new BlockPos(0, 64, 0)); }

    public List<ServerPlayer> players() {
        return entities.stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    public boolean setChunkForced(int chunkX, int chunkZ, boolean forced) {
        // Puts chunkX in the high 32 bits. Minecraft's ChunkPos.asLong puts z high and x low, so
        // these longs do not match ChunkPos values.
        long packed = (long) chunkX << 32 | chunkZ & 0xFFFFFFFFL;
        return forced ? forcedChunks.add(packed) : forcedChunks.remove(packed);
    }

    public <T extends ParticleOptions> int sendParticles(T options, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        // Reaches every player that has a client, with no range check. Minecraft sends particles
        // only to players near the position.
        for (ServerPlayer player : players()) {
            if (player.client != null) player.client.particleEngine.spawn(options, x, y, z, count, xDist, yDist, zDist, speed);
        }
        // Returns the requested count, while Minecraft returns how many players the particles were
        // sent to.
        return count;
    }

    // Entities tick, then each one touches every block its box overlaps.
    public void tick() {
        for (Entity entity : List.copyOf(entities)) {
            if (entity.level() != this || !entity.isAlive()) continue;
            entity.tick();
            AABB box = entity.getBoundingBox();
            for (int bx = (int) Math.floor(box.minX() + 1.0E-7); bx <= Math.floor(box.maxX() - 1.0E-7); bx++) {
                for (int by = (int) Math.floor(box.minY() + 1.0E-7); by <= Math.floor(box.maxY() - 1.0E-7); by++) {
                    for (int bz = (int) Math.floor(box.minZ() + 1.0E-7); bz <= Math.floor(box.maxZ() - 1.0E-7); bz++) {
                        if (entity.level() != this || !entity.isAlive()) continue;
                        BlockPos pos = new BlockPos(bx, by, bz);
                        getBlockState(pos).entityInside(this, pos, entity, InsideBlockEffectApplier.NOOP);
                    }
                }
            }
        }
    }

    public void advanceTime() {
        gameTime++;
    }

    /**
     * Writes one NBT file per dimension under world/dimensions, while Minecraft saves chunks to
     * region files.
     */
    public void save() throws IOException {
        CompoundTag root = new CompoundTag();
        ListTag blockList = new ListTag();
        for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
            CompoundTag block = new CompoundTag();
            block.putLong("Pos", entry.getKey().asLong());
            block.putString("Id", entry.getValue().getBlock().toString());
            CompoundTag properties = new CompoundTag();
            entry.getValue().getValues().forEach((property, value) -> properties.putString(property.getName(), property.getNameUnchecked(value)));
            block.put("Properties", properties);
            BlockEntity blockEntity = getBlockEntity(entry.getKey());
            if (blockEntity != null) block.put("BlockEntity", blockEntity.saveWithoutMetadata());
            blockList.add(block);
        }
        root.put("Blocks", blockList);
        ListTag entityList = new ListTag();
        for (Entity entity : entities) {
            if (entity instanceof ServerPlayer) continue;
            CompoundTag saved = entity.saveWithoutId();
            saved.putString("Type", BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString());
            entityList.add(saved);
        }
        root.put("Entities", entityList);
        root.putLong("Time", gameTime);
        root.putFloat("Rain", getRainLevel(1.0F));
        root.putFloat("Thunder", getThunderLevel(1.0F));
        root.putLongArray("ForcedChunks", forcedChunks.stream().mapToLong(Long::longValue).toArray());
        Files.createDirectories(file.getParent());
        try (OutputStream out = Files.newOutputStream(file)) {
            NbtIo.write(root, out);
        }
        dataStorage.save();
    }

    public void load() throws IOException {
        if (!Files.exists(file)) return;
        CompoundTag root;
        try (InputStream in = Files.newInputStream(file)) {
            root = NbtIo.read(in);
        }
        ListTag blockList = root.getListOrEmpty("Blocks");
        for (int i = 0; i < blockList.size(); i++) {
            CompoundTag block = blockList.getCompound(i).orElseThrow();
            BlockState state = BuiltInRegistries.BLOCK.getValue(Identifier.tryParse(block.getStringOr("Id", "air"))).defaultBlockState();
            CompoundTag properties = block.getCompoundOrEmpty("Properties");
            for (Property<?> property : state.getValues().keySet()) {
                state = withValue(state, property, properties.getStringOr(property.getName(), ""));
            }
            BlockPos pos = BlockPos.of(block.getLongOr("Pos", 0L));
            setBlock(pos, state, 2);
            if (block.contains("BlockEntity") && getBlockEntity(pos) != null) {
                getBlockEntity(pos).loadWithComponents(new ValueInput(block.getCompoundOrEmpty("BlockEntity")));
            }
        }
        ListTag entityList = root.getListOrEmpty("Entities");
        for (int i = 0; i < entityList.size(); i++) {
            CompoundTag saved = entityList.getCompound(i).orElseThrow();
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.tryParse(saved.getStringOr("Type", "")));
            Entity entity = type.create(this);
            entity.load(saved);
            addFreshEntity(entity);
        }
        gameTime = root.getLongOr("Time", 0L);
        setRainLevel(root.getFloatOr("Rain", 0.0F));
        setThunderLevel(root.getFloatOr("Thunder", 0.0F));
        root.getLongArray("ForcedChunks").ifPresent(chunks -> { for (long chunk : chunks) forcedChunks.add(chunk); });
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String name) {
        return property.getValue(name).map(value -> state.setValue(property, value)).orElse(state);
    }
}
