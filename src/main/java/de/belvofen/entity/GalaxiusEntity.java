/*
 * Implements a boss zombie whose spells are driven from the server AI tick. Each call to
 * customServerAiStep syncs the boss bar to the health fraction, counts down four separate
 * cooldowns and advances any queued star strike. It then fires at most one spell, picked by
 * priority from target distance and line of sight. A star strike runs in two stages:
 * castStarStrike only records a position and a delay, and tickPendingStrike shows the warning on
 * later ticks and then applies the damage. Gear is applied by both spawn hooks, and the boss bar
 * is shown to players as they start tracking the entity.
 */
package de.belvofen.entity;

import de.belvofen.ModItems;

import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Galaxius boss: a heavily armored zombie with a boss bar that casts scripted
 * void spells.
 */
public class GalaxiusEntity extends Zombie {
    /**
     * Cooldowns and delays are in ticks; at the standard 20 ticks per second, 100 ticks is five
     * seconds.
     */
    private static final int STAR_STRIKE_COOLDOWN = 100;
    private static final int STAR_STRIKE_DELAY = 20; // ticks between marking and impact
    private static final int GRAVITY_COOLDOWN = 160;
    private static final int BLINK_COOLDOWN = 120;
    private static final int NOVA_COOLDOWN = 80;

    private static final float STAR_STRIKE_DAMAGE = 8.0F;
    private static final float NOVA_DAMAGE = 5.0F;

    /**
     * Each entity gets its own bar with a random id. Players join and leave it through
     * startSeenByPlayer and stopSeenByPlayer.
     */
    private final ServerBossEvent bossBar = new ServerBossEvent(
            UUID.randomUUID(),
            Component.translatable("entity.belvofen.galaxius"),
            BossEvent.BossBarColor.PURPLE,
            BossEvent.BossBarOverlay.NOTCHED_10);

    /**
     * Starting values are lower than the reset constants, so the first casts come sooner; for
     * example, nova is first ready after 40 ticks and then every 80.
     */
    private int strikeCooldown = 60;
    private int gravityCooldown = 100;
    private int blinkCooldown = 80;
    private int novaCooldown = 40;

    /**
     * A null value means no strike is queued. Because STAR_STRIKE_COOLDOWN (100) exceeds
     * STAR_STRIKE_DELAY (20), a queued strike lands before another can be cast.
     */
    private @Nullable Vec3 pendingStrike;
    private int pendingStrikeTicks;

    public GalaxiusEntity(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
        this.xpReward = 50;
        this.setCanPickUpLoot(false);
    }

