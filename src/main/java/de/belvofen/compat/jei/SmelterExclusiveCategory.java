/*
 * Shows the items that only the electric smelter processes as a JEI category. The fixed list in
 * recipes supplies the entries. For each entry JEI places an input and an output slot, draws an
 * animated arrow between them, and writes an energy and time line underneath.
 */
package de.belvofen.compat.jei;

import de.belvofen.ModBlocks;
import de.belvofen.ModItems;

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

public class SmelterExclusiveCategory extends AbstractRecipeCategory<SmelterExclusiveCategory.Entry> {

    public record Entry(ItemStack input, ItemStack output) {}

    public static final IRecipeType<Entry> TYPE =
            IRecipeType.create("belvofen", "electric_smelter_exclusive", Entry.class);

    public final IGuiHelper guiHelper;

    /**
     * Holds one entry, which turns GermaniumClump into Germanium.
     */
    public static List<Entry> recipes() {
        return List.of(
                new Entry(new ItemStack(ModItems.GermaniumClump.get()), new ItemStack(ModItems.Germanium.get()))
        );
    }

    public SmelterExclusiveCategory(IGuiHelper guiHelper) {
        // The title is the smelter block's translation key and the icon is the block itself.
        super(TYPE, Component.translatable("block.belvofen.electric_smelter"),
                guiHelper.createDrawableItemLike(ModBlocks.ELECTRIC_SMELTER.get()),
                90, 40);
        this.guiHelper = guiHelper;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, Entry recipe, IFocusGroup focuses) {
        // The input sits in a real input slot, so JEI can find this entry from the clump as well
        // as from the germanium.
        builder.addInputSlot(1, 4).setStandardSlotBackground().add(recipe.input());
        builder.addOutputSlot(63, 4).setOutputSlotBackground().add(recipe.output());
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder builder, Entry recipe, IFocusGroup focuses) {
        // The argument is the arrow's cycle length in ticks; at 20 ticks per second, 200 gives ten
        // seconds, which matches the time written in draw.
        builder.addAnimatedRecipeArrowWidget(200).setPosition(27, 4);
    }

    @Override
    public void draw(Entry recipe, IRecipeSlotsView slots, GuiGraphicsExtractor graphics, double mouseX, double mouseY) {
        int energy = 4000;
        // These figures are not taken from the entry, so every entry shows the same line; "%,d"
        // adds the locale's grouping separator, so an English locale prints "4,000 FE  •  10.0s".
        String info = String.format("%,d FE  •  %.1fs", energy, 10.0);
        graphics.text(Minecraft.getInstance().font, Component.literal(info), 1, 29, 0xFF606060, false);
    }
}
