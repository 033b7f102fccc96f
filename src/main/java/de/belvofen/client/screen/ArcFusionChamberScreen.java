/*
 * Builds the arc fusion chamber GUI on top of the shared machine screen, placing everything by
 * ArcFusionLayout offsets from leftPos/topPos. The background draws the panel, two input and two
 * output slot frames, the player inventory and hotbar frames, then a downward progress bar and a
 * vertical energy gauge fed from the menu. Labels add a Fusing/Idle status, and while progress is
 * above zero they also show a percentage and the energy rate. Upgrade popup changes are passed to
 * the menu so its upgrade slots open and move with the popup. extractRenderState adds an energy
 * tooltip while the mouse is over the gauge.
 */
package de.belvofen.client.screen;

import de.belvofen.blockentity.ArcFusionChamberBlockEntity;
import de.belvofen.client.gui.ArcFusionLayout;
import de.belvofen.client.gui.BelvoFenGuiTheme;
import de.belvofen.menu.ArcFusionChamberMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.jspecify.annotations.NonNull;

public class ArcFusionChamberScreen extends BelvoFenMachineScreen<ArcFusionChamberMenu> {
    public ArcFusionChamberScreen(ArcFusionChamberMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, ArcFusionLayout.WIDTH, ArcFusionLayout.HEIGHT);
        // Turns on the upgrade and direction-config features of the base screen for this machine.
        enableUpgrades(true);
        enableDirectionConfig(true);
        this.titleLabelX = 10;
        this.titleLabelY = 7;
        this.inventoryLabelX = 9;
        this.inventoryLabelY = ArcFusionLayout.INVENTORY_LABEL_Y;
    }

    @Override
    public void extractBackground(@NonNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        BelvoFenGuiTheme.drawPanel(graphics, leftPos, topPos, ArcFusionLayout.PANEL_WIDTH, ArcFusionLayout.HEIGHT);

        // Each pass draws one input frame and one output frame, SLOT_GAP apart. The -1 puts each
        // frame one pixel up and left of its slot position, as with every slot frame here.
        for (int i = 0; i < 2; i++) {
            BelvoFenGuiTheme.drawSlot(graphics, leftPos + ArcFusionLayout.INPUT_X + i * ArcFusionLayout.SLOT_GAP - 1,
                    topPos + ArcFusionLayout.INPUT_Y - 1);
            BelvoFenGuiTheme.drawSlot(graphics, leftPos + ArcFusionLayout.OUTPUT_X + i * ArcFusionLayout.SLOT_GAP - 1,
                    topPos + ArcFusionLayout.OUTPUT_Y - 1);
        }
        // Three rows of nine slots on an 18-pixel grid, followed by a separate nine-slot hotbar
        // row.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                BelvoFenGuiTheme.drawSlot(graphics, leftPos + ArcFusionLayout.PLAYER_X + col * 18 - 1,
                        topPos + ArcFusionLayout.PLAYER_Y + row * 18 - 1);
            }
        }
        for (int col = 0; col < 9; col++) {
            BelvoFenGuiTheme.drawSlot(graphics, leftPos + ArcFusionLayout.PLAYER_X + col * 18 - 1,
                    topPos + ArcFusionLayout.HOTBAR_Y - 1);
        }

        BelvoFenGuiTheme.downwardProgress(
                graphics,
                leftPos + ArcFusionLayout.PROGRESS_X,
                topPos + ArcFusionLayout.PROGRESS_Y,
                menu.getProgress(),
                menu.getMaxProgress());
        BelvoFenGuiTheme.verticalEnergy(graphics,
                leftPos + ArcFusionLayout.ENERGY_X, topPos + ArcFusionLayout.ENERGY_Y,
                ArcFusionLayout.ENERGY_W, ArcFusionLayout.ENERGY_H,
                menu.getEnergy(), ArcFusionChamberBlockEntity.MAX_ENERGY);
        // Popups are drawn after the slots and bars so they cover them.
        drawBelvoFenPopups(graphics);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        graphics.text(this.font, this.title, this.titleLabelX, this.titleLabelY, BelvoFenGuiTheme.TITLE_COLOR, false);
        graphics.text(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY,
                BelvoFenGuiTheme.TEXT_COLOR, false);
        // The status depends only on progress, not on stored energy.
        boolean fusing = menu.getProgress() > 0;
        int x = ArcFusionLayout.STATUS_X;
        int y = ArcFusionLayout.STATUS_Y;
        graphics.text(this.font, Component.literal(fusing ? "Fusing" : "Idle"), x, y,
                fusing ? BelvoFenGuiTheme.TITLE_COLOR : BelvoFenGuiTheme.TEXT_COLOR, false);
        if (fusing) {
            // Integer division truncates: progress 37 of 120 shows 30%. A max of zero or less
            // shows 0% instead of dividing by zero.
            int percent = menu.getMaxProgress() <= 0 ? 0 : menu.getProgress() * 100 / menu.getMaxProgress();
            graphics.text(this.font, Component.literal(percent + "%"), x, y + 12, BelvoFenGuiTheme.TEXT_COLOR, false);
            graphics.text(this.font, Component.literal(menu.getEnergyPerTick() + " FE/t"), x, y + 24,
                    BelvoFenGuiTheme.TEXT_COLOR, false);
        }
    }

    @Override
    protected void onUpgradePopupChanged(boolean open) {
        menu.setUpgradePopupOpen(open);
    }

    @Override
    protected void onUpgradePopupMoved(int x, int y) {
        // Shifts the upgrade slots 18 right and 27 down from the popup's corner.
        menu.moveUpgradeSlots(x + 18, y + 27);
    }

    @Override
    public void extractRenderState(
            @NonNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The base screen is drawn first, then the tooltip is queued for the next frame.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        int x = leftPos + ArcFusionLayout.ENERGY_X;
        int y = topPos + ArcFusionLayout.ENERGY_Y;
        // Half-open hover test: the pixel at x + ENERGY_W is already outside the gauge.
        if (mouseX >= x && mouseX < x + ArcFusionLayout.ENERGY_W
                && mouseY >= y && mouseY < y + ArcFusionLayout.ENERGY_H) {
            graphics.setTooltipForNextFrame(
                    Component.literal(menu.getEnergy() + " / " + ArcFusionChamberBlockEntity.MAX_ENERGY
                            + " FE (energy only from below)"), mouseX, mouseY);
        }
    }
}