    /**
     * Builds on the zombie attributes, and a reinforcement chance of 0 turns off zombie
     * reinforcement spawning.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Zombie.createAttributes()
                .add(Attributes.MAX_HEALTH, 100.0)
                .add(Attributes.ATTACK_DAMAGE, 10.0)
                .add(Attributes.FOLLOW_RANGE, 40.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.6)
                .add(Attributes.SPAWN_REINFORCEMENTS_CHANCE, 0.0);
    }

    @Override
    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
        equipGalaxius();
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
            EntitySpawnReason reason, @Nullable SpawnGroupData data) {
        // The parent runs first, so the gear, adult state and full health set below override
        // whatever it chose.
        SpawnGroupData result = super.finalizeSpawn(level, difficulty, reason, data);
        this.setBaby(false);
        equipGalaxius();
        this.setHealth(this.getMaxHealth());
        return result;
    }

    private void equipGalaxius() {
        this.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.ENDARIUM_HELMET.get()));
        this.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.ENDARIUM_CHESTPLATE.get()));
        this.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.ENDARIUM_LEGGINGS.get()));
        this.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.ENDARIUM_BOOTS.get()));
        // Strip the sword's attribute modifiers.
        ItemStack sword = new ItemStack(ModItems.ENDARIUM_SHWORD.get());
        // With its modifiers removed, the held sword adds nothing to the ATTACK_DAMAGE value set
        // in createAttributes.
        sword.set(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
        this.setItemSlot(EquipmentSlot.MAINHAND, sword);
        // A drop chance of zero on every slot keeps all of this gear from dropping on death.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            this.setDropChance(slot, 0.0F);
        }
    }

    @Override
    public void setBaby(boolean baby) {
        super.setBaby(false); // never a baby
    }

    @Override
    public boolean checkSpawnRules(LevelAccessor level, EntitySpawnReason reason) {
        // Ignores light and block checks, so any spawn attempt passes.
        return true;
    }

    @Override
    protected boolean isSunSensitive() {
        return false;
    }

    @Override
    protected boolean convertsInWater() {
        return false;
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        bossBar.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        bossBar.removePlayer(player);
    }

    @Override
    public void setCustomName(@Nullable Component name) {
        super.setCustomName(name);
        // Keeps the bar's title matching the entity's name after a rename.
        bossBar.setName(this.getDisplayName());
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);

        // The fill is the health fraction; for example, 50 of 100 health gives 0.5.
        bossBar.setProgress(this.getHealth() / this.getMaxHealth());

        // Each cooldown stops at 0 and stays there until a cast resets it.
        if (strikeCooldown > 0) strikeCooldown--;
        if (gravityCooldown > 0) gravityCooldown--;
        if (blinkCooldown > 0) blinkCooldown--;
        if (novaCooldown > 0) novaCooldown--;

        // This runs before the target check, so a queued strike still lands if the target dies or
        // is lost.
        tickPendingStrike(level);

        LivingEntity target = this.getTarget();
        if (target == null || !target.isAlive()) {
            return;
        }
        double dist = this.distanceTo(target);

        // The else-if chain allows at most one spell per tick, in the order nova, strike, gravity,
        // blink. For example, with the target 3 blocks away and both nova and strike ready, only
        // nova fires. Blink resets its cooldown only when the teleport succeeds, so a failed blink
        // is retried on the next tick.
        if (novaCooldown == 0 && dist < 3.5) {
            castNova(level);
            novaCooldown = NOVA_COOLDOWN;
        } else if (strikeCooldown == 0 && dist < 24.0 && this.hasLineOfSight(target)) {
            castStarStrike(level, target);
            strikeCooldown = STAR_STRIKE_COOLDOWN;
        } else if (gravityCooldown == 0 && dist < 12.0 && this.hasLineOfSight(target)) {
            castGravity(level, target);
            gravityCooldown = GRAVITY_COOLDOWN;
        } else if (blinkCooldown == 0 && dist > 8.0) {
            if (blinkTo(level, target)) {
                blinkCooldown = BLINK_COOLDOWN;
            }
        }
    }

    /** Marks the target's current position, then strikes there after a delay. */
    private void castStarStrike(ServerLevel level, LivingEntity target) {
        // The position is captured now, so a target that moves during the delay avoids the hit.
        pendingStrike = target.position();
        pendingStrikeTicks = STAR_STRIKE_DELAY;
        playCastSound(level);
    }

