// Stand-in of Minecraft's MobEffectInstance: an effect with a remaining duration and amplifier.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private int amplifier;

    public MobEffectInstance(Holder<MobEffect> effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }

    /** The ambient/particle/icon flags only steer display, which the stand-in does not have. */
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public Holder<MobEffect> getEffect() {
        return effect;
    }

    /** Merges a new instance of the same effect: a higher amplifier replaces, the same amplifier keeps the longer duration. */
    public boolean update(MobEffectInstance other) {
        // Drops a weaker, longer instance; Minecraft keeps it hidden.
        if (other.amplifier < amplifier || other.amplifier == amplifier && other.duration <= duration) {
            return false;
        }
        amplifier = other.amplifier;
        duration = other.duration;
        return true;
    }

    /** Runs the effect's tick hook and counts down; false when the effect has ended. */
    public boolean tick(ServerLevel level, LivingEntity entity) {
        MobEffect type = effect.value();
        if (type.shouldApplyEffectTickThisTick(duration, amplifier) && !type.applyEffectTick(level, entity, amplifier)) {
            return false;
        }
        // -1 ends here; Minecraft treats -1 as infinite.
        duration--;
        return duration > 0;
    }
}
