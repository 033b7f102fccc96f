// Stand-in of Minecraft's Recipe: matching, result and the type/serializer a recipe belongs to.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<I extends RecipeInput> {
    boolean matches(I input, Level level);

    ItemStack assemble(I input);

    boolean isSpecial();

    boolean showNotification();

    String group();

    RecipeSerializer<? extends Recipe<I>> getSerializer();

    RecipeType<? extends Recipe<I>> getType();

    PlacementInfo placementInfo();

    RecipeBookCategory recipeBookCategory();
}
