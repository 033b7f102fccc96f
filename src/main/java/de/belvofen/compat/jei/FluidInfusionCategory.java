/*
 * Lays out fluid infusion recipes in JEI: three counted ingredient slots, a fluid slot, an
 * animated arrow and the result in a 136×42 panel. setRecipe places the slots, createRecipeExtras
 * times the arrow from the recipe, and draw writes a grey line naming the fluid plus a red note
 * when the recipe consumes it.
 */
package de.belvofen.compat.jei;

import de.belvofen.ModItems;
import de.belvofen.recipe.FluidInfusionRecipe;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.AbstractRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

/** Fluid infusion: ingredient items plus a fluid → item. */
public class FluidInfusionCategory extends AbstractRecipeCategory<FluidInfusionRecipe> {
    public static final IRecipeType<FluidInfusionRecipe> TYPE =
            IRecipeType.create("belvofen", "fluid_infusion", FluidInfusionRecipe.class);

    public FluidInfusionCategory(IGuiHelper guiHelper) {
        super(TYPE,
                Component.translatable("jei.belvofen.fluid_infusion"),
                guiHelper.createDrawableItemLike(ModItems.Galaxis_Quarz.get()),
                136, 42);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, FluidInfusionRecipe recipe, IFocusGroup focuses) {
        var entries = recipe.ingredients();
        // Three slots at x = 1, 19 and 37 are always drawn; fewer ingredients leave trailing slots
        // empty, and any beyond the third are not shown.
        for (int i = 0; i < 3; i++) {
            var slot = builder.addInputSlot(1 + i * 18, 4).setStandardSlotBackground();
            if (i < entries.size()) {
                var entry = entries.get(i);
                // Every item matching the ingredient becomes a stack of the entry's count for JEI
                // to cycle.
                slot.addItemStacks(entry.item().items()
                        .map(item -> new ItemStack(item, entry.count())).toList());
            }
        }
        // Fluid input as a JEI ingredient (1000 mB).
        builder.addInputSlot(60, 4)
                .setStandardSlotBackground()
                .add(recipe.fluid(), 1000L);
        // The output sits at x = 113, past the fluid slot at 60 and the arrow at 83.
        builder.addOutputSlot(113, 4)
                .setOutputSlotBackground()
                .add(recipe.resultStack());
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder builder, FluidInfusionRecipe recipe, IFocusGroup focuses) {
        builder.addAnimatedRecipeArrowWidget(recipe.time())
                .setPosition(83, 4);
    }

    @Override
    public void draw(FluidInfusionRecipe recipe, IRecipeSlotsView slots, GuiGraphicsExtractor graphics,
                     double mouseX, double mouseY) {
        Font font = Minecraft.getInstance().font;
        // A 1000 mB FluidStack is built only to get the fluid's display name; the amount matches
        // the one shown in the fluid slot.
        Component fluidName = new FluidStack(recipe.fluid(), 1000).getHoverName();
        graphics.text(font, Component.translatable("jei.belvofen.fluid_infusion.drop", fluidName),
                1, 25, 0xFF606060, false);
        // The red consume note appears only when consumeFluid is true, on a second line at y = 34.
        if (recipe.consumeFluid()) {
            graphics.text(font, Component.translatable("jei.belvofen.fluid_infusion.consumes"),
                    1, 34, 0xFFB04040, false);
        }
    }
}
