// Stand-in of Minecraft's ShovelItem: a tool item (the game's version makes paths on use; the stand-in only builds it).
package net.minecraft.world.item;

public class ShovelItem extends Item {
    public ShovelItem(ToolMaterial material, float attackDamage, float attackSpeed, Item.Properties properties) {
        // No path making on use here, unlike Minecraft's ShovelItem.
        super(properties.shovel(material, attackDamage, attackSpeed));
    }
}
