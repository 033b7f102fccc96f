/*
 * Keeps one boolean state property per side of a full block, true where the neighbour on that side
 * belongs to the same family. Placement computes all six sides from the world, and each later
 * neighbour change recomputes only the side that changed. Only the family string is compared, so
 * blocks of one family connect and blocks of other families do not. A same-family slab counts only
 * in its double form. ConnectedSlabBlock reuses the per-side properties through property.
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
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.SlabType;

/**
 * Full block that connects on all six sides with same-family neighbours
 * (any {@link ConnectedBlock}, or the double form of its
 * {@link ConnectedSlabBlock}). The {@code family} string is the family
 * name shared by the block and its slab.
 */
public class ConnectedBlock extends Block {

    private final String family;

    public ConnectedBlock(String family, BlockBehaviour.Properties properties) {
        super(properties);
        this.family = family;

        // Every side starts unconnected in the default state, so a block created without a
        // placement context shows no connections.
        BlockState state = this.stateDefinition.any();
        for (Direction d : Direction.values()) {
            state = state.setValue(property(d), false);
        }
        this.registerDefaultState(state);
    }

    public String family() {
        return this.family;
    }

    /**
     * Reuses the shared direction-to-property map, so this block and ConnectedSlabBlock use the
     * same property object for a given side.
     */
    public static BooleanProperty property(Direction direction) {
        return PipeBlock.PROPERTY_BY_DIRECTION.get(direction);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        for (Direction d : Direction.values()) {
            builder.add(property(d));
        }
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return this.withConnections(this.defaultBlockState(), context.getLevel(), context.getClickedPos());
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
        // Only the side whose neighbour changed is recomputed; e.g. replacing the eastern
        // neighbour with air sets just the east property to false.
        return state.setValue(property(direction), this.connects(neighbourState));
    }

    private BlockState withConnections(BlockState state, BlockGetter level, BlockPos pos) {
        for (Direction d : Direction.values()) {
            state = state.setValue(property(d), this.connects(level.getBlockState(pos.relative(d))));
        }
        return state;
    }

    /**
     * A same-family full block connects. A same-family slab connects only when double, so a bottom
     * or top slab beside a full block leaves that side false. Anything else, including blocks of
     * other families, does not connect.
     */
    boolean connects(BlockState neighbour) {
        if (neighbour.getBlock() instanceof ConnectedBlock other) {
            return other.family.equals(this.family);
        }
        if (neighbour.getBlock() instanceof ConnectedSlabBlock slab) {
            return slab.family().equals(this.family)
                    && neighbour.getValue(SlabBlock.TYPE) == SlabType.DOUBLE;
        }
        return false;
    }
}
