// Stand-in of Minecraft's ContainerHelper: slot removal and saving/loading of slot lists.
package net.minecraft.world;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class ContainerHelper {
    private ContainerHelper() {
    }

    public static ItemStack removeItem(List<ItemStack> items, int slot, int amount) {
        return slot >= 0 && slot < items.size() && !items.get(slot).isEmpty() && amount > 0
                ? items.get(slot).split(amount) : ItemStack.EMPTY;
    }

    public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items) {
        output.putStacks("Items", items);
    }

    /** Fills the slots present in the saved list; empty saved slots leave the slot as it is. */
    public static void loadAllItems(ValueInput input, NonNullList<ItemStack> items) {
        List<ItemStack> saved = input.getStacks("Items");
        for (int i = 0; i < Math.min(saved.size(), items.size()); i++) {
            if (!saved.get(i).isEmpty()) {
                items.set(i, saved.get(i));
            }
        }
    }
}
