/*
 * Appends shift-dependent lines to the tooltip of the Endarium block item only. It adds two
 * translated lines while either checked key is held, and otherwise a single hint line.
 */
package de.belvofen.client;

import com.mojang.blaze3d.platform.InputConstants;

import de.belvofen.ModBlocks;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public final class EndariumTooltip {

    public static void onTooltip(ItemTooltipEvent event) {

        if (!event.getItemStack().is(ModBlocks.ENDARIUM_BLOCK.get().asItem()))
            return;

        // The same two key codes as in the other tooltip classes decide whether the detail lines
        // show.
        boolean shift =
                InputConstants.isKeyDown(Minecraft.getInstance().getWindow(), 340) ||
                        InputConstants.isKeyDown(Minecraft.getInstance().getWindow(), 344);

        if (shift) {

            event.getToolTip().add(
                    Component.translatable("block.belvofen.endarium_block.tooltip")
                            .withStyle(ChatFormatting.GRAY)
            );

            event.getToolTip().add(
                    Component.translatable("block.belvofen.endarium_block.info")
                            .withStyle(ChatFormatting.LIGHT_PURPLE)
            );

        } else {

            // Unlike the detail lines, this hint is a literal string and not a translation key, so
            // it shows the same text in every language.
            event.getToolTip().add(
                    Component.literal("Halte [SHIFT] für weitere Informationen")
                            .withStyle(ChatFormatting.DARK_GRAY));

        }
    }
}
