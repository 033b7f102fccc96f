/*
 * Tests the infinite water block as a water supply for a reactor's tank and for buckets.
 */
package de.belvofen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.belvofen.reactor.ReactorControllerBlockEntity;

import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class InfiniteWaterTest {
    private final TestWorld world = new TestWorld();

    @Test
    void fillsTheReactorTankThroughItsPort() {
        ReactorControllerBlockEntity reactor = ReactorTest.build(world);
        // Placed next to the reactor's input port; two ticks are enough to fill the tank to its
        // maximum.
        BlockPos source = ReactorTest.INPUT.relative(Direction.EAST);
        world.place(source, ModBlocks.INFINITE_WATER.get());
        world.tick(2);
        assertEquals(ReactorControllerBlockEntity.MAX_WATER, reactor.getWaterTank().getAmountAsLong(0));

    }

    @Test
    void fillsBuckets() {
        BlockPos pos = new BlockPos(0, 64, 0);
        world.place(pos, ModBlocks.INFINITE_WATER.get());
        world.useWith(pos, new ItemStack(Items.BUCKET));
        assertTrue(world.player.getMainHandItem().is(Items.WATER_BUCKET));

        // From a stack of 3 empty buckets only one is filled: 2 stay in the hand, and the
        // inventory then holds exactly one water bucket.
        world.useWith(pos, new ItemStack(Items.BUCKET, 3));
        assertEquals(2, world.player.getMainHandItem().getCount());
        var inventory = world.player.getInventory();
        assertEquals(1, IntStream.range(0, inventory.getContainerSize())
                .filter(i -> inventory.getItem(i).is(Items.WATER_BUCKET)).count());
    }
}
