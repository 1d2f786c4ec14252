// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

/**
 * Properties here compare by identity, whereas Minecraft's compare by name, value class and
 * possible values.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() { return name; }
    public List<T> getPossibleValues() { return values; }
    public abstract String getName(T value);

    public Optional<T> getValue(String valueName) {
        return values.stream().filter(value -> getName(value).equals(valueName)).findFirst();
    }

    @SuppressWarnings("unchecked")
    public String getNameUnchecked(Comparable<?> value) {
        return getName((T) value);
    }
}
