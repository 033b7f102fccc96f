package de.belvofen.upgrade;

import de.belvofen.ModItems;

import java.util.function.BooleanSupplier;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The upgrade behaviour of a machine.
 *
 * <p>The upgrade slots accept speed and efficiency upgrades; each upgrade type
 * may occupy only one of the slots.
 */
public final class Upgrades {

    public static final int MAX_PER_TYPE = 8;
    public static final double SPEED_ENERGY_PENALTY = 0.25;
    public static final double EFFICIENCY_FACTOR = 0.8;

    private Upgrades() {
    }

    public static boolean isUpgrade(ItemStack stack) {
        // Only these two items count as upgrades; mayPlace rejects every other stack.
        return stack.is(ModItems.Speed_upgrade.get()) || stack.is(ModItems.Efficient_upgrade.get());
    }

    public static int count(Container container, int start, int count, Item item) {
        int result = 0;
        for (int i = start; i < start + count; i++) {
            ItemStack stack = container.getItem(i);
            if (stack.is(item)) {
                result += stack.getCount();
            }
        }
        // The sum over all slots is capped, so a level never exceeds MAX_PER_TYPE even if several
        // stacks exist.
        return Math.min(result, MAX_PER_TYPE);
    }

    public static int speedLevel(Container container, int start, int count) {
        return count(container, start, count, ModItems.Speed_upgrade.get());
    }

    public static int efficiencyLevel(Container container, int start, int count) {
        return count(container, start, count, ModItems.Efficient_upgrade.get());
    }

    /**
     * The speed factor of the process: doubles with every speed upgrade level,
     * with the level capped at {@link #MAX_PER_TYPE}.
     */
    public static int speedFactor(int speedLevel) {
        // The level is clamped before shifting, so the factor stays between 1 and 256 and never
        // overflows.
        return 1 << Math.clamp(speedLevel, 0, MAX_PER_TYPE);
    }

    /** Upgrade energy multiplier. */
    public static double energyMultiplier(int speedLevel, int efficiencyLevel) {
        // Each speed level adds 25% energy and each efficiency level multiplies by 0.8. For speed
        // 2 and efficiency 1: 1.5 * 0.8 = 1.2.
        return (1.0 + SPEED_ENERGY_PENALTY * speedLevel) * Math.pow(EFFICIENCY_FACTOR, efficiencyLevel);
    }

    /**
     * The process time and energy per tick for the given upgrade levels.
     * The time is stretched so that the energy per tick (rounded up) does not
     * exceed half the capacity.
     */
    public static Process process(int baseTime, int baseEnergy, int speedLevel, int efficiencyLevel, int capacity) {
        // At least 1 so a process never costs zero energy.
        long energy = Math.max(1, Math.round(baseEnergy * energyMultiplier(speedLevel, efficiencyLevel)));
        int time = Math.max(1, (int) Math.ceil((double) baseTime / speedFactor(speedLevel)));

        // Stretches the time so the energy per tick stays at most half the capacity. Energy 3000
        // with capacity 1000 needs at least 6 ticks.
        int minTimeForCapacity = (int) Math.ceil(energy / (capacity / 2.0));
        time = Math.max(time, minTimeForCapacity);

        // Ceiling division, so time * perTick is never less than energy. 1000 over 3 ticks gives
        // 334.
        int perTick = (int) Math.max(1, (energy + time - 1) / time);
        return new Process(time, perTick);
    }

    public record Process(int time, int energyPerTick) {
    }

    /**
     * Slot behaviour for the upgrade slots: accepts a speed or efficiency upgrade
     * if no other upgrade slot already holds the same upgrade type.
     *
     * @param container  container holding the upgrade slots
     * @param start      index of the first upgrade slot
     * @param count      number of upgrade slots
     * @param slotIndex  index of the slot being placed into, skipped in the check
     * @param stack      the stack to place
     */
    public static boolean mayPlace(Container container, int start, int count, int slotIndex, ItemStack stack) {
        if (!isUpgrade(stack)) {
            return false;
        }
        for (int i = start; i < start + count; i++) {
            // The target slot is skipped so a stack can be topped up or swapped in its own slot.
            if (i != slotIndex && container.getItem(i).is(stack.getItem())) {
                return false;
            }
        }
        return true;
    }

    public static Slot slot(Container container, int index, int x, int y,
                            int start, int count, BooleanSupplier active) {
        return new Slot(container, index, x, y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // This slot's container index is excluded from the duplicate check.
                return Upgrades.mayPlace(this.container, start, count, this.getContainerSlot(), stack);
            }

            @Override
            public int getMaxStackSize() {
                // Both overloads cap the slot at MAX_PER_TYPE, matching the cap used by count.
                return Upgrades.MAX_PER_TYPE;
            }

            @Override
            public int getMaxStackSize(ItemStack stack) {
                return Upgrades.MAX_PER_TYPE;
            }

            @Override
            public boolean isActive() {
                return active.getAsBoolean();
            }
        };
    }
}
