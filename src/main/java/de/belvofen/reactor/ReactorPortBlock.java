/*
 * Reactor wall port block whose state carries a PortMode. It creates the port block entity and
 * gives it a ticker on the server only. On an empty-hand right-click on the server it steps the
 * mode forward, stores the new state, invalidates the capabilities at that position, and shows the
 * new mode's name to the player as an overlay message.
 */
package de.belvofen.reactor;

import com.mojang.serialization.MapCodec;

import de.belvofen.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Wall part of the reactor that connects it to pipes and cables; right-click cycles its {@link PortMode}.
 */
public class ReactorPortBlock extends BaseEntityBlock {
    public static final MapCodec<ReactorPortBlock> CODEC = simpleCodec(ReactorPortBlock::new);
    /**
     * A block state property, so the mode is saved with the block rather than in the entity.
     */
    public static final EnumProperty<PortMode> MODE = EnumProperty.create("mode", PortMode.class);

    public ReactorPortBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New ports start as INPUT.
        registerDefaultState(stateDefinition.any().setValue(MODE, PortMode.INPUT));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(MODE);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ReactorPortBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide()) {
            PortMode next = state.getValue(MODE).next();
            // Flag 3 sends the new state to clients and notifies neighbours.
            level.setBlock(pos, state.setValue(MODE, next), 3);
            // The port now hands out a different handler.
            level.invalidateCapabilities(pos);
            player.sendOverlayMessage(next.displayName());
        }
        // Counts as handled on both sides, so nothing else acts on the same click.
        return InteractionResult.SUCCESS;
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server ticks. createTickerHelper gives null for any type other than the
        // registered port type.
        return level.isClientSide() ? null : createTickerHelper(type, ModBlockEntities.REACTOR_PORT.get(),
                (l, pos, s, port) -> port.serverTick());
    }
}
