package de.belvofen.reactor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * Transparent, structural part of the reactor. Connects to neighbouring glass, and to other
 * reactor parts once formed, so it can be rendered as one uninterrupted shell.
 */
public class ReactorGlassBlock extends TransparentBlock {

    public ReactorGlassBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(ReactorParts.defaults(stateDefinition.any()));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        ReactorParts.addProperties(builder);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // A newly placed glass block always starts unformed. Its connections to reactor parts
        // appear only once the structure later sets FORMED.
        return withGlassConnections(defaultBlockState(), context.getLevel(), context.getClickedPos());
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks,
            BlockPos pos, Direction direction, BlockPos neighbourPos, BlockState neighbourState,
            RandomSource random) {
        // Only the side that changed is recomputed. The other five connection flags keep their
        // values.
        return state.setValue(ReactorParts.connection(direction), connects(state, neighbourState));
    }

    private boolean connects(BlockState self, BlockState neighbour) {
        // Glass joins adjacent glass even when the reactor is unformed.
        if (neighbour.is(this)) return true;
        // Once formed, also connect to the other reactor parts.
        return self.getValue(ReactorParts.FORMED) && ReactorStructure.isReactorPart(neighbour);
    }

    /**
     * Initial connection state before the multiblock knows whether it is complete: unformed and
     * connected only to adjacent glass of the same block.
     */
    public static BlockState withGlassConnections(BlockState state, BlockGetter level, BlockPos pos) {
        // Placement has no idea whether this block completes an unformed mass, so assume not.
        state = state.setValue(ReactorParts.FORMED, false);
        // Only blocks of this exact type count here, because FORMED was just forced to false.
        for (Direction direction : Direction.values()) {
            boolean connects = level.getBlockState(pos.relative(direction)).is(state.getBlock());
            state = state.setValue(ReactorParts.connection(direction), connects);
        }
        return state;
    }
}
