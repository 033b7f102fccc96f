package de.belvofen.compat.jei;

import de.belvofen.ModBlocks;
import de.belvofen.crusher.CrusherRecipes;
import de.belvofen.recipe.CrushingRecipe;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.AbstractRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Crushing recipes: one input slot and a row of output slots, with the drop
 * chance noted per non-guaranteed output.
 */
public class CrushingCategory extends AbstractRecipeCategory<CrushingRecipe> {
    public static final IRecipeType<CrushingRecipe> TYPE =
            IRecipeType.create("belvofen", "crushing", CrushingRecipe.class);

    // Layout: input at x=1, arrow at x=26, outputs from x=58 step 22.
    private static final int OUTPUT_X = 58;
    private static final int OUTPUT_GAP = 22;
    private static final int SLOT_Y = 4;

    public CrushingCategory(IGuiHelper guiHelper) {
        super(TYPE,
                Component.translatable("jei.belvofen.crushing"),
                guiHelper.createDrawableItemLike(ModBlocks.CRUSHER.get()),
                146, 46);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, CrushingRecipe recipe, IFocusGroup focuses) {
        int count = recipe.inputCount();
        builder.addInputSlot(1, SLOT_Y)
                .setStandardSlotBackground()
                .addItemStacks(recipe.input().items()
                        .map(item -> new ItemStack(item, count))
                        .toList());

        List<CrushingRecipe.Output> outputs = recipe.outputs();
        for (int i = 0; i < outputs.size(); i++) {
            CrushingRecipe.Output output = outputs.get(i);
            ItemStack stack = output.stack();
            if (stack.isEmpty()) {
                // Empty outputs get no slot.
                continue;
            }
            // Slot x comes from the output's list index, e.g. index 2 sits at 58 + 2*22 = 102.
            // Skipped empty outputs therefore leave a gap instead of shifting later outputs left,
            // which keeps these positions matching the chance labels in draw.
            var slot = builder.addOutputSlot(OUTPUT_X + i * OUTPUT_GAP, SLOT_Y)
                    .setOutputSlotBackground()
                    .add(stack);
            if (!output.guaranteed()) {
                slot.addRichTooltipCallback((view, tooltip) ->
                        tooltip.add(Component.translatable("jei.belvofen.crushing.chance",
                                percent(output.chance())).withStyle(ChatFormatting.GOLD)));
            }
        }
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder builder, CrushingRecipe recipe, IFocusGroup focuses) {
        builder.addAnimatedRecipeArrowWidget(recipe.time())
                .setPosition(26, SLOT_Y);
    }

    @Override
    public void draw(CrushingRecipe recipe, IRecipeSlotsView slots, GuiGraphicsExtractor graphics,
                     double mouseX, double mouseY) {
        Font font = Minecraft.getInstance().font;
        // Print the chance right under each non-guaranteed output.
        List<CrushingRecipe.Output> outputs = recipe.outputs();
        for (int i = 0; i < outputs.size(); i++) {
            CrushingRecipe.Output output = outputs.get(i);
            // Empty outputs have no slot, so they get no chance label either.
            if (!output.guaranteed() && !output.stack().isEmpty()) {
                String text = percent(output.chance());
                // Centres the label under its slot: slot x plus 9, half of an 18-wide slot, minus
                // half the text width. This uses the same index-based x as setRecipe.
                int x = OUTPUT_X + i * OUTPUT_GAP + 9 - font.width(text) / 2;
                graphics.text(font, Component.literal(text), x, SLOT_Y + 20, 0xFFB07000, false);
            }
        }
        // Grey info line: energy and time, then the recipe's source at the right edge.
        String info = String.format("%,d FE  •  %.1fs", recipe.energy(), recipe.time() / 20.0D);
        graphics.text(font, Component.literal(info), 1, 36, 0xFF606060, false);
        Component source = sourceLabel(recipe.source());
        if (source != null) {
            // Right-aligned against the category width of 146 given in the constructor; changing
            // one without the other moves the label off the edge.
            graphics.text(font, source, 146 - font.width(source), 36, 0xFF8080A0, false);
        }
    }

    /** A chance as a whole percentage, e.g. "35%". */
    private static String percent(float chance) {
        // Rounded to the nearest whole percent, e.g. 0.125 becomes "13%" and 0.004 becomes "0%".
        return Math.round(chance * 100.0F) + "%";
    }

    /** Where the recipe came from — "tags" (automatic), a mod id or {@code null}. */
    private static Component sourceLabel(String source) {
        // An empty source means no label at all; a null source would throw here.
        if (source.isEmpty()) {
            return null;
        }
        if (source.equals(CrusherRecipes.SOURCE_TAGS)) {
            return Component.translatable("jei.belvofen.crushing.auto");
        }
        int colon = source.indexOf(':');
        // "create:crushing/..." → "create"
        return Component.literal(colon > 0 ? source.substring(0, colon) : source);
    }
}
