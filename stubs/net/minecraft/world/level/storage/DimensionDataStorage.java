// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

// Saved data lives in <world>/data/<path>.dat, read through the type's codec.
public final class DimensionDataStorage {
    private final Path dataDir;
    private final Map<SavedDataType<?>, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path dataDir) {
        this.dataDir = dataDir;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type, key -> {
            Path file = file(type);
            if (!Files.exists(file)) return type.constructor().get();
            try (InputStream in = Files.newInputStream(file)) {
                // Stored data is decoded as is and the type's data-fix type is ignored, whereas
                // Minecraft first upgrades old saves through its data fixer.
                return type.codec().decode(NbtIo.read(in));
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void save() throws IOException {
        for (Map.Entry<SavedDataType<?>, SavedData> entry : cache.entrySet()) {
            if (!entry.getValue().isDirty()) continue;
            SavedDataType<SavedData> type = (SavedDataType<SavedData>) entry.getKey();
            Files.createDirectories(dataDir);
            try (OutputStream out = Files.newOutputStream(file(type))) {
                NbtIo.write((net.minecraft.nbt.CompoundTag) type.codec().encode(entry.getValue()), out);
            }
            entry.getValue().setDirty(false);
        }
    }

    private Path file(SavedDataType<?> type) {
        return dataDir.resolve(type.id().getPath() + ".dat");
    }
}
