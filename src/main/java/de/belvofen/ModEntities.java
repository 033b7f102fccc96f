/*
 * Registers the single Galaxius entity type as a monster with a hitbox 0.6 wide and 1.95 tall. The
 * builder needs a resource key, which is built from the same namespace and path as the register
 * name. The attributes are not set here; the mod's attribute creation listener supplies them.
 */
package de.belvofen;

import de.belvofen.entity.GalaxiusEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModEntities {
    private ModEntities() {}

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "belvofen");

    /** The Galaxius boss, zombie sized; its attributes come from GalaxiusEntity.createAttributes(). */
    public static final Supplier<EntityType<GalaxiusEntity>> GALAXIUS = ENTITY_TYPES.register("galaxius",
            () -> EntityType.Builder.of(GalaxiusEntity::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.95f)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("belvofen", "galaxius"))));
}
