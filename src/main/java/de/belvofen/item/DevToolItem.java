/*
 * Handles using the item on a block, on the server only. Used without sneaking, or with no player,
 * on a spawner, it switches the spawner to the boss type. Used while sneaking on any block, it
 * spawns the boss next to the clicked face. Any other use returns PASS, and feedback goes to the
 * action bar.
 */
package de.belvofen.item;

import de.belvofen.ModEntities;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Dev convenience: spawns Galaxius, or converts a spawner into a Galaxius spawner. */
public class DevToolItem extends Item {
    public DevToolItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Player player = context.getPlayer();

        // On the client it reports success without acting, so the use registers there while the
        // server does the work.
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.SUCCESS;
        }

        BlockEntity blockEntity = level.getBlockEntity(pos);
        // A null player counts as not sneaking, so player-less use still converts spawners.
        if (blockEntity instanceof SpawnerBlockEntity spawner
                && (player == null || !player.isShiftKeyDown())) {
            spawner.setEntityId(ModEntities.GALAXIUS.get(), level.getRandom());
            // setChanged marks the block entity for saving. sendBlockUpdated with flag 3 sends the
            // new spawner data to clients so the mob shown in the spawner updates.
            spawner.setChanged();
            BlockState state = level.getBlockState(pos);
            level.sendBlockUpdated(pos, state, state, 3);
            message(player, Component.translatable("message.belvofen.dev_tool.spawner")
                    .withStyle(ChatFormatting.LIGHT_PURPLE));
            return InteractionResult.SUCCESS;
        }
        // Sneaking also reaches this branch when the block is a spawner, so sneak-use on a spawner
        // spawns the boss beside it instead of converting it.
        if (player != null && player.isShiftKeyDown()) {
            // Offsets one block out from the clicked face; for example, clicking the top of a
            // block at y 64 spawns at y 65.
            BlockPos spawnPos = pos.relative(context.getClickedFace());
            if (ModEntities.GALAXIUS.get()
                    .spawn(serverLevel, spawnPos, EntitySpawnReason.SPAWN_ITEM_USE) != null) {
                message(player, Component.translatable("message.belvofen.dev_tool.spawned")
                        .withStyle(ChatFormatting.LIGHT_PURPLE));
            }
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    /**
     * Does nothing when there is no player and otherwise shows the text above the hotbar instead
     * of in chat.
     */
    private static void message(Player player, Component text) {
        if (player != null) {
            player.sendOverlayMessage(text);
        }
    }
}
