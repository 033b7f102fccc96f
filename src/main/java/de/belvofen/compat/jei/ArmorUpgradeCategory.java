/*
 * Presents each armour upgrade in JEI as an Endarium armour piece plus a stack of the upgrade
 * item, turning into the same piece carrying that upgrade. recipes() supplies one entry per
 * upgrade value. setRecipe builds index-aligned lists of plain and upgraded pieces for every slot
 * the upgrade applies to, and a focus link keeps the two sides cycling together. draw then adds
 * the upgrade's name and whether it stacks up to its maximum level or applies once.
 */
package de.belvofen.compat.jei;

import de.belvofen.ModDataComponents;
import de.belvofen.ModItems;
import de.belvofen.armor.ArmorUpgrade;
import de.belvofen.armor.ArmorUpgrades;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Endarium armour upgrades: armour + upgrade item → upgraded armour.
 * Every upgrade lists the armour pieces of all its applicable slots.
 */
public class ArmorUpgradeCategory extends AbstractRecipeCategory<ArmorUpgrade> {
    public static final IRecipeType<ArmorUpgrade> TYPE =
            IRecipeType.create("belvofen", "armor_upgrades", ArmorUpgrade.class);

    public ArmorUpgradeCategory(IGuiHelper guiHelper) {
        super(TYPE,
                Component.translatable("jei.belvofen.armor_upgrades"),
                guiHelper.createDrawableItemLike(ModItems.ENDARIUM_CHESTPLATE.get()),
                116, 44);
    }

    /** One recipe per upgrade. */
    public static List<ArmorUpgrade> recipes() {
        // Wraps a fresh values() array, so the list is fixed-size; JEI gets one display entry per
        // upgrade constant.
        return Arrays.asList(ArmorUpgrade.values());
    }

    private static Item armorFor(EquipmentSlot slot) {
        return switch (slot) {
            case HEAD -> ModItems.ENDARIUM_HELMET.get();
            case CHEST -> ModItems.ENDARIUM_CHESTPLATE.get();
            case LEGS -> ModItems.ENDARIUM_LEGGINGS.get();
            // Any slot other than head, chest or legs, feet included, maps to the boots.
            default -> ModItems.ENDARIUM_BOOTS.get();
        };
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, ArmorUpgrade upgrade, IFocusGroup focuses) {
        List<ItemStack> armor = new ArrayList<>();
        List<ItemStack> upgraded = new ArrayList<>();
        for (EquipmentSlot slot : upgrade.slots()) {
            // Both lists grow in slot order, so index n of armor and of upgraded describe the same
            // piece; the focus link depends on this pairing.
            ItemStack stack = new ItemStack(armorFor(slot));
            armor.add(stack);
            // The upgraded armour is the armour with this one upgrade added.
            ItemStack result = stack.copy();
            result.set(ModDataComponents.ARMOR_UPGRADES.get(),
                    ArmorUpgrades.EMPTY.with(upgrade, 1));
            upgraded.add(result);
        }
        var input = builder.addInputSlot(1, 4)
                .setStandardSlotBackground()
                .addItemStacks(armor);
        // The upgrade item's stack size is the upgrade's cost.
        builder.addInputSlot(21, 4)
                .setStandardSlotBackground()
                .add(new ItemStack(upgrade.item(), upgrade.cost()));
        var output = builder.addOutputSlot(89, 4)
                .setOutputSlotBackground()
                .addItemStacks(upgraded);
        // Input and output armour pieces cycle in step.
        builder.createFocusLink(input, output);
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder builder, ArmorUpgrade upgrade, IFocusGroup focuses) {
        // A static arrow, since an upgrade has no processing time to animate.
        builder.addRecipeArrowWidget().setPosition(53, 4);
    }

    @Override
    public void draw(ArmorUpgrade upgrade, IRecipeSlotsView slots, GuiGraphicsExtractor graphics,
                     double mouseX, double mouseY) {
        Font font = Minecraft.getInstance().font;
        // The upgrade's name in purple under the slot row …
        graphics.text(font, upgrade.displayName(), 1, 26, 0xFF7A3FC0, false);
        // … and a grey capacity line.
        Component info = upgrade.stackable()
                ? Component.translatable("jei.belvofen.armor_upgrades.stackable", upgrade.maxLevel())
                : Component.translatable("jei.belvofen.armor_upgrades.once");
        graphics.text(font, info, 1, 36, 0xFF606060, false);
    }
}
