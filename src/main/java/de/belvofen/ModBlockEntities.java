/*
 * Registers the mod's eight block entity types in the "belvofen" namespace. Each supplier builds a
 * type whose factory is the block entity's constructor and whose only valid block is the matching
 * entry from ModBlocks. The suppliers run only when this register's registration event fires, so
 * none of the fields can be resolved before the register is attached to the mod bus.
 */
package de.belvofen;

import de.belvofen.blockentity.ArcFusionChamberBlockEntity;
import de.belvofen.blockentity.CoalGeneratorBlockEntity;
import de.belvofen.blockentity.CrusherBlockEntity;
import de.belvofen.blockentity.ElectricSmelterBlockEntity;
import de.belvofen.blockentity.GermaniumMinerBlockEntity;
import de.belvofen.blockentity.InfiniteWaterBlockEntity;
import de.belvofen.reactor.ReactorControllerBlockEntity;
import de.belvofen.reactor.ReactorPortBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The block entity types, each bound to the one block that creates it.
 */
public final class ModBlockEntities {
    private ModBlockEntities() {}

    /**
     * Deferred register for the block entity type registry. Its entries are built during
     * registration, after the block registry has been filled, so the ModBlocks lookups inside each
     * lambda find their blocks.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "belvofen");

    /**
     * The lambda calls get() on the ModBlocks entry lazily; resolving it in a field initializer
     * instead would run before the block exists. The type is bound to that single block, so an
     * entity of this type under any other block does not match it.
     */
    public static final Supplier<BlockEntityType<CoalGeneratorBlockEntity>> COAL_GENERATOR = BLOCK_ENTITIES.register("coal_generator",
            () -> new BlockEntityType<>(CoalGeneratorBlockEntity::new, ModBlocks.COAL_GENERATOR.get()));
    public static final Supplier<BlockEntityType<ElectricSmelterBlockEntity>> ELECTRIC_SMELTER = BLOCK_ENTITIES.register("electric_smelter",
            () -> new BlockEntityType<>(ElectricSmelterBlockEntity::new, ModBlocks.ELECTRIC_SMELTER.get()));
    public static final Supplier<BlockEntityType<CrusherBlockEntity>> CRUSHER = BLOCK_ENTITIES.register("crusher",
            () -> new BlockEntityType<>(CrusherBlockEntity::new, ModBlocks.CRUSHER.get()));
    public static final Supplier<BlockEntityType<GermaniumMinerBlockEntity>> GERMANIUM_MINER = BLOCK_ENTITIES.register("germanium_miner",
            () -> new BlockEntityType<>(GermaniumMinerBlockEntity::new, ModBlocks.GERMANIUM_MINER.get()));
    public static final Supplier<BlockEntityType<ArcFusionChamberBlockEntity>> ARC_FUSION_CHAMBER = BLOCK_ENTITIES.register("arc_fusion_chamber",
            () -> new BlockEntityType<>(ArcFusionChamberBlockEntity::new, ModBlocks.ARC_FUSION_CHAMBER.get()));
    /**
     * The reactor controller and port have their own types here; the reactor casing and glass
     * blocks have no type in this register.
     */
    public static final Supplier<BlockEntityType<ReactorControllerBlockEntity>> REACTOR_CONTROLLER = BLOCK_ENTITIES.register("reactor_controller",
            () -> new BlockEntityType<>(ReactorControllerBlockEntity::new, ModBlocks.REACTOR_CONTROLLER.get()));
    public static final Supplier<BlockEntityType<ReactorPortBlockEntity>> REACTOR_PORT = BLOCK_ENTITIES.register("reactor_port",
            () -> new BlockEntityType<>(ReactorPortBlockEntity::new, ModBlocks.REACTOR_PORT.get()));
    public static final Supplier<BlockEntityType<InfiniteWaterBlockEntity>> INFINITE_WATER = BLOCK_ENTITIES.register("infinite_water",
            () -> new BlockEntityType<>(InfiniteWaterBlockEntity::new, ModBlocks.INFINITE_WATER.get()));
}
