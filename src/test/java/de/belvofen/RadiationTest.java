/*
 * Checks the effects that held radioactive items put on a TestWorld player. A uranium ingot gives
 * RADIOACTIVE; nuclear waste in either hand gives HIGHLY_RADIOACTIVE in its place and does twice
 * the damage; creative players get neither. Effects appear only after ticking, so every stack
 * change is followed by world.tick.
 */
package de.belvofen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

class RadiationTest {
    private final TestWorld world = new TestWorld();

    private void hold(InteractionHand hand, ItemStack stack) {
        world.player.setItemInHand(hand, stack);
    }

    @Test
    void uraniumIngotMakesItsBearerRadioactiveAndHurtsEveryTwoSeconds() {
        hold(InteractionHand.MAIN_HAND, new ItemStack(ModItems.Uranium_Ingot.get()));
        world.tick(10);
        assertTrue(world.player.hasEffect(ModEffects.RADIOACTIVE));
        float health = world.player.getHealth();
        world.tick(200);
        // 200 ticks must cost exactly 5 health; the 0.01 tolerance only absorbs float rounding.
        assertEquals(health - 5, world.player.getHealth(), 0.01);
    }

    @Test
    void nuclearWasteIsHighlyRadioactiveAndWins() {
        hold(InteractionHand.MAIN_HAND, new ItemStack(ModItems.Uranium_Ingot.get()));
        world.tick(10);
        // The ingot stays in the main hand, so both items are held at once and the stronger effect
        // must replace the weaker.
        hold(InteractionHand.OFF_HAND, new ItemStack(ModItems.NUCLEAR_WASTE.get()));
        world.tick(10);
        assertTrue(world.player.hasEffect(ModEffects.HIGHLY_RADIOACTIVE));
        assertFalse(world.player.hasEffect(ModEffects.RADIOACTIVE));
        float health = world.player.getHealth();
        world.tick(200);
        assertEquals(health - 10, world.player.getHealth(), 0.01);

        // Once the waste is dropped, the stronger effect lasts more than 20 but at most 120 ticks
        // before the held ingot's RADIOACTIVE returns.
        hold(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        world.tick(20);
        assertFalse(world.player.hasEffect(ModEffects.RADIOACTIVE));
        world.tick(100);
        assertFalse(world.player.hasEffect(ModEffects.HIGHLY_RADIOACTIVE));
        assertTrue(world.player.hasEffect(ModEffects.RADIOACTIVE));
    }

    @Test
    void creativePlayersAreSkipped() {
        world.player.setGameMode(GameType.CREATIVE);
        hold(InteractionHand.MAIN_HAND, new ItemStack(ModItems.NUCLEAR_WASTE.get()));
        world.tick(20);
        assertFalse(world.player.hasEffect(ModEffects.HIGHLY_RADIOACTIVE));
    }
}
