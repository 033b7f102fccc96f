// Stand-in of NeoForge's ItemResource: an item with its components, without a count.
package net.neoforged.neoforge.transfer.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.resource.Resource;

public final class ItemResource implements Resource {
    public static final ItemResource EMPTY = new ItemResource(ItemStack.EMPTY);

    /** A private count-1 copy; never handed out. */
    private final ItemStack stack;

    private ItemResource(ItemStack stack) {
        this.stack = stack;
    }

    public static ItemResource of(ItemStack stack) {
        return stack.isEmpty() ? EMPTY : new ItemResource(stack.copyWithCount(1));
    }

    public Item getItem() {
        return stack.getItem();
    }

    @Override
    public boolean isEmpty() {
        return stack.isEmpty();
    }

    /** True if the stack has this item and the same components. */
    public boolean matches(ItemStack other) {
        return isEmpty() ? other.isEmpty() : ItemStack.isSameItemSameComponents(stack, other);
    }

    public ItemStack toStack(int count) {
        return isEmpty() || count <= 0 ? ItemStack.EMPTY : stack.copyWithCount(count);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemResource other && other.matches(stack);
    }

    @Override
    public int hashCode() {
        return isEmpty() ? 0 : System.identityHashCode(getItem());
    }

    @Override
    public String toString() {
        return isEmpty() ? "ItemResource.EMPTY" : "ItemResource[" + getItem() + "]";
    }
}
