/*
 * Builds a 5×5×5 reactor in a TestWorld and checks forming, running, heating and the structure
 * rules. build lays the shell and returns the controller's block entity, which forms on the next
 * world tick. open right-clicks the controller for its screen, and fuel pushes uranium ingots into
 * the INPUT port's item capability. The tests then follow power, waste, heat and broken shells.
 */
package de.belvofen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.belvofen.blockentity.ElectricSmelterBlockEntity;
import de.belvofen.client.screen.ReactorScreen;
import de.belvofen.reactor.PortMode;
import de.belvofen.reactor.ReactorControllerBlockEntity;
import de.belvofen.reactor.ReactorControllerBlockEntity.Status;
import de.belvofen.reactor.ReactorMenu;
import de.belvofen.reactor.ReactorParts;
import de.belvofen.reactor.ReactorPortBlock;
import de.belvofen.reactor.ReactorStructure;
import de.belvofen.reactor.ReactorStructure.Problem;

import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.junit.jupiter.api.Test;

class ReactorTest {
    static final BlockPos CONTROLLER = new BlockPos(2, 66, 0), INPUT = new BlockPos(4, 66, 2),
            WASTE = new BlockPos(2, 64, 2), ENERGY = new BlockPos(2, 64, 3);

    private final TestWorld world = new TestWorld();

    /** A 5×5×5 box from (0, 64, 0): casing edges, reactor glass faces, the controller north, three ports (all INPUT). */
    static ReactorControllerBlockEntity build(TestWorld world) {
        for (int x = 0; x < 5; x++) {
            for (int y = 64; y < 69; y++) {
                for (int z = 0; z < 5; z++) {
                    // Counts how many of the box's outer planes the position lies on; x, y and z
                    // hit 0 mod 4 only at 0/4 and 64/68. (0, 64, 0) scores 3 and becomes casing,
                    // (2, 64, 2) scores 1 and becomes glass, and (2, 66, 2) scores 0 and stays
                    // open. This leaves a 3×3×3 interior of 27 blocks.
                    int faces = (x % 4 == 0 ? 1 : 0) + (y % 4 == 0 ? 1 : 0) + (z % 4 == 0 ? 1 : 0);
                    if (faces > 0) world.place(new BlockPos(x, y, z), faces > 1 ? ModBlocks.REACTOR_CASING.get() : ModBlocks.REACTOR_GLASS.get());
                }
            }
        }
        // Ports and controller overwrite glass: INPUT goes on the east face, WASTE and ENERGY on
        // the bottom, and the controller on the north face.
        for (BlockPos port : new BlockPos[] {INPUT, WASTE, ENERGY}) world.place(port, ModBlocks.REACTOR_PORT.get());
        world.place(CONTROLLER, ModBlocks.REACTOR_CONTROLLER.get());
        return world.blockEntity(CONTROLLER);
    }

    private ReactorScreen open() {
        world.use(CONTROLLER);
        return assertInstanceOf(ReactorScreen.class, Minecraft.getInstance().screen);
    }

    private void fuel(int ingots) {
        // Committing keeps the insertion, and the assert requires that every offered ingot is
        // accepted.
        try (Transaction tx = Transaction.openRoot()) {
            assertEquals(ingots, world.level.getCapability(Capabilities.Item.BLOCK, INPUT, Direction.EAST)
                    .insert(ItemResource.of(new ItemStack(ModItems.Uranium_Ingot.get())), ingots, tx));
            tx.commit();
        }
    }

    @Test
    void formsRunsAndHandsOnEnergyAndWaste() {
        ReactorControllerBlockEntity reactor = build(world);
        // One use turns a port from INPUT to ENERGY and two uses turn it to WASTE, as the asserts
        // below confirm.
        world.use(ENERGY);
        world.use(WASTE);
        world.use(WASTE);
        assertEquals(PortMode.ENERGY, world.level.getBlockState(ENERGY).getValue(ReactorPortBlock.MODE));
        assertEquals(PortMode.WASTE, world.level.getBlockState(WASTE).getValue(ReactorPortBlock.MODE));
        world.place(ENERGY.below(), ModBlocks.ELECTRIC_SMELTER.get());
        world.place(WASTE.below(), ModBlocks.ELECTRIC_SMELTER.get());
        world.place(INPUT.relative(Direction.EAST), ModBlocks.INFINITE_WATER.get());
        world.tick(1);

        assertTrue(reactor.isFormed());
        assertTrue(world.level.getBlockState(new BlockPos(4, 68, 4)).getValue(ReactorParts.FORMED));
        assertTrue(world.level.getBlockState(new BlockPos(1, 66, 4)).getValue(ReactorParts.FORMED));
        ReactorScreen screen = open();
        ReactorMenu menu = screen.getMenu();
        assertArrayEquals(new int[] {3, 3, 3}, menu.getSize());
        fuel(1);
        screen.mouseClicked(new MouseButtonEvent(screen.getGuiLeft() + 60, screen.getGuiTop() + 80, 0), false);
        screen.tick();
        assertTrue(menu.isActive());
        assertTrue(screen.children().stream().anyMatch(b -> b.getMessage().getString().equals("On")));

        world.tick(100);
        assertEquals(Status.RUNNING, menu.getStatus());
        assertEquals(27 * ReactorControllerBlockEntity.FE_PER_BLOCK, menu.getFePerTick());
        assertEquals(20_000, ((ElectricSmelterBlockEntity) world.blockEntity(ENERGY.below())).getEnergyStorage().getAmountAsInt());
        // Stored energy must pass 65,535, the largest unsigned 16-bit value. The next assert then
        // checks that the menu carries the full number rather than a cut-down one.
        assertTrue(reactor.getEnergy() > 65_535);
        assertEquals(reactor.getEnergy(), menu.getEnergy());

        GuiGraphicsExtractor g = new GuiGraphicsExtractor(480, 320);
        // Rendering with the mouse at panel point (155, 40) produces the energy tooltip, with
        // grouping separators, as stored / maximum FE.
        screen.extractRenderState(g, screen.getGuiLeft() + 155, screen.getGuiTop() + 40, 0);
        assertEquals(String.format("%,d / %,d FE", reactor.getEnergy(), ReactorControllerBlockEntity.MAX_ENERGY),
                g.tooltip().getFirst().getString());

        // Burning one whole ingot empties the waste slot and puts nuclear waste in exactly one
        // slot of the smelter under the WASTE port. With no ingot left, the status turns NO_FUEL.
        world.tick(ReactorControllerBlockEntity.BURN_PER_INGOT);
        ElectricSmelterBlockEntity bin = world.blockEntity(WASTE.below());
        assertTrue(reactor.getItem(ReactorControllerBlockEntity.WASTE_SLOT).isEmpty());
        assertEquals(1, IntStream.range(0, bin.getContainerSize())
                .filter(i -> bin.getItem(i).is(ModItems.NUCLEAR_WASTE.get())).count());
        assertEquals(Status.NO_FUEL, menu.getStatus());
    }

