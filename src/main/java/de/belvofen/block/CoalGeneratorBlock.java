/*
 * Horizontal machine block for the coal generator. It creates the generator's block entity and
 * ticks it only on the server.
 */
package de.belvofen.block;

import com.mojang.serialization.MapCodec;

import de.belvofen.ModBlockEntities;
import de.belvofen.blockentity.CoalGeneratorBlockEntity;

import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The coal generator; its block entity burns the fuel on the server and keeps its energy on the
 * dropped item.
 */
public class CoalGeneratorBlock extends HorizontalMachineBlock {
    public static final MapCodec<CoalGeneratorBlock> CODEC = simpleCodec(CoalGeneratorBlock::new);

    public CoalGeneratorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed block gets a fresh entity; any stored energy is restored to it from the
        // item's GENERATOR_ENERGY component.
        return new CoalGeneratorBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // On the client this returns null, so no client ticker exists. On the server,
        // createTickerHelper still returns null for any type other than COAL_GENERATOR. The
        // ServerLevel cast holds because this branch runs only when isClientSide() is false.
        return level.isClientSide() ? null : createTickerHelper(type, ModBlockEntities.COAL_GENERATOR.get(),
                (l, pos, s, be) -> CoalGeneratorBlockEntity.serverTick((ServerLevel) l, pos, s, be));
    }
}
