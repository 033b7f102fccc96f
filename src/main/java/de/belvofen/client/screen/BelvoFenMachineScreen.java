/*
 * A base class for machine container screens that adds two optional popups opened by side buttons:
 * an upgrade panel with four slot frames and a side-configuration panel. The popup position is
 * stored relative to the screen origin. Each move is clamped to the window, reported to subclasses
 * through onUpgradePopupMoved, and followed by moving the close buttons. The mouse handlers handle
 * dragging by the header, route clicks on side tiles to the server as menu button clicks, and
 * swallow other clicks inside the popup. Subclasses must call drawBelvoFenPopups from their
 * background pass. extractRenderState caches the mouse position for the hover highlight and adds
 * the side tooltip.
 */
package de.belvofen.client.screen;

import de.belvofen.client.gui.BelvoFenGuiLayout;
import de.belvofen.client.gui.BelvoFenGuiTheme;
import de.belvofen.sideconfig.RelativeSide;
import de.belvofen.sideconfig.SideConfigMenu;
import de.belvofen.sideconfig.SideMode;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.jspecify.annotations.NonNull;

public abstract class BelvoFenMachineScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    private static final int POPUP_WIDTH = 128;
    private static final int POPUP_HEIGHT = 53;
    private static final int SIDE_POPUP_WIDTH = 140;
    private static final int SIDE_POPUP_HEIGHT = 98;
    private static final int TILE = 20;
    private static final int TILE_STEP = 22;
    private static final int GRID_X = 8;
    private static final int GRID_Y = 26;
    private static final int LEGEND_X = 82;
    private static final int LEGEND_Y = 30;
    private static final int TILE_BG = 0xFF171722;
    private static final int TILE_BG_HOVER = 0xFF2A2A38;
    private static final int TILE_LOCKED = 0xFF2E2E36;
    /**
     * Mouse position from the latest extractRenderState call, used by drawSideConfig for the hover
     * highlight.
     */
    private int mouseXCache;
    private int mouseYCache;
    private static final int HEADER_HEIGHT = 22;
    private static final int CLOSE_SIZE = 16;
    private boolean upgradesEnabled;
    private boolean directionEnabled;
    private boolean upgradePopupOpen;
    private boolean directionPopupOpen;
    private boolean draggingPopup;
    /**
     * Popup offset from leftPos/topPos, so the popup follows the container when init recomputes
     * the origin after a resize.
     */
    private int popupRelativeX = 36;
    private int popupRelativeY = 135;
    /**
     * Cursor offset inside the popup at the moment the drag started, so the popup keeps its grab
     * point while it moves.
     */
    private double dragOffsetX;
    private double dragOffsetY;
    private Button upgradeClose;
    private Button directionClose;

    protected BelvoFenMachineScreen(T menu, Inventory inventory, Component title, int imageWidth, int imageHeight) {
        super(menu, inventory, title, imageWidth, imageHeight);
    }

    protected final void enableUpgrades(boolean enabled) {
        upgradesEnabled = enabled;
    }

    protected final void enableDirectionConfig(boolean enabled) {
        directionEnabled = enabled;
    }

    protected final boolean isUpgradePopupOpen() {
        return upgradePopupOpen;
    }

    /**
     * Hook for subclasses, called with the new open state of the upgrade popup.
     */
    protected void onUpgradePopupChanged(boolean open) {
    }

    /**
     * Hook for subclasses, called with the popup's position relative to the screen origin whenever
     * it moves or the upgrade popup is toggled.
     */
    protected void onUpgradePopupMoved(int relativeX, int relativeY) {
    }

    protected final int getPopupX() {
        return leftPos + popupRelativeX;
    }

    protected final int getPopupY() {
        return topPos + popupRelativeY;
    }

    protected int machineButtonX() {
        return BelvoFenGuiLayout.BUTTON_X;
    }

    @Override
    protected void init() {
        super.init();
        // A resize reruns init, so all popup state is reset. Calling movePopupTo here re-clamps
        // the stored position to the new window size.
        draggingPopup = false;
        upgradePopupOpen = false;
        directionPopupOpen = false;
        movePopupTo(getPopupX(), getPopupY());
        onUpgradePopupChanged(false);
        if (upgradesEnabled) {
            addRenderableWidget(Button.builder(Component.literal("U"), button -> {
                upgradePopupOpen = !upgradePopupOpen;
                // The two popups share one position and are mutually exclusive, so opening one
                // always closes the other.
                directionPopupOpen = false;
                draggingPopup = false;
                // Reports the position even if it has not changed, so the subclass can place its
                // content before the popup is shown.
                onUpgradePopupMoved(popupRelativeX, popupRelativeY);
                onUpgradePopupChanged(upgradePopupOpen);
                updateCloseButtons();
            }).bounds(leftPos + machineButtonX(), topPos + BelvoFenGuiLayout.BUTTON_U_Y, 20, 20).build());
            upgradeClose = addRenderableWidget(Button.builder(Component.literal("X"), button -> {
                upgradePopupOpen = false;
                draggingPopup = false;
                onUpgradePopupChanged(false);
                updateCloseButtons();
            }).bounds(getPopupX() + POPUP_WIDTH - CLOSE_SIZE - 5, getPopupY() + 5, CLOSE_SIZE, CLOSE_SIZE).build());
        }
        if (directionEnabled) {
            addRenderableWidget(Button.builder(Component.literal("D"), button -> {
                directionPopupOpen = !directionPopupOpen;
                upgradePopupOpen = false;
                draggingPopup = false;
                onUpgradePopupChanged(false);
                // The side popup can be larger than the upgrade popup, so opening it re-clamps the
                // position. For example, with a 300 px window and the popup at x 200, the 140 px
                // width allows at most x 160.
                movePopupTo(getPopupX(), getPopupY());
                updateCloseButtons();
            }).bounds(leftPos + machineButtonX(), topPos + BelvoFenGuiLayout.BUTTON_D_Y, 20, 20).build());
            directionClose = addRenderableWidget(Button.builder(Component.literal("X"), button -> {
                directionPopupOpen = false;
                draggingPopup = false;
                updateCloseButtons();
            }).bounds(getPopupX() + POPUP_WIDTH - CLOSE_SIZE - 5, getPopupY() + 5, CLOSE_SIZE, CLOSE_SIZE).build());
        }
        updateCloseButtons();
    }

    private boolean popupOpen() {
        return upgradePopupOpen || directionPopupOpen;
    }

    private boolean sideConfigOpen() {
        // Only a SideConfigMenu provides side data. For other menus the direction popup falls back
        // to the small placeholder panel.
        return directionPopupOpen && menu instanceof SideConfigMenu;
    }

    private int popupWidth() {
        return sideConfigOpen() ? SIDE_POPUP_WIDTH : POPUP_WIDTH;
    }

    private int popupHeight() {
        return sideConfigOpen() ? SIDE_POPUP_HEIGHT : POPUP_HEIGHT;
    }

    /**
     * Both close buttons move to the same top-right corner, 5 px in from the edge, and only the
     * one for the open popup is visible.
     */
    private void updateCloseButtons() {
        if (upgradeClose != null) {
            upgradeClose.visible = upgradePopupOpen;
        }
        if (directionClose != null) {
            directionClose.visible = directionPopupOpen;
        }
        int cx = getPopupX() + popupWidth() - CLOSE_SIZE - 5;
        int cy = getPopupY() + 5;
        if (upgradeClose != null) {
            upgradeClose.setX(cx);
            upgradeClose.setY(cy);
        }
        if (directionClose != null) {
            directionClose.setX(cx);
            directionClose.setY(cy);
        }
    }

    private void movePopupTo(int absoluteX, int absoluteY) {
        // Math.max(0, ...) keeps the upper bound valid when the window is narrower or shorter than
        // the popup, which pins the popup to 0.
        int x = Math.clamp(absoluteX, 0, Math.max(0, width - popupWidth()));
        int y = Math.clamp(absoluteY, 0, Math.max(0, height - popupHeight()));
        // An unchanged position returns early, so drag events that do not move the popup do not
        // fire the hook.
        if (x == getPopupX() && y == getPopupY()) {
            return;
        }
        popupRelativeX = x - leftPos;
        popupRelativeY = y - topPos;
        onUpgradePopupMoved(popupRelativeX, popupRelativeY);
        updateCloseButtons();
    }

    private boolean insidePopup(double mx, double my) {
        return popupOpen()
                && mx >= getPopupX() && mx < getPopupX() + popupWidth()
                && my >= getPopupY() && my < getPopupY() + popupHeight();
    }

    private boolean onCloseButton(double mx, double my) {
        int x = getPopupX() + popupWidth() - CLOSE_SIZE - 5;
        int y = getPopupY() + 5;
        return mx >= x && mx < x + CLOSE_SIZE && my >= y && my < y + CLOSE_SIZE;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Left-clicking the top HEADER_HEIGHT pixels of the popup starts a drag, except on the
        // close button, which must still receive its click.
        if (event.button() == 0
                && popupOpen()
                && insidePopup(event.x(), event.y())
                && event.y() < getPopupY() + HEADER_HEIGHT
                && !onCloseButton(event.x(), event.y())) {
            draggingPopup = true;
            dragOffsetX = event.x() - getPopupX();
            dragOffsetY = event.y() - getPopupY();
            return true;
        }
        // Left click is sent as true and right click as false to SideConfigMenu.buttonId. Clicks
        // on a locked side are still consumed, so they do not reach the slots underneath.
        if (sideConfigOpen() && (event.button() == 0 || event.button() == 1)) {
            RelativeSide hit = sideTileAt(event.x(), event.y());
            if (hit != null) {
                Direction side = hit.toAbsolute(machineFacing());
                if (minecraft.gameMode != null
                        && ((SideConfigMenu) menu).isSideConfigurable(side)) {
                    minecraft.gameMode.handleInventoryButtonClick(menu.containerId,
                            SideConfigMenu.buttonId(side, event.button() == 0));
                }
                return true;
            }
        }
        // Other clicks inside the popup are swallowed so they cannot reach slots behind it. Clicks
        // on the close button and the upgrade slots fall through to super.
        if (insidePopup(event.x(), event.y())
                && !onCloseButton(event.x(), event.y())
                && !isOverPopupUpgradeSlot(event.x(), event.y())) {
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    /**
     * Hit areas for the four 16 px upgrade slots, 22 px apart, starting 18 px in and 27 px down;
     * these must stay in line with the slots drawn in drawBelvoFenPopups.
     */
    private boolean isOverPopupUpgradeSlot(double mouseX, double mouseY) {
        if (!upgradePopupOpen) {
            return false;
        }

        for (int i = 0; i < 4; i++) {
            int sx = getPopupX() + 18 + i * 22;
            int sy = getPopupY() + 27;
            if (mouseX >= sx && mouseX < sx + 16 && mouseY >= sy && mouseY < sy + 16) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        if (draggingPopup) {
            // The new top-left corner is the cursor minus the grab offset, rounded to whole pixels
            // and then clamped by movePopupTo.
            movePopupTo((int) Math.round(event.x() - dragOffsetX), (int) Math.round(event.y() - dragOffsetY));
            return true;
        }
        return super.mouseDragged(event, dx, dy);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Only releasing the left button ends a drag, matching the button that started it.
        if (draggingPopup && event.button() == 0) {
            draggingPopup = false;
            return true;
        }
        return super.mouseReleased(event);
    }

    /**
     * Draws nothing when no popup is open. The upgrade slot frames are drawn one pixel up and left
     * of the hit areas tested in isOverPopupUpgradeSlot.
     */
    protected final void drawBelvoFenPopups(@NonNull GuiGraphicsExtractor graphics) {
        if (!popupOpen()) {
            return;
        }

        int x = getPopupX();
        int y = getPopupY();
        BelvoFenGuiTheme.drawPanel(graphics, x, y, popupWidth(), popupHeight());
        graphics.text(font, Component.literal(upgradePopupOpen ? "UPGRADES" : "SIDES"), x + 7, y + 8,
                BelvoFenGuiTheme.TITLE_COLOR, false);

        if (sideConfigOpen()) {
            drawSideConfig(graphics, x, y);
        } else if (directionPopupOpen) {
            graphics.text(font, Component.literal("Seitenkonfiguration folgt"), x + 7, y + 28,
                    BelvoFenGuiTheme.TEXT_COLOR, false);
        } else {
            for (int i = 0; i < 4; i++) {
                BelvoFenGuiTheme.drawSlot(graphics, x + 17 + i * 22, y + 26);
            }
        }
    }

    /**
     * Returns the {column, row} of a side in a 3×3 grid: TOP above FRONT, LEFT and RIGHT beside
     * it, BOTTOM below it, and BACK at bottom-right.
     */
    private static int[] tileCell(RelativeSide side) {
        return switch (side) {
            case TOP -> new int[]{1, 0};
            case LEFT -> new int[]{0, 1};
            case FRONT -> new int[]{1, 1};
            case RIGHT -> new int[]{2, 1};
            case BOTTOM -> new int[]{1, 2};
            case BACK -> new int[]{2, 2};
        };
    }

    private int tileX(RelativeSide side) {
        // Cells are TILE_STEP apart and TILE wide, which leaves a 2 px gap. For example, RIGHT at
        // column 2 starts at popupX + 8 + 44.
        return getPopupX() + GRID_X + tileCell(side)[0] * TILE_STEP;
    }

    private int tileY(RelativeSide side) {
        return getPopupY() + GRID_Y + tileCell(side)[1] * TILE_STEP;
    }

    /**
     * Returns null whenever the side popup is closed, so callers can treat a non-null result as
     * proof that the menu is a SideConfigMenu.
     */
    private RelativeSide sideTileAt(double mx, double my) {
        if (!sideConfigOpen()) {
            return null;
        }
        for (RelativeSide side : RelativeSide.values()) {
            int tx = tileX(side);
            int ty = tileY(side);
            if (mx >= tx && mx < tx + TILE && my >= ty && my < ty + TILE) {
                return side;
            }
        }
        return null;
    }

    /**
     * Falls back to NORTH when there is no client level, the menu has no side config, or the block
     * has no horizontal facing.
     */
    private Direction machineFacing() {
        if (minecraft.level != null && menu instanceof SideConfigMenu sc) {
            BlockState state = minecraft.level.getBlockState(sc.getMachinePos());
            return state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)
                    ? state.getValue(BlockStateProperties.HORIZONTAL_FACING) : Direction.NORTH;
        }
        return Direction.NORTH;
    }

    /**
     * Returns null for air, so callers show the side letter and "No neighbor" instead of an empty
     * item.
     */
    private BlockState neighborState(Direction side) {
        if (minecraft.level != null && menu instanceof SideConfigMenu sc) {
            BlockPos pos = sc.getMachinePos().relative(side);
            BlockState state = minecraft.level.getBlockState(pos);
            return state.isAir() ? null : state;
        }
        return null;
    }

    private void drawSideConfig(GuiGraphicsExtractor g, int x, int y) {
        SideConfigMenu sc = (SideConfigMenu) menu;
        Direction facing = machineFacing();
        RelativeSide hovered = sideTileAt(mouseXCache, mouseYCache);

        for (RelativeSide side : RelativeSide.values()) {
            Direction abs = side.toAbsolute(facing);
            SideMode mode = sc.getSideMode(abs);
            boolean locked = !sc.isSideConfigurable(abs);
            int tx = tileX(side);
            int ty = tileY(side);
            // The outer fill in the mode colour shows as a 2 px frame once the inner fill covers
            // the centre. Locked sides use the grey tile instead and never get the hover shade.
            g.fill(tx, ty, tx + TILE, ty + TILE, locked ? TILE_LOCKED : mode.color());
            g.fill(tx + 2, ty + 2, tx + TILE - 2, ty + TILE - 2,
                    (side == hovered && !locked) ? TILE_BG_HOVER : TILE_BG);

            BlockState neighbor = neighborState(abs);
            ItemStack stack = neighbor == null ? ItemStack.EMPTY : new ItemStack(neighbor.getBlock().asItem());
            if (!stack.isEmpty()) {
                // The 16 px item fits exactly inside the 2 px inset of the 20 px tile.
                g.item(stack, tx + 2, ty + 2);
            } else {
                String letter = side.shortName();
                // Centres the letter horizontally. For example, a 6 px wide letter starts at tx +
                // 7 + 1.
                g.text(font, letter, tx + (TILE - font.width(letter)) / 2 + 1, ty + 6,
                        BelvoFenGuiTheme.TEXT_COLOR, false);
            }
        }

        SideMode[] modes = SideMode.values();
        for (int i = 0; i < modes.length; i++) {
            int lx = x + LEGEND_X;
            // Legend rows are 13 px apart, one per SideMode, beside the tile grid.
            int ly = y + LEGEND_Y + i * 13;
            g.fill(lx, ly, lx + 8, ly + 8, modes[i].color());
            g.text(font, modes[i].label(), lx + 12, ly, BelvoFenGuiTheme.TEXT_COLOR, false);
        }
    }

    @Override
    public void extractRenderState(@NonNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The cache is written before super renders, so drawSideConfig sees this frame's mouse
        // position during the background pass.
        mouseXCache = mouseX;
        mouseYCache = mouseY;
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        RelativeSide hovered = sideTileAt(mouseX, mouseY);
        // A non-null hovered side implies that the side popup is open, which makes the
        // SideConfigMenu cast below safe to perform.
        if (hovered != null) {
            Direction abs = hovered.toAbsolute(machineFacing());
            SideConfigMenu sc = (SideConfigMenu) menu;
            SideMode mode = sc.getSideMode(abs);
            boolean locked = !sc.isSideConfigurable(abs);
            Component note = sc.getSideNote(abs);
            BlockState neighbor = neighborState(abs);

            List<Component> lines = new ArrayList<>();
            lines.add(hovered.displayName().copy()
                    .append(Component.literal(" (" + capitalize(abs.getName()) + ")").withStyle(ChatFormatting.GRAY)));
            if (locked) {
                lines.add(Component.literal("Locked").withStyle(ChatFormatting.DARK_GRAY));
            } else {
                // Masks off the alpha byte so only the RGB part of the mode colour is used as the
                // text colour.
                lines.add(Component.literal("Mode: ").append(mode.label().withColor(mode.color() & 0xFFFFFF)));
            }
            if (note != null) {
                lines.add(note.copy().withStyle(ChatFormatting.AQUA));
            }
            lines.add(neighbor == null
                    ? Component.literal("No neighbor").withStyle(ChatFormatting.DARK_GRAY)
                    : Component.literal("Neighbor: ").append(neighbor.getBlock().getName()).withStyle(ChatFormatting.GRAY));
            if (!locked) {
                lines.add(Component.literal("Left/Right-click: change mode").withStyle(ChatFormatting.DARK_GRAY));
            }
            graphics.setComponentTooltipForNextFrame(font, lines, mouseX, mouseY);
        }
    }

    /**
     * Upper-cases the first character, so "north" becomes "North". An empty string is returned
     * unchanged.
     */
    private static String capitalize(String s) {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
