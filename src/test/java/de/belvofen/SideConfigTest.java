/*
 * Checks per-side machine modes through the menu's button ids: their sync to the client, their
 * effect on capabilities and their save format. open right-clicks the block at pos and returns the
 * player's server-side menu. press sends a button id through the client's game mode, so both the
 * block entity and the client menu from the current screen can be checked afterwards. pack gives
 * one int for all sides, which the tests compare before and after refused clicks and across a save
 * and load.
 */
package de.belvofen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.belvofen.blockentity.ArcFusionChamberBlockEntity;
import de.belvofen.blockentity.CoalGeneratorBlockEntity;
import de.belvofen.sideconfig.SideConfigMenu;
import de.belvofen.sideconfig.SideMode;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.junit.jupiter.api.Test;

class SideConfigTest {
    private final TestWorld world = new TestWorld();
    private final BlockPos pos = new BlockPos(0, 64, 0);

    private AbstractContainerMenu open() {
        world.use(pos);
        return world.player.containerMenu;
    }

    private static void press(AbstractContainerMenu menu, Direction side, boolean forward) {
        Minecraft.getInstance().gameMode.handleInventoryButtonClick(menu.containerId, SideConfigMenu.buttonId(side, forward));
    }

    @Test
    void sideButtonsCycleTheGeneratorsModesOnServerAndClient() {
        world.place(pos, ModBlocks.COAL_GENERATOR.get());
        CoalGeneratorBlockEntity generator = world.blockEntity(pos);
        AbstractContainerMenu menu = open();
        SideConfigMenu client = (SideConfigMenu) ((AbstractContainerScreen<?>) Minecraft.getInstance().screen).getMenu();

        // From NORTH's default, two forward steps give BOTH and then NONE, and a side set to NONE
        // exposes no energy capability.
        press(menu, Direction.NORTH, true);
        assertEquals(SideMode.BOTH, generator.getSideConfig().get(Direction.NORTH));
        press(menu, Direction.NORTH, true);
        assertEquals(SideMode.NONE, generator.getSideConfig().get(Direction.NORTH));
        assertEquals(SideMode.NONE, client.getSideMode(Direction.NORTH));
        assertNull(world.level.getCapability(Capabilities.Energy.BLOCK, pos, Direction.NORTH));

        // A backward step turns NORTH from NONE back to BOTH and brings the capability back. UP
        // stepped backward gives NONE, while the untouched SOUTH reads OUTPUT.
        press(menu, Direction.NORTH, false);
        press(menu, Direction.UP, false);
        assertEquals(SideMode.BOTH, client.getSideMode(Direction.NORTH));
        assertEquals(SideMode.NONE, client.getSideMode(Direction.UP));
        assertEquals(SideMode.OUTPUT, client.getSideMode(Direction.SOUTH));
        assertNotNull(world.level.getCapability(Capabilities.Energy.BLOCK, pos, Direction.NORTH));
    }

    @Test
    void lockedSidesAndUnknownButtonsAreRefused() {
        world.place(pos, ModBlocks.ARC_FUSION_CHAMBER.get());
        ArcFusionChamberBlockEntity chamber = world.blockEntity(pos);
        AbstractContainerMenu menu = open();
        int before = chamber.getSideConfig().pack();

        // NORTH is locked on the chamber, so even a direct clickMenuButton is refused.
        assertFalse(menu.clickMenuButton(world.player, SideConfigMenu.buttonId(Direction.NORTH, true)));
        // Directions have 3D data values 0 to 5, so offset 6 is past the last side in either
        // button range.
        assertFalse(menu.clickMenuButton(world.player, SideConfigMenu.BUTTON_FORWARD + 6));
        assertFalse(menu.clickMenuButton(world.player, SideConfigMenu.BUTTON_BACKWARD + 6));
        assertEquals(before, chamber.getSideConfig().pack());

        press(menu, Direction.UP, true);
        assertEquals(SideMode.NONE, chamber.getSideConfig().get(Direction.UP));
        ((SideConfigMenu) menu).getSideData().set(((SideConfigMenu) menu).getSideDataIndex(), 0xFFF);
        // After a raw value is written straight into the menu's side data, UP changes to BOTH
        // while EAST stays NONE.
        assertEquals(SideMode.BOTH, chamber.getSideConfig().get(Direction.UP));
        assertEquals(SideMode.NONE, chamber.getSideConfig().get(Direction.EAST));
    }

    @Test
    void packedSidesAreSavedAndLoaded() {
        world.place(pos, ModBlocks.COAL_GENERATOR.get());
        CoalGeneratorBlockEntity generator = world.blockEntity(pos);
        AbstractContainerMenu menu = open();
        // WEST forward, DOWN backward and UP forward give BOTH, INPUT and OUTPUT, which the round
        // trip below must keep.
        press(menu, Direction.WEST, true);
        press(menu, Direction.DOWN, false);
        press(menu, Direction.UP, true);

        // The copy sits at pos.above(), outside the level, and receives only the tag written by
        // saveCustomOnly.
        CoalGeneratorBlockEntity copy = new CoalGeneratorBlockEntity(pos.above(), generator.getBlockState());
        copy.loadCustomOnly(generator.saveCustomOnly(world.level.registryAccess()), world.level.registryAccess());
        assertEquals(generator.getSideConfig().pack(), copy.getSideConfig().pack());
        assertEquals(SideMode.BOTH, copy.getSideConfig().get(Direction.WEST));
        assertEquals(SideMode.INPUT, copy.getSideConfig().get(Direction.DOWN));
        assertEquals(SideMode.OUTPUT, copy.getSideConfig().get(Direction.UP));

        CoalGeneratorBlockEntity fresh = new CoalGeneratorBlockEntity(pos.above(), generator.getBlockState());
        int defaults = fresh.getSideConfig().pack();
        // An empty tag must leave every side at its default, compared through pack.
        fresh.loadCustomOnly(new CompoundTag(), world.level.registryAccess());
        assertEquals(defaults, fresh.getSideConfig().pack());
    }
}
