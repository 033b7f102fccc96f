/*
 * Shows mob drops in a JEI recipe category. Each entry is a MobDrop record that pairs a spawn egg
 * and a mob name with a dropped stack and a drop chance. JEI calls setRecipe to place the egg and
 * drop slots, and createRecipeExtras to put an arrow between them. It calls draw to write the name
 * and chance underneath. The drop slot's tooltip and the drawn line both format the chance through
 * percent, so the two always show the same number.
 */
package de.belvofen.compat.jei;

import de.belvofen.ModEntities;
import de.belvofen.ModItems;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.AbstractRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class MobDropCategory extends AbstractRecipeCategory<MobDropCategory.MobDrop> {

    /**
     * Recipe type in the belvofen namespace; the constructor hands it to the superclass, so
     * entries registered under it are laid out by this category.
     */
    public static final IRecipeType<MobDrop> TYPE = IRecipeType.create("belvofen", "mob_drops", MobDrop.class);

    /**
     * chance is a fraction, where 1.0f means the drop always happens and percent turns it into the
     * shown percentage.
     */
    public record MobDrop(ItemStack mob, Component mobName, ItemStack drop, float chance) {}

    /**
     * Built anew on each call, so the get() calls on the mod's item and entity suppliers run when
     * the list is requested, not when the class loads.
     */
    public static List<MobDrop> recipes() {
        return List.of(
                new MobDrop(new ItemStack(Items.WITHER_SPAWN_EGG), EntityType.WITHER.getDescription(),
                        new ItemStack(ModItems.WEAPON_SCRAP.get()), 0.5f),
                new MobDrop(new ItemStack(Items.ZOMBIE_SPAWN_EGG), ModEntities.GALAXIUS.get().getDescription(),
                        new ItemStack(ModItems.Galaxis_Quarz.get(), 2), 1.0f)
        );
    }

    /**
     * The title is a translation key and the icon is a wither skeleton skull; the last two
     * arguments set the layout size, and the slot and text positions below fit into it.
     */
    public MobDropCategory(IGuiHelper guiHelper) {
        super(TYPE, Component.translatable("jei.belvofen.mob_drops"),
                guiHelper.createDrawableItemLike(Items.WITHER_SKELETON_SKULL),
                90, 40);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, MobDrop recipe, IFocusGroup focuses) {
        // The spawn egg is render-only: it is drawn in a standard slot but is neither an input nor
        // an output of the recipe.
        builder.addSlot(RecipeIngredientRole.RENDER_ONLY, 1, 4)
                .setStandardSlotBackground()
                .add(recipe.mob());
        // The drop's tooltip gets the translated chance line in gold.
        builder.addOutputSlot(63, 4)
                .setOutputSlotBackground()
                .add(recipe.drop())
                .addRichTooltipCallback((view, tooltip) ->
                        tooltip.add(chanceText(recipe).withStyle(ChatFormatting.GOLD)));
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder builder, MobDrop recipe, IFocusGroup focuses) {
        builder.addRecipeArrowWidget().setPosition(27, 4);
    }

    @Override
    public void draw(MobDrop recipe, IRecipeSlotsView slots, GuiGraphicsExtractor graphics, double mouseX, double mouseY) {
        // mobName is a plain Component, and copy() gives a MutableComponent that can take append
        // calls without changing the component stored in the record.
        Component line = recipe.mobName()
                .copy()
                .append("  •  ")
                .append(percent(recipe) + "%");
        graphics.text(Minecraft.getInstance().font, line, 1, 29, 0xFF606060, false);
    }

    private static MutableComponent chanceText(MobDrop recipe) {
        // The percent string is passed as the argument of the translation key, so the language
        // file decides where the number goes.
        return Component.translatable("jei.belvofen.mob_drops.chance", percent(recipe));
    }

    private static String percent(MobDrop recipe) {
        // Whole percentages print without decimals and others print with one: 0.5f gives 50.0,
        // which equals its floor, so the result is "50"; 0.125f gives 12.5, so the result is
        // "12.5".
        float p = recipe.chance() * 100f;
        return p == Math.floor(p) ? String.valueOf((int) p) : String.format("%.1f", p);
    }
}
