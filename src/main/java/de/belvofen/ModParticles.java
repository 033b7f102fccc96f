/*
 * Registers the mod's single particle type, a simple type that carries no extra data. The false
 * argument means the particle does not override the client's particle distance limiter.
 */
package de.belvofen;

import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModParticles {
    private ModParticles() {}

    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, "belvofen");

    /** Purple lightning flicker of the arc fusion chamber and the fluid infusion. */
    public static final Supplier<SimpleParticleType> ENDARIUM_LIGHTNING =
            PARTICLE_TYPES.register("endarium_lightning", () -> new SimpleParticleType(false));
}
