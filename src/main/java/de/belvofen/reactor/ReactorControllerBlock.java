/*
 * Block side of the reactor controller: it creates the controller block entity, opens that
 * entity's menu for a server player who right-clicks with an empty hand, and installs a ticker
 * only on the logical server. The menu call writes the block position into the opening buffer. The
 * ticker casts the level to ServerLevel and hands each tick to the entity's static serverTick.
 */
package de.belvofen.reactor;

import com.mojang.serialization.MapCodec;

import de.belvofen.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The reactor's controller; opens the reactor menu and ticks its block entity on the server.
 */
public class ReactorControllerBlock extends BaseEntityBlock {
    /**
     * Codec built from the constructor that takes only properties; codec() returns it.
     */
    public static final MapCodec<ReactorControllerBlock> CODEC = simpleCodec(ReactorControllerBlock::new);

    public ReactorControllerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ReactorControllerBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The instanceof patterns bind the controller and the server player. They also skip the
        // call when the entity at pos is missing or of another type, or when the player is not a
        // server player.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof ReactorControllerBlockEntity controller
                && player instanceof ServerPlayer serverPlayer) {
            // The client menu reads the controller position from the buffer.
            serverPlayer.openMenu(controller, buf -> buf.writeBlockPos(pos));
        }
        // Returned on both sides, whether or not a menu opened, so the click counts as handled in
        // every case.
        return InteractionResult.SUCCESS;
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // createTickerHelper gives null unless the requested type is the registered controller
        // type, so other block entity types get no ticker, and the client gets none at all.
        return level.isClientSide() ? null : createTickerHelper(type, ModBlockEntities.REACTOR_CONTROLLER.get(),
                (l, pos, s, be) -> ReactorControllerBlockEntity.serverTick((ServerLevel) l, pos, s, be));
    }
}