    private void tickPendingStrike(ServerLevel level) {
        if (pendingStrike == null) {
            return;
        }
        Vec3 p = pendingStrike;
        // Post-decrement: a strike cast at step S shows particles on steps S+1 to S+20 (counter 20
        // down to 1) and lands on S+21, when the counter reads 0.
        if (pendingStrikeTicks-- > 0) {
            // Telegraph: a warning column of particles until the strike lands.
            level.sendParticles(ParticleTypes.END_ROD, p.x, p.y + 0.2, p.z, 3, 0.6, 0.05, 0.6, 0.0);
            level.sendParticles(ParticleTypes.REVERSE_PORTAL, p.x, p.y + 1.0, p.z, 4, 0.2, 1.0, 0.2, 0.0);
            return;
        }
        // The strike is cleared before impact so it resolves only once.
        pendingStrike = null;
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level, EntitySpawnReason.TRIGGERED);
        if (bolt != null) {
            // A visual-only bolt deals no damage and starts no fire, so the hurt loop below is the
            // only damage source.
            bolt.setVisualOnly(true);
            bolt.setPos(p.x, p.y, p.z);
            level.addFreshEntity(bolt);
        }
        level.sendParticles(ParticleTypes.END_ROD, p.x, p.y + 0.5, p.z, 40, 0.8, 0.8, 0.8, 0.15);
        // The box is centred on the marked point and spans 3 blocks wide and deep and 4 tall
        // (±1.5, ±2, ±1.5). It excludes only the caster.
        for (LivingEntity hit : level.getEntitiesOfClass(LivingEntity.class,
                new AABB(p, p).inflate(1.5, 2.0, 1.5), e -> e != this && e.isAlive())) {
            hit.hurtServer(level, damageSources().indirectMagic(this, this), STAR_STRIKE_DAMAGE);
            // Slowness amplifier 1 (level II) for 60 ticks.
            hit.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 1), this);
        }
    }

    /** Lifts the target with levitation and weakens it. */
    private void castGravity(ServerLevel level, LivingEntity target) {
        target.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 30, 1), this);
        target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 0), this);
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, target.getX(), target.getY() + 1.0, target.getZ(),
                60, 0.5, 1.0, 0.5, 0.05);
        playCastSound(level);
    }

    /** Teleports to a random spot near the target, leaving a portal burst behind. */
    private boolean blinkTo(ServerLevel level, LivingEntity target) {
        Vec3 from = this.position();
        // Tries up to 8 random points on a circle of radius 2.5 around the target, at the target's
        // height. randomTeleport returns false for an unusable spot, so the next angle is tried.
        // After 8 failures it returns false.
        for (int i = 0; i < 8; i++) {
            double angle = this.getRandom().nextDouble() * Math.PI * 2.0;
            double x = target.getX() + Math.cos(angle) * 2.5;
            double z = target.getZ() + Math.sin(angle) * 2.5;
            double y = target.getY();
            if (this.randomTeleport(x, y, z, true)) {
                // from was captured before the move, so this burst and sound mark the departure
                // point; the following playSound comes from the new position.
                level.sendParticles(ParticleTypes.PORTAL, from.x, from.y + 1.0, from.z, 40, 0.4, 0.8, 0.4, 0.2);
                level.playSound(null, from.x, from.y, from.z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 1.0F, 0.8F);
                this.playSound(SoundEvents.ENDERMAN_TELEPORT, 1.0F, 0.8F);
                return true;
            }
        }
        return false;
    }

    /** Point-blank burst: damages and knocks back nearby players and the current target. */
    private void castNova(ServerLevel level) {
        level.sendParticles(ParticleTypes.END_ROD, this.getX(), this.getY() + 1.0, this.getZ(),
                60, 0.2, 0.2, 0.2, 0.35);
        playCastSound(level);
        // The area is the boss's own box grown by 4 in every direction. It hits only players who
        // are not in creative or spectator mode, plus the current target even when it is not a
        // player.
        for (LivingEntity hit : level.getEntitiesOfClass(LivingEntity.class,
                this.getBoundingBox().inflate(4.0),
                e -> e != this && e.isAlive() && (e instanceof Player p && !p.isCreative() && !p.isSpectator()
                        || e == this.getTarget()))) {
            hit.hurtServer(level, damageSources().indirectMagic(this, this), NOVA_DAMAGE);
            // The push points from the boss to the hit entity, with length 1.4. Its horizontal
            // parts are used with a fixed 0.45 upward push; for example, an entity 3 blocks due
            // east gets (1.4, 0.45, 0). Any height difference shrinks the horizontal push, and an
            // entity at exactly the same spot gets none, because Vec3.normalize returns zero for
            // near-zero vectors.
            Vec3 push = hit.position().subtract(this.position()).normalize().scale(1.4);
            hit.push(push.x, 0.45, push.z);
            // Flags the velocity change for syncing to clients so the knockback reaches players.
            hit.hurtMarked = true;
        }
    }

    private void playCastSound(ServerLevel level) {
        // The pitch is random, between 0.7 and 0.9.
        level.playSound(null, this.getX(), this.getY(), this.getZ(),
                SoundEvents.EVOKER_CAST_SPELL, SoundSource.HOSTILE, 1.2F,
                Mth.nextFloat(this.getRandom(), 0.7F, 0.9F));
    }
}
