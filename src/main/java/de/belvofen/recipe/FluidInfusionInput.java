package de.belvofen.recipe;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.level.material.Fluid;

/**
 * Input for {@link FluidInfusionRecipe}: the fluid of a block and the item stacks lying in it.
 */
public record FluidInfusionInput(Fluid fluid, List<ItemStack> items) implements RecipeInput {
    @Override
    public ItemStack getItem(int index) {
        // Indexes at or past size() throw, as List.get does.
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
