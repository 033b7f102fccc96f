/*
 * Holds the mod's mob effects in a deferred register under the "belvofen" namespace: two
 * RadioactiveEffect variants built with different constructor arguments. register must be called
 * with the mod event bus so the effects get registered. Only after that can the RADIOACTIVE and
 * HIGHLY_RADIOACTIVE holders be resolved to their effects.
 */
package de.belvofen;

import de.belvofen.effect.RadioactiveEffect;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModEffects {
    private ModEffects() {}

    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "belvofen");

    public static final DeferredHolder<MobEffect, RadioactiveEffect> RADIOACTIVE =
            MOB_EFFECTS.register("radioactive",
                    () -> new RadioactiveEffect(0x6EDC28, 40));

    public static final DeferredHolder<MobEffect, RadioactiveEffect> HIGHLY_RADIOACTIVE =
            MOB_EFFECTS.register("highly_radioactive",
                    () -> new RadioactiveEffect(0xF0C81E, 20));

    public static void register(IEventBus bus) {
        MOB_EFFECTS.register(bus);
    }
}
