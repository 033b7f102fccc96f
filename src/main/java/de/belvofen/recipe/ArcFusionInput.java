package de.belvofen.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;

/**
 * Two-slot input for {@link ArcFusionRecipe}. The recipe accepts its two ingredients in either slot order.
 */
public record ArcFusionInput(ItemStack first, ItemStack second) implements RecipeInput {
    @Override
    public ItemStack getItem(int index) {
        return switch (index) {
            case 0 -> first;
            case 1 -> second;
            // Only indices 0 and 1 are valid, which matches size().
            default -> throw new IllegalArgumentException("ArcFusionInput hat nur 2 Slots: " + index);
        };
    }

    @Override
    public int size() {
        return 2;
    }
}
