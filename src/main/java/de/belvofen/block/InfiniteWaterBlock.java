/*
 * A block with a block entity that serves as a water source. Server ticking is handed to
 * InfiniteWaterBlockEntity.serverTick. Using an empty bucket on the block turns one bucket into a
 * water bucket without using up the block. Any other held item gets the default item-use handling.
 */
package de.belvofen.block;

import com.mojang.serialization.MapCodec;

import de.belvofen.ModBlockEntities;
import de.belvofen.blockentity.InfiniteWaterBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Endless water source: pushes water into its neighbours and fills empty buckets.
 */
public class InfiniteWaterBlock extends BaseEntityBlock {
    /**
     * Built from the properties-only constructor and returned by codec(), which BaseEntityBlock
     * requires.
     */
    public static final MapCodec<InfiniteWaterBlock> CODEC = simpleCodec(InfiniteWaterBlock::new);

    public InfiniteWaterBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new InfiniteWaterBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // Only an empty bucket is handled here; every other item falls back to the default
        // behaviour.
        if (!stack.is(Items.BUCKET)) return super.useItemOn(stack, state, level, pos, player, hand, hit);
        if (!level.isClientSide()) {
            // Ein Eimer aus dem Stapel wird zum Wassereimer.
            ItemStack filled = new ItemStack(Items.WATER_BUCKET);
            // The stack shrinks before the swap is chosen. A single bucket leaves the hand empty,
            // and the water bucket takes its place. Example: with 16 buckets, 15 stay in the hand
            // and the water bucket goes into the inventory.
            stack.shrink(1);
            if (stack.isEmpty()) {
                player.setItemInHand(hand, filled);
            } else {
                player.getInventory().placeItemBackInInventory(filled);
            }
        }
        // Both sides report success, but the item change itself happens only on the server.
        return InteractionResult.SUCCESS;
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker. On the server, createTickerHelper yields a ticker only when
        // the type is INFINITE_WATER, and the cast to ServerLevel holds because only server levels
        // reach the lambda.
        return level.isClientSide() ? null : createTickerHelper(type, ModBlockEntities.INFINITE_WATER.get(),
                (l, pos, s, be) -> InfiniteWaterBlockEntity.serverTick((ServerLevel) l, pos, s, be));
    }
}
