// Stand-in of Minecraft's EquipmentAsset marker (the armour's model/texture set).
package net.minecraft.world.item.equipment;

public interface EquipmentAsset {
}
