// Stand-in of Minecraft's LivingEntity: health, attributes, equipment with its modifiers, and effects.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import host.Loot;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ItemAttributeModifierEvent;

/**
 * Damage, death and effects are cut down from Minecraft's: no armor or invulnerability, instant
 * removal on death, and effects that carry no attribute modifiers.
 */
public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<MobEffect, MobEffectInstance> activeEffects = new IdentityHashMap<>();
    /** The equipment modifiers applied last tick, removed before this tick's are added. */
    private List<ItemAttributeModifiers.Entry> equipmentModifiers = List.of();
    private float health;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH, 20.0);
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    public float getHealth() {
        return health;
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void setHealth(float health) {
        this.health = Math.clamp(health, 0.0F, getMaxHealth());
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && health > 0.0F;
    }

    /** Takes the amount off the health (never below 0); dies at 0. False when already dead. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (!isAlive()) {
            return false;
        }
        // Unlike Minecraft, no armor, resistance, invulnerability time or damage events apply; the
        // full amount comes off.
        setHealth(health - amount);
        if (health <= 0.0F) {
            die(source);
        }
        return true;
    }

    /** Death drops what the entity type's loot table gives and removes the entity (players override this). */
    protected void die(DamageSource source) {
        if (level() instanceof ServerLevel level) {
            Identifier table = Loot.tableOf("entities", BuiltInRegistries.ENTITY_TYPE.getKey(getType()));
            // Minecraft's death can also drop experience; none is dropped here.
            for (ItemStack stack : Loot.roll(table, new Loot.Context(getRandom(), null, null))) {
                level.addFreshEntity(new ItemEntity(level, getX(), getY(), getZ(), stack));
            }
        }
        // Removed at once; Minecraft keeps a dead entity for its death animation before removing
        // it.
        discard();
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public boolean addEffect(MobEffectInstance instance) {
        return addEffect(instance, null);
    }

    /** Adds the effect; if present, a higher amplifier replaces it and the same amplifier keeps the longer duration. */
    public boolean addEffect(MobEffectInstance instance, Entity source) {
        MobEffectInstance present = activeEffects.get(instance.getEffect().value());
        if (present == null) {
            // Stored as given; Minecraft also applies the effect's attribute modifiers and posts
            // effect events, which this stub skips.
            activeEffects.put(instance.getEffect().value(), instance);
            return true;
        }
        return present.update(instance);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect.value());
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect.value());
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return activeEffects.remove(effect.value()) != null;
    }

    /** Plain tick: equipment modifiers, then (on the server) effects. */
    @Override
    public void tick() {
        super.tick();
        updateEquipmentModifiers();
        if (level() instanceof ServerLevel serverLevel) {
            for (MobEffectInstance instance : List.copyOf(activeEffects.values())) {
                if (!instance.tick(serverLevel, this)) {
                    activeEffects.remove(instance.getEffect().value(), instance);
                }
            }
        }
    }

    /** Replaces last tick's equipment modifiers with those of the items now worn (component + ItemAttributeModifierEvent). */
    private void updateEquipmentModifiers() {
        for (ItemAttributeModifiers.Entry entry : equipmentModifiers) {
            getAttribute(entry.attribute()).removeModifier(entry.modifier().id());
        }
        List<ItemAttributeModifiers.Entry> applied = new ArrayList<>();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = getItemBySlot(slot);
            if (!stack.isEmpty()) {
                applied.addAll(NeoForge.EVENT_BUS.post(new ItemAttributeModifierEvent(stack, slot)).getModifiers());
            }
        }
        for (ItemAttributeModifiers.Entry entry : applied) {
            getAttribute(entry.attribute()).addTransientModifier(entry.modifier());
        }
        equipmentModifiers = applied;
        if (health > getMaxHealth()) {
            health = getMaxHealth();
        }
    }
}
