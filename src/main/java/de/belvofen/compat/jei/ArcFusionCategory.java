/*
 * Shows arc fusion recipes in JEI as two counted input slots, an animated arrow and one output in
 * a 112×40 panel, with a grey line of energy and seconds below. setRecipe fills the slots through
 * the stacks helper, createRecipeExtras sizes the arrow's animation from the recipe's time, and
 * draw renders the text each frame.
 */
package de.belvofen.compat.jei;

import de.belvofen.ModBlocks;
import de.belvofen.recipe.ArcFusionRecipe;

import java.util.List;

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
import net.minecraft.world.item.crafting.Ingredient;

import org.jspecify.annotations.NonNull;

public class ArcFusionCategory extends AbstractRecipeCategory<ArcFusionRecipe> {
    public static final IRecipeType<ArcFusionRecipe> TYPE =
            IRecipeType.create("belvofen", "arc_fusion", ArcFusionRecipe.class);

    private static final int WIDTH = 112;
    private static final int HEIGHT = 40;

    private final IGuiHelper guiHelper;

    public ArcFusionCategory(IGuiHelper guiHelper) {
        super(TYPE,
                Component.translatable("block.belvofen.arc_fusion_chamber"),
                guiHelper.createDrawableItemLike(ModBlocks.ARC_FUSION_CHAMBER.get()),
                WIDTH,
                HEIGHT);
        this.guiHelper = guiHelper;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, ArcFusionRecipe recipe, IFocusGroup focuses) {
        // Input A sits at x = 1 and input B at x = 21, leaving a 2-pixel gap between the 18-pixel
        // slots; the arrow at x = 49 and the output at x = 85 follow.
        builder.addInputSlot(1, 4)
                .setStandardSlotBackground()
                .addItemStacks(stacks(recipe.inputA(), recipe.countA()));
        builder.addInputSlot(21, 4)
                .setStandardSlotBackground()
                .addItemStacks(stacks(recipe.inputB(), recipe.countB()));
        builder.addOutputSlot(85, 4)
                .setOutputSlotBackground()
                .add(recipe.resultStack());
    }

    @Override
    @Deprecated
    public void createRecipeExtras(@NonNull IRecipeExtrasBuilder builder, ArcFusionRecipe recipe, IFocusGroup focuses) {
        builder.addAnimatedRecipeArrowWidget(recipe.time())
                .setPosition(49, 4);
    }

    @Override
    public void draw(ArcFusionRecipe recipe, IRecipeSlotsView slots, GuiGraphicsExtractor graphics,
                     double mouseX, double mouseY) {
        // Grey info line under the two slots: total energy and the resulting fusion time.
        String info = String.format("%,d FE  •  %.1fs",
                recipe.energy(), recipe.time() / 20.0D);
        // recipe.time() is in ticks at 20 per second, so 100 ticks reads 5.0s; %,d groups the
        // energy by the default locale.
        graphics.text(Minecraft.getInstance().font, Component.literal(info), 1, 29, 0xFF606060, false);
    }

    /**
     * Expands an ingredient into one stack per matching item, all with the same count, so a slot
     * accepting two item variants with count 4 cycles through a stack of 4 of each.
     */
    private static List<ItemStack> stacks(Ingredient ingredient, int count) {
        return ingredient.items()
                .map(item -> new ItemStack(item, count))
                .toList();
    }
}
