package de.belvofen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.belvofen.reactor.ReactorControllerBlockEntity;

import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.junit.jupiter.api.Test;

class InfiniteWaterTest {
    private final TestWorld world = new TestWorld();

    @Test
    void fillsTheReactorTankThroughItsPort() {
        ReactorControllerBlockEntity reactor = ReactorTest.build(world);
        BlockPos source = ReactorTest.INPUT.relative(Direction.EAST);
        world.place(source, ModBlocks.INFINITE_WATER.get());
        world.tick(2);
        assertEquals(ReactorControllerBlockEntity.MAX_WATER, reactor.getWaterTank().getAmountAsLong(0));

        var water = world.level.getCapability(Capabilities.Fluid.BLOCK, source, Direction.DOWN);
        FluidResource resource = FluidResource.of(Fluids.WATER);
        try (Transaction tx = Transaction.openRoot()) {
            assertEquals(Integer.MAX_VALUE, water.extract(resource, Integer.MAX_VALUE, tx));
            assertEquals(0, water.insert(resource, 1000, tx));
        }
    }

    @Test
    void fillsBuckets() {
        BlockPos pos = new BlockPos(0, 64, 0);
        world.place(pos, ModBlocks.INFINITE_WATER.get());
        world.useWith(pos, new ItemStack(Items.BUCKET));
        assertTrue(world.player.getMainHandItem().is(Items.WATER_BUCKET));

        world.useWith(pos, new ItemStack(Items.BUCKET, 3));
        assertEquals(2, world.player.getMainHandItem().getCount());
        var inventory = world.player.getInventory();
        assertEquals(1, IntStream.range(0, inventory.getContainerSize())
                .filter(i -> inventory.getItem(i).is(Items.WATER_BUCKET)).count());
    }
}
