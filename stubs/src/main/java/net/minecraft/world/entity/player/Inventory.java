// Stand-in of Minecraft's player Inventory: 36 slots (0-8 hotbar, 9-35 main) and the selected hotbar slot.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public final Player player;
    /** The selected hotbar slot (0-8); its stack is the main-hand item. */
    public int selected;

    public Inventory(Player player) {
        super(36);
        this.player = player;
    }

    /** Adds the stack to matching stacks, then to empty slots; what is left is dropped at the player. */
    public void placeItemBackInInventory(ItemStack stack) {
        NonNullList<ItemStack> items = getItems();
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            // The game tries the selected slot first when merging; this scans from slot 0.
            for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
                ItemStack slot = items.get(i);
                if (pass == 0 && !slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
                    int move = Math.max(0, Math.min(stack.getCount(), getMaxStackSize(slot) - slot.getCount()));
                    slot.grow(move);
                    stack.shrink(move);
                } else if (pass == 1 && slot.isEmpty()) {
                    items.set(i, stack.split(getMaxStackSize(stack)));
                }
            }
        }
        if (!stack.isEmpty()) {
            player.level().addFreshEntity(new ItemEntity(player.level(), player.getX(), player.getY(), player.getZ(), stack));
        }
    }

    @Override
    public boolean stillValid(Player player) {
        return player == this.player && player.isAlive();
    }
}
