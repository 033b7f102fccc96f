// Stand-in of Minecraft's text Style: a colour plus formatting flags.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

/**
 * It holds no click or hover events or font, which the game's Style has.
 */
public record Style(Integer color, Set<ChatFormatting> formats) {
    public static final Style EMPTY = new Style(null, Set.of());

    public Style withColor(int rgb) {
        return new Style(rgb & 0xFFFFFF, formats);
    }

    public Style applyFormat(ChatFormatting format) {
        if (format.isColor()) {
            return new Style(format.getColor(), formats);
        }
        if (format == ChatFormatting.RESET) {
            return EMPTY;
        }
        Set<ChatFormatting> set = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        set.add(format);
        return new Style(color, Set.copyOf(set));
    }
}
