package de.belvofen.armor;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.Equippable;

/** An endarium armor piece that can be upgraded in a smithing table, see {@link ArmorUpgrade}. */
public class EndariumArmorItem extends Item {
    public EndariumArmorItem(Properties properties) {
        super(properties);
    }

    /** The slot this piece occupies, derived from its {@link DataComponents#EQUIPPABLE}. */
    public static EquipmentSlot slotOf(ItemStack stack) {
        Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
        // Falls back to MAINHAND when the stack has no equippable component, which no upgrade
        // lists as a slot.
        return equippable != null ? equippable.slot() : EquipmentSlot.MAINHAND;
    }

    /**
     * The smithing table itself only takes one item from the addition slot, so
     * the rest of the upgrade's cost is taken from the addition stack here.
     */
    @Override
    public void onCraftedBy(ItemStack stack, Player player) {
        super.onCraftedBy(stack, player);
        // Runs only on the server, and only when the crafting happened in an open smithing menu.
        if(player.level().isClientSide() || !(player.containerMenu instanceof SmithingMenu menu)) return;

        // Slot 1 holds the base piece and slot 2 the addition in the smithing menu.
        ItemStack base = menu.getSlot(1).getItem();
        if(!(base.getItem() instanceof EndariumArmorItem)) return;

        ItemStack addition = menu.getSlot(2).getItem();
        ArmorUpgrade upgrade = ArmorUpgrade.find(slotOf(base), addition);
        // A cost of 1 is already covered by the single item the table consumes, so only the extra
        // cost - 1 is removed; for example speed takes 15 more sugar.
        if(upgrade != null && upgrade.cost() > 1) {
            addition.shrink(upgrade.cost() - 1);
        }
    }
}
