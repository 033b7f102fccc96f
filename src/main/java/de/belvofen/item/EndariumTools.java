package de.belvofen.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.level.block.Block;

/**
 * The Endarium tool material, a step above netherite, and the item tag that repairs Endarium tools
 * and armour.
 */
public final class EndariumTools {
    /**
     * Holds constants only; no instances.
     */
    private EndariumTools() {}

    /** Repair items of Endarium tools and armour (data/belvofen/tags/item/endarium_tool_materials.json). */
    public static final TagKey<Item> ENDARIUM_TOOL_MATERIALS =
            TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("belvofen", "endarium_tool_materials"));

    /** Blocks Endarium tools do not drop; empty, so they mine everything. */
    public static final TagKey<Block> INCORRECT_FOR_ENDARIUM_TOOL =
            TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("belvofen", "incorrect_for_endarium_tool"));

    /**
     * ToolMaterial arguments in order: 2500 durability, mining speed 10, 5 bonus attack damage,
     * enchantability 18.
     */
    public static final ToolMaterial ENDARIUM =
            new ToolMaterial(INCORRECT_FOR_ENDARIUM_TOOL, 2500, 10.0f, 5.0f, 18, ENDARIUM_TOOL_MATERIALS);
}
