/*
 * JUnit tests for the arc fusion chamber in a TestWorld. A helper places the chamber and fills it
 * with energy through its bottom face, then each test runs ticks. The tests cover recipe output
 * with ingredients in either slot order, pushing outputs into a smelter above once the top face is
 * set to output, progress resetting when an input is removed, and the energy tooltip of the opened
 * screen. The top face's mode is changed through the same menu button clicks a player would send.
 */
package de.belvofen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.belvofen.blockentity.ArcFusionChamberBlockEntity;
import de.belvofen.blockentity.ElectricSmelterBlockEntity;
import de.belvofen.client.screen.ArcFusionChamberScreen;
import de.belvofen.sideconfig.SideConfigMenu;
import de.belvofen.sideconfig.SideMode;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.junit.jupiter.api.Test;

/**
 * JUnit creates a new instance per test method, so each test gets its own world.
 */
class ArcFusionChamberTest {
    private final TestWorld world = new TestWorld();
    private final BlockPos pos = new BlockPos(0, 64, 0);

    /** Places the chamber and feeds it {@code energy} through its bottom face, like a cable would. */
    private ArcFusionChamberBlockEntity chamber(int energy) {
        world.place(pos, ModBlocks.ARC_FUSION_CHAMBER.get());
        // Looked up once; the block is not replaced during the loop.
        EnergyHandler below = world.level.getCapability(Capabilities.Energy.BLOCK, pos, Direction.DOWN);
        // Loops because one insert may accept less than asked. Each part goes through its own
        // committed root transaction.
        for (int fed = 0; fed < energy; ) {
            try (Transaction tx = Transaction.openRoot()) {
                fed += below.insert(energy - fed, tx);
                tx.commit();
            }
        }
        // By now the chamber's stored energy equals what was fed in.
        return world.blockEntity(pos);
    }

    private void clickTop(boolean forward) {
        // Needs the chamber's side config menu open as the player's menu, which world.use(pos)
        // provides.
        Minecraft.getInstance().gameMode.handleInventoryButtonClick(
                world.player.containerMenu.containerId, SideConfigMenu.buttonId(Direction.UP, forward));
    }

    private static void assertStack(Item item, int count, ItemStack stack) {
        assertTrue(stack.is(item), stack::toString);
        assertEquals(count, stack.getCount());
    }

    @Test
    void fusesIngredientsInEitherOrderAndPushesTheOutputsUp() {
        // 11000 FE is expected to be used up entirely by the two crafts below.
        ArcFusionChamberBlockEntity be = chamber(11000);
        // Energy is offered only on the bottom face; top, north and east give no capability.
        for (Direction side : new Direction[]{Direction.UP, Direction.NORTH, Direction.EAST}) {
            assertNull(world.level.getCapability(Capabilities.Energy.BLOCK, pos, side));
        }
        BlockPos above = pos.above();
        world.place(above, ModBlocks.ELECTRIC_SMELTER.get());
        ElectricSmelterBlockEntity smelter = world.blockEntity(above);
        // The smelter's bottom faces the chamber's top, and BOTH lets it accept the pushed items.
        smelter.getSideConfig().set(Direction.DOWN, SideMode.BOTH);

        world.use(pos);
        // Two backward clicks on the top face must end on INPUT, so nothing is pushed up while
        // crafting.
        clickTop(false);
        clickTop(false);
        assertEquals(SideMode.INPUT, be.getSideConfig().get(Direction.UP));

        be.setItem(0, new ItemStack(ModItems.ENDARIUM_DUST.get(), 3));
        be.setItem(1, new ItemStack(ModItems.Galaxis_Quarz.get(), 2));
        // Within 200 ticks one craft uses one of each ingredient (3→2, 2→1) and puts the ingot
        // into output slot 2.
        world.tick(200);
        assertStack(ModItems.Endarium_Ingot.get(), 1, be.getItem(2));
        assertEquals(2, be.getItem(0).getCount());
        assertEquals(1, be.getItem(1).getCount());

        // Test recipe: 2 sugar (A) + 3 magma cream (B), here in swapped slots.
        be.setItem(0, new ItemStack(Items.MAGMA_CREAM, 4));
        be.setItem(1, new ItemStack(Items.SUGAR, 5));
        // This craft takes 3 magma cream and 2 sugar (4→1, 5→3) and puts its result into the
        // second output slot, 3.
        world.tick(20);
        assertStack(Items.NETHER_STAR, 1, be.getItem(3));
        assertEquals(1, be.getItem(0).getCount());
        assertEquals(3, be.getItem(1).getCount());
        // Both crafts together leave none of the 11000 FE fed in.
        assertEquals(0, be.getEnergy());

        // One forward click moves the top face from INPUT to OUTPUT.
        clickTop(true);
        assertEquals(SideMode.OUTPUT, be.getSideConfig().get(Direction.UP));
        // Within 4 ticks both outputs leave and land in the smelter's slots 0 and 1, in the same
        // order.
        world.tick(4);
        assertTrue(be.getItem(2).isEmpty() && be.getItem(3).isEmpty());
        assertStack(ModItems.Endarium_Ingot.get(), 1, smelter.getItem(0));
        assertStack(Items.NETHER_STAR, 1, smelter.getItem(1));
    }

    @Test
    void progressResetsWhenAnInputIsTaken() {
        // 10000 FE, with one of each ingredient below.
        ArcFusionChamberBlockEntity be = chamber(10000);
        be.setItem(0, new ItemStack(ModItems.Galaxis_Quarz.get()));
        be.setItem(1, new ItemStack(ModItems.ENDARIUM_DUST.get()));
        world.tick(50);
        // Progress counts one per tick while both inputs are present.
        assertEquals(50, be.data.get(ArcFusionChamberBlockEntity.DATA_PROGRESS));
        ItemStack taken = be.removeItem(1, 1);
        // One tick after an input is taken, progress is back at 0.
        world.tick(1);
        assertEquals(0, be.data.get(ArcFusionChamberBlockEntity.DATA_PROGRESS));
        be.setItem(1, taken);
        // Progress starts again from 0 and reaches only 150, so the earlier 50 ticks are not
        // carried over and no output exists yet.
        world.tick(150);
        assertEquals(150, be.data.get(ArcFusionChamberBlockEntity.DATA_PROGRESS));
        assertTrue(be.getItem(2).isEmpty());
    }

    @Test
    void screenOpensAndShowsTheStoredEnergy() {
        chamber(2500);
        world.use(pos);
        ArcFusionChamberScreen screen = assertInstanceOf(ArcFusionChamberScreen.class, Minecraft.getInstance().screen);
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(480, 320);
        // Mouse at offset (155, 60) inside the GUI, where the screen shows its energy tooltip.
        screen.extractRenderState(g, screen.getGuiLeft() + 155, screen.getGuiTop() + 60, 0);
        // The 2500 FE fed in, against a capacity of 30000 FE.
        assertEquals("2500 / 30000 FE (energy only from below)", g.tooltip().getFirst().getString());
    }
}
