/*
 * Defines the endarium armor material and the equipment asset key, belvofen:endarium, that it is
 * rendered with.
 */
package de.belvofen.armor;

import de.belvofen.item.EndariumTools;

import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAsset;
import net.minecraft.world.item.equipment.EquipmentAssets;

public final class EndariumArmor {
    private EndariumArmor() {}

	public static final ResourceKey<EquipmentAsset> ASSET = ResourceKey.create(EquipmentAssets.ROOT_ID, Identifier.fromNamespaceAndPath("belvofen", "endarium"));

	/**
	 * In order: durability multiplier 50, defense per armor type, enchantability 20, netherite
	 * equip sound, toughness 4, knockback resistance 0.15, the repair ingredient tag, and the
	 * asset.
	 */
	public static final ArmorMaterial MATERIAL = new ArmorMaterial(50, Map.of(
			ArmorType.BOOTS, 4,
			ArmorType.LEGGINGS, 7,
			ArmorType.CHESTPLATE, 9,
			ArmorType.HELMET, 4,
			ArmorType.BODY, 20
	), 20, SoundEvents.ARMOR_EQUIP_NETHERITE, 4F, 0.15F, EndariumTools.ENDARIUM_TOOL_MATERIALS, ASSET);
}
