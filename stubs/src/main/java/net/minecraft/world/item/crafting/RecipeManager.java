// Stand-in of Minecraft's RecipeManager: the server's recipes; every change makes a new RecipeMap.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.level.Level;

public class RecipeManager {
    private RecipeMap recipes;

    public RecipeManager() {
        this(RecipeMap.create(List.of()));
    }

    public RecipeManager(RecipeMap recipes) {
        this.recipes = recipes;
    }

    public RecipeMap recipeMap() {
        return recipes;
    }

    /** Adds a recipe (replacing one with the same id) as a new RecipeMap instance. */
    public void add(RecipeHolder<?> holder) {
        List<RecipeHolder<?>> list = new ArrayList<>(recipes.values());
        list.removeIf(h -> h.id() == holder.id());
        list.add(holder);
        recipes = RecipeMap.create(list);
    }

    /** The first recipe of the type, in load order, that matches the input. */
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        // An empty input is still matched here; Minecraft finds no recipe for it.
        for (RecipeHolder<T> holder : recipes.byType(type)) {
            if (holder.value().matches(input, level)) return Optional.of(holder);
        }
        return Optional.empty();
    }
}
