package de.belvofen.client.screen;

import de.belvofen.client.gui.BelvoFenGuiTheme;
import de.belvofen.menu.ArcFusionChamberMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.jspecify.annotations.NonNull;

public class ArcFusionChamberScreen extends BelvoFenMachineScreen<ArcFusionChamberMenu> {
    public ArcFusionChamberScreen(ArcFusionChamberMenu menu, Inventory inventory, Component title) {
        // The screen is 200 wide while the panel is 177, which leaves room to the right.
        super(menu, inventory, title, 200, 192);
        enableUpgrades(true);
        enableDirectionConfig(true);
        this.titleLabelX = 10;
        this.titleLabelY = 7;
        this.inventoryLabelX = 9;
        this.inventoryLabelY = 98;
    }

    @Override
    public void extractBackground(@NonNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // Slot frames are drawn one pixel up and left of each slot position so the 18-pixel frame
        // sits around the 16-pixel item.
        BelvoFenGuiTheme.drawPanel(graphics, leftPos, topPos, 177, 192);

        // Two columns 28 apart, each with an upper and a lower slot at y 24 and 76.
        for (int i = 0; i < 2; i++) {
            BelvoFenGuiTheme.drawSlot(graphics, leftPos + 57 + i * 28 - 1, topPos + 24 - 1);
            BelvoFenGuiTheme.drawSlot(graphics, leftPos + 57 + i * 28 - 1, topPos + 76 - 1);
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                BelvoFenGuiTheme.drawSlot(graphics, leftPos + 9 + col * 18 - 1, topPos + 110 + row * 18 - 1);
            }
        }
        for (int col = 0; col < 9; col++) {
            BelvoFenGuiTheme.drawSlot(graphics, leftPos + 9 + col * 18 - 1, topPos + 168 - 1);
        }

        BelvoFenGuiTheme.downwardProgress(
                graphics,
                leftPos + 63,
                topPos + 42,
                menu.getProgress(),
                menu.getMaxProgress());
        // Bar size, position and the 30000 capacity have to match the tooltip hover area and text
        // further down.
        BelvoFenGuiTheme.verticalEnergy(graphics, leftPos + 151, topPos + 22, 10, 70, menu.getEnergy(), 30000);
        drawBelvoFenPopups(graphics);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        graphics.text(this.font, this.title, this.titleLabelX, this.titleLabelY, 0xFF35DD8B, false);
        graphics.text(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0xFFE0E4E8, false);
        // Any nonzero progress counts as fusing.
        boolean fusing = menu.getProgress() > 0;
        int x = 10;
        int y = 26;
        graphics.text(this.font, Component.literal(fusing ? "Fusing" : "Idle"), x, y, fusing ? 0xFF35DD8B : 0xFFE0E4E8, false);
        if (fusing) {
            // A zero or negative max yields 0% rather than a division by zero; for example 45 of
            // 180 shows 25%.
            int percent = menu.getMaxProgress() <= 0 ? 0 : menu.getProgress() * 100 / menu.getMaxProgress();
            graphics.text(this.font, Component.literal(percent + "%"), x, y + 12, 0xFFE0E4E8, false);
            graphics.text(this.font, Component.literal(menu.getEnergyPerTick() + " FE/t"), x, y + 24, 0xFFE0E4E8, false);
        }
    }

    @Override
    protected void onUpgradePopupChanged(boolean open) {
        menu.setUpgradePopupOpen(open);
    }

    @Override
    protected void onUpgradePopupMoved(int x, int y) {
        // Upgrade slots are placed 18 right and 27 down from the popup origin so they line up with
        // the popup drawing.
        menu.moveUpgradeSlots(x + 18, y + 27);
    }

    @Override
    public void extractRenderState(
            @NonNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        int x = leftPos + 151;
        int y = topPos + 22;
        // Hover test matches the energy bar at x 151, y 22, 10 by 70 pixels.
        if (mouseX >= x && mouseX < x + 10 && mouseY >= y && mouseY < y + 70) {
            graphics.setTooltipForNextFrame(
                    Component.literal(menu.getEnergy() + " / 30000 FE (energy only from below)"), mouseX, mouseY);
        }
    }
}
