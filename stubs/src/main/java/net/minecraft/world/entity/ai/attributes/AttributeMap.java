// Stand-in of Minecraft's AttributeMap: an entity's attribute instances (created on first use).
package net.minecraft.world.entity.ai.attributes;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public class AttributeMap {
    private final AttributeSupplier supplier;
    private final Map<Attribute, AttributeInstance> instances = new IdentityHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    /** The instance for the attribute; one the supplier does not list starts at the attribute's default. */
    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        Attribute value = attribute.value();
        // The game returns null for an unlisted attribute instead.
        return instances.computeIfAbsent(value,
                a -> new AttributeInstance(a, supplier.baseValues.getOrDefault(a, a.getDefaultValue())));
    }

    public double getValue(Holder<Attribute> attribute) {
        return getInstance(attribute).getValue();
    }
}
