// Stand-in of Minecraft's DataComponentMap: component values by type (null value = removed).
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class DataComponentMap implements DataComponentGetter {
    private final Map<DataComponentType<?>, Object> values = new LinkedHashMap<>();

    public boolean has(DataComponentType<?> type) {
        return values.containsKey(type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) values.get(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        return (T) values.put(type, value);
    }

    public void remove(DataComponentType<?> type) {
        values.remove(type);
    }

    public DataComponentMap copy() {
        DataComponentMap copy = new DataComponentMap();
        copy.values.putAll(values);
        return copy;
    }

    public Map<DataComponentType<?>, Object> asMap() {
        return values;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Collects components, e.g. those a block entity puts on its dropped item. */
    public static final class Builder {
        private final DataComponentMap map = new DataComponentMap();

        public <T> Builder set(DataComponentType<T> type, T value) {
            // A null value is kept as an entry, so has() reports it; Minecraft's builder drops the
            // type instead.
            map.set(type, value);
            return this;
        }

        public DataComponentMap build() {
            return map.copy();
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataComponentMap other && Objects.equals(values, other.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
