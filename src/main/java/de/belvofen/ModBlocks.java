/*
 * Declares the machine, multiblock, reactor, ore and storage blocks in the deferred block register
 * BLOCKS. Most machines share the MACHINE property set. The arc fusion chamber adds noOcclusion to
 * it, and reactor glass uses its own light glass properties. When registration runs, registerBlock
 * feeds fresh properties through each operator and passes the result to the block's constructor,
 * so the fields resolve only after that point.
 */
package de.belvofen;

import de.belvofen.block.ArcFusionChamberBlock;
import de.belvofen.block.CoalGeneratorBlock;
import de.belvofen.block.CrusherBlock;
import de.belvofen.block.ElectricSmelterBlock;
import de.belvofen.block.GermaniumMinerBlock;
import de.belvofen.block.GermaniumMinerPartBlock;
import de.belvofen.block.InfiniteWaterBlock;
import de.belvofen.reactor.ReactorCasingBlock;
import de.belvofen.reactor.ReactorControllerBlock;
import de.belvofen.reactor.ReactorGlassBlock;
import de.belvofen.reactor.ReactorPortBlock;

import java.util.function.UnaryOperator;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * All blocks of the mod; each is registered as "belvofen:<name>". The block items live in
 * {@link ModItems} under the same names.
 */
public final class ModBlocks {
    private ModBlocks() {}

    /**
     * All blocks are registered as "belvofen:<name>". The register is attached to the mod bus in
     * the mod constructor, after BuildingBlocks.init() has added its own entries.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("belvofen");

    /**
     * Shared machine properties: metal map colour and sound, hardness 3.5, blast resistance 6.0,
     * and drops only when mined with the correct tool. Because it is a UnaryOperator, a variant
     * can chain more settings onto its result, as the arc fusion chamber does.
     */
    private static final UnaryOperator<BlockBehaviour.Properties> MACHINE =
            p -> p.mapColor(MapColor.METAL).strength(3.5f, 6.0f).sound(SoundType.METAL).requiresCorrectToolForDrops();

    public static final DeferredBlock<CoalGeneratorBlock> COAL_GENERATOR =
            BLOCKS.registerBlock("coal_generator", CoalGeneratorBlock::new, MACHINE);
    public static final DeferredBlock<ElectricSmelterBlock> ELECTRIC_SMELTER =
            BLOCKS.registerBlock("electric_smelter", ElectricSmelterBlock::new, MACHINE);
    public static final DeferredBlock<CrusherBlock> CRUSHER =
            BLOCKS.registerBlock("crusher", CrusherBlock::new, MACHINE);
    /**
     * Same as MACHINE, plus noOcclusion, so the block does not hide the faces of its neighbours.
     */
    public static final DeferredBlock<ArcFusionChamberBlock> ARC_FUSION_CHAMBER =
            BLOCKS.registerBlock("arc_fusion_chamber", ArcFusionChamberBlock::new, p -> MACHINE.apply(p).noOcclusion());
    public static final DeferredBlock<GermaniumMinerBlock> GERMANIUM_MINER =
            BLOCKS.registerBlock("germanium_miner", GermaniumMinerBlock::new, MACHINE);
    /**
     * Upper half of the miner. It is placed by GermaniumMinerBlock.setPlacedBy and has no item in
     * ModItems; its asItem returns the miner's item.
     */
    public static final DeferredBlock<GermaniumMinerPartBlock> GERMANIUM_MINER_PART =
            BLOCKS.registerBlock("germanium_miner_part", GermaniumMinerPartBlock::new, MACHINE);

    public static final DeferredBlock<ReactorControllerBlock> REACTOR_CONTROLLER =
            BLOCKS.registerBlock("reactor_controller", ReactorControllerBlock::new, MACHINE);
    public static final DeferredBlock<ReactorCasingBlock> REACTOR_CASING =
            BLOCKS.registerBlock("reactor_casing", ReactorCasingBlock::new, MACHINE);
    public static final DeferredBlock<ReactorPortBlock> REACTOR_PORT =
            BLOCKS.registerBlock("reactor_port", ReactorPortBlock::new, MACHINE);
    /**
     * Does not use MACHINE. strength(0.5f) sets both hardness and resistance to 0.5, it has glass
     * sound and no tool requirement, and noOcclusion keeps blocks behind it visible.
     */
    public static final DeferredBlock<ReactorGlassBlock> REACTOR_GLASS =
            BLOCKS.registerBlock("reactor_glass", ReactorGlassBlock::new,
                    p -> p.strength(0.5f).sound(SoundType.GLASS).noOcclusion());

    public static final DeferredBlock<InfiniteWaterBlock> INFINITE_WATER =
            BLOCKS.registerBlock("infinite_water", InfiniteWaterBlock::new, MACHINE);

    // Germanium ores; breaking them by hand is punished in ModOreEvents.
    public static final DeferredBlock<Block> GERMANIUM_ORE =
            BLOCKS.registerBlock("germanium_ore", Block::new, p -> p.strength(3.0f, 3.0f).requiresCorrectToolForDrops());
    /**
     * Harder to mine than the plain ore (4.5 against 3.0) but with the same blast resistance of
     * 3.0.
     */
    public static final DeferredBlock<Block> DEEPSLATE_GERMANIUM_ORE =
            BLOCKS.registerBlock("deepslate_germanium_ore", Block::new, p -> p.strength(4.5f, 3.0f).requiresCorrectToolForDrops());
    public static final DeferredBlock<Block> NETHER_GERMANIUM_ORE =
            BLOCKS.registerBlock("nether_germanium_ore", Block::new, p -> p.strength(3.0f, 3.0f).requiresCorrectToolForDrops());
    /**
     * Keeps the plain ore's hardness of 3.0 but resists explosions at 9.0.
     */
    public static final DeferredBlock<Block> END_GERMANIUM_ORE =
            BLOCKS.registerBlock("end_germanium_ore", Block::new, p -> p.strength(3.0f, 9.0f).requiresCorrectToolForDrops());

    public static final DeferredBlock<Block> ENDARIUM_BLOCK =
            BLOCKS.registerBlock("endarium_block", Block::new, p -> p.mapColor(MapColor.COLOR_PURPLE).strength(5.0f, 6.0f).sound(SoundType.METAL).requiresCorrectToolForDrops());
    /**
     * Same strength as the endarium block, but it has no metal sound, so it keeps the default
     * sound set.
     */
    public static final DeferredBlock<Block> Endarium_Raw_Block =
            BLOCKS.registerBlock("endarium_raw_block", Block::new, p -> p.mapColor(MapColor.COLOR_PURPLE).strength(5.0f, 6.0f).requiresCorrectToolForDrops());
    public static final DeferredBlock<Block> URANIUM_BLOCK =
            BLOCKS.registerBlock("uranium_block", Block::new, p -> p.strength(5.0f, 6.0f).sound(SoundType.METAL).requiresCorrectToolForDrops());
}
