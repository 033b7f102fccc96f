/*
 * Defines the block state layout shared by reactor blocks: a formed flag plus six boolean
 * connection flags taken from the vanilla directional properties. Blocks call addProperties when
 * they build their state definition and defaults in their constructor. Both loop over
 * Direction.values(), so every part has the same seven properties.
 */
package de.belvofen.reactor;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Block state properties shared by reactor parts: a formed flag and one connection flag per
 * direction.
 */
public final class ReactorParts {

    private ReactorParts() {
    }

    /** True while the block belongs to an assembled reactor. */
    public static final BooleanProperty FORMED = BooleanProperty.create("formed");

    public static BooleanProperty connection(Direction direction) {
        // Covers all six directions, so the switch needs no default branch.
        return switch (direction) {
            case NORTH -> BlockStateProperties.NORTH;
            case SOUTH -> BlockStateProperties.SOUTH;
            case EAST -> BlockStateProperties.EAST;
            case WEST -> BlockStateProperties.WEST;
            case UP -> BlockStateProperties.UP;
            case DOWN -> BlockStateProperties.DOWN;
        };
    }

    public static void addProperties(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FORMED);
        for (Direction direction : Direction.values()) {
            builder.add(connection(direction));
        }
    }

    /**
     * The state must carry the properties added by addProperties; otherwise setValue throws.
     */
    public static BlockState defaults(BlockState state) {
        state = state.setValue(FORMED, false);
        for (Direction direction : Direction.values()) {
            state = state.setValue(connection(direction), false);
        }
        return state;
    }

    public static boolean hasProperties(BlockState state) {
        // Tests only FORMED, which every block built with addProperties has.
        return state.hasProperty(FORMED);
    }
}
