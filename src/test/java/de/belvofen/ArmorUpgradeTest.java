/*
 * Tests for armour upgrades. They fill a vanilla smithing menu's slots to check which data-driven
 * upgrades match and what they cost. They equip pieces carrying the ARMOR_UPGRADES component to
 * check that extra health and night vision appear while worn and go away after. They also read the
 * item tooltips. Pieces are built by attaching an ArmorUpgrades map from upgrade names to levels.
 */
package de.belvofen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.belvofen.armor.ArmorUpgrade;
import de.belvofen.armor.ArmorUpgrades;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class ArmorUpgradeTest {
    private final TestWorld world = new TestWorld();
    /**
     * Built on the player's inventory; the constructor makes it the player's open menu.
     */
    private final SmithingMenu menu = new SmithingMenu(1, world.player.getInventory());

    ArmorUpgradeTest() {
        // Set before any slot is filled, so the menu is the player's open menu for every test.
        world.player.containerMenu = menu;
    }

    private static ItemStack piece(Item item, Map<String, Integer> levels) {
        ItemStack stack = new ItemStack(item);
        stack.set(ModDataComponents.ARMOR_UPGRADES.get(), new ArmorUpgrades(levels));
        return stack;
    }

    /**
     * Slots 0 to 2 are template, base and addition. Slot 3 holds the result the menu computes from
     * them.
     */
    private ItemStack smith(ItemStack template, ItemStack base, ItemStack addition) {
        menu.getSlot(0).set(template);
        menu.getSlot(1).set(base);
        menu.getSlot(2).set(addition);
        return menu.getSlot(3).getItem();
    }

    @Test
    void dataRecipeUpgradesAPieceAndTakesTheWholeCost() {
        // 12 ingots, of which the health upgrade takes 10 once the result is taken.
        ItemStack addition = new ItemStack(ModItems.Endarium_Ingot.get(), 12);
        ItemStack result = smith(ItemStack.EMPTY, new ItemStack(ModItems.ENDARIUM_CHESTPLATE.get()), addition);
        assertEquals(Map.of("health", 1), ArmorUpgrades.of(result).levels());

        // onTake uses up the inputs as a player taking the result would.
        menu.getSlot(3).onTake(world.player, result);
        assertEquals(2, addition.getCount());
        assertTrue(menu.getSlot(1).getItem().isEmpty());
    }

    @Test
    void onlyFittingAffordableUnmaxedUpgradesMatch() {
        ItemStack carrot = new ItemStack(Items.GOLDEN_CARROT);
        ItemStack helmet = new ItemStack(ModItems.ENDARIUM_HELMET.get());
        ItemStack template = new ItemStack(ModItems.ENDARIUM_UPGRADE_SMITHING_TEMPLATE.get());
        // A helmet already at night vision 1 gets no result, so 1 is that upgrade's top level.
        assertTrue(smith(ItemStack.EMPTY, piece(ModItems.ENDARIUM_HELMET.get(), Map.of("night_vision", 1)), carrot).isEmpty());
        // With a template in slot 0 the upgrade no longer matches.
        assertTrue(smith(template, helmet, carrot).isEmpty());
        // A golden carrot does not fit boots.
        assertTrue(smith(ItemStack.EMPTY, new ItemStack(ModItems.ENDARIUM_BOOTS.get()), carrot).isEmpty());
        // 15 sugar is one short of the speed cost.
        assertTrue(smith(ItemStack.EMPTY, new ItemStack(ModItems.ENDARIUM_LEGGINGS.get()), new ItemStack(Items.SUGAR, 15)).isEmpty());

        ItemStack legs = piece(ModItems.ENDARIUM_LEGGINGS.get(), Map.of("speed", 2, "health", 1));
        // 16 sugar raises speed from 2 to 3 and keeps the other levels.
        ItemStack result = smith(ItemStack.EMPTY, legs, new ItemStack(Items.SUGAR, 16));
        assertEquals(Map.of("speed", 3, "health", 1), ArmorUpgrades.of(result).levels());
        // The base stack keeps its old level; the result is a separate stack.
        assertEquals(2, ArmorUpgrades.of(legs).level(ArmorUpgrade.SPEED));
    }

    @Test
    void wornUpgradesApplyWhileWornOnly() {
        world.player.setItemSlot(EquipmentSlot.HEAD, piece(ModItems.ENDARIUM_HELMET.get(), Map.of("night_vision", 1, "health", 2)));
        world.player.setItemSlot(EquipmentSlot.CHEST, piece(ModItems.ENDARIUM_CHESTPLATE.get(), Map.of("health", 1)));
        world.tick(20);
        // 20 base health plus 3 health levels (2 + 1) gives 26, that is 2 health per level.
        assertEquals(26, world.player.getMaxHealth(), 0.01);
        // Night vision is checked only after 300 more ticks.
        world.tick(300);
        assertTrue(world.player.hasEffect(MobEffects.NIGHT_VISION));

        world.player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        world.player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        // One tick after unequipping, max health is back at 20.
        world.tick(1);
        assertEquals(20, world.player.getMaxHealth(), 0.01);
        world.tick(300);
        assertFalse(world.player.hasEffect(MobEffects.NIGHT_VISION));
    }

    @Test
    void tooltipListsUpgradesWithLevels() {
        List<String> lines = Screen.getTooltipFromItem(Minecraft.getInstance(),
                piece(ModItems.ENDARIUM_HELMET.get(), Map.of("health", 2, "night_vision", 1))).stream().map(Component::getString).toList();
        // Index 0 is the item name. Night Vision comes before Health even though the map lists
        // Health first, and Health shows its level out of 10 while Night Vision shows none.
        assertEquals(List.of("Upgrades:", " ▸ Night Vision", " ▸ Health 2/10"), lines.subList(1, 4));
        // A piece without upgrades has exactly these three lines fewer.
        assertEquals(lines.size() - 3, Screen.getTooltipFromItem(Minecraft.getInstance(), new ItemStack(ModItems.ENDARIUM_HELMET.get())).size());
    }
}
