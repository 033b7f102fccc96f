/*
 * Inserts a header and one line per installed upgrade into the tooltip of Endarium armor, directly
 * below the first line. Other items, and armor with no upgrade, are left unchanged.
 */
package de.belvofen.client;

import de.belvofen.armor.ArmorUpgrade;
import de.belvofen.armor.ArmorUpgrades;
import de.belvofen.armor.EndariumArmorItem;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Adds the installed upgrades below the item name of Endarium armor,
 * only when upgrades exist.
 */
public final class ArmorUpgradeTooltip {

    private ArmorUpgradeTooltip() {
    }

    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (!(stack.getItem() instanceof EndariumArmorItem)) {
            return;
        }
        ArmorUpgrades upgrades = ArmorUpgrades.of(stack);
        if (upgrades.isEmpty()) {
            return;
        }

        // Insertion starts at index 1, below the name line, or at 0 if the tooltip is empty;
        // incrementing index keeps the added lines in order ahead of any later lines.
        int index = Math.min(1, event.getToolTip().size());
        event.getToolTip().add(index++, Component.translatable("tooltip.belvofen.armor_upgrades").withStyle(ChatFormatting.GRAY));

        for (ArmorUpgrade upgrade : ArmorUpgrade.values()) {
            int level = upgrades.level(upgrade);
            if (level <= 0) {
                continue;
            }
            MutableComponent line = Component.literal(" ▸ ").append(upgrade.displayName());
            // Stackable upgrades show level over maximum, e.g. level 2 of 3 gives " ▸ name 2/3";
            // other upgrades show only the name.
            if (upgrade.stackable()) {
                line.append(" " + level + "/" + upgrade.maxLevel());
            }
            event.getToolTip().add(index++, line.withColor(0xB06CFF));
        }
    }
}
