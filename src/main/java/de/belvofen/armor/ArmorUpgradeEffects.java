/*
 * Two handlers read the upgrade component of endarium stacks. The attribute handler adds
 * level-scaled modifiers to the stack itself, limited to that piece's slot group. The tick handler
 * checks the worn head and legs pieces on the server every 20 ticks and re-adds short effects.
 */
package de.belvofen.armor;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.ItemAttributeModifierEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Applies the {@link ArmorUpgrade} effects while an endarium piece is worn:
 * health, flight, speed, jump and fall damage as attribute modifiers, the
 * remaining effects as a periodic refresher so they vanish shortly after the
 * armor is taken off.
 */
public final class ArmorUpgradeEffects {
    private ArmorUpgradeEffects() {}

    /** Attribute modifiers from upgrades, computed from the stack itself. */
    public static void onItemAttributes(ItemAttributeModifierEvent event) {
        ItemStack stack = event.getItemStack();
        if(!(stack.getItem() instanceof EndariumArmorItem)) return;

        ArmorUpgrades upgrades = ArmorUpgrades.of(stack);
        if(upgrades.isEmpty()) return;

        // slotOf falls back to MAINHAND when the stack has no equippable component.
        var slot = EndariumArmorItem.slotOf(stack);
        var group = EquipmentSlotGroup.bySlot(slot);
        // A chestplate gives ids like "upgrade_health_chest", so HEALTH on several pieces yields
        // distinct modifiers that add up instead of sharing one id.
        String suffix = "_" + slot.getName();

        int level;
        if((level = upgrades.level(ArmorUpgrade.HEALTH)) > 0) {
            // Two health per level, so level 10 adds 20 max health.
            event.addModifier(Attributes.MAX_HEALTH, modifier("upgrade_health" + suffix, 2.0 * level, AttributeModifier.Operation.ADD_VALUE), group);
        }
        if(upgrades.level(ArmorUpgrade.FLIGHT) > 0) {
            // A flat 1.0 whatever the level, since FLIGHT has only one level.
            event.addModifier(NeoForgeMod.CREATIVE_FLIGHT, modifier("upgrade_flight" + suffix, 1.0, AttributeModifier.Operation.ADD_VALUE), group);
        }
        if((level = upgrades.level(ArmorUpgrade.SPEED)) > 0) {
            // Scales base speed, so level 3 adds 0.45 times the base.
            event.addModifier(Attributes.MOVEMENT_SPEED, modifier("upgrade_speed" + suffix, 0.15 * level, AttributeModifier.Operation.ADD_MULTIPLIED_BASE), group);
        }
        if((level = upgrades.level(ArmorUpgrade.JUMP)) > 0) {
            event.addModifier(Attributes.JUMP_STRENGTH, modifier("upgrade_jump" + suffix, 0.1 * level, AttributeModifier.Operation.ADD_VALUE), group);
            // Reuses the jump id on a different attribute; level 2 gives +0.2 jump strength and
            // +3.0 safe fall distance.
            event.addModifier(Attributes.SAFE_FALL_DISTANCE, modifier("upgrade_jump" + suffix, 1.5 * level, AttributeModifier.Operation.ADD_VALUE), group);
        }
        if(upgrades.level(ArmorUpgrade.NO_FALL_DAMAGE) > 0) {
            // Multiplying the total by (1 - 1) brings the fall damage multiplier to zero.
            event.addModifier(Attributes.FALL_DAMAGE_MULTIPLIER, modifier("upgrade_no_fall" + suffix, -1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL), group);
        }
    }

    /** Refreshes the actual potion-like effects every second on the server. */
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Runs once a second, because the durations below outlast the 20-tick gap between
        // refreshes.
        if(player.level().isClientSide() || player.tickCount % 20 != 0) return;

        ArmorUpgrades head = upgradesIn(player, EquipmentSlot.HEAD);
        // 260 ticks keeps night vision above 200 remaining ticks, below which it starts to
        // flicker.
        if(head.level(ArmorUpgrade.NIGHT_VISION) > 0) refresh(player, MobEffects.NIGHT_VISION, 260);
        // 60 ticks means the effect ends within about three seconds of removing the piece.
        if(head.level(ArmorUpgrade.WATER_BREATHING) > 0) refresh(player, MobEffects.WATER_BREATHING, 60);

        if(upgradesIn(player, EquipmentSlot.LEGS).level(ArmorUpgrade.FIRE_IMMUNITY) > 0) {
            refresh(player, MobEffects.FIRE_RESISTANCE, 60);
        }
    }

    private static ArmorUpgrades upgradesIn(Player player, EquipmentSlot slot) {
        ItemStack stack = player.getItemBySlot(slot);
        // Empty or non-endarium slots read as EMPTY, so every level check gives 0.
        return stack.getItem() instanceof EndariumArmorItem ? ArmorUpgrades.of(stack) : ArmorUpgrades.EMPTY;
    }

    /** Short duration (re-applied every second) so the effect ends soon after the armor is removed. */
    private static void refresh(Player player, Holder<MobEffect> effect, int ticks) {
        // Amplifier 0, ambient, particles hidden, icon shown.
        player.addEffect(new MobEffectInstance(effect, ticks, 0, true, false, true));
    }

    private static AttributeModifier modifier(String name, double amount, AttributeModifier.Operation op) {
        return new AttributeModifier(Identifier.fromNamespaceAndPath("belvofen", name), amount, op);
    }
}
