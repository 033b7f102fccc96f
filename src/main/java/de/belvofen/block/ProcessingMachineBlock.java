package de.belvofen.block;

import de.belvofen.blockentity.ProcessingMachineBlockEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Machine block of a {@link ProcessingMachineBlockEntity} (smelter, crusher): a horizontal machine
 * that ticks its block entity on the server.
 */
public abstract class ProcessingMachineBlock extends HorizontalMachineBlock {
    protected ProcessingMachineBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** The block entity type this block creates and ticks. */
    protected abstract BlockEntityType<? extends ProcessingMachineBlockEntity> blockEntityType();

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // There is no ticker on the client. On the server the ticker exists only for
        // blockEntityType(), so the ServerLevel cast and the entity type hold.
        return level.isClientSide() ? null : createTickerHelper(type, blockEntityType(),
                (l, pos, s, be) -> ProcessingMachineBlockEntity.serverTick((ServerLevel) l, pos, s, be));
    }
}
