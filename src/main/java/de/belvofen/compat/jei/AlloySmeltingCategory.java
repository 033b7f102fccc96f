/*
 * Shows alloy smelting recipes in JEI in a 116×40 panel: a row of three ingredient slots, an
 * animated arrow, one output slot and a grey info line beneath. setRecipe places the slots,
 * createRecipeExtras adds the arrow timed by the recipe, and draw prints energy and seconds each
 * frame. All three read the same recipe and share no state.
 */
package de.belvofen.compat.jei;

import de.belvofen.ModBlocks;
import de.belvofen.recipe.AlloySmeltingRecipe;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.AbstractRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Electric Smelter: three input slots, one output; shown as a progress arrow
 * plus a text line with energy and time.
 */
public class AlloySmeltingCategory extends AbstractRecipeCategory<AlloySmeltingRecipe> {
    public static final IRecipeType<AlloySmeltingRecipe> TYPE =
            IRecipeType.create("belvofen", "alloy_smelting", AlloySmeltingRecipe.class);

    public AlloySmeltingCategory(IGuiHelper guiHelper) {
        super(TYPE,
                Component.translatable("jei.belvofen.alloy_smelting"),
                guiHelper.createDrawableItemLike(ModBlocks.ELECTRIC_SMELTER.get()),
                116, 40);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, AlloySmeltingRecipe recipe, IFocusGroup focuses) {
        var parts = recipe.parts();
        // Three slots at x = 1, 19 and 37 are always laid out so the panel keeps its shape; a
        // recipe with fewer parts leaves the rest empty, and parts past the third get no slot.
        for (int i = 0; i < 3; i++) {
            var slot = builder.addInputSlot(1 + i * 18, 4).setStandardSlotBackground();
            if (i < parts.size()) {
                var part = parts.get(i);
                // Each item the ingredient accepts becomes one stack with the part's count, and
                // JEI cycles through them in the slot.
                slot.addItemStacks(part.item().items()
                        .map(item -> new ItemStack(item, part.count()))
                        .toList());
            }
        }
        builder.addOutputSlot(93, 4)
                .setOutputSlotBackground()
                .add(recipe.resultStack());
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder builder, AlloySmeltingRecipe recipe, IFocusGroup focuses) {
        builder.addAnimatedRecipeArrowWidget(recipe.time())
                .setPosition(62, 4);
    }

    @Override
    public void draw(AlloySmeltingRecipe recipe, IRecipeSlotsView slots, GuiGraphicsExtractor graphics,
                     double mouseX, double mouseY) {
        // Grey info line under the row: total energy and the resulting smelt time.
        String info = String.format("%,d FE  •  %.1fs", recipe.energy(), recipe.time() / 20.0D);
        // recipe.time() is in ticks at 20 per second, so 200 ticks prints as 10.0s; %,d groups the
        // energy by the default locale.
        graphics.text(Minecraft.getInstance().font, Component.literal(info), 1, 28, 0xFF606060, false);
    }
}
