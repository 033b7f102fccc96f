// Stand-in of Minecraft's AbstractContainerScreen: a centred panel showing a menu's slots.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected final Component playerInventoryTitle;
    protected int imageWidth;
    protected int imageHeight;
    protected int leftPos;
    protected int topPos;
    protected int titleLabelX = 8;
    protected int titleLabelY = 6;
    protected int inventoryLabelX = 8;
    protected int inventoryLabelY;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title, int imageWidth, int imageHeight) {
        super(title);
        this.menu = menu;
        // Always a literal here; Minecraft takes the player inventory's display name, which is
        // translatable.
        this.playerInventoryTitle = Component.literal("Inventory");
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.inventoryLabelY = imageHeight - 94;
    }

    public T getMenu() {
        return menu;
    }

    public int getGuiLeft() {
        return leftPos;
    }

    public int getGuiTop() {
        return topPos;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    /**
     * Background, widgets, then (moved to leftPos/topPos) the items of active slots and the labels;
     * hovering a filled slot sets its item tooltip.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractBackground(graphics, mouseX, mouseY, partialTick);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.translate(leftPos, topPos);
        ItemStack hovered = ItemStack.EMPTY;
        for (Slot slot : menu.slots) {
            if (!slot.isActive()) {
                continue;
            }
            ItemStack stack = slot.getItem();
            graphics.item(stack, slot.x, slot.y);
            if (stack.getCount() > 1) {
                String count = String.valueOf(stack.getCount());
                graphics.text(font, count, slot.x + 17 - font.width(count), slot.y + 9, 0xFFFFFFFF, true);
            }
            int x = mouseX - leftPos;
            int y = mouseY - topPos;
            // The hover test covers just the 16 by 16 item square, one pixel less on each side
            // than Minecraft's hover test.
            if (x >= slot.x && x < slot.x + 16 && y >= slot.y && y < slot.y + 16) {
                hovered = stack;
            }
        }
        extractLabels(graphics, mouseX, mouseY);
        graphics.translate(-leftPos, -topPos);
        if (!hovered.isEmpty()) {
            graphics.setComponentTooltipForNextFrame(font, getTooltipFromItem(minecraft, hovered), mouseX, mouseY);
        }
    }

    /** Widgets first; otherwise a click on an active slot goes to the open menu through the game mode. */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (super.mouseClicked(event, doubleClick)) {
            return true;
        }
        double x = event.x() - leftPos;
        double y = event.y() - topPos;
        for (Slot slot : menu.slots) {
            if (slot.isActive() && x >= slot.x && x < slot.x + 16 && y >= slot.y && y < slot.y + 16) {
                if (minecraft.gameMode != null) {
                    // Every slot click goes through as a plain button number; Minecraft also
                    // passes a click type such as quick move, and handles drags and clicks outside
                    // the panel.
                    minecraft.gameMode.handleSlotClick(menu.containerId, slot.index, event.button(), minecraft.player);
                }
                return true;
            }
        }
        return false;
    }

    /** Dims the whole screen. */
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xFF101018);
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        graphics.text(font, title, titleLabelX, titleLabelY, 0xFF404040, false);
        graphics.text(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0xFF404040, false);
    }

    @Override
    public void tick() {
        super.tick();
        containerTick();
    }

    protected void containerTick() {
    }
}
