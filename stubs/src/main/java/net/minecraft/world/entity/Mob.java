// Stand-in of Minecraft's Mob: target, spawn hooks, drop chances and a server AI step each tick (no pathfinding).
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    private static final float DEFAULT_DROP_CHANCE = 0.085F;

    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private LivingEntity target;
    private boolean canPickUpLoot;
    protected int xpReward;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    public void setCanPickUpLoot(boolean canPickUpLoot) {
        // The flag is only stored and nothing here reads it, so mobs never pick up items, unlike
        // the game.
        this.canPickUpLoot = canPickUpLoot;
    }

    public void setDropChance(EquipmentSlot slot, float chance) {
        dropChances.put(slot, chance);
    }

    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason,
                                        SpawnGroupData data) {
        populateDefaultEquipmentSlots(getRandom(), difficulty);
        return data;
    }

    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
    }

    public boolean checkSpawnRules(LevelAccessor level, EntitySpawnReason reason) {
        return true;
    }

    /** Same level means visible: the stand-in has no block raytracing. */
    public boolean hasLineOfSight(Entity other) {
        return other.level() == level();
    }

    protected void customServerAiStep(ServerLevel level) {
    }

    @Override
    public void tick() {
        super.tick();
        if (isAlive() && level() instanceof ServerLevel serverLevel) {
            customServerAiStep(serverLevel);
        }
    }

    /** Drops each equipped item with its slot's drop chance, then is removed. */
    @Override
    protected void die(DamageSource source) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = getItemBySlot(slot);
            // Any equipped item may drop whoever dealt the killing damage, unlike the game, where
            // drops below a guaranteed chance need a recent player hit.
            if (!stack.isEmpty() && getRandom().nextFloat() < dropChances.getOrDefault(slot, DEFAULT_DROP_CHANCE)) {
                level().addFreshEntity(new ItemEntity(level(), getX(), getY(), getZ(), stack.copy()));
                setItemSlot(slot, ItemStack.EMPTY);
            }
        }
        super.die(source);
    }
}
