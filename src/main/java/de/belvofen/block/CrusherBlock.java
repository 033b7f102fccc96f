/*
 * Processing machine block for the crusher. It adds a boolean ACTIVE to the state inherited from
 * ProcessingMachineBlock and names its own block entity type and entity.
 */
package de.belvofen.block;

import com.mojang.serialization.MapCodec;

import de.belvofen.ModBlockEntities;
import de.belvofen.blockentity.CrusherBlockEntity;
import de.belvofen.blockentity.ProcessingMachineBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * The crusher; ACTIVE is set by its block entity while it runs and turns the rollers.
 */
public class CrusherBlock extends ProcessingMachineBlock {
    public static final MapCodec<CrusherBlock> CODEC = simpleCodec(CrusherBlock::new);
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    public CrusherBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // defaultBlockState() already holds the parent's property values, so only ACTIVE is set
        // here, starting false. It must also be added in createBlockStateDefinition, or setValue
        // fails.
        registerDefaultState(defaultBlockState().setValue(ACTIVE, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The super call adds the parent's properties first; leaving it out would drop them from
        // every crusher state.
        super.createBlockStateDefinition(builder);
        builder.add(ACTIVE);
    }

    @Override
    protected BlockEntityType<? extends ProcessingMachineBlockEntity> blockEntityType() {
        // The parent class asks for this type; it must be the CRUSHER type that the entity from
        // newBlockEntity belongs to.
        return ModBlockEntities.CRUSHER.get();
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CrusherBlockEntity(pos, state);
    }
}
