// Stand-in of Minecraft's ValueInput: reads saved values back from a CompoundTag.
package net.minecraft.world.level.storage;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class ValueInput {
    private final CompoundTag tag;

    public ValueInput(CompoundTag tag) {
        this.tag = tag;
    }

    public int getIntOr(String key, int fallback) {
        // Only an Integer counts here; Minecraft also converts other numeric tags.
        return tag.get(key) instanceof Integer i ? i : fallback;
    }

    public long getLongOr(String key, long fallback) {
        return tag.get(key) instanceof Long l ? l : fallback;
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        return tag.get(key) instanceof Boolean b ? b : fallback;
    }

    @SuppressWarnings("unchecked")
    public List<ItemStack> getStacks(String key) {
        return tag.get(key) instanceof List<?> list ? ((List<ItemStack>) list).stream().map(ItemStack::copy).toList() : List.of();
    }
}
