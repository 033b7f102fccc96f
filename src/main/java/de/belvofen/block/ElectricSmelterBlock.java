/*
 * Processing machine block for the electric smelter. It supplies only its codec, block entity type
 * and block entity, and takes all other behaviour from ProcessingMachineBlock.
 */
package de.belvofen.block;

import com.mojang.serialization.MapCodec;

import de.belvofen.ModBlockEntities;
import de.belvofen.blockentity.ElectricSmelterBlockEntity;
import de.belvofen.blockentity.ProcessingMachineBlockEntity;

import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class ElectricSmelterBlock extends ProcessingMachineBlock {
    public static final MapCodec<ElectricSmelterBlock> CODEC = simpleCodec(ElectricSmelterBlock::new);

    public ElectricSmelterBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected BlockEntityType<? extends ProcessingMachineBlockEntity> blockEntityType() {
        // Must match the type of the ElectricSmelterBlockEntity created below, as the parent class
        // works with this type.
        return ModBlockEntities.ELECTRIC_SMELTER.get();
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ElectricSmelterBlockEntity(pos, state);
    }
}
