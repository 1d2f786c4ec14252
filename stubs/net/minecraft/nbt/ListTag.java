// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class ListTag implements Tag {
    final List<Tag> items = new ArrayList<>();

    public boolean add(Tag tag) {
        return items.add(tag);
    }

    public int size() {
        return items.size();
    }

    public Tag get(int index) {
        return items.get(index);
    }

    public Optional<CompoundTag> getCompound(int index) {
        return items.get(index) instanceof CompoundTag tag ? Optional.of(tag) : Optional.empty();
    }
}
