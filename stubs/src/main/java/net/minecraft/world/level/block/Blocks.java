// Stand-in of Minecraft's vanilla blocks (only those the mod uses).
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    private Blocks() {
    }

    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of()));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, BlockBehaviour.Properties.of()));
    public static final Block SMITHING_TABLE = register("smithing_table", new Block(BlockBehaviour.Properties.of()));
    /**
     * Default properties, unlike Minecraft's spawner, which needs the correct tool for drops and
     * has its own strength.
     */
    public static final Block SPAWNER = register("spawner", new SpawnerBlock(BlockBehaviour.Properties.of()));

    private static <T extends Block> T register(String name, T block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), block);
    }
}
