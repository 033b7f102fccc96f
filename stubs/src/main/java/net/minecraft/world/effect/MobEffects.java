// Stand-in of Minecraft's vanilla effects (only those the mod names).
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Plain effects without attribute modifiers: unlike Minecraft, slowness and weakness lower no
 * movement speed or attack damage here.
 */
public final class MobEffects {
    private MobEffects() {
    }

    public static final Holder<MobEffect> NIGHT_VISION = register("night_vision", MobEffectCategory.BENEFICIAL, 0xC2FF66);
    public static final Holder<MobEffect> WATER_BREATHING = register("water_breathing", MobEffectCategory.BENEFICIAL, 0x98DAC0);
    public static final Holder<MobEffect> FIRE_RESISTANCE = register("fire_resistance", MobEffectCategory.BENEFICIAL, 0xFF9900);
    public static final Holder<MobEffect> SLOWNESS = register("slowness", MobEffectCategory.HARMFUL, 0x8BAFE0);
    public static final Holder<MobEffect> LEVITATION = register("levitation", MobEffectCategory.HARMFUL, 0xCEFFFF);
    public static final Holder<MobEffect> WEAKNESS = register("weakness", MobEffectCategory.HARMFUL, 0x484D48);

    private static Holder<MobEffect> register(String name, MobEffectCategory category, int color) {
        return ((MappedRegistry<MobEffect>) BuiltInRegistries.MOB_EFFECT)
                .register(Identifier.withDefaultNamespace(name), new MobEffect(category, color));
    }
}
