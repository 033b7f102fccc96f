// Stand-in of Minecraft's GuiGraphicsExtractor: draws into a BufferedImage (flat placeholders, no textures).
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    private static final java.awt.Font AWT_FONT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10);
    private static boolean noFonts;
    private final BufferedImage image;
    private final Graphics2D g;
    private int offsetX;
    private int offsetY;
    private List<Component> tooltip = List.of();
    private int tooltipX;
    private int tooltipY;
    private boolean tooltipDrawn;

    public GuiGraphicsExtractor(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
    }

    /** Moves everything drawn afterwards by (dx, dy), e.g. into a container's panel. */
    public void translate(int dx, int dy) {
        offsetX += dx;
        offsetY += dy;
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2) + offsetX, Math.min(y1, y2) + offsetY, Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void text(Font font, String text, int x, int y, int argb, boolean shadow) {
        String plain = Font.plain(text);
        if (shadow) {
            drawString(plain, x + 1, y + 1, (argb & 0xFF000000) | ((argb & 0xFCFCFC) >> 2));
        }
        drawString(plain, x, y, argb);
    }

    /** Drawn in the component's own colour when its style has one, else in argb. */
    public void text(Font font, Component text, int x, int y, int argb, boolean shadow) {
        // Only the outer style's colour is used, while Minecraft colours each part of the
        // component by its own style and also applies bold and italic.
        Integer color = text.getStyle().color();
        text(font, text.getString(), x, y, color != null ? 0xFF000000 | color : argb, shadow);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int argb, boolean shadow) {
        text(font, text.text(), x, y, argb, shadow);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
                     int width, int height, int textureWidth, int textureHeight) {
        blit(pipeline, texture, x, y, u, v, width, height, width, height, textureWidth, textureHeight, -1);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
                     int width, int height, int srcWidth, int srcHeight, int textureWidth, int textureHeight) {
        blit(pipeline, texture, x, y, u, v, width, height, srcWidth, srcHeight, textureWidth, textureHeight, -1);
    }

    /**
     * No textures are shipped: draws a flat rectangle in a muted colour picked from the texture id
     * (or the tint colour when one is given), framed darker when at least 8 px in both directions.
     */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
                     int width, int height, int srcWidth, int srcHeight, int textureWidth, int textureHeight, int color) {
        int argb = color != -1 ? color : 0xFF000000 | (texture.toString().hashCode() & 0x3F3F3F) | 0x404040;
        box(x, y, width, height, argb);
    }

    /** A 16 px square in a bright colour picked from the item id, with the id's first letter. */
    public void item(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) {
            return;
        }
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String name = id != null ? id.getPath() : String.valueOf(stack.getItem());
        box(x + 1, y + 1, 14, 14, 0xFF000000 | (name.hashCode() & 0x7F7F7F) | 0x808080);
        drawString(name.substring(0, Math.min(1, name.length())).toUpperCase(), x + 5, y + 4, 0xFF000000);
    }

    public void setTooltipForNextFrame(Component text, int x, int y) {
        setComponentTooltipForNextFrame(null, List.of(text), x, y);
    }

    public void setComponentTooltipForNextFrame(Font font, List<Component> lines, int x, int y) {
        tooltip = List.copyOf(lines);
        tooltipX = x;
        tooltipY = y;
        tooltipDrawn = false;
    }

    /** The tooltip lines set during this frame (empty when none). */
    public List<Component> tooltip() {
        return tooltip;
    }

    /** The drawn frame, with the pending tooltip drawn on top; e.g. for ImageIO.write(image, "png", file). */
    public BufferedImage image() {
        if (!tooltip.isEmpty() && !tooltipDrawn) {
            tooltipDrawn = true;
            int w = tooltip.stream().mapToInt(line -> new Font().width(line)).max().orElse(0) + 6;
            int h = tooltip.size() * 10 + 4;
            int x = Math.max(0, Math.min(tooltipX + 12, image.getWidth() - w));
            int y = Math.max(0, Math.min(tooltipY - 12, image.getHeight() - h));
            int ox = offsetX;
            int oy = offsetY;
            offsetX = 0;
            offsetY = 0;
            fill(x, y, x + w, y + h, 0xFF3C0080);
            fill(x + 1, y + 1, x + w - 1, y + h - 1, 0xF0100010);
            for (int i = 0; i < tooltip.size(); i++) {
                text(null, tooltip.get(i), x + 3, y + 3 + i * 10, 0xFFFFFFFF, false);
            }
            offsetX = ox;
            offsetY = oy;
        }
        return image;
    }

    private void box(int x, int y, int width, int height, int argb) {
        if (width >= 8 && height >= 8) {
            fill(x, y, x + width, y + height, (argb & 0xFF000000) | ((argb & 0xFEFEFE) >> 1));
            fill(x + 1, y + 1, x + width - 1, y + height - 1, argb);
        } else {
            fill(x, y, x + width, y + height, argb);
        }
    }

    // Monospaced AWT text with its cap line near y; without fonts each character becomes a small block.
    private void drawString(String text, int x, int y, int argb) {
        g.setColor(new Color(argb, true));
        if (!noFonts) {
            try {
                g.setFont(AWT_FONT);
                g.drawString(text, x + offsetX, y + offsetY + 8);
                return;
            } catch (RuntimeException | Error e) {
                noFonts = true;
            }
        }
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) != ' ') {
                g.fillRect(x + offsetX + i * Font.CHAR_WIDTH, y + offsetY + 1, Font.CHAR_WIDTH - 1, 7);
            }
        }
    }
}
