/*
 * A reactor controller screen that draws its panel, fuel and waste slots, a fuel progress bar, and
 * vertical heat, water and energy bars from values read off ReactorMenu. The base class supplies
 * the popups, which are drawn last in the background pass. The label pass shows the status and
 * then either the structure problem with its position or the reactor size, output and temperature.
 * A toggle button sends a menu button click, and its caption is refreshed every tick from
 * menu.isActive. Hovering a bar adds a tooltip with exact values.
 */
package de.belvofen.client.screen;

import de.belvofen.client.gui.BelvoFenGuiTheme;
import de.belvofen.reactor.ReactorControllerBlockEntity;
import de.belvofen.reactor.ReactorMenu;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;

import org.jspecify.annotations.NonNull;

public class ReactorScreen extends BelvoFenMachineScreen<ReactorMenu> {

    /**
     * Both the image height and the drawn panel height.
     */
    private static final int HEIGHT = 190;
    // heat, water, energy buffer — slim bars on the right
    private static final int BAR_Y = 22;
    private static final int BAR_W = 10;
    private static final int BAR_H = 64;
    private static final int HEAT_X = 123;
    private static final int WATER_X = 137;
    private static final int ENERGY_X = 151;

    private static final int INFO_X = 50;
    private static final int INFO_Y = 22;
    private static final int INFO_W = 70;

    // fuel progress under the fuel slot
    private static final int FUEL_BAR_X = 25;
    private static final int FUEL_BAR_Y = 49;

    private static final int HEAT_COLOR = 0xFFFF7A2E;      // orange
    private static final int HEAT_HOT_COLOR = 0xFFFF3030;  // red above 70 %
    private static final int WATER_COLOR = 0xFF3C7DFF;     // blue
    private static final int FUEL_COLOR = 0xFF7CFC00;      // green
    private static final int OK_COLOR = 0xFF35DD8B;
    private static final int WARN_COLOR = 0xFFFFC23D;
    private static final int BAD_COLOR = 0xFFFF5555;

    private Button toggleButton;

