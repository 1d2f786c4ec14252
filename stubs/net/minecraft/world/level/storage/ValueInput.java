// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.storage;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;

public final class ValueInput {
    private final CompoundTag tag;

    public ValueInput(CompoundTag tag) {
        this.tag = tag;
    }

    public Optional<String> getString(String key) { return tag.getString(key); }
    public boolean getBooleanOr(String key, boolean fallback) { return tag.getBooleanOr(key, fallback); }
}
