/*
 * Adds the info lines defined for an item's style in ItemStyles while either checked key is down,
 * and otherwise one hint line. Items without a style, or whose style has no info lines, are left
 * alone.
 */
package de.belvofen.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import de.belvofen.misc.ItemStyles;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Hängt für Items mit einem Style aus dem {@link ItemStyles}-Katalog die
 * Info-Zeilen an den Tooltip: Shift zeigt die Info-Zeilen, ohne Shift
 * erscheint nur der Shift-Hinweis.
 */
public final class ItemStyleTooltips {

    private ItemStyleTooltips() {
    }

    public static void onTooltip(ItemTooltipEvent event) {

        ItemStyles.Style style = ItemStyles.get(event.getItemStack());
        // An empty info list also returns early, so no hint appears for a style that has nothing
        // to show.
        if (style == null || style.info().isEmpty()) {
            return;
        }

        if (isShiftDown()) {

            for (ItemStyles.InfoLine line : style.info()) {
                // Each line is copied before colouring, so the text component in the style
                // catalogue is not restyled.
                event.getToolTip().add(line.text().copy().withColor(line.color()));
            }
        } else {


            event.getToolTip().add(
                    Component.translatable(ChatFormatting.DARK_GRAY +"Hold"+ ChatFormatting.WHITE + " [" + ChatFormatting.GRAY + "SHIFT" + ChatFormatting.WHITE + "] " + ChatFormatting.DARK_GRAY + " for infomation").withStyle(ChatFormatting.DARK_GRAY));
        }
    }

    /**
     * Reads the two key codes from the current game window at the moment the tooltip is built.
     */
    private static boolean isShiftDown() {

        Window window = Minecraft.getInstance().getWindow();

        return InputConstants.isKeyDown(window, 340) ||
                InputConstants.isKeyDown(window, 344);
    }
}
