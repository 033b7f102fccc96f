// Stand-in of Minecraft's Font: fixed 6 px per character, 9 px lines, word wrap.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    /** The text without legacy formatting codes (section sign + one character). */
    public static String plain(String text) {
        return text.replaceAll("\u00a7.", "");
    }

    public int width(String text) {
        String plain = plain(text);
        return plain.codePointCount(0, plain.length()) * CHAR_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(text.text());
    }

    /** Wraps at spaces so each line fits maxWidth; a word longer than a line is cut. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        int maxChars = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        // Formatting codes and component styles are dropped here, so every line is plain text,
        // unlike Minecraft, where split lines keep their styles.
        for (String paragraph : plain(text.getString()).split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                while (word.length() > maxChars) {
                    if (!line.isEmpty()) {
                        lines.add(FormattedCharSequence.forward(line.toString()));
                        line.setLength(0);
                    }
                    lines.add(FormattedCharSequence.forward(word.substring(0, maxChars)));
                    word = word.substring(maxChars);
                }
                if (!line.isEmpty() && line.length() + 1 + word.length() > maxChars) {
                    lines.add(FormattedCharSequence.forward(line.toString()));
                    line.setLength(0);
                }
                if (!line.isEmpty()) {
                    line.append(' ');
                }
                line.append(word);
            }
            lines.add(FormattedCharSequence.forward(line.toString()));
        }
        return lines;
    }
}
