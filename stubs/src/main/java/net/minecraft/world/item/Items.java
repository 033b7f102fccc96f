// Stand-in of Minecraft's vanilla items (only those the mod names).
package net.minecraft.world.item;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    private Items() {
    }

    public static final Item AIR = register("air", p -> new BlockItem(Blocks.AIR, p));
    public static final Item COAL = register("coal", Item::new);
    public static final Item CHARCOAL = register("charcoal", Item::new);
    public static final Item SUGAR = register("sugar", Item::new);
    public static final Item GOLDEN_CARROT = register("golden_carrot", Item::new);
    public static final Item HEART_OF_THE_SEA = register("heart_of_the_sea", Item::new);
    public static final Item MAGMA_CREAM = register("magma_cream", Item::new);
    public static final Item NETHER_STAR = register("nether_star", Item::new);
    public static final Item PHANTOM_MEMBRANE = register("phantom_membrane", Item::new);
    public static final Item RABBIT_FOOT = register("rabbit_foot", Item::new);
    /**
     * The game's netherite pickaxe is also fire resistant; this one is not.
     */
    public static final Item NETHERITE_PICKAXE = register("netherite_pickaxe", p -> new Item(p.pickaxe(ToolMaterial.NETHERITE, 1.0F, -2.8F)));
    public static final Item BUCKET = register("bucket", p -> new Item(p.stacksTo(16)));
    /**
     * The game makes this a bucket item leaving an empty bucket after crafting; here it is a plain
     * item without remainder.
     */
    public static final Item WATER_BUCKET = register("water_bucket", p -> new Item(p.stacksTo(1)));
    public static final Item LAVA_BUCKET = register("lava_bucket", p -> new Item(p.stacksTo(1)));
    public static final Item WITHER_SKELETON_SKULL = register("wither_skeleton_skull", Item::new);
    public static final Item WITHER_SPAWN_EGG = register("wither_spawn_egg", Item::new);
    public static final Item ZOMBIE_SPAWN_EGG = register("zombie_spawn_egg", Item::new);
    public static final Item SMITHING_TABLE = block(Blocks.SMITHING_TABLE);
    public static final Item SPAWNER = block(Blocks.SPAWNER);

    private static Item block(Block block) {
        return register(BuiltInRegistries.BLOCK.getKey(block).getPath(), p -> new BlockItem(block, p));
    }

    private static Item register(String name, Function<Item.Properties, Item> factory) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(name), factory.apply(new Item.Properties()));
    }
}
