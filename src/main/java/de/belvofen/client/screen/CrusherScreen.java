/*
 * Builds the crusher GUI on the shared machine screen, using offsets from BelvoFenGuiLayout. The
 * background draws the panel, three input frames in a row, eight output frames in a four-by-two
 * grid, the player inventory and hotbar frames, a downward progress bar and a vertical energy
 * gauge. Labels show only the title and the inventory caption. Upgrade popup changes go to the
 * menu, and hovering the energy gauge shows stored energy against the processing machine's
 * capacity.
 */
package de.belvofen.client.screen;

import de.belvofen.blockentity.ProcessingMachineBlockEntity;
import de.belvofen.client.gui.BelvoFenGuiLayout;
import de.belvofen.client.gui.BelvoFenGuiTheme;
import de.belvofen.menu.CrusherMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.jspecify.annotations.NonNull;

public class CrusherScreen extends BelvoFenMachineScreen<CrusherMenu> {
    public CrusherScreen(CrusherMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, BelvoFenGuiLayout.WIDTH, BelvoFenGuiLayout.HEIGHT);
        enableUpgrades(true);
        enableDirectionConfig(true);
        this.titleLabelX = 10;
        this.titleLabelY = 7;
        this.inventoryLabelX = 9;
        // The inventory label y is a fixed 183, not a layout constant, so it must be updated by
        // hand if BelvoFenGuiLayout moves the inventory.
        this.inventoryLabelY = 183;
    }

    @Override
    public void extractBackground(@NonNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        BelvoFenGuiTheme.drawPanel(graphics, leftPos, topPos, BelvoFenGuiLayout.PANEL_WIDTH, BelvoFenGuiLayout.HEIGHT);
        // The three input frames share one row, INPUT_GAP apart.
        for (int i = 0; i < 3; i++) {
            BelvoFenGuiTheme.drawSlot(graphics,
                    leftPos + BelvoFenGuiLayout.INPUT_X + i * BelvoFenGuiLayout.INPUT_GAP - 1,
                    topPos + BelvoFenGuiLayout.INPUT_Y - 1);
        }
        // i % 4 gives the column and i / 4 the row, so i = 5 lands in column 1 of the second row.
        for (int i = 0; i < 8; i++) {
            BelvoFenGuiTheme.drawSlot(graphics,
                    leftPos + BelvoFenGuiLayout.OUTPUT_X + (i % 4) * BelvoFenGuiLayout.OUTPUT_GAP - 1,
                    topPos + BelvoFenGuiLayout.OUTPUT_Y + (i / 4) * BelvoFenGuiLayout.OUTPUT_GAP - 1);
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                BelvoFenGuiTheme.drawSlot(graphics, leftPos + BelvoFenGuiLayout.PLAYER_X + col * 18 - 1,
                        topPos + BelvoFenGuiLayout.PLAYER_Y + row * 18 - 1);
            }
        }
        for (int col = 0; col < 9; col++) {
            BelvoFenGuiTheme.drawSlot(graphics, leftPos + BelvoFenGuiLayout.PLAYER_X + col * 18 - 1,
                    topPos + BelvoFenGuiLayout.HOTBAR_Y - 1);
        }
        BelvoFenGuiTheme.downwardProgress(
                graphics,
                leftPos + BelvoFenGuiLayout.PROGRESS_X,
                topPos + BelvoFenGuiLayout.PROGRESS_Y,
                menu.getProgress(),
                menu.getMaxProgress());
        // The gauge scales against the capacity constant of ProcessingMachineBlockEntity.
        BelvoFenGuiTheme.verticalEnergy(graphics,
                leftPos + BelvoFenGuiLayout.ENERGY_X, topPos + BelvoFenGuiLayout.ENERGY_Y,
                BelvoFenGuiLayout.ENERGY_W, BelvoFenGuiLayout.ENERGY_H,
                menu.getEnergy(), ProcessingMachineBlockEntity.MAX_ENERGY);
        // Drawn last so an open popup covers the slot frames and bars.
        drawBelvoFenPopups(graphics);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Unlike the other machine screens, the crusher draws no status or progress text.
        graphics.text(this.font, this.title, this.titleLabelX, this.titleLabelY, BelvoFenGuiTheme.TITLE_COLOR, false);
        graphics.text(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY,
                BelvoFenGuiTheme.TEXT_COLOR, false);
    }

    @Override
    protected void onUpgradePopupChanged(boolean open) {
        menu.setUpgradePopupOpen(open);
    }

    @Override
    protected void onUpgradePopupMoved(int x, int y) {
        // The upgrade slots follow the popup at an offset of 18 right and 27 down.
        menu.moveUpgradeSlots(x + 18, y + 27);
    }

    @Override
    public void extractRenderState(
            @NonNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        int x = leftPos + BelvoFenGuiLayout.ENERGY_X;
        int y = topPos + BelvoFenGuiLayout.ENERGY_Y;
        // Hovering uses the same half-open bounds as the gauge drawn in extractBackground.
        if (mouseX >= x && mouseX < x + BelvoFenGuiLayout.ENERGY_W
                && mouseY >= y && mouseY < y + BelvoFenGuiLayout.ENERGY_H) {
            graphics.setTooltipForNextFrame(Component.literal(
                    menu.getEnergy() + " / " + ProcessingMachineBlockEntity.MAX_ENERGY + " FE"), mouseX, mouseY);
        }
    }
}
