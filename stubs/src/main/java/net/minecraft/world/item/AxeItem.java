// Stand-in of Minecraft's AxeItem: a tool item (the game's version strips logs on use; the stand-in only builds it).
package net.minecraft.world.item;

public class AxeItem extends Item {
    public AxeItem(ToolMaterial material, float attackDamage, float attackSpeed, Item.Properties properties) {
        // No stripping on use here, unlike Minecraft's AxeItem.
        super(properties.axe(material, attackDamage, attackSpeed));
    }
}
