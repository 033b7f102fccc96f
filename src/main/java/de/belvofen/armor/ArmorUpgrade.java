package de.belvofen.armor;

import de.belvofen.ModItems;

import java.util.EnumSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

/**
 * The upgrades that can be smithed onto endarium armor: what they cost in
 * materials and the armor slots they can be installed in.
 *
 * Stacking is controlled by {@link #maxLevel}: a value above 1 makes the
 * upgrade stackable, 1 makes it single-use. The number of levels an upgrade
 * currently has is stored on the armor stack, see {@link ArmorUpgrades}.
 */
public enum ArmorUpgrade {
    /**
     * Arguments are id, addition item, cost in items, max level, then the allowed slots.
     */
    NIGHT_VISION("night_vision", () -> Items.GOLDEN_CARROT, 1, 1, EquipmentSlot.HEAD),
    WATER_BREATHING("water_breathing", () -> Items.HEART_OF_THE_SEA, 1, 1, EquipmentSlot.HEAD),
    FLIGHT("flight", () -> Items.NETHER_STAR, 1, 1, EquipmentSlot.CHEST),
    /**
     * Health costs 10 ingots per level and fits every armor slot.
     */
    HEALTH("health", () -> ModItems.Endarium_Ingot.get(), 10, 10, EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET),
    FIRE_IMMUNITY("fire_immunity", () -> Items.MAGMA_CREAM, 1, 1, EquipmentSlot.LEGS),
    /**
     * Speed costs 16 sugar per level and stacks up to level 3.
     */
    SPEED("speed", () -> Items.SUGAR, 16, 3, EquipmentSlot.LEGS),
    NO_FALL_DAMAGE("no_fall_damage", () -> Items.PHANTOM_MEMBRANE, 1, 1, EquipmentSlot.FEET),
    JUMP("jump", () -> Items.RABBIT_FOOT, 1, 3, EquipmentSlot.FEET);

    private final String id;
    private final Set<EquipmentSlot> slots;
    private final Supplier<Item> item;
    private final int cost;
    private final int maxLevel;

    /**
     * EnumSet.of needs at least one slot, which is why the first slot is a separate parameter.
     */
    ArmorUpgrade(String id, Supplier<Item> item, int cost, int maxLevel, EquipmentSlot slot, EquipmentSlot... moreSlots) {
        this.id = id;
        this.slots = EnumSet.of(slot, moreSlots);
        this.item = item;
        this.cost = cost;
        this.maxLevel = maxLevel;
    }

    /** The persisted key used in the upgrades component to store this upgrades current level. */
    public String id() {
        return id;
    }

    /** The armor slots this upgrade can be installed in. */
    public Set<EquipmentSlot> slots() {
        return slots;
    }

    /** The item / material consumed from the addition-slot to apply this upgrade. */
    public Item item() {
        return item.get();
    }

    /** The number of items / materials needed for this upgrade. */
    public int cost() {
        return cost;
    }

    /** How often this upgrade can be applied. */
    public int maxLevel() {
        return maxLevel;
    }

    /** Whether this upgrade has more than one level. */
    public boolean stackable() {
        return this.maxLevel > 1;
    }

    /**
     * The translation key is "armor_upgrade.belvofen." followed by the id, for example
     * "armor_upgrade.belvofen.speed".
     */
    public Component displayName() {
        return Component.translatable("armor_upgrade.belvofen." + this.id);
    }

    /** The upgrade this {@code addition} would install onto {@code slot}, or {@code null}. */
    public static @Nullable ArmorUpgrade find(EquipmentSlot slot, ItemStack addition) {
        if(addition.isEmpty()) return null;
        for(ArmorUpgrade upgrade : values()) {
            if(upgrade.slots.contains(slot) && addition.is(upgrade.item())) return upgrade;
        }
        return null;
    }

    /** The upgrade matching a persisted {@link #id()}. */
    public static @Nullable ArmorUpgrade byId(String id) {
        for(ArmorUpgrade upgrade : values()) {
            if(upgrade.id.equals(id)) return upgrade;
        }
        return null;
    }
}
