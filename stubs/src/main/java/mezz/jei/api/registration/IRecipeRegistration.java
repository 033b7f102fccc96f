// Stand-in of JEI's IRecipeRegistration: plugins add recipes and item info pages here.
package mezz.jei.api.registration;

import java.util.List;
import mezz.jei.api.recipe.types.IRecipeType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public interface IRecipeRegistration {
    <T> void addRecipes(IRecipeType<T> recipeType, List<T> recipes);

    void addItemStackInfo(List<ItemStack> stacks, Component... lines);
}
