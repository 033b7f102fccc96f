package de.belvofen.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;

/**
 * Three-slot input for {@link AlloySmeltingRecipe}. Recipes match their declared
 * {@link AlloySmeltingRecipe#parts()} to these three slots as a set, in any order.
 */
public record AlloySmeltingInput(ItemStack first, ItemStack second, ItemStack third) implements RecipeInput {
    @Override
    public ItemStack getItem(int index) {
        return switch (index) {
            case 0 -> first;
            case 1 -> second;
            case 2 -> third;
            // Only indices 0 to 2 are valid, which matches size().
            default -> throw new IllegalArgumentException("Electric Smelter hat nur 3 Eingangsslots: " + index);
        };
    }

    @Override
    public int size() {
        return 3;
    }
}
