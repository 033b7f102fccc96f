/*
 * Tracks, twice a second on the server, whether a survival or adventure player holds uranium in
 * either hand, and keeps the matching radiation effect running. A uranium block or nuclear waste
 * gives the highly radioactive effect and clears the plain one. A uranium ingot gives the plain
 * effect, but only while the highly radioactive one is absent. Each refresh resets the timer, so
 * the effect lasts while the item is held and runs out once it is let go.
 */
package de.belvofen.misc;

import de.belvofen.ModEffects;
import de.belvofen.ModItems;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Applies {@link ModEffects#RADIOACTIVE} or {@link ModEffects#HIGHLY_RADIOACTIVE}
 * to players carrying uranium in their hands.
 */
public final class RadiationHandler {

    /**
     * Kept well above REFRESH_INTERVAL, so the effect is renewed long before it expires and never
     * flickers off between checks.
     */
    private static final int DURATION = 100; // 5 s
    private static final int REFRESH_INTERVAL = 10; // 0.5 s

    private RadiationHandler() {
    }

    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // With an interval of 10, only ticks 0, 10, 20 and so on do any work, which keeps the hand
        // checks cheap.
        if (player.level().isClientSide() || player.tickCount % REFRESH_INTERVAL != 0) return;
        if (player.isCreative() || player.isSpectator()) return;

        boolean highlyRadioactive = holds(player, true);
        boolean radioactive = holds(player, false);

        if (highlyRadioactive) {
            // Highly radioactive subsumes radioactive
            player.removeEffect(ModEffects.RADIOACTIVE);
            // Amplifier 0, not ambient, with particles and icon shown; re-adding each check pushes
            // the remaining time back up to DURATION.
            player.addEffect(new MobEffectInstance(ModEffects.HIGHLY_RADIOACTIVE, DURATION, 0, false, true, true), null);
        } else if (radioactive && !player.hasEffect(ModEffects.HIGHLY_RADIOACTIVE)) {
            // Skipped while the stronger effect still runs, so swapping a block for an ingot lets
            // the strong effect run out before the weak one returns.
            player.addEffect(new MobEffectInstance(ModEffects.RADIOACTIVE, DURATION, 0, false, true, true), null);
        }
    }

    private static boolean holds(Player player, boolean blockVariant) {
        return isUranium(player.getMainHandItem(), blockVariant)
                || isUranium(player.getOffhandItem(), blockVariant);
    }

    /**
     * true matches the block and waste items, false matches only the ingot, so one stack never
     * counts for both levels.
     */
    private static boolean isUranium(ItemStack stack, boolean blockVariant) {
        return blockVariant
                ? stack.is(ModItems.URANIUM_BLOCK.get()) || stack.is(ModItems.NUCLEAR_WASTE.get())
                : stack.is(ModItems.Uranium_Ingot.get());
    }
}
