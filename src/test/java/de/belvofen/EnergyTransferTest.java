/*
 * Tests ModEnergyTransfer.sendToNeighbors, which moves energy from a source handler into the
 * handlers of adjacent blocks. Two smelters, directly below and above a central position, act as
 * receivers. Each test reads the receivers' and the source's stored amounts after one call.
 * Together they show how the total limit, each receiver's insert cap, an optional side filter and
 * the source's actual extraction shape the result.
 */
package de.belvofen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.belvofen.blockentity.ElectricSmelterBlockEntity;
import de.belvofen.upgrade.MachineEnergyHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.neoforged.neoforge.transfer.energy.SimpleEnergyHandler;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.junit.jupiter.api.Test;

class EnergyTransferTest {
    private final TestWorld world = new TestWorld();
    private final BlockPos pos = new BlockPos(0, 64, 0);
    // Smelters take up to 1,000 FE per insert on every face; DOWN is served before UP.
    private final MachineEnergyHandler below = smelter(pos.below()), above = smelter(pos.above());

    private MachineEnergyHandler smelter(BlockPos at) {
        world.place(at, ModBlocks.ELECTRIC_SMELTER.get());
        return world.<ElectricSmelterBlockEntity>blockEntity(at).getEnergyStorage();
    }

    /**
     * A standalone handler that the tests fill with set. It is not placed in the world, so it is
     * never one of the neighbours.
     */
    private static SimpleEnergyHandler source(int energy) {
        SimpleEnergyHandler source = new SimpleEnergyHandler(100000, 0, 100000);
        source.set(energy);
        return source;
    }

    @Test
    void pushIsCappedByMaxTransferAndByWhatTheSourceHolds() {
        SimpleEnergyHandler source = source(5000);
        // With a limit of 1500, the smelter below takes its cap of 1000 and the one above takes
        // the remaining 500, leaving the source at 3500 of 5000.
        ModEnergyTransfer.sendToNeighbors(world.level, pos, source, 1500);
        assertEquals(1000, below.getAmountAsInt());
        assertEquals(500, above.getAmountAsInt());
        assertEquals(3500, source.getAmountAsInt());

        source.set(300);
        // The source now holds only 300, far under the 5000 limit. All of it goes to the first
        // receiver and the second gets nothing.
        ModEnergyTransfer.sendToNeighbors(world.level, pos, source, 5000);
        assertEquals(1300, below.getAmountAsInt());
        assertEquals(500, above.getAmountAsInt());
        assertEquals(0, source.getAmountAsInt());
    }

    @Test
    void skipsDisallowedSidesAndTheSourceItself() {
        SimpleEnergyHandler source = source(5000);
        // The filter rejects DOWN, so the whole 800 goes up.
        ModEnergyTransfer.sendToNeighbors(world.level, pos, source, 800, side -> side != Direction.DOWN);
        assertEquals(0, below.getAmountAsInt());
        assertEquals(800, above.getAmountAsInt());

        // The smelter below becomes the source: fed back to itself it would use up the whole limit.
        below.setMaxExtract(1000);
        below.set(1000);
        // The source drains to 0 and all 1000 FE reach the smelter above, raising it from 800 to
        // 1800.
        ModEnergyTransfer.sendToNeighbors(world.level, pos, below, 1000);
        assertEquals(0, below.getAmountAsInt());
        assertEquals(1800, above.getAmountAsInt());
    }

    @Test
    void commitsNothingWhenTheSourceGivesLessThanTheTargetTook() {
        // Returns only half of what is asked. The transfer must notice the shortfall and roll
        // back, so no receiver gains energy the source never gave.
        SimpleEnergyHandler stingy = new SimpleEnergyHandler(100000, 0, 100000) {
            @Override
            public int extract(int amount, TransactionContext transaction) {
                return super.extract(amount / 2, transaction);
            }
        };
        stingy.set(5000);
        ModEnergyTransfer.sendToNeighbors(world.level, pos, stingy, 1000);
        assertEquals(0, below.getAmountAsInt());
        assertEquals(0, above.getAmountAsInt());
        assertEquals(5000, stingy.getAmountAsInt());
    }
}