    @Test
    void heatsAndScramsWithoutWater() {
        ReactorControllerBlockEntity reactor = build(world);
        world.tick(1);
        ReactorMenu menu = open().getMenu();
        fuel(2);
        // No water block is placed, so after switching on, heat grows by HEAT_PER_BLOCK per
        // interior block per tick: 20 × 27 × HEAT_PER_BLOCK after 20 ticks.
        reactor.toggleActive();
        world.tick(20);
        assertEquals(Status.NO_WATER, menu.getStatus());
        assertEquals(20 * 27 * ReactorControllerBlockEntity.HEAT_PER_BLOCK, menu.getHeat());

        world.tick(100);
        assertEquals(Status.SCRAM, menu.getStatus());
        assertFalse(menu.isActive());
        assertTrue(menu.getHeat() >= ReactorControllerBlockEntity.SCRAM_HEAT);
    }

    @Test
    void structureRules() {
        ReactorControllerBlockEntity reactor = build(world);
        world.tick(1);
        ReactorMenu menu = open().getMenu();
        BlockPos corner = new BlockPos(4, 68, 4);
        // Removing the corner (4, 68, 4) unforms the whole reactor. FORMED clears even on the
        // opposite corner, the INPUT port loses its fluid capability, and the menu names BAD_EDGE
        // at that corner.
        world.level.setBlockAndUpdate(corner, Blocks.AIR.defaultBlockState());
        world.tick(20);
        assertFalse(reactor.isFormed());
        assertFalse(world.level.getBlockState(new BlockPos(0, 64, 0)).getValue(ReactorParts.FORMED));
        assertNull(world.level.getCapability(Capabilities.Fluid.BLOCK, INPUT, Direction.EAST));
        assertEquals(Status.NOT_FORMED, menu.getStatus());
        assertEquals(Problem.BAD_EDGE, menu.getProblem());
        assertEquals(corner, menu.getProblemPos());
        world.place(corner, ModBlocks.REACTOR_CASING.get());

        // From here assertResult runs ReactorStructure.check directly, so no ticks are needed
        // between changes. A block at the centre (2, 66, 2) is reported where it stands.
        world.place(new BlockPos(2, 66, 2), ModBlocks.GERMANIUM_ORE.get());
        assertResult(Problem.INTERIOR_BLOCKED, new BlockPos(2, 66, 2));
        // With blocks on both sides of the controller, at z = 1 inside and z = -1 outside, the
        // check gives NO_INTERIOR and no position.
        world.place(CONTROLLER.relative(Direction.SOUTH), ModBlocks.GERMANIUM_ORE.get());
        world.place(CONTROLLER.relative(Direction.NORTH), ModBlocks.GERMANIUM_ORE.get());
        assertResult(Problem.NO_INTERIOR, null);
        world.level.setBlockAndUpdate(CONTROLLER.relative(Direction.SOUTH), Blocks.AIR.defaultBlockState());
        world.level.setBlockAndUpdate(new BlockPos(2, 66, 2), Blocks.AIR.defaultBlockState());
        world.place(new BlockPos(2, 66, 4), ModBlocks.REACTOR_CONTROLLER.get());
        assertResult(Problem.SECOND_CONTROLLER, new BlockPos(2, 66, 4));
    }

    private void assertResult(Problem problem, BlockPos where) {
        ReactorStructure.Result result = ReactorStructure.check(world.level, CONTROLLER);
        assertEquals(problem, result.problem());
        assertEquals(where, result.where());
    }
}
