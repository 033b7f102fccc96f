// Stand-in of JEI's RecipeTypes: the recipe types of vanilla categories (only smelting is used).
package mezz.jei.api.constants;

import mezz.jei.api.recipe.types.IRecipeType;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SmeltingRecipe;

public final class RecipeTypes {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final IRecipeType<RecipeHolder<SmeltingRecipe>> SMELTING =
            IRecipeType.create("minecraft", "smelting", (Class) RecipeHolder.class);

    private RecipeTypes() {}
}
