// Stand-in of NeoForge's NeoForgeMod: the attributes NeoForge adds.
package net.neoforged.neoforge.common;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.Attribute;

public final class NeoForgeMod {
    private NeoForgeMod() {
    }

    /** Above 0 the player may fly as in creative mode. */
    public static final Holder<Attribute> CREATIVE_FLIGHT = ((MappedRegistry<Attribute>) BuiltInRegistries.ATTRIBUTE)
            .register(Identifier.fromNamespaceAndPath("neoforge", "creative_flight"), new Attribute(0.0, 0.0, 1.0));
}
