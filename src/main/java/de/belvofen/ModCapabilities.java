/*
 * Tells NeoForge which energy, item and fluid handlers each of the mod's machines exposes, so
 * neighbouring blocks and ModEnergyTransfer can find them through capability lookups. Most entries
 * call a getter on the machine's own block entity. Some of these pass the queried side on, and
 * others return one storage that does not depend on the side. Germanium miner part blocks are
 * registered by block instead: they work out the controller from their own position and state and
 * return the controller's handlers. register must be called with the RegisterCapabilitiesEvent,
 * and lookups only find these providers once it has run.
 */
package de.belvofen;

import de.belvofen.block.GermaniumMinerPartBlock;
import de.belvofen.blockentity.GermaniumMinerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

public class ModCapabilities {

    /**
     * Each registerBlockEntity call binds one capability to one block entity type, and its lambda
     * runs on every lookup with the side being queried.
     */
    public static void register(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(
                Capabilities.Energy.BLOCK,
                ModBlockEntities.COAL_GENERATOR.get(),
                (blockEntity, side) -> blockEntity.getEnergyHandler(side));

        event.registerBlockEntity(
                Capabilities.Item.BLOCK,
                ModBlockEntities.COAL_GENERATOR.get(),
                (blockEntity, side) -> blockEntity.getItemHandler(side));

        event.registerBlockEntity(
                Capabilities.Energy.BLOCK,
                ModBlockEntities.ARC_FUSION_CHAMBER.get(),
                (blockEntity, side) -> blockEntity.getEnergyHandler(side));

        event.registerBlockEntity(
                Capabilities.Item.BLOCK,
                ModBlockEntities.ARC_FUSION_CHAMBER.get(),
                (blockEntity, side) -> blockEntity.getItemHandler(side));

        // The generator and fusion chamber pass the side on, but the smelter's energy provider
        // drops it, so every face sees the same storage; the crusher and miner entries below do
        // the same.
        event.registerBlockEntity(
                Capabilities.Energy.BLOCK,
                ModBlockEntities.ELECTRIC_SMELTER.get(),
                (blockEntity, side) -> blockEntity.getEnergyStorage());

        event.registerBlockEntity(
                Capabilities.Item.BLOCK,
                ModBlockEntities.ELECTRIC_SMELTER.get(),
                (blockEntity, side) -> blockEntity.getItemHandler(side));

        event.registerBlockEntity(
                Capabilities.Energy.BLOCK,
                ModBlockEntities.CRUSHER.get(),
                (blockEntity, side) -> blockEntity.getEnergyStorage());

        event.registerBlockEntity(
                Capabilities.Item.BLOCK,
                ModBlockEntities.CRUSHER.get(),
                (blockEntity, side) -> blockEntity.getItemHandler(side));

        event.registerBlockEntity(
                Capabilities.Energy.BLOCK,
                ModBlockEntities.GERMANIUM_MINER.get(),
                (blockEntity, side) -> blockEntity.getEnergyStorage());

        event.registerBlockEntity(
                Capabilities.Item.BLOCK,
                ModBlockEntities.GERMANIUM_MINER.get(),
                (blockEntity, side) -> blockEntity.getItemHandler(side));

        // Miner part blocks forward their capabilities to the controller block entity
        event.registerBlock(
                Capabilities.Energy.BLOCK,
                (level, pos, state, blockEntity, side) -> {
                    // The provider is registered only for GERMANIUM_MINER_PART, and this check
                    // returns null, meaning no capability, for any state whose block is not the
                    // part block.
                    if (!(state.getBlock() instanceof GermaniumMinerPartBlock)) {
                        return null;
                    }

                    // The controller position is computed from the part's own position and block
                    // state, so the part needs no block entity of its own.
                    BlockPos controllerPos = GermaniumMinerPartBlock.getControllerPos(pos, state);
                    BlockEntity controllerEntity = level.getBlockEntity(controllerPos);

                    // The pattern match also gives null when the controller position holds no
                    // block entity or a different one, as when parts remain after the controller
                    // is gone.
                    if (controllerEntity instanceof GermaniumMinerBlockEntity miner) {
                        return miner.getEnergyStorage();
                    }

                    return null;
                },
                ModBlocks.GERMANIUM_MINER_PART.get()
        );

        event.registerBlock(
                Capabilities.Item.BLOCK,
                (level, pos, state, blockEntity, side) -> {
                    if (!(state.getBlock() instanceof GermaniumMinerPartBlock)) {
                        return null;
                    }

                    BlockPos controllerPos = GermaniumMinerPartBlock.getControllerPos(pos, state);
                    BlockEntity controllerEntity = level.getBlockEntity(controllerPos);

                    if (controllerEntity instanceof GermaniumMinerBlockEntity miner) {
                        // The side passed on is the queried face of the part block, not a face of
                        // the controller, so the controller's side rules are applied to that face.
                        return miner.getItemHandler(side);
                    }

                    return null;
                },
                ModBlocks.GERMANIUM_MINER_PART.get()
        );

        // The reactor port is the only entry that exposes all three capabilities, and each one is
        // resolved per side.
        event.registerBlockEntity(Capabilities.Item.BLOCK, ModBlockEntities.REACTOR_PORT.get(), (be, side) -> be.getItemHandler(side));
        event.registerBlockEntity(Capabilities.Fluid.BLOCK, ModBlockEntities.REACTOR_PORT.get(), (be, side) -> be.getFluidHandler(side));
        event.registerBlockEntity(Capabilities.Energy.BLOCK, ModBlockEntities.REACTOR_PORT.get(), (be, side) -> be.getEnergyHandler(side));

        // The infinite water fluid handler ignores the side, so every face offers the same
        // handler.
        event.registerBlockEntity(
                Capabilities.Fluid.BLOCK,
                ModBlockEntities.INFINITE_WATER.get(),
                (blockEntity, side) -> blockEntity.getFluidHandler()
        );
    }
}
