/*
 * Block-state-only half of the miner. CONTROLLER holds the direction from this block to its
 * controller, and getControllerPos turns it into a position. updateShape uses the same direction
 * to remove the part when the controller is gone, and useWithoutItem uses it to reach the
 * controller's menu.
 */
package de.belvofen.block;

import de.belvofen.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Part of the germanium miner multiblock without a block entity of its own: its state points to
 * the controller, which handles energy, items and the menu for it.
 */
public class GermaniumMinerPartBlock extends Block {
    /** Richtung vom Teil zum Controller. */
    public static final EnumProperty<Direction> CONTROLLER = EnumProperty.create("controller", Direction.class);

    public GermaniumMinerPartBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default points DOWN, matching where GermaniumMinerBlock puts the part; the
        // controller also sets this value explicitly when placing it.
        registerDefaultState(stateDefinition.any().setValue(CONTROLLER, Direction.DOWN));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(CONTROLLER);
    }

    /**
     * For example, a part at (10, 65, 4) with CONTROLLER = DOWN gives (10, 64, 4).
     */
    public static BlockPos getControllerPos(BlockPos pos, BlockState state) {
        return pos.relative(state.getValue(CONTROLLER));
    }

    /**
     * Only updates from the CONTROLLER side are checked. If that neighbour is not a
     * GERMANIUM_MINER, the part becomes air without a drop from this path; updates from other
     * sides leave the state as it is.
     */
    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        // Without its controller the part goes too.
        if (direction == state.getValue(CONTROLLER) && !neighbourState.is(ModBlocks.GERMANIUM_MINER.get())) {
            return Blocks.AIR.defaultBlockState();
        }
        return state;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Delegates to the controller's menu, so a click on either block opens the same miner.
        return GermaniumMinerBlock.openMenu(level, getControllerPos(pos, state), player);
    }

    /** Dropped and picked as the whole miner. */
    @Override
    public Item asItem() {
        // No part item exists in ModItems, so this returns the miner's item instead.
        return ModBlocks.GERMANIUM_MINER.get().asItem();
    }
}
