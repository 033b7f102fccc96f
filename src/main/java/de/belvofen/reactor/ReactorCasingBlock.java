/*
 * A plain block that carries only the shared reactor state: the formed flag and six connection
 * flags, which all start false.
 */
package de.belvofen.reactor;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * Plain casing part of the reactor.
 */
public class ReactorCasingBlock extends Block {

    public ReactorCasingBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Valid only because the constructor of Block has already filled stateDefinition through
        // createBlockStateDefinition below.
        registerDefaultState(ReactorParts.defaults(stateDefinition.any()));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        ReactorParts.addProperties(builder);
    }
}
