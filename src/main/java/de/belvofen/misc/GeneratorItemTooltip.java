/*
 * Adds a red line to the coal generator item's tooltip showing the energy stored in its data
 * component against a 20,000 FE cap.
 */
package de.belvofen.misc;

import de.belvofen.ModBlocks;
import de.belvofen.ModDataComponents;
import de.belvofen.blockentity.CoalGeneratorBlockEntity;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public class GeneratorItemTooltip {
    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (!stack.is(ModBlocks.COAL_GENERATOR.asItem())) return;

        // A missing component reads as 0, and the clamp keeps the shown value between 0 and
        // MAX_ENERGY. For example, 12345 shows as 12.345.
        int energy = stack.getOrDefault(ModDataComponents.GENERATOR_ENERGY.get(), 0);
        energy = Math.clamp(energy, 0, CoalGeneratorBlockEntity.MAX_ENERGY);

        // German grouping, so %,d uses the same dot as the fixed "20.000".
        String text = String.format(Locale.GERMAN, "Energie: %,d / 20.000 FE", energy);
        event.getToolTip().add(Component.literal(text).withStyle(ChatFormatting.RED));
    }
}
