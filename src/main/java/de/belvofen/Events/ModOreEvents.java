/*
 * Stops a survival player from mining any of the four germanium ore variants unless a netherite
 * pickaxe is in the main hand, and sets off a small explosion at the block instead. The break is
 * cancelled on both client and server, but the explosion is only created when the player's level
 * is a ServerLevel.
 */
package de.belvofen.Events;

import de.belvofen.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

public class ModOreEvents {
    public static void onBreak(BreakBlockEvent event) {
        Player player = event.getPlayer();
        BlockState state = event.getState();

        boolean isGermaniumOre =
                state.is(ModBlocks.GERMANIUM_ORE.get())
                        || state.is(ModBlocks.DEEPSLATE_GERMANIUM_ORE.get())
                        || state.is(ModBlocks.NETHER_GERMANIUM_ORE.get())
                        || state.is(ModBlocks.END_GERMANIUM_ORE.get());

        if (!isGermaniumOre) return;

        if (player.isCreative()) return;

        // Only the main hand counts, so a netherite pickaxe held in the off hand does not prevent
        // the blast.
        if (player.getMainHandItem().is(Items.NETHERITE_PICKAXE)) return;

        event.setCanceled(true);

        if (player.level() instanceof ServerLevel serverLevel) {
            BlockPos pos = event.getPos();

            // The 0.5 offsets centre the blast in the block, so ore at (10, 64, -3) explodes at
            // (10.5, 64.5, -2.5), with power 2.0 and no source entity.
            serverLevel.explode(
                    null,
                    pos.getX() + 0.5,
                    pos.getY() + 0.5,
                    pos.getZ() + 0.5,
                    2.0F,
                    Level.ExplosionInteraction.BLOCK
            );
        }
    }
}
