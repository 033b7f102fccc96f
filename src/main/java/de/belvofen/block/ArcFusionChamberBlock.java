/*
 * Machine block for the arc fusion chamber. It creates the chamber's block entity and hands out a
 * ticker that differs by side, through the horizontal machine base class.
 */
package de.belvofen.block;

import com.mojang.serialization.MapCodec;

import de.belvofen.ModBlockEntities;
import de.belvofen.blockentity.ArcFusionChamberBlockEntity;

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
 * The arc fusion chamber; the server tick runs the recipes, the client tick the particle effects.
 */
public class ArcFusionChamberBlock extends HorizontalMachineBlock {
    /**
     * simpleCodec rebuilds the block from its properties alone; codec() returns it.
     */
    public static final MapCodec<ArcFusionChamberBlock> CODEC = simpleCodec(ArcFusionChamberBlock::new);

    public ArcFusionChamberBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ArcFusionChamberBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // createTickerHelper returns the ticker only when the requested type is the chamber's own
        // type, and null otherwise. The client gets the static clientTick directly. The server
        // gets a lambda that casts Level to ServerLevel; that cast holds because the branch is
        // taken only when isClientSide() is false.
        return createTickerHelper(type, ModBlockEntities.ARC_FUSION_CHAMBER.get(), level.isClientSide()
                ? ArcFusionChamberBlockEntity::clientTick
                : (l, pos, s, be) -> ArcFusionChamberBlockEntity.serverTick((ServerLevel) l, pos, s, be));
    }
}
