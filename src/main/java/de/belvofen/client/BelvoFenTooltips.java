/*
 * Gives a fixed set of items a coloured name line and shift-dependent extra tooltip lines.
 * getTooltipInfo maps the stack to a translation key prefix and a name colour. onTooltip uses that
 * pair to recolour the first line, then appends either two detail lines or one hint line. Items
 * without a mapping keep their tooltip unchanged.
 */
package de.belvofen.client;

import com.mojang.blaze3d.platform.InputConstants;

import de.belvofen.ModBlocks;
import de.belvofen.ModItems;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Mehrstufige Tooltips nach dem gleichen Shift-Muster wie
 * {@link EndariumTooltip}: ohne Shift → nur Hinweis,
 * Shift → ausführliche Informationen.
 * Über {@link #getTooltipInfo} lässt sich der Tooltip für neue
 * Items erweitern.
 */
public final class BelvoFenTooltips {

    private BelvoFenTooltips() {
    }

    /** Präfix der Übersetzungsschlüssel und Farbe des Item-Namens. */
    private record TooltipInfo(String translationKey, ChatFormatting nameColor) {
    }


    /**
     * The checks run in order and the first match wins; null means the item gets no extra lines.
     */
    private static TooltipInfo getTooltipInfo(ItemStack stack) {

        if (stack.is(ModBlocks.ENDARIUM_BLOCK.asItem())) {
            return new TooltipInfo(
                    "tooltip.belvofen.endarium_block",
                    ChatFormatting.AQUA
            );
        }
        if (stack.is(ModBlocks.Endarium_Raw_Block.asItem())) {
            return new TooltipInfo(
                    "tooltip.belvofen.endarium_raw_block",
                    ChatFormatting.LIGHT_PURPLE
            );
        }

        if (stack.is(ModItems.GermaniumClump.asItem())) {
            return new TooltipInfo(
                    "tooltip.belvofen.germanium_clumb",
                    ChatFormatting.LIGHT_PURPLE
            );
        }

        if (stack.is(ModItems.Endarium_Shword_Shard.asItem())) {
            return new TooltipInfo(
                    "tooltip.belvofen.endarium_shword_shard",
                    ChatFormatting.LIGHT_PURPLE
            );
        }

        return null;
    }


    public static void onTooltip(ItemTooltipEvent event) {

        TooltipInfo info = getTooltipInfo(event.getItemStack());
        // Prints the item and current line count for every tooltip event, before the null check,
        // so unmatched items are printed too.
        System.out.println("BelvoFenTooltip: " + event.getItemStack().getItem()
                + " | Zeilen: " + event.getToolTip().size());

        if (info == null) {
            return;
        }

        /*-- Titel in der Farbe des Items einfärben --*/
        if (!event.getToolTip().isEmpty()) {
            // The name line is copied before restyling, so the existing component object is not
            // changed in place.
            event.getToolTip().set(0, event.getToolTip().get(0)
                    .copy()
                    .withStyle(info.nameColor()));
        }

        // Either of the two key codes being down counts as shift held.
        boolean shiftDown =
                InputConstants.isKeyDown(Minecraft.getInstance().getWindow(), 340) ||
                        InputConstants.isKeyDown(Minecraft.getInstance().getWindow(), 344);

        // Both keys come from the prefix, e.g. the Endarium block yields
        // tooltip.belvofen.endarium_block.description and tooltip.belvofen.endarium_block.details,
        // appended after the existing lines.
        if (shiftDown) {

            /*-- Shift → ausführliche Informationen --*/
            event.getToolTip().add(
                    Component.translatable(info.translationKey() + ".description")
                            .withStyle(ChatFormatting.GRAY)
            );

            event.getToolTip().add(
                    Component.translatable(info.translationKey() + ".details")
                            .withStyle(ChatFormatting.LIGHT_PURPLE)
            );

        } else {

            /*-- ohne Shift → nur Hinweis --*/
            event.getToolTip().add(
                    Component.translatable("tooltip.belvofen.hold_shift")
                            .withStyle(ChatFormatting.DARK_GRAY)
            );
        }
    }
}
