/*
 * Acts as a bottomless water tank. A single stateless fluid handler, shared by every instance,
 * reports one slot of water, refuses every insert and grants any water extraction in full.
 * serverTick visits all six neighbours. For each loaded neighbour with a fluid capability, it
 * offers the largest int amount of water and keeps the transfer only when the neighbour accepted
 * some.
 */
package de.belvofen.blockentity;

import de.belvofen.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/**
 * Endless water on every side, without a transfer limit; pushes water into its neighbours every tick.
 */
public class InfiniteWaterBlockEntity extends BlockEntity {
    /**
     * One resource instance is used both to recognise water in isValid and extract and to build
     * the offer in serverTick.
     */
    private static final FluidResource WATER = FluidResource.of(Fluids.WATER);

    /** Holds no state, so one handler serves every block and needs no transaction journal. */
    private static final ResourceHandler<FluidResource> HANDLER = new ResourceHandler<>() {
        @Override
        public int size() {
            return 1;
        }

        @Override
        public FluidResource getResource(int index) {
            return WATER;
        }

        @Override
        public long getAmountAsLong(int index) {
            // The reported amount is nominal; extract is not limited by it.
            return Integer.MAX_VALUE;
        }

        @Override
        public long getCapacityAsLong(int index, FluidResource resource) {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isValid(int index, FluidResource resource) {
            return WATER.equals(resource);
        }

        @Override
        public int insert(int index, FluidResource resource, int amount, TransactionContext transaction) {
            // Always 0, so nothing can be filled into this block.
            return 0;
        }

        @Override
        public int extract(int index, FluidResource resource, int amount, TransactionContext transaction) {
            // Grants the full request, clamped at zero: asking for 1000 gives 1000, asking for -5
            // gives 0; any non-water resource gives 0.
            return WATER.equals(resource) ? Math.max(0, amount) : 0;
        }
    };

    public InfiniteWaterBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.INFINITE_WATER.get(), pos, state);
    }

    public ResourceHandler<FluidResource> getFluidHandler() {
        return HANDLER;
    }

    public static void serverTick(ServerLevel level, BlockPos pos, BlockState state, InfiniteWaterBlockEntity be) {
        for (Direction dir : Direction.values()) {
            BlockPos target = pos.relative(dir);
            if (!level.isLoaded(target)) continue;
            // The neighbour is asked for the face that touches this block, hence the opposite
            // direction.
            ResourceHandler<FluidResource> handler = level.getCapability(Capabilities.Fluid.BLOCK, target, dir.getOpposite());
            if (handler == null) continue;
            // If nothing is inserted, the transaction closes uncommitted and the neighbour's
            // changes are rolled back.
            try (Transaction transaction = Transaction.openRoot()) {
                // Die Quelle ist endlos, also wird einfach so viel eingefuellt, wie passt.
                if (handler.insert(WATER, Integer.MAX_VALUE, transaction) > 0) transaction.commit();
            }
        }
    }
}
