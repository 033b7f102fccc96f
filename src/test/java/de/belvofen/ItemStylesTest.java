/*
 * Checks coloured item names and tooltips. Tooltips are read through Screen.getTooltipFromItem,
 * and shift is simulated by setting key state on the client window. Styled items show a hint line
 * until shift is held, then their coloured info lines. The coal generator adds a line with its
 * stored energy.
 */
package de.belvofen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.Window;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ItemStylesTest {
    private final TestWorld world = new TestWorld();
    private final Window window = Minecraft.getInstance().getWindow();

    /**
     * The window is shared by all tests, so both key codes pressed here are released after each
     * test; otherwise a held key would change later tooltips.
     */
    @AfterEach
    void releaseShift() {
        window.setKeyDown(340, false);
        window.setKeyDown(344, false);
    }

    private static List<Component> tooltip(ItemStack stack) {
        return Screen.getTooltipFromItem(Minecraft.getInstance(), stack);
    }

    @Test
    void styledItemsAndBlocksHaveColouredDefaultNames() {
        Component ingot = new ItemStack(ModItems.Endarium_Ingot.get()).getHoverName();
        assertEquals("Endarium Ingot", ingot.getString());
        assertEquals(0xB06CFF, ingot.getStyle().color());
        Component block = new ItemStack(ModItems.ENDARIUM_BLOCK.get()).getHoverName();
        assertEquals("Block of Endarium", block.getString());
        assertEquals(ChatFormatting.AQUA.getColor(), block.getStyle().color());
    }

    @Test
    void tooltipsShowAShiftHintOrTheColouredInfoLines() {
        ItemStack upgrade = new ItemStack(ModItems.Speed_upgrade.get());
        List<Component> hint = tooltip(upgrade);
        assertEquals(2, hint.size());
        assertTrue(hint.get(1).getString().contains("SHIFT"));
        // An item with no style, and one whose style has no info lines, both show only their name,
        // without the hint.
        assertEquals(1, tooltip(new ItemStack(ModItems.Germanium.get())).size(), "no style");
        assertEquals(1, tooltip(new ItemStack(ModItems.GermaniumClump.get())).size(), "a style without info lines");

        window.setKeyDown(340, true);
        List<Component> lines = tooltip(upgrade);
        // With shift held, the upgrade shows its name and four info lines, the first of them grey
        // and the third red.
        assertEquals(5, lines.size());
        assertEquals("Increases the speed of the machine.", lines.get(1).getString());
        assertEquals(ChatFormatting.GRAY.getColor(), lines.get(1).getStyle().color());
        assertEquals(ChatFormatting.RED.getColor(), lines.get(3).getStyle().color());
        assertEquals(ChatFormatting.GRAY.getColor(),
                tooltip(new ItemStack(ModItems.ENDARIUM_BLOCK.get())).get(1).getStyle().color(), "plain info is grey");
        window.setKeyDown(340, false);
        window.setKeyDown(344, true);
        assertEquals(5, tooltip(upgrade).size(), "right shift too");
    }

    @Test
    void coalGeneratorTooltipShowsItsStoredEnergy() {
        ItemStack generator = new ItemStack(ModItems.COAL_GENERATOR.get());
        // Without the energy component the line reads 0. The capacity is written with a dot as
        // thousands separator.
        assertEquals("Energie: 0 / 20.000 FE", tooltip(generator).getLast().getString());
        generator.set(ModDataComponents.GENERATOR_ENERGY.get(), 500);
        Component line = tooltip(generator).getLast();
        assertEquals("Energie: 500 / 20.000 FE", line.getString());
        assertEquals(ChatFormatting.RED.getColor(), line.getStyle().color());
        // A negative stored value is shown as 0.
        generator.set(ModDataComponents.GENERATOR_ENERGY.get(), -5);
        assertEquals("Energie: 0 / 20.000 FE", tooltip(generator).getLast().getString());
    }
}