    public ReactorScreen(ReactorMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 200, HEIGHT);
        // Label positions are relative to the container origin, like every coordinate drawn in
        // extractLabels.
        this.titleLabelX = 10;
        this.titleLabelY = 7;
        // the "Inventory" label belongs above the main inventory, not the hotbar
        this.inventoryLabelX = 9;
        this.inventoryLabelY = 96;
    }

    @Override
    protected void init() {
        super.init();
        toggleButton = addRenderableWidget(
                Button.builder(Component.empty(), btn -> {
                            if (minecraft != null && minecraft.gameMode != null) {
                                minecraft.gameMode.handleInventoryButtonClick(menu.containerId,
                                        ReactorMenu.BUTTON_TOGGLE);
                            }
                        })
                        .bounds(leftPos + 50, topPos + 72, 50, 16)
                        .build());
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Re-read every tick, so the caption follows the server's active state after a toggle
        // round trip.
        toggleButton.setMessage(Component.translatable(menu.isActive()
                ? "gui.belvofen.reactor.button.on" : "gui.belvofen.reactor.button.off"));
    }

    @Override
    public void extractBackground(@NonNull GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(g, mouseX, mouseY, partialTick);
        // The panel is 177 px wide, narrower than the 200 px image width passed to the
        // constructor.
        BelvoFenGuiTheme.drawPanel(g, this.leftPos, this.topPos, 177, HEIGHT);

        // slots
        BelvoFenGuiTheme.drawSlot(g, this.leftPos + ReactorMenu.FUEL_X - 1, this.topPos + ReactorMenu.FUEL_Y - 1);
        BelvoFenGuiTheme.drawSlot(g, this.leftPos + ReactorMenu.WASTE_X - 1, this.topPos + ReactorMenu.WASTE_Y - 1);
        drawHorizontalBar(g, this.leftPos + FUEL_BAR_X, this.topPos + FUEL_BAR_Y, 18, 4,
                menu.getFuel(), ReactorControllerBlockEntity.BURN_PER_INGOT, FUEL_COLOR);
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 9; x++) {
                BelvoFenGuiTheme.drawSlot(g, this.leftPos + ReactorMenu.PLAYER_X + x * 18 - 1,
                        this.topPos + ReactorMenu.PLAYER_Y + y * 18 - 1);
            }
        }
        for (int x = 0; x < 9; x++) {
            BelvoFenGuiTheme.drawSlot(g, this.leftPos + ReactorMenu.PLAYER_X + x * 18 - 1,
                    this.topPos + ReactorMenu.HOTBAR_Y - 1);
        }

        // bars
        int heat = menu.getHeat();
        // A heat value above 7000 switches to the hot colour. That is 700 °C in the label, which
        // divides heat by 10.
        drawVerticalBar(g, this.leftPos + HEAT_X, this.topPos + BAR_Y, heat, ReactorControllerBlockEntity.MAX_HEAT,
                heat > 7000 ? HEAT_HOT_COLOR : HEAT_COLOR);
        drawVerticalBar(g, this.leftPos + WATER_X, this.topPos + BAR_Y, menu.getWater(),
                ReactorControllerBlockEntity.MAX_WATER, WATER_COLOR);
        BelvoFenGuiTheme.verticalEnergy(
                g,
                this.leftPos + ENERGY_X,
                this.topPos + BAR_Y,
                BAR_W,
                BAR_H,
                menu.getEnergy(),
                ReactorControllerBlockEntity.MAX_ENERGY
        );
        drawBelvoFenPopups(g);
    }

    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        g.text(this.font, this.title, this.titleLabelX, this.titleLabelY, BelvoFenGuiTheme.TITLE_COLOR, false);
        g.text(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY,
                BelvoFenGuiTheme.TEXT_COLOR, false);

        ReactorControllerBlockEntity.Status status = menu.getStatus();
        // The status enum name is lower-cased to build the translation key, for example RUNNING
        // becomes "...status.running".
        g.text(this.font, Component.translatable("gui.belvofen.reactor.status." + status.name().toLowerCase(Locale.ROOT)),
                INFO_X, INFO_Y, statusColor(status), false);

        if (status == ReactorControllerBlockEntity.Status.NOT_FORMED) {
            // The problem text is wrapped to INFO_W pixels and capped at three 10 px lines. The
            // optional position follows on the next line.
            List<FormattedCharSequence> lines = this.font.split(
                    Component.translatable(menu.getProblem().translationKey()), INFO_W);
            int y = INFO_Y + 12;
            for (int i = 0; i < Math.min(3, lines.size()); i++) {
                g.text(this.font, lines.get(i), INFO_X, y, BelvoFenGuiTheme.TEXT_COLOR, false);
                y += 10;
            }
            BlockPos where = menu.getProblemPos();
            if (where != null) {
                g.text(this.font, where.getX() + " " + where.getY() + " " + where.getZ(), INFO_X, y, WARN_COLOR, false);
            }
        } else {
            int[] size = menu.getSize();
            if (size != null) {
                g.text(this.font, size[0] + "×" + size[1] + "×" + size[2], INFO_X, INFO_Y + 12,
                        BelvoFenGuiTheme.TEXT_COLOR, false);
            }
            // %,d inserts grouping separators, for example 12,500 FE/t.
            g.text(this.font, String.format("%,d FE/t", menu.getFePerTick()), INFO_X, INFO_Y + 24,
                    BelvoFenGuiTheme.TEXT_COLOR, false);
            g.text(this.font, menu.getHeat() / 10 + " °C", INFO_X, INFO_Y + 36,
                    menu.getHeat() > 7000 ? BAD_COLOR : BelvoFenGuiTheme.TEXT_COLOR, false);
        }
    }

    private static int statusColor(ReactorControllerBlockEntity.Status status) {
        return switch (status) {
            case SCRAM, NOT_FORMED -> BAD_COLOR;
            case OFF -> BelvoFenGuiTheme.TEXT_COLOR;
            case RUNNING -> OK_COLOR;
            // Any status not listed here is drawn in the warning colour.
            default -> WARN_COLOR;
        };
    }

    @Override
    public void extractRenderState(@NonNull GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        // Tests are relative to the container origin. The else-if chain shows at most one tooltip
        // per frame.
        if (isOver(mouseX, mouseY, HEAT_X, BAR_Y, BAR_W, BAR_H)) {
            g.setTooltipForNextFrame(Component.translatable("gui.belvofen.reactor.heat",
                    menu.getHeat() / 10, 1000), mouseX, mouseY);
        } else if (isOver(mouseX, mouseY, WATER_X, BAR_Y, BAR_W, BAR_H)) {
            g.setTooltipForNextFrame(Component.translatable("gui.belvofen.reactor.water",
                    String.format("%,d", menu.getWater()),
                    String.format("%,d", ReactorControllerBlockEntity.MAX_WATER)), mouseX, mouseY);
        } else if (isOver(mouseX, mouseY, ENERGY_X, BAR_Y, BAR_W, BAR_H)) {
            g.setTooltipForNextFrame(Component.literal(String.format("%,d / %,d FE",
                    menu.getEnergy(), ReactorControllerBlockEntity.MAX_ENERGY)), mouseX, mouseY);
        } else if (isOver(mouseX, mouseY, FUEL_BAR_X, FUEL_BAR_Y, 18, 4)) {
            g.setTooltipForNextFrame(Component.translatable("gui.belvofen.reactor.fuel",
                    menu.getFuel() * 100 / ReactorControllerBlockEntity.BURN_PER_INGOT), mouseX, mouseY);
        }
    }

    private boolean isOver(int mouseX, int mouseY, int x, int y, int w, int h) {
        return mouseX >= this.leftPos + x && mouseX < this.leftPos + x + w
                && mouseY >= this.topPos + y && mouseY < this.topPos + y + h;
    }

    /**
     * Draws a 1 px frame and a dark track, then fills upward from 2 px above the bottom within
     * BAR_H - 4 = 60 px.
     */
    private static void drawVerticalBar(GuiGraphicsExtractor g, int x, int y, int amount, int max, int color) {
        g.fill(x, y, x + BAR_W, y + BAR_H, 0xFF6D6974);
        g.fill(x + 1, y + 1, x + BAR_W - 1, y + BAR_H - 1, 0xFF171722);
        int inner = BAR_H - 4;
        // Multiplies in long to avoid int overflow, and clamps so out-of-range amounts stay within
        // the bar. For example, 2500 of 10000 gives 2500 * 60 / 10000 = 15 px. A max of zero or
        // less draws an empty bar.
        int fill = max <= 0 ? 0 : (int) ((long) Math.clamp(amount, 0, max) * inner / max);
        if (fill > 0) {
            g.fill(x + 2, y + BAR_H - 2 - fill, x + BAR_W - 2, y + BAR_H - 2, color);
        }
    }

    private static void drawHorizontalBar(GuiGraphicsExtractor g, int x, int y, int w, int h, int amount, int max, int color) {
        g.fill(x, y, x + w, y + h, 0xFF6D6974);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, 0xFF171722);
        // Fills left to right across w - 2 pixels. For the 18 px fuel bar that is 16 px, so half
        // of max fills 8 px.
        int fill = max <= 0 ? 0 : (int) ((long) Math.clamp(amount, 0, max) * (w - 2) / max);
        if (fill > 0) {
            g.fill(x + 1, y + 1, x + 1 + fill, y + h - 1, color);
        }
    }
}
