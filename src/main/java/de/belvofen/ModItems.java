/*
 * Registers the mod's items in one deferred item register. These are a plain block item for every
 * ModBlocks entry except the miner part, four Endarium armour pieces, five Endarium tools,
 * crafting materials, two machine upgrade items and a single-stack developer tool. The armor and
 * tool helpers fold the shared setup into one call. When registration runs, registerItem hands
 * fresh item properties through the given operator to the constructor, which is also when the
 * block items resolve their blocks.
 */
package de.belvofen;

import de.belvofen.armor.EndariumArmor;
import de.belvofen.armor.EndariumArmorItem;
import de.belvofen.item.DevToolItem;
import de.belvofen.item.EndariumTools;

import java.util.function.UnaryOperator;

import net.minecraft.core.component.DataComponents;
import net.minecraft.util.Unit;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.equipment.ArmorType;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * All items of the mod. Block items share the id of their block; the odd field names are kept
 * because other classes read them by name.
 */
public final class ModItems {
    private ModItems() {}

    /**
     * The register is attached to the mod bus in the mod constructor, after BuildingBlocks.init()
     * has added its entries.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("belvofen");

    // Block items
    public static final DeferredItem<BlockItem> COAL_GENERATOR = ITEMS.registerSimpleBlockItem("coal_generator", ModBlocks.COAL_GENERATOR);
    /**
     * registerSimpleBlockItem takes the DeferredBlock holder, so the block is looked up only when
     * the item is built during registration.
     */
    public static final DeferredItem<BlockItem> ELECTRIC_SMELTER = ITEMS.registerSimpleBlockItem("electric_smelter", ModBlocks.ELECTRIC_SMELTER);
    public static final DeferredItem<BlockItem> CRUSHER = ITEMS.registerSimpleBlockItem("crusher", ModBlocks.CRUSHER);
    public static final DeferredItem<BlockItem> ARC_FUSION_CHAMBER = ITEMS.registerSimpleBlockItem("arc_fusion_chamber", ModBlocks.ARC_FUSION_CHAMBER);
    /**
     * GermaniumMinerPartBlock.asItem returns this item, so the upper half of the miner yields this
     * item and no part item.
     */
    public static final DeferredItem<BlockItem> GERMANIUM_MINER = ITEMS.registerSimpleBlockItem("germanium_miner", ModBlocks.GERMANIUM_MINER);
    public static final DeferredItem<BlockItem> REACTOR_CONTROLLER = ITEMS.registerSimpleBlockItem("reactor_controller", ModBlocks.REACTOR_CONTROLLER);
    public static final DeferredItem<BlockItem> REACTOR_CASING = ITEMS.registerSimpleBlockItem("reactor_casing", ModBlocks.REACTOR_CASING);
    public static final DeferredItem<BlockItem> REACTOR_PORT = ITEMS.registerSimpleBlockItem("reactor_port", ModBlocks.REACTOR_PORT);
    public static final DeferredItem<BlockItem> REACTOR_GLASS = ITEMS.registerSimpleBlockItem("reactor_glass", ModBlocks.REACTOR_GLASS);
    public static final DeferredItem<BlockItem> INFINITE_WATER = ITEMS.registerSimpleBlockItem("infinite_water", ModBlocks.INFINITE_WATER);
    public static final DeferredItem<BlockItem> GERMANIUM_ORE = ITEMS.registerSimpleBlockItem("germanium_ore", ModBlocks.GERMANIUM_ORE);
    public static final DeferredItem<BlockItem> DEEPSLATE_GERMANIUM_ORE = ITEMS.registerSimpleBlockItem("deepslate_germanium_ore", ModBlocks.DEEPSLATE_GERMANIUM_ORE);
    public static final DeferredItem<BlockItem> NETHER_GERMANIUM_ORE = ITEMS.registerSimpleBlockItem("nether_germanium_ore", ModBlocks.NETHER_GERMANIUM_ORE);
    public static final DeferredItem<BlockItem> END_GERMANIUM_ORE = ITEMS.registerSimpleBlockItem("end_germanium_ore", ModBlocks.END_GERMANIUM_ORE);
    public static final DeferredItem<BlockItem> ENDARIUM_BLOCK = ITEMS.registerSimpleBlockItem("endarium_block", ModBlocks.ENDARIUM_BLOCK);
    public static final DeferredItem<BlockItem> Endarium_Raw_Block = ITEMS.registerSimpleBlockItem("endarium_raw_block", ModBlocks.Endarium_Raw_Block);
    public static final DeferredItem<BlockItem> URANIUM_BLOCK = ITEMS.registerSimpleBlockItem("uranium_block", ModBlocks.URANIUM_BLOCK);

    // Endarium armour, upgradable at the smithing table
    public static final DeferredItem<EndariumArmorItem> ENDARIUM_HELMET = armor("endarium_helmet", ArmorType.HELMET);
    /**
     * All four pieces go through armor(); only the ArmorType differs, and it selects the slot and
     * the piece's defence share from the material.
     */
    public static final DeferredItem<EndariumArmorItem> ENDARIUM_CHESTPLATE = armor("endarium_chestplate", ArmorType.CHESTPLATE);
    public static final DeferredItem<EndariumArmorItem> ENDARIUM_LEGGINGS = armor("endarium_leggings", ArmorType.LEGGINGS);
    public static final DeferredItem<EndariumArmorItem> ENDARIUM_BOOTS = armor("endarium_boots", ArmorType.BOOTS);

