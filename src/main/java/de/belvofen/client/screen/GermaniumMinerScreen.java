/*
 * Draws the miner's menu. extractBackground lays out the slot frames at the slot positions of
 * GermaniumMinerMenu and draws the vertical energy bar. extractLabels turns the synced status
 * value into a status line. extractRenderState shows the energy tooltip when the pointer is over
 * the bar. Every position here is relative to leftPos/topPos and must match the menu's slot
 * coordinates.
 */
package de.belvofen.client.screen;

import de.belvofen.blockentity.GermaniumMinerBlockEntity;
import de.belvofen.client.gui.BelvoFenGuiTheme;
import de.belvofen.menu.GermaniumMinerMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.jspecify.annotations.NonNull;

/**
 * Energy bar, status and the 3 by 3 output slots of the germanium miner; no upgrade or side popups.
 */
public class GermaniumMinerScreen extends BelvoFenMachineScreen<GermaniumMinerMenu> {
    public GermaniumMinerScreen(GermaniumMinerMenu menu, Inventory inventory, Component title) {
        // 200 by 190 is the screen's image size; the panel drawn below is 177 wide, which leaves
        // room for the energy bar region.
        super(menu, inventory, title, 200, 190);
        this.titleLabelX = 10;
        this.titleLabelY = 7;
        this.inventoryLabelX = 9;
        this.inventoryLabelY = 96;
    }

    @Override
    public void extractBackground(@NonNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        BelvoFenGuiTheme.drawPanel(graphics, leftPos, topPos, 177, 190);
        for (int i = 0; i < GermaniumMinerBlockEntity.OUTPUT_COUNT; i++) {
            // Frames sit one pixel up and left of each 16-pixel slot; i % 3 is the column and i /
            // 3 the row, so i = 4 gives a frame at (43, 43) around the slot at (44, 44).
            BelvoFenGuiTheme.drawSlot(graphics, leftPos + 26 + (i % 3) * 18 - 1, topPos + 26 + (i / 3) * 18 - 1);
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main inventory frames start at y 108, the same rows GermaniumMinerMenu uses for
                // inventory slots 9-35.
                BelvoFenGuiTheme.drawSlot(graphics, leftPos + 9 + col * 18 - 1, topPos + 108 + row * 18 - 1);
            }
        }
        for (int col = 0; col < 9; col++) {
            BelvoFenGuiTheme.drawSlot(graphics, leftPos + 9 + col * 18 - 1, topPos + 166 - 1);
        }
        // The bar's fill is computed from the synced energy against MAX_ENERGY; its 151/22 origin
        // and 10 by 64 size are repeated in extractRenderState.
        BelvoFenGuiTheme.verticalEnergy(graphics, leftPos + 151, topPos + 22, 10, 64, menu.getEnergy(),
                GermaniumMinerBlockEntity.MAX_ENERGY);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        graphics.text(this.font, this.title, this.titleLabelX, this.titleLabelY, BelvoFenGuiTheme.TITLE_COLOR, false);
        graphics.text(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY,
                BelvoFenGuiTheme.TEXT_COLOR, false);

        // Only the mining status is drawn in the title colour; every other status uses plain text
        // colour.
        boolean mining = menu.getStatus() == GermaniumMinerBlockEntity.STATUS_MINING;
        String status = switch (menu.getStatus()) {
            case GermaniumMinerBlockEntity.STATUS_MINING -> "Mining";
            case GermaniumMinerBlockEntity.STATUS_NO_ENERGY -> "No energy";
            case GermaniumMinerBlockEntity.STATUS_FULL -> "Output full";
            // Any status value other than the three named constants, including one not yet synced,
            // shows as no ore.
            default -> "No ore";
        };
        graphics.text(this.font, Component.literal(status), 88, 34,
                mining ? BelvoFenGuiTheme.TITLE_COLOR : BelvoFenGuiTheme.TEXT_COLOR, false);
        graphics.text(this.font, Component.literal(GermaniumMinerBlockEntity.ENERGY_PER_ORE + " FE/ore"), 88, 46,
                BelvoFenGuiTheme.TEXT_COLOR, false);
    }

    @Override
    public void extractRenderState(@NonNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        // These coordinates must stay in step with the energy bar drawn in extractBackground, or
        // the tooltip will not line up with it.
        int x = leftPos + 151;
        int y = topPos + 22;
        // Hover area matches the 10 by 64 energy bar.
        if (mouseX >= x && mouseX < x + 10 && mouseY >= y && mouseY < y + 64) {
            graphics.setTooltipForNextFrame(
                    Component.literal(menu.getEnergy() + " / " + GermaniumMinerBlockEntity.MAX_ENERGY + " FE"), mouseX, mouseY);
        }
    }
}
