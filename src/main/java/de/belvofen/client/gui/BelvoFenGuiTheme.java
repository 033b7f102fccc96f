/*
 * Draws the mod's GUI pieces onto the passed graphics object: nine-slice buttons chosen by pressed
 * and hover state, a stretchable panel from a 25-pixel texture, 18-pixel slots, a bottom-up energy
 * gauge and a progress arrow that fills downward. Later calls draw over earlier ones.
 */
package de.belvofen.client.gui;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public final class BelvoFenGuiTheme {
    public static final int TITLE_COLOR = 0xFF35DD8B;
    public static final int TEXT_COLOR = 0xFFE0E4E8;
    public static final int ENERGY_COLOR = 0xFF19F79B;

    private BelvoFenGuiTheme() {
    }

    private static final Identifier PANEL = Identifier.fromNamespaceAndPath("belvofen", "textures/gui/gui_base.png");
    private static final Identifier SLOT = Identifier.fromNamespaceAndPath("belvofen", "textures/gui/belvofen_slot.png");
    private static final Identifier ARROW = Identifier.fromNamespaceAndPath("belvofen", "textures/gui/smelter_progress_arrow.png");
    private static final Identifier BUTTON_NORMAL = Identifier.fromNamespaceAndPath("belvofen", "textures/gui/default_button.png");
    private static final Identifier BUTTON_HOVER = Identifier.fromNamespaceAndPath("belvofen", "textures/gui/default_button_hover.png");
    private static final Identifier BUTTON_PRESSED = Identifier.fromNamespaceAndPath("belvofen", "textures/gui/default_button_press.png");
    /**
     * Button texture size and border width, passed to drawNineSlice so the corners stay 2 by 2
     * pixels at any button size.
     */
    private static final int BUTTON_TEX_W = 200;
    private static final int BUTTON_TEX_H = 20;
    private static final int BUTTON_BORDER = 2;

    public static void drawMachineButton(GuiGraphicsExtractor g, int x, int y, int width, int height, boolean pressed, boolean hovered) {
        Identifier texture = pressed ? BUTTON_PRESSED : hovered ? BUTTON_HOVER : BUTTON_NORMAL;
        drawNineSlice(g, texture, x, y, width, height, BUTTON_TEX_W, BUTTON_TEX_H, BUTTON_BORDER);
    }

    /** Nine-slice blit: corners keep their own size, edges stretch, centre stretches both. */
    public static void drawNineSlice(GuiGraphicsExtractor g, Identifier tex, int x, int y, int w, int h,
                                     int texW, int texH, int b) {
        // These are the stretched middle sizes. If w or h is below 2b they drop to zero or below,
        // part skips those pieces, and only the corners are drawn. For a 100 by 20 button with b
        // 2, the top edge squeezes a 196-pixel source strip into 96 pixels.
        int midW = w - 2 * b;
        int midH = h - 2 * b;
        int srcMidW = texW - 2 * b;
        int srcMidH = texH - 2 * b;

        part(g, tex, x, y, b, b, 0, 0, b, b, texW, texH);
        part(g, tex, x + w - b, y, b, b, texW - b, 0, b, b, texW, texH);
        part(g, tex, x, y + h - b, b, b, 0, texH - b, b, b, texW, texH);
        part(g, tex, x + w - b, y + h - b, b, b, texW - b, texH - b, b, b, texW, texH);
        part(g, tex, x + b, y, midW, b, b, 0, srcMidW, b, texW, texH);
        part(g, tex, x + b, y + h - b, midW, b, b, texH - b, srcMidW, b, texW, texH);
        part(g, tex, x, y + b, b, midH, 0, b, b, srcMidH, texW, texH);
        part(g, tex, x + w - b, y + b, b, midH, texW - b, b, b, srcMidH, texW, texH);
        part(g, tex, x + b, y + b, midW, midH, b, b, srcMidW, srcMidH, texW, texH);
    }

    private static void part(GuiGraphicsExtractor g, Identifier tex, int x, int y, int w, int h,
                             int u, int v, int srcW, int srcH, int texW, int texH) {
        if (w <= 0 || h <= 0) {
            return;
        }
        g.blit(RenderPipelines.GUI_TEXTURED, tex, x, y, u, v, w, h, srcW, srcH, texW, texH);
    }

    public static void drawPanel(GuiGraphicsExtractor g, int x, int y, int width, int height) {
        // Below 8 pixels the two 4-pixel corners would overlap and the middle size would go
        // negative.
        if (width < 8 || height < 8) {
            return;
        }
        final int c = 4;
        final int center = 17;
        // These tables describe a 3 by 3 grid: destination offsets and sizes, then texture offsets
        // (0, 4, 21) and source sizes (4, 17, 4) within the 25 by 25 panel. The same tables serve
        // u and v. For width 177 the columns are 4, 169 and 4 pixels wide.
        int[] dx = {x, x + c, x + width - c};
        int[] dy = {y, y + c, y + height - c};
        int[] dw = {c, width - 2 * c, c};
        int[] dh = {c, height - 2 * c, c};
        int[] uv = {0, c, c + center};
        int[] sw = {c, center, c};
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                g.blit(RenderPipelines.GUI_TEXTURED, PANEL, dx[col], dy[row],
                        uv[col], uv[row], dw[col], dh[row], sw[col], sw[row], 25, 25);
            }
        }
    }

    public static void drawSlot(GuiGraphicsExtractor g, int x, int y) {
        g.blit(RenderPipelines.GUI_TEXTURED, SLOT, x, y, 0f, 0f, 18, 18, 18, 18);
    }

    public static void verticalEnergy(GuiGraphicsExtractor g, int x, int y, int width, int height, int amount, int max) {
        g.fill(x, y, x + width, y + height, 0xFF6D6974);
        g.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF171722);
        int inner = height - 4;
        // Amount is scaled into the height minus a 2-pixel inset at top and bottom. The long cast
        // keeps amount times inner from overflowing, and a max of zero or less gives an empty bar.
        // With height 70, amount 250 and max 1000: 250 * 66 / 1000 = 16 pixels, drawn up from the
        // bottom.
        int fill = max <= 0 ? 0 : (int)((long)Math.clamp(amount, 0, max) * inner / max);
        if (fill > 0) {
            g.fill(x + 2, y + height - 2 - fill, x + width - 2, y + height - 2, ENERGY_COLOR);
        }
    }

    public static void downwardProgress(GuiGraphicsExtractor g, int x, int y, int progress, int max) {
        // The full arrow is drawn first, then its top filled rows are drawn again with the tint
        // colour, so the coloured part grows downward.
        g.blit(RenderPipelines.GUI_TEXTURED, ARROW, x, y, 0f, 0f, 32, 32, 32, 32);
        // Progress 30 of 120 gives 30 * 32 / 120 = 8 rows.
        int filled = max <= 0 ? 0 : (int)(Math.clamp(progress, 0, max) * 32L / max);
        if (filled > 0) {
            g.blit(RenderPipelines.GUI_TEXTURED, ARROW, x, y, 0f, 0f, 32, filled, 32, filled, 32, 32, 0xFF40D5A6);
        }
    }
}