    // Endarium tools, a step above netherite
    public static final DeferredItem<Item> ENDARIUM_PICKAXE = tool("endarium_pickaxe", p -> p.pickaxe(EndariumTools.ENDARIUM, 1.0f, -2.8f));
    /**
     * Axe, shovel and hoe are built through their own classes, with attack damage bonus and attack
     * speed modifier as arguments. The pickaxe and sword get theirs through Properties instead.
     */
    public static final DeferredItem<AxeItem> ENDARIUM_AXE = ITEMS.registerItem("endarium_axe", p -> new AxeItem(EndariumTools.ENDARIUM, 5.0f, -3.0f, p));
    public static final DeferredItem<ShovelItem> ENDARIUM_SHOVEL = ITEMS.registerItem("endarium_shovel", p -> new ShovelItem(EndariumTools.ENDARIUM, 1.5f, -3.0f, p));
    /**
     * The hoe's -5.0 subtracts five from the damage the material adds. Its 0.0 leaves the base
     * attack speed of 4.0 unchanged.
     */
    public static final DeferredItem<HoeItem> ENDARIUM_HOE = ITEMS.registerItem("endarium_hoe", p -> new HoeItem(EndariumTools.ENDARIUM, -5.0f, 0.0f, p));
    /** The shword never breaks. */
    public static final DeferredItem<Item> ENDARIUM_SHWORD = tool("endarium_shword",
            p -> p.sword(EndariumTools.ENDARIUM, 3.0f, -2.4f).component(DataComponents.UNBREAKABLE, Unit.INSTANCE));

    // Materials
    public static final DeferredItem<Item> Endarium_Shword_Shard = ITEMS.registerSimpleItem("endarium_shword_shard");
    /**
     * Materials are plain items with default properties, so each stacks to 64.
     */
    public static final DeferredItem<Item> Endarium_Ingot = ITEMS.registerSimpleItem("endarium_ingot");
    public static final DeferredItem<Item> ENDARIUM_DUST = ITEMS.registerSimpleItem("endarium_dust");
    public static final DeferredItem<Item> ENDARIUM_UPGRADE_SMITHING_TEMPLATE = ITEMS.registerSimpleItem("endarium_upgrade_smithing_template");
    public static final DeferredItem<Item> Galaxis_Quarz = ITEMS.registerSimpleItem("galaxis_quarz");
    public static final DeferredItem<Item> WEAPON_SCRAP = ITEMS.registerSimpleItem("weapon_scrap");
    public static final DeferredItem<Item> GermaniumClump = ITEMS.registerSimpleItem("germanium_clump");
    public static final DeferredItem<Item> Germanium = ITEMS.registerSimpleItem("germanium");
    public static final DeferredItem<Item> GERMANIUM_DUST = ITEMS.registerSimpleItem("germanium_dust");
    public static final DeferredItem<Item> Raw_Uranium = ITEMS.registerSimpleItem("raw_uranium");
    public static final DeferredItem<Item> Uranium_Dust = ITEMS.registerSimpleItem("uranium_dust");
    public static final DeferredItem<Item> Uranium_Ingot = ITEMS.registerSimpleItem("uranium_ingot");
    public static final DeferredItem<Item> NUCLEAR_WASTE = ITEMS.registerSimpleItem("nuclear_waste");

    // Machine upgrades; a machine counts at most Upgrades.MAX_PER_TYPE of each
    public static final DeferredItem<Item> Speed_upgrade = ITEMS.registerSimpleItem("speed_upgrade");
    /**
     * A plain item with no behaviour of its own; its effect comes from the code that counts it in
     * a machine.
     */
    public static final DeferredItem<Item> Efficient_upgrade = ITEMS.registerSimpleItem("efficient_upgrade");

    /**
     * stacksTo(1) limits the developer tool to one per slot.
     */
    public static final DeferredItem<DevToolItem> DEV_TOOL = ITEMS.registerItem("dev_tool", DevToolItem::new, p -> p.stacksTo(1));

    /**
     * Builds an EndariumArmorItem whose properties humanoidArmor fills from EndariumArmor.MATERIAL
     * for the given slot.
     */
    private static DeferredItem<EndariumArmorItem> armor(String name, ArmorType type) {
        return ITEMS.registerItem(name, EndariumArmorItem::new, p -> p.humanoidArmor(EndariumArmor.MATERIAL, type));
    }

    /**
     * Registers a plain Item and lets the caller's operator add the tool behaviour, as the pickaxe
     * and sword do through Properties.pickaxe and Properties.sword.
     */
    private static DeferredItem<Item> tool(String name, UnaryOperator<Item.Properties> properties) {
        return ITEMS.registerItem(name, Item::new, properties);
    }
}
