/*
 * Abstract base block for horizontally facing machines. A FACING block state property defaults to
 * north and is set at placement so the block faces the placing player. Using the block without an
 * item opens the block entity's menu on the server, but only when that entity is a MenuProvider.
 * When the menu opens, the block position goes into the extra data buffer that travels to the
 * client.
 */
package de.belvofen.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Horizontal machine whose block entity is its menu provider (coal generator, arc fusion chamber,
 * smelter, crusher):
 * faces the player when placed and opens its menu on use, writing the block position that the
 * menu's client constructor reads.
 */
public abstract class HorizontalMachineBlock extends BaseEntityBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    protected HorizontalMachineBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // FACING is registered in createBlockStateDefinition, so the default state must give it a
        // value; placement then overrides north.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Takes the opposite of the player's horizontal look direction, so the front faces the
        // player: a player looking north places a block facing south.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Menus are opened only on the server. A missing block entity, one that is not a
        // MenuProvider, or a player that is not a ServerPlayer opens nothing.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof MenuProvider machine
                && player instanceof ServerPlayer serverPlayer) {
            // The client side reads exactly this one block position back from the buffer, so
            // anything written here must match that read order.
            serverPlayer.openMenu(machine, buf -> buf.writeBlockPos(pos));
        }
        // Success is returned on both sides and whether or not a menu opened, so the use is always
        // consumed.
        return InteractionResult.SUCCESS;
    }
}
