package de.belvofen.client.screen;

import de.belvofen.client.gui.BelvoFenGuiTheme;
import de.belvofen.menu.ElectricSmelterMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.jspecify.annotations.NonNull;

public class ElectricSmelterScreen extends BelvoFenMachineScreen<ElectricSmelterMenu> {
    public ElectricSmelterScreen(ElectricSmelterMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 200, 280);
        enableUpgrades(true);
        enableDirectionConfig(true);
        this.titleLabelX = 10;
        this.titleLabelY = 7;
        this.inventoryLabelX = 9;
        this.inventoryLabelY = 183;
    }

    @Override
    public void extractBackground(@NonNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        BelvoFenGuiTheme.drawPanel(graphics, leftPos, topPos, 177, 280);

        for (int i = 0; i < 3; i++) {
            // Slot frames are drawn one pixel up and left of the slot position so the 18-pixel
            // frame surrounds the 16-pixel item; e.g. the first input slot at x 60 gets its frame
            // at 59.
            BelvoFenGuiTheme.drawSlot(graphics, leftPos + 60 + i * 21 - 1, topPos + 30 - 1);
        }

        for (int i = 0; i < 8; i++) {
            // Eight slots in two rows of four: index i maps to column i % 4 and row i / 4, so i =
            // 5 lands at column 1, row 1.
            BelvoFenGuiTheme.drawSlot(graphics, leftPos + 54 + (i % 4) * 18 - 1, topPos + 94 + (i / 4) * 18 - 1);
        }

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                BelvoFenGuiTheme.drawSlot(graphics, leftPos + 9 + col * 18 - 1, topPos + 196 + row * 18 - 1);
            }
        }

        for (int col = 0; col < 9; col++) {
            BelvoFenGuiTheme.drawSlot(graphics, leftPos + 9 + col * 18 - 1, topPos + 254 - 1);
        }

        BelvoFenGuiTheme.downwardProgress(graphics, leftPos + 73, topPos + 53, menu.getProgress(), menu.getMaxProgress());
        // The 20000 capacity here must match the tooltip text below.
        BelvoFenGuiTheme.verticalEnergy(graphics, leftPos + 151, topPos + 31, 10, 97, menu.getEnergy(), 20000);
        drawBelvoFenPopups(graphics);
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        graphics.text(this.font, this.title, this.titleLabelX, this.titleLabelY, 0xFF35DD8B, false);
        graphics.text(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0xFFE0E4E8, false);
    }

    @Override
    protected void onUpgradePopupChanged(boolean open) {
        menu.setUpgradePopupOpen(open);
    }

    @Override
    protected void onUpgradePopupMoved(int x, int y) {
        // Upgrade slots sit 18 right and 27 below the popup origin, so moving the popup keeps the
        // slots inside it.
        menu.moveUpgradeSlots(x + 18, y + 27);
    }

    @Override
    public void extractRenderState(@NonNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        int x = leftPos + 151;
        int y = topPos + 31;
        // This hit box must match the energy bar drawn in extractBackground (151, 31, 10 by 97);
        // the right and bottom edges are excluded.
        if (mouseX >= x && mouseX < x + 10 && mouseY >= y && mouseY < y + 97) {
            graphics.setTooltipForNextFrame(Component.literal(menu.getEnergy() + " / 20000 FE"), mouseX, mouseY);
        }
    }
}
