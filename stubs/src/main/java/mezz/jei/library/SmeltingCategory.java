// Stand-in JEI runtime: the vanilla smelting category (input, animated arrow over the cooking time, result).
package mezz.jei.library;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.AbstractRecipeCategory;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SmeltingRecipe;

final class SmeltingCategory extends AbstractRecipeCategory<RecipeHolder<SmeltingRecipe>> {
    SmeltingCategory() {
        // The stand-in has no furnace item, so the icon shows an empty stack.
        super(RecipeTypes.SMELTING, Component.translatable("gui.jei.category.smelting"),
                new DrawableItem(ItemStack.EMPTY), 82, 26);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, RecipeHolder<SmeltingRecipe> recipe, IFocusGroup focuses) {
        builder.addInputSlot(1, 4).setStandardSlotBackground()
                .addItemStacks(recipe.value().input().items().map(ItemStack::new).toList());
        builder.addOutputSlot(61, 4).setOutputSlotBackground().add(recipe.value().resultStack());
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder builder, RecipeHolder<SmeltingRecipe> recipe, IFocusGroup focuses) {
        // Only the arrow is added here; JEI's smelting category also shows a fuel flame and the
        // experience and cooking time as text.
        builder.addAnimatedRecipeArrowWidget(recipe.value().cookingTime()).setPosition(26, 4);
    }
}
