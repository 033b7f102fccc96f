/*
 * Builds the coal generator GUI on the shared machine screen, using offsets from
 * CoalGeneratorLayout. The background draws the panel, the single fuel slot, a flame gauge, the
 * player inventory and hotbar frames, and a vertical energy gauge. The flame gauge and the status
 * labels both read burn time from the menu, so they change together. The labels show Burning/Idle,
 * the generation rate, and the remaining seconds while burning. Upgrade popup changes go to the
 * menu, and hovering the energy gauge shows a stored-energy tooltip.
 */
package de.belvofen.client.screen;

import de.belvofen.blockentity.CoalGeneratorBlockEntity;
import de.belvofen.client.gui.BelvoFenGuiTheme;
import de.belvofen.client.gui.CoalGeneratorLayout;
import de.belvofen.menu.CoalGeneratorMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.jspecify.annotations.NonNull;

public class CoalGeneratorScreen extends BelvoFenMachineScreen<CoalGeneratorMenu> {
    /**
     * Opaque ARGB colours for the flame gauge's background, frame, outer flame and inner core.
     */
    private static final int FLAME_BG = 0xFF171722;
    private static final int FLAME_FRAME = 0xFF6D6974;
    private static final int FLAME_HOT = 0xFFFFB13B;
    private static final int FLAME_CORE = 0xFFE5532D;

    public CoalGeneratorScreen(CoalGeneratorMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, CoalGeneratorLayout.WIDTH, CoalGeneratorLayout.HEIGHT);
        enableUpgrades(true);
        enableDirectionConfig(true);
        this.titleLabelX = 10;
        this.titleLabelY = 7;
        this.inventoryLabelX = 9;
        this.inventoryLabelY = CoalGeneratorLayout.INVENTORY_LABEL_Y;
    }

    @Override
    public void extractBackground(@NonNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        BelvoFenGuiTheme.drawPanel(graphics, leftPos, topPos, CoalGeneratorLayout.PANEL_WIDTH,
                CoalGeneratorLayout.HEIGHT);
        BelvoFenGuiTheme.drawSlot(graphics, leftPos + CoalGeneratorLayout.FUEL_X - 1,
                topPos + CoalGeneratorLayout.FUEL_Y - 1);
        drawFlame(graphics, leftPos + CoalGeneratorLayout.FLAME_X, topPos + CoalGeneratorLayout.FLAME_Y);

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                BelvoFenGuiTheme.drawSlot(graphics, leftPos + CoalGeneratorLayout.PLAYER_X + col * 18 - 1,
                        topPos + CoalGeneratorLayout.PLAYER_Y + row * 18 - 1);
            }
        }
        for (int col = 0; col < 9; col++) {
            BelvoFenGuiTheme.drawSlot(graphics, leftPos + CoalGeneratorLayout.PLAYER_X + col * 18 - 1,
                    topPos + CoalGeneratorLayout.HOTBAR_Y - 1);
        }
        BelvoFenGuiTheme.verticalEnergy(graphics,
                leftPos + CoalGeneratorLayout.ENERGY_X, topPos + CoalGeneratorLayout.ENERGY_Y,
                CoalGeneratorLayout.ENERGY_W, CoalGeneratorLayout.ENERGY_H,
                menu.getEnergy(), CoalGeneratorBlockEntity.MAX_ENERGY);
        // Popups are drawn last so they sit above every gauge.
        drawBelvoFenPopups(graphics);
    }

    // flame height follows the remaining burn time
    private void drawFlame(GuiGraphicsExtractor g, int x, int y) {
        // The outer one-pixel frame and the dark interior are always drawn, so an idle generator
        // still shows an empty gauge.
        int s = CoalGeneratorLayout.FLAME_SIZE;
        g.fill(x, y, x + s, y + s, FLAME_FRAME);
        g.fill(x + 1, y + 1, x + s - 1, y + s - 1, FLAME_BG);
        int burn = menu.getBurnTime();
        int max = menu.getMaxBurnTime();
        // Returning here covers both no remaining burn and a zero max, so the division below never
        // sees a zero max.
        if (burn <= 0 || max <= 0) return;
        int inner = s - 4;
        // Burn time is clamped to max, and the long cast keeps burn * inner from overflowing.
        // Example: s = 14 gives inner = 10, and 400 of 1600 gives 2 pixels. The floor of 1 keeps a
        // sliver visible while any burn remains.
        int h = Math.max(1, (int) ((long) Math.min(burn, max) * inner / max));
        // The flame grows upward from two pixels inside the bottom edge, inset two pixels on each
        // side.
        int bottom = y + s - 2;
        g.fill(x + 2, bottom - h, x + s - 2, bottom, FLAME_HOT);
        // The core is half the flame's height, at least 1, and two pixels narrower on each side.
        int coreH = Math.max(1, h / 2);
        g.fill(x + 4, bottom - coreH, x + s - 4, bottom, FLAME_CORE);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        graphics.text(this.font, this.title, this.titleLabelX, this.titleLabelY, BelvoFenGuiTheme.TITLE_COLOR, false);
        graphics.text(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY,
                BelvoFenGuiTheme.TEXT_COLOR, false);

        boolean burning = menu.getBurnTime() > 0;
        int x = CoalGeneratorLayout.STATUS_X;
        int y = CoalGeneratorLayout.STATUS_Y;
        graphics.text(this.font, Component.literal(burning ? "Burning" : "Idle"), x, y,
                burning ? BelvoFenGuiTheme.TITLE_COLOR : BelvoFenGuiTheme.TEXT_COLOR, false);
        // The rate reads 0 FE/t whenever nothing is burning, whatever the menu reports.
        graphics.text(this.font, Component.literal((burning ? menu.getGenerationPerTick() : 0) + " FE/t"), x, y + 12,
                BelvoFenGuiTheme.TEXT_COLOR, false);
        if (burning) {
            // Adding 19 before dividing by 20 rounds up: 21 gives 2s, 20 gives 1s.
            int seconds = (menu.getBurnTime() + 19) / 20;
            graphics.text(this.font, Component.literal(seconds + "s"), x, y + 24, BelvoFenGuiTheme.TEXT_COLOR, false);
        }
    }

    @Override
    protected void onUpgradePopupChanged(boolean open) {
        menu.setUpgradePopupOpen(open);
    }

    @Override
    protected void onUpgradePopupMoved(int x, int y) {
        // Same offset as the other machine screens: the slots sit 18 right and 27 down inside the
        // popup.
        menu.moveUpgradeSlots(x + 18, y + 27);
    }

    @Override
    public void extractRenderState(
            @NonNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        int x = leftPos + CoalGeneratorLayout.ENERGY_X;
        int y = topPos + CoalGeneratorLayout.ENERGY_Y;
        // The hover range is half-open on both axes and checked against screen coordinates, not
        // panel-relative ones.
        if (mouseX >= x && mouseX < x + CoalGeneratorLayout.ENERGY_W
                && mouseY >= y && mouseY < y + CoalGeneratorLayout.ENERGY_H) {
            graphics.setTooltipForNextFrame(Component.literal(
                    menu.getEnergy() + " / " + CoalGeneratorBlockEntity.MAX_ENERGY + " FE"), mouseX, mouseY);
        }
    }
}
