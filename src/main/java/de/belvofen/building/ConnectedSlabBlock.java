/*
 * Extends the vanilla slab with four horizontal connection flags, taken from ConnectedBlock's
 * property map, and gives up and down no flags. Placement first lets the slab logic pick the type,
 * which can merge into a double slab, then computes the flags from that type. Neighbour updates
 * recompute only the horizontal side that changed.
 */
package de.belvofen.building;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.SlabType;

import org.jspecify.annotations.Nullable;

/**
 * Slab that connects horizontally with same-family slabs of the same
 * slab type; as a double slab it also connects with same-family full
 * blocks.
 */
public class ConnectedSlabBlock extends SlabBlock {

    private static final Direction[] HORIZONTAL = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

    private final String family;

    public ConnectedSlabBlock(String family, BlockBehaviour.Properties properties) {
        super(properties);
        this.family = family;

        // Starts from the slab default so its type and waterlogging values stay, then sets the
        // four sides unconnected.
        BlockState state = this.defaultBlockState();
        for (Direction d : HORIZONTAL) {
            state = state.setValue(ConnectedBlock.property(d), false);
        }
        this.registerDefaultState(state);
    }

    public String family() {
        return this.family;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The super call keeps the slab type and waterlogged properties; without TYPE in the
        // definition, getValue(TYPE) in connects would throw.
        super.createBlockStateDefinition(builder);
        for (Direction d : HORIZONTAL) {
            builder.add(ConnectedBlock.property(d));
        }
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = super.getStateForPlacement(context);
        // The flags follow the type chosen by slab placement, so a slab merged into a double one
        // connects to adjacent full blocks of its family at once.
        return state == null ? null : this.withConnections(state, context.getLevel(), context.getClickedPos());
    }

    @Override
    protected BlockState updateShape(
            BlockState state,
            LevelReader level,
            ScheduledTickAccess ticks,
            BlockPos pos,
            Direction direction,
            BlockPos neighbourPos,
            BlockState neighbourState,
            RandomSource random) {
        state = super.updateShape(state, level, ticks, pos, direction, neighbourPos, neighbourState, random);
        // Vertical changes carry no flag. The state.is(this) check skips any state that is no
        // longer this slab and so lacks the flags.
        if (direction.getAxis().isHorizontal() && state.is(this)) {
            state = state.setValue(ConnectedBlock.property(direction), this.connects(state, neighbourState));
        }
        return state;
    }

    private BlockState withConnections(BlockState state, BlockGetter level, BlockPos pos) {
        for (Direction d : HORIZONTAL) {
            state = state.setValue(ConnectedBlock.property(d), this.connects(state, level.getBlockState(pos.relative(d))));
        }
        return state;
    }

    /**
     * Example: a bottom slab beside a same-family bottom slab connects, but beside a same-family
     * top slab or full block it does not. A double slab connects to same-family double slabs and
     * full blocks.
     */
    private boolean connects(BlockState self, BlockState neighbour) {
        SlabType type = self.getValue(TYPE);
        if (neighbour.getBlock() instanceof ConnectedSlabBlock other) {
            return other.family.equals(this.family) && neighbour.getValue(TYPE) == type;
        }
        if (type == SlabType.DOUBLE && neighbour.getBlock() instanceof ConnectedBlock block) {
            return block.family().equals(this.family);
        }
        return false;
    }
}
