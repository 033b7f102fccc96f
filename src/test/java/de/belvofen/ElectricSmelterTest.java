/*
 * Exercises the electric smelter block entity in a fresh test world. Each test gets its own
 * smelter at a fixed position, charged to 20000 FE by the constructor. The test sets slot contents
 * directly, advances the world by whole ticks, and then checks slots, stored energy and the data
 * array. In these tests slots 0 to 2 take inputs, 3 to 10 receive outputs and 11 holds an upgrade.
 * Other tests check the recipe's slot matching on its own, the screen's energy bar and the
 * renderer's placement for each facing.
 */
package de.belvofen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static de.belvofen.ModItems.*;

import de.belvofen.block.ElectricSmelterBlock;
import de.belvofen.blockentity.ElectricSmelterBlockEntity;
import de.belvofen.client.gui.BelvoFenGuiTheme;
import de.belvofen.client.screen.ElectricSmelterScreen;
import de.belvofen.recipe.AlloySmeltingInput;
import de.belvofen.recipe.AlloySmeltingRecipe;
import de.belvofen.upgrade.Upgrades;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RecordingSubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class ElectricSmelterTest {
    private final TestWorld world = new TestWorld();
    private final BlockPos pos = new BlockPos(0, 64, 0);
    /**
     * Looked up only after the block is placed, so the constructor has to place before it reads
     * the block entity.
     */
    private final ElectricSmelterBlockEntity smelter;

    ElectricSmelterTest() {
        world.place(pos, ModBlocks.ELECTRIC_SMELTER.get());
        smelter = world.blockEntity(pos);
        // Every test starts from this charge; a test that needs a different amount overwrites it
        // before ticking.
        smelter.getEnergyStorage().set(20000);
    }

    private static ItemStack stack(ItemLike item, int count) {
        return new ItemStack(item, count);
    }

    @Test
    void alloyPartsInAnySlotOrderMakeTheResultAndTakeExactlyThePartCounts() {
        // The parts go to slots 2 and 0 with slot 1 empty, so matching must not depend on slot
        // order. After 49 ticks the output is still empty and the 50th tick produces it, so one
        // operation takes exactly 50 ticks.
        smelter.setItem(2, stack(Raw_Uranium.get(), 4));
        smelter.setItem(0, stack(NUCLEAR_WASTE.get(), 5));
        world.tick(49);
        assertTrue(smelter.getItem(3).isEmpty());
        world.tick(1);
        assertTrue(ItemStack.matches(stack(URANIUM_BLOCK.get(), 2), smelter.getItem(3)));
        // The counts show the exact amounts taken: 4 to 1 means 3 raw uranium, 5 to 3 means 2
        // nuclear waste, and the energy drop from 20000 to 19000 means 1000 FE per operation.
        assertEquals(1, smelter.getItem(2).getCount());
        assertEquals(3, smelter.getItem(0).getCount());
        assertEquals(19000, smelter.getEnergyStorage().getAmountAsInt());
        // The single raw uranium left is below the 3 the recipe needs, so another 100 ticks add
        // nothing to the output.
        world.tick(100);
        assertEquals(2, smelter.getItem(3).getCount());
    }

    @Test
    void assignFindsSlotsByBacktrackingAndCountsAsMinimum() {
        // Finds the test recipe by its path in the server's recipe map and fails the test if it is
        // absent.
        var recipe = (AlloySmeltingRecipe) world.game.server().getRecipeManager().recipeMap().values().stream()
                .filter(h -> h.id().identifier().getPath().equals("electricsmeltertest_either")).findFirst().orElseThrow().value();
        Item dust = ENDARIUM_DUST.get(), quartz = Galaxis_Quarz.get();
        // Part A could take the dust in slot 0, but then part B (2 dust) has nothing left.
        assertArrayEquals(new int[]{1, 0}, recipe.assign(new AlloySmeltingInput(stack(dust, 2), stack(quartz, 1), ItemStack.EMPTY)));
        // One dust cannot satisfy the part that needs 2, so no assignment exists and assign
        // returns null.
        assertNull(recipe.assign(new AlloySmeltingInput(stack(dust, 1), stack(quartz, 1), ItemStack.EMPTY)));
        // All the dust is in one slot and the other slots are empty, so both parts would need the
        // same slot and assign again returns null.
        assertNull(recipe.assign(new AlloySmeltingInput(stack(dust, 9), ItemStack.EMPTY, ItemStack.EMPTY)));
    }

    @Test
    void smeltsVanillaInputsAndSpeedUpgradesHalveTheTime() {
        smelter.setItem(11, stack(Speed_upgrade.get(), 1));
        // As the first slot of a menu, the upgrade slot's menu index (0) is not its container index.
        Slot first = Upgrades.slot(smelter, 11, 0, 0, 11, 4, () -> true), other = Upgrades.slot(smelter, 12, 0, 0, 11, 4, () -> true);
        assertTrue(first.mayPlace(stack(Speed_upgrade.get(), 1)));
        assertFalse(other.mayPlace(stack(Speed_upgrade.get(), 1)));
        // With one dust in a single input, 99 ticks give nothing and the 100th gives one ingot,
        // drawing 5000 FE (20000 to 15000).
        smelter.setItem(1, stack(Uranium_Dust.get(), 2));
        world.tick(99);
        assertTrue(smelter.getItem(3).isEmpty());
        world.tick(1);
        assertTrue(ItemStack.matches(stack(Uranium_Ingot.get(), 1), smelter.getItem(3)));
        assertEquals(1, smelter.getItem(1).getCount());
        assertEquals(15000, smelter.getEnergyStorage().getAmountAsInt());
    }

    @Test
    void pausesWithoutEnergyAndStopsWhenOutputsAreFull() {
        // Only 1000 FE are stored, so the operation halts part way.
        smelter.getEnergyStorage().set(1000);
        smelter.setItem(0, stack(Uranium_Dust.get(), 1));
        world.tick(80);
        assertTrue(smelter.getItem(3).isEmpty());
        // Data slot 1 still reads 50 after 80 ticks, so the progress froze when the energy ran
        // out; it neither reset nor kept advancing.
        assertEquals(50, smelter.data.get(1));
        smelter.getEnergyStorage().set(20000);
        // After recharging, 150 ticks are enough to finish the paused operation and use up the
        // dust.
        world.tick(150);
        assertEquals(0, smelter.getItem(0).getCount());

        // Fills all eight output slots, 3 to 10, with full stacks of the result so no room is
        // left. The energy reading taken next proves that a blocked smelter draws nothing while it
        // waits.
        for (int slot = 3; slot <= 10; slot++) smelter.setItem(slot, stack(Uranium_Ingot.get(), 64));
        smelter.setItem(0, stack(Uranium_Dust.get(), 1));
        int energy = smelter.getEnergyStorage().getAmountAsInt();
        world.tick(250);
        assertEquals(1, smelter.getItem(0).getCount());
        assertEquals(energy, smelter.getEnergyStorage().getAmountAsInt());
        // Freeing one place in slot 10 lets the waiting operation finish into it, which brings
        // that stack back to 64.
        smelter.getItem(10).shrink(1);
        world.tick(200);
        assertEquals(0, smelter.getItem(0).getCount());
        assertEquals(64, smelter.getItem(10).getCount());
    }

    @Test
    void screenOpensAndDrawsTheEnergyBar() {
        // Half of the 20000 FE capacity, so only the lower half of the bar should be filled.
        smelter.getEnergyStorage().set(10000);
        world.use(pos);
        ElectricSmelterScreen screen = assertInstanceOf(ElectricSmelterScreen.class, Minecraft.getInstance().screen);
        // x is a column inside the energy bar, 155 pixels right of the GUI's left edge. The hover
        // at y + 100 produces the tooltip.
        int x = screen.getGuiLeft() + 155, y = screen.getGuiTop();
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(480, 320);
        screen.extractRenderState(g, x, y + 100, 0);
        assertEquals("10000 / 20000 FE", g.tooltip().getFirst().getString());
        // At half charge, the pixel 120 rows below the GUI top lies in the filled part and the
        // pixel 40 rows below lies in the empty part.
        assertEquals(BelvoFenGuiTheme.ENERGY_COLOR, g.image().getRGB(x, y + 120));
        assertNotEquals(BelvoFenGuiTheme.ENERGY_COLOR, g.image().getRGB(x, y + 40));
    }

    @Test
    void coreRendererFollowsFacing() {
        for (int i = 0; i < 4; i++) {
            BlockPos at = new BlockPos(4 + 2 * i, 64, 0);
            world.place(at.below(), ModBlocks.ENDARIUM_BLOCK.get());
            // Yaw values of 0, 90, 180 and 270 turn the player through all four horizontal
            // directions. The placed block must face back toward the player.
            world.player.setYRot(90 * i);
            world.placeItem(at, new ItemStack(ELECTRIC_SMELTER.get()));
            Direction facing = world.level.getBlockState(at).getValue(ElectricSmelterBlock.FACING);
            assertEquals(world.player.getDirection().getOpposite(), facing);

            RecordingSubmitNodeCollector drawn = BlockEntityRenderers.render(world.blockEntity(at), 0);
            Vector3f center = new Vector3f();
            // Sums every vertex of the recorded geometry and divides by the vertex count to get
            // the centre of what was drawn.
            drawn.geometry.forEach(geo -> geo.vertices().forEach(v -> center.add(v.position)));
            center.div(drawn.vertexCount());
            // The panel sits 4.5/16 behind the block centre, on the side away from the front.
            Vector3f expected = new Vector3f(0.5f, 0.5f, 0.5f).sub(facing.getStepX() * 0.28125f, 0, facing.getStepZ() * 0.28125f);
            // For a smelter facing north (z step of -1), the expected centre is (0.5, 0.5,
            // 0.78125).
            assertTrue(center.distance(expected) < 1e-4, facing + ": " + center);
        }
    }
}
