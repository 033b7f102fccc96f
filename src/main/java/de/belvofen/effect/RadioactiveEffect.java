package de.belvofen.effect;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/**
 * Radiation sickness: a harmful effect that hurts its bearer once every {@code interval} ticks,
 * one point per level.
 */
public class RadioactiveEffect extends MobEffect {
    private final int interval;

    public RadioactiveEffect(int color, int interval) {
        super(MobEffectCategory.HARMFUL, color);
        this.interval = interval;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // RadiationHandler resets the duration every 10 ticks, so the rhythm follows the bearer's ticks.
        return true;
    }

    @Override
    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
        // interval must be above 0, or the modulo throws. Example: interval 20 with amplifier 1
        // hurts for 2 points once every 20 ticks.
        if (entity.tickCount % interval == 0) {
            entity.hurtServer(level, entity.damageSources().magic(), 1.0f + amplifier);
        }
        // true keeps the effect running.
        return true;
    }
}
