package de.belvofen.building;

import de.belvofen.ModBlocks;
import de.belvofen.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * Central registration for connected building blocks: full blocks, slabs
 * and stairs, each family sharing one set of block properties.
 */
public final class BuildingBlocks {

    /**
     * Holder for static registrations only; never instantiated.
     */
    private BuildingBlocks() {
    }

    /** One named block with its companion slab and stairs. */
    public record Family(
            String name,
            DeferredBlock<ConnectedBlock> block,
            DeferredBlock<ConnectedSlabBlock> slab,
            DeferredBlock<StairBlock> stairs,
            DeferredItem<BlockItem> blockItem,
            DeferredItem<BlockItem> slabItem,
            DeferredItem<BlockItem> stairsItem) {
    }

    /**
     * Filled in declaration order by family(), so it lists every family defined above.
     */
    public static final List<Family> ALL = new ArrayList<>();

    /**
     * The lambda adjusts the properties shared by the block, slab and stairs of the family.
     */
    public static final Family MACHINE_PLATING = family("machine_plating", p -> p.mapColor(MapColor.COLOR_GRAY).strength(3.0f, 6.0f).sound(SoundType.METAL).requiresCorrectToolForDrops());

    public static final Family GERMANIUM_PLATING = family("germanium_plating", p -> p.mapColor(MapColor.METAL).strength(3.0f, 6.0f).sound(SoundType.METAL).requiresCorrectToolForDrops());

    /**
     * The only family that gives off light: level 4 in every state.
     */
    public static final Family ENDARIUM_TILES = family("endarium_tiles", p -> p.mapColor(MapColor.COLOR_PURPLE).strength(3.0f, 9.0f).sound(SoundType.DEEPSLATE_TILES).requiresCorrectToolForDrops().lightLevel(s -> 4));

    public static final Family GALAXIS_BRICKS = family("galaxis_bricks", p -> p.mapColor(MapColor.COLOR_CYAN).strength(2.0f, 6.0f).sound(SoundType.AMETHYST).requiresCorrectToolForDrops());

    /**
     * Registers one family (<code>name</code>, <code>name_slab</code>,
     * <code>name_stairs</code>). Stairs point back at the full block for
     * their shape; the block and slab carry the family name so they connect.
     */
    private static Family family(String name, UnaryOperator<BlockBehaviour.Properties> props) {
        // Both the block and its slab get the bare family name, which is what their connects()
        // checks compare.
        DeferredBlock<ConnectedBlock> block = ModBlocks.BLOCKS.registerBlock(name, p -> new ConnectedBlock(name, p), props);
        DeferredBlock<ConnectedSlabBlock> slab = ModBlocks.BLOCKS.registerBlock(name + "_slab", p -> new ConnectedSlabBlock(name, p), props);
        // block.get() runs only when the stairs are built, so the full block must be constructed
        // by then.
        DeferredBlock<StairBlock> stairs = ModBlocks.BLOCKS.registerBlock(name + "_stairs", p -> new StairBlock(block.get().defaultBlockState(), p), props);
        // Each item is registered under the same id as its block.
        Family family = new Family(name,
                block,
                slab,
                stairs,
                ModItems.ITEMS.registerSimpleBlockItem(name, block),
                ModItems.ITEMS.registerSimpleBlockItem(name + "_slab", slab),
                ModItems.ITEMS.registerSimpleBlockItem(name + "_stairs", stairs));
        // Appended after all six registrations succeed, so ALL never holds a half-registered
        // family.
        ALL.add(family);
        return family;
    }

    /** Forces static initialisation of the families. */
    public static void init() {
    }
}
