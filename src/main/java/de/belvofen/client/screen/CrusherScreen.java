package de.belvofen.client.screen;

import de.belvofen.client.gui.BelvoFenGuiTheme;
import de.belvofen.menu.CrusherMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.jspecify.annotations.NonNull;

public class CrusherScreen extends BelvoFenMachineScreen<CrusherMenu> {
    public CrusherScreen(CrusherMenu menu, Inventory inventory, Component title) {
        // A tall 280-pixel screen, so the player inventory starts at y 196.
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
        // Three input slots spaced 21 pixels apart.
        for (int i = 0; i < 3; i++) {
            BelvoFenGuiTheme.drawSlot(graphics, leftPos + 60 + i * 21 - 1, topPos + 30 - 1);
        }
        for (int i = 0; i < 8; i++) {
            // Eight output slots in two rows of four: i % 4 picks the column, i / 4 the row.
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
        BelvoFenGuiTheme.downwardProgress(
                graphics,
                leftPos + 73,
                topPos + 53,
                menu.getProgress(),
                menu.getMaxProgress());
        // Bar position, 97-pixel height and 20000 capacity must match the tooltip hover area and
        // text.
        BelvoFenGuiTheme.verticalEnergy(graphics, leftPos + 151, topPos + 31, 10, 97, menu.getEnergy(), 20000);
        drawBelvoFenPopups(graphics);
    }

    @Override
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
        menu.moveUpgradeSlots(x + 18, y + 27);
    }

    @Override
    public void extractRenderState(
            @NonNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        int x = leftPos + 151;
        int y = topPos + 31;
        // Hover area matches the 10 by 97 energy bar drawn at y 31.
        if (mouseX >= x && mouseX < x + 10 && mouseY >= y && mouseY < y + 97) {
            graphics.setTooltipForNextFrame(Component.literal(menu.getEnergy() + " / 20000 FE"), mouseX, mouseY);
        }
    }
}
