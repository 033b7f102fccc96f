// Stand-in of Minecraft's RecipeMap: the loaded recipes in load order, looked up by type.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.List;

public final class RecipeMap {
    private final List<RecipeHolder<?>> holders;

    private RecipeMap(List<RecipeHolder<?>> holders) {
        this.holders = holders;
    }

    public static RecipeMap create(Collection<RecipeHolder<?>> holders) {
        return new RecipeMap(List.copyOf(holders));
    }

    /** The recipes of this type, in load order (the type compared by identity). */
    @SuppressWarnings("unchecked")
    public <T extends Recipe<?>> Collection<RecipeHolder<T>> byType(RecipeType<T> type) {
        return holders.stream().filter(h -> h.value().getType() == type).map(h -> (RecipeHolder<T>) h).toList();
    }

    public Collection<RecipeHolder<?>> values() {
        return holders;
    }
}
