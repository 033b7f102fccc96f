// Stand-in of Minecraft's SmithingRecipe: a recipe of the smithing table.
package net.minecraft.world.item.crafting;

import java.util.Optional;

/**
 * No default matches here, unlike Minecraft's.
 */
public interface SmithingRecipe extends Recipe<SmithingRecipeInput> {
    Optional<Ingredient> templateIngredient();

    Ingredient baseIngredient();

    Optional<Ingredient> additionIngredient();

    @Override
    default RecipeType<SmithingRecipe> getType() {
        return RecipeType.SMITHING;
    }

    @Override
    default RecipeBookCategory recipeBookCategory() {
        return RecipeBookCategories.SMITHING;
    }
}
