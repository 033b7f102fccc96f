package de.belvofen.client.screen;

import de.belvofen.client.gui.BelvoFenGuiTheme;
import de.belvofen.menu.CoalGeneratorMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.jspecify.annotations.NonNull;

public class CoalGeneratorScreen extends BelvoFenMachineScreen<CoalGeneratorMenu> {
    private static final int FLAME_BG = 0xFF171722;
    private static final int FLAME_FRAME = 0xFF6D6974;
    private static final int FLAME_HOT = 0xFFFFB13B;
    private static final int FLAME_CORE = 0xFFE5532D;

    public CoalGeneratorScreen(CoalGeneratorMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 200, 190);
        enableUpgrades(true);
        enableDirectionConfig(true);
        this.titleLabelX = 10;
        this.titleLabelY = 7;
        this.inventoryLabelX = 9;
        this.inventoryLabelY = 96;
    }

    @Override
    public void extractBackground(@NonNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        BelvoFenGuiTheme.drawPanel(graphics, leftPos, topPos, 177, 190);
        // The fuel slot sits just below the flame gauge drawn at y 33.
        BelvoFenGuiTheme.drawSlot(graphics, leftPos + 44 - 1, topPos + 52 - 1);
        drawFlame(graphics, leftPos + 45, topPos + 33);

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                BelvoFenGuiTheme.drawSlot(graphics, leftPos + 9 + col * 18 - 1, topPos + 108 + row * 18 - 1);
            }
        }
        for (int col = 0; col < 9; col++) {
            BelvoFenGuiTheme.drawSlot(graphics, leftPos + 9 + col * 18 - 1, topPos + 166 - 1);
        }
        BelvoFenGuiTheme.verticalEnergy(graphics, leftPos + 151, topPos + 22, 10, 64, menu.getEnergy(), 20000);
        drawBelvoFenPopups(graphics);
    }

    // flame height follows the remaining burn time
    private void drawFlame(GuiGraphicsExtractor g, int x, int y) {
        int s = 14;
        // A 14-pixel square: one-pixel frame, then a dark inside, with the flame drawn in the
        // inner 10 by 10.
        g.fill(x, y, x + s, y + s, FLAME_FRAME);
        g.fill(x + 1, y + 1, x + s - 1, y + s - 1, FLAME_BG);
        int burn = menu.getBurnTime();
        int max = menu.getMaxBurnTime();
        // No flame when idle, and a nonpositive max skips the division.
        if (burn <= 0 || max <= 0) return;
        int inner = s - 4;
        // Burn time is capped at max and multiplied in long; for example 800 of 1600 gives a
        // height of 5, and any positive burn shows at least 1 pixel.
        int h = Math.max(1, (int) ((long) Math.min(burn, max) * inner / max));
        int bottom = y + s - 2;
        g.fill(x + 2, bottom - h, x + s - 2, bottom, FLAME_HOT);
        // The narrower core is half the flame height, at least 1 pixel.
        int coreH = Math.max(1, h / 2);
        g.fill(x + 4, bottom - coreH, x + s - 4, bottom, FLAME_CORE);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        graphics.text(this.font, this.title, this.titleLabelX, this.titleLabelY, 0xFF35DD8B, false);
        graphics.text(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0xFFE0E4E8, false);

        boolean burning = menu.getBurnTime() > 0;
        int x = 72;
        int y = 34;
        graphics.text(this.font, Component.literal(burning ? "Burning" : "Idle"), x, y,
                burning ? 0xFF35DD8B : 0xFFE0E4E8, false);
        // Shows 0 FE/t whenever it is not burning, whatever rate the menu reports.
        graphics.text(this.font, Component.literal((burning ? menu.getGenerationPerTick() : 0) + " FE/t"), x, y + 12,
                0xFFE0E4E8, false);
        if (burning) {
            // Ticks are turned into seconds rounding up at 20 ticks per second, so 21 ticks shows
            // 2s and 1 tick shows 1s.
            int seconds = (menu.getBurnTime() + 19) / 20;
            graphics.text(this.font, Component.literal(seconds + "s"), x, y + 24, 0xFFE0E4E8, false);
        }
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
        int y = topPos + 22;
        // Hover area matches the 10 by 64 energy bar drawn at x 151, y 22.
        if (mouseX >= x && mouseX < x + 10 && mouseY >= y && mouseY < y + 64) {
            graphics.setTooltipForNextFrame(Component.literal(menu.getEnergy() + " / 20000 FE"), mouseX, mouseY);
        }
    }
}
