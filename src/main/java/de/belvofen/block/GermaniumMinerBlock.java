/*
 * Lower, controlling half of the two-block germanium miner. Placement is refused unless the space
 * above is air. Once the controller is placed, the part goes above it with CONTROLLER pointing
 * down, and each half's updateShape removes that half when the other is gone. Both halves open the
 * menu through the static openMenu, which finds the miner block entity at the controller position
 * on the server. The block entity is ticked only on the server.
 */
package de.belvofen.block;

import com.mojang.serialization.MapCodec;

import de.belvofen.ModBlockEntities;
import de.belvofen.ModBlocks;
import de.belvofen.blockentity.GermaniumMinerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Controller of the germanium miner: placing it puts a {@link GermaniumMinerPartBlock} on top,
 * breaking either block removes both.
 */
public class GermaniumMinerBlock extends BaseEntityBlock {
    public static final MapCodec<GermaniumMinerBlock> CODEC = simpleCodec(GermaniumMinerBlock::new);

    public GermaniumMinerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new GermaniumMinerBlockEntity(pos, state);
    }

    /**
     * Returning null cancels the placement, so the item is not used up. Placing under water or a
     * torch fails too, because neither is air.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Der Platz fuer das Teil darueber muss frei sein.
        return context.getLevel().getBlockState(context.getClickedPos().above()).isAir() ? defaultBlockState() : null;
    }

    /**
     * Runs after the controller is in place. It sets the part above with CONTROLLER = DOWN, so the
     * part finds its controller one block below; flag 3 updates neighbours and sends the change to
     * clients.
     */
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        level.setBlock(pos.above(), ModBlocks.GERMANIUM_MINER_PART.get().defaultBlockState()
                .setValue(GermaniumMinerPartBlock.CONTROLLER, Direction.DOWN), 3);
    }

    /**
     * Called when a neighbour changes. Only updates from above are checked: if that block is no
     * longer the part, the controller becomes air. Replacing the state here produces no drop of
     * its own.
     */
    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        // Without its part the controller goes too.
        if (direction == Direction.UP && !neighbourState.is(ModBlocks.GERMANIUM_MINER_PART.get())) {
            return Blocks.AIR.defaultBlockState();
        }
        return state;
    }

    /**
     * An empty-hand click on the controller opens the same menu that a click on the part opens.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return openMenu(level, pos, player);
    }

    /** Opens the miner's menu (plain menu type, no extra data); used by the part as well. */
    static InteractionResult openMenu(Level level, BlockPos controllerPos, Player player) {
        // The menu opens only on the server, and only if a miner block entity sits at
        // controllerPos; otherwise nothing opens. SUCCESS is still returned on both sides in every
        // case.
        if (!level.isClientSide() && level.getBlockEntity(controllerPos) instanceof GermaniumMinerBlockEntity miner
                && player instanceof ServerPlayer serverPlayer) {
            serverPlayer.openMenu(miner);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Returns null on the client. On the server, the ServerLevel cast holds because this
        // branch runs only when isClientSide() is false.
        return level.isClientSide() ? null : createTickerHelper(type, ModBlockEntities.GERMANIUM_MINER.get(),
                (l, pos, s, be) -> GermaniumMinerBlockEntity.serverTick((ServerLevel) l, pos, s, be));
    }
}
