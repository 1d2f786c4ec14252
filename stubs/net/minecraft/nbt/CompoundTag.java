// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.nbt;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class CompoundTag implements Tag {
    public static final Codec<CompoundTag> CODEC = Codec.of(tag -> tag, tag -> (CompoundTag) tag);
    // Values are Byte, Integer, Long, Float, Double, String, long[] or a Tag.
    final Map<String, Object> values = new LinkedHashMap<>();

    public void putString(String key, String value) { values.put(key, value); }
    public void putInt(String key, int value) { values.put(key, value); }
    public void putLong(String key, long value) { values.put(key, value); }
    public void putBoolean(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    public void putFloat(String key, float value) { values.put(key, value); }
    public void putDouble(String key, double value) { values.put(key, value); }
    public void putLongArray(String key, long[] value) { values.put(key, value.clone()); }
    public void put(String key, Tag value) { values.put(key, value); }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        // Nested tags and arrays are shared with the original here, while the game's copy() copies
        // them deeply.
        copy.values.putAll(values);
        return copy;
    }

    public boolean contains(String key) { return values.containsKey(key); }
    public Set<String> keySet() { return values.keySet(); }

    /**
     * Only the exact boxed type matches, so an int read through getLongOr gives the fallback,
     * while the game converts between numeric tags.
     */
    private <T> Optional<T> get(String key, Class<T> type) {
        Object value = values.get(key);
        return type.isInstance(value) ? Optional.of(type.cast(value)) : Optional.empty();
    }

    public Optional<String> getString(String key) { return get(key, String.class); }
    public String getStringOr(String key, String fallback) { return getString(key).orElse(fallback); }
    public int getIntOr(String key, int fallback) { return get(key, Integer.class).orElse(fallback); }
    public long getLongOr(String key, long fallback) { return get(key, Long.class).orElse(fallback); }
    public float getFloatOr(String key, float fallback) { return get(key, Float.class).orElse(fallback); }
    public double getDoubleOr(String key, double fallback) { return get(key, Double.class).orElse(fallback); }
    public boolean getBooleanOr(String key, boolean fallback) { return get(key, Byte.class).map(b -> b != 0).orElse(fallback); }
    public Optional<long[]> getLongArray(String key) { return get(key, long[].class).map(long[]::clone); }
    public ListTag getListOrEmpty(String key) { return get(key, ListTag.class).orElseGet(ListTag::new); }
    public CompoundTag getCompoundOrEmpty(String key) { return get(key, CompoundTag.class).orElseGet(CompoundTag::new); }
}
