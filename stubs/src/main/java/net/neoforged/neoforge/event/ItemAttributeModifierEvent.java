// Stand-in of NeoForge's ItemAttributeModifierEvent: collects a stack's attribute modifiers for one slot.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.neoforged.bus.api.Event;

public class ItemAttributeModifierEvent extends Event {
    private final ItemStack stack;
    private final EquipmentSlot slot;
    private final List<ItemAttributeModifiers.Entry> modifiers = new ArrayList<>();

    /** Starts with the stack's own ATTRIBUTE_MODIFIERS component. */
    public ItemAttributeModifierEvent(ItemStack stack, EquipmentSlot slot) {
        this.stack = stack;
        this.slot = slot;
        ItemAttributeModifiers own = stack.get(DataComponents.ATTRIBUTE_MODIFIERS);
        if (own != null) {
            modifiers.addAll(own.modifiers());
        }
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public void addModifier(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlotGroup group) {
        modifiers.add(new ItemAttributeModifiers.Entry(attribute, modifier, group));
    }

    /** The stack's and the listeners' modifiers whose group applies in this event's slot. */
    public List<ItemAttributeModifiers.Entry> getModifiers() {
        return modifiers.stream().filter(e -> e.slot().test(slot)).toList();
    }
}
