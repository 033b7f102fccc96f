// Stand-in of Minecraft's HoeItem: a tool item (the game's version tills soil on use; the stand-in only builds it).
package net.minecraft.world.item;

public class HoeItem extends Item {
    public HoeItem(ToolMaterial material, float attackDamage, float attackSpeed, Item.Properties properties) {
        // No tilling on use here, unlike Minecraft's HoeItem.
        super(properties.hoe(material, attackDamage, attackSpeed));
    }
}
