/*
 * Drives machine screens of a TestWorld with synthetic mouse events and checks their side and
 * upgrade popups. open places a machine with the given facing, right-clicks it and stores the
 * screen that became current, so click and upgradeSlot work only after open has run. click shifts
 * panel-relative points by getGuiLeft and getGuiTop before handing them to mouseClicked.
 */
package de.belvofen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.belvofen.block.HorizontalMachineBlock;
import de.belvofen.client.screen.BelvoFenMachineScreen;
import de.belvofen.sideconfig.SideConfigMenu;
import de.belvofen.sideconfig.SideMode;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;

class MachineScreenTest {
    private final TestWorld world = new TestWorld();
    private BelvoFenMachineScreen<?> screen;

    private void open(BlockPos pos, Block block, Direction facing) {
        world.level.setBlockAndUpdate(pos, block.defaultBlockState().setValue(HorizontalMachineBlock.FACING, facing));
        world.use(pos);
        screen = (BelvoFenMachineScreen<?>) Minecraft.getInstance().screen;
    }

    /** At (x, y) relative to the machine panel; the U button is at (178, 3), D at (178, 24), the popup at (36, 135). */
    private boolean click(int x, int y, int button) {
        return screen.mouseClicked(new MouseButtonEvent(screen.getGuiLeft() + x, screen.getGuiTop() + y, button), false);
    }

    private Slot upgradeSlot() {
        return screen.getMenu().getSlot(11);
    }

    @Test
    void sidePopupTilesCycleTheModesOfUnlockedSides() {
        open(BlockPos.ZERO, ModBlocks.ELECTRIC_SMELTER.get(), Direction.EAST);
        SideConfigMenu sides = (SideConfigMenu) screen.getMenu();
        SideMode front = sides.getSideMode(Direction.EAST);
        SideMode left = sides.getSideMode(Direction.SOUTH);
        // (183, 29) lies 5 pixels right of and below the D button's corner at (178, 24), so this
        // click opens the side popup.
        click(183, 29, 0);
        // This tile sits at offset (40, 58) inside the popup at (36, 135), and a left click steps
        // its side forward. The right click below, on the tile at offset (18, 58), steps that side
        // backward, as the EAST and SOUTH asserts show.
        assertTrue(click(76, 193, 0));
        assertTrue(click(54, 193, 1));
        assertEquals(front.next(), sides.getSideMode(Direction.EAST));
        assertEquals(left.previous(), sides.getSideMode(Direction.SOUTH));

        // A stack lies in inventory index 11 under the popup. The popup consumes the click at
        // offset (14, 73), so nothing is picked up and the carried stack stays empty.
        world.player.getInventory().setItem(11, new ItemStack(ModItems.Germanium.get()));
        assertTrue(click(50, 208, 0), "the popup covers the inventory slot");
        assertTrue(world.player.containerMenu.getCarried().isEmpty());

        open(new BlockPos(5, 0, 0), ModBlocks.ARC_FUSION_CHAMBER.get(), Direction.NORTH);
        List<Integer> sent = new ArrayList<>();
        AbstractContainerMenu server = world.player.containerMenu;
        // The stub reuses the open menu's containerId and records each button id in sent instead
        // of changing any side. List.add returns true, so every id counts as handled.
        world.player.containerMenu = new AbstractContainerMenu(null, server.containerId) {
            @Override
            public boolean clickMenuButton(Player player, int id) {
                return sent.add(id);
            }

            @Override
            public ItemStack quickMoveStack(Player player, int index) {
                return ItemStack.EMPTY;
            }

            @Override
            public boolean stillValid(Player player) {
                return true;
            }
        };
        click(183, 29, 0);
        assertTrue(click(76, 193, 0), "a locked tile takes the click");
        assertEquals(List.of(), sent);
        // (76, 171) is 22 pixels above the locked tile and belongs to UP, whose 3D data value is
        // 1. The only id recorded is therefore BUTTON_FORWARD + 1.
        click(76, 171, 0);
        assertEquals(List.of(SideConfigMenu.BUTTON_FORWARD + Direction.UP.get3DDataValue()), sent);
    }

    @Test
    void upgradePopupHoldsTheUpgradeSlotsAndMovesThemWithItsHeader() {
        open(BlockPos.ZERO, ModBlocks.ELECTRIC_SMELTER.get(), Direction.NORTH);
        assertFalse(upgradeSlot().isActive());
        // (183, 8) is 5 pixels inside the U button at (178, 3). This press shows the upgrade popup
        // and activates slot 11; the same click at the end hides it again.
        click(183, 8, 0);
        assertTrue(upgradeSlot().isActive());
        assertEquals(54, upgradeSlot().x);

        // The press at offset (10, 5) from the popup's corner grabs its header. The drag of (30,
        // -20) that follows moves the slot by that amount, so x goes from 54 to the asserted 84.
        click(46, 140, 0);
        screen.mouseDragged(new MouseButtonEvent(screen.getGuiLeft() + 76, screen.getGuiTop() + 120, 0), 30, -20);
        screen.mouseReleased(new MouseButtonEvent(0, 0, 0));
        screen.mouseDragged(new MouseButtonEvent(0, 0, 0), 0, 0);
        assertEquals(List.of(84, 142), List.of(upgradeSlot().x, upgradeSlot().y));

        world.player.containerMenu.setCarried(new ItemStack(ModItems.Speed_upgrade.get(), 2));
        // (88, 146) falls inside the moved slot at (84, 142). The two carried upgrades land in the
        // server's slot 11 and must also reach the screen's copy.
        assertTrue(click(88, 146, 0));
        assertEquals(2, world.player.containerMenu.getSlot(11).getItem().getCount());
        assertEquals(2, upgradeSlot().getItem().getCount(), "synced to the screen");

        click(183, 8, 0);
        assertFalse(upgradeSlot().isActive());
    }
}
