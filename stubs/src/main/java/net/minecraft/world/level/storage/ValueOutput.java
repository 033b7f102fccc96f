// Stand-in of Minecraft's ValueOutput: writes a block entity's saved values into a CompoundTag.
package net.minecraft.world.level.storage;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class ValueOutput {
    private final CompoundTag tag;

    public ValueOutput(CompoundTag tag) {
        this.tag = tag;
    }

    public void putInt(String key, int value) {
        tag.put(key, value);
    }

    public void putLong(String key, long value) {
        tag.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        tag.put(key, value);
    }

    /** Stores copies of the stacks (used by ContainerHelper). */
    public void putStacks(String key, List<ItemStack> stacks) {
        tag.put(key, stacks.stream().map(ItemStack::copy).toList());
    }
}
