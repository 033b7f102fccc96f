// Stand-in of Minecraft's ServerPlayerGameMode: the player's game mode and breaking blocks.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private GameType gameType = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType getGameModeForPlayer() {
        return gameType;
    }

    public boolean changeGameModeForPlayer(GameType gameType) {
        if (gameType == this.gameType) {
            return false;
        }
        this.gameType = gameType;
        return true;
    }

    public boolean isCreative() {
        return gameType == GameType.CREATIVE;
    }

    /** Posts BreakBlockEvent; unless cancelled (or a spectator breaks) the block goes, with drops outside creative. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = (ServerLevel) player.level();
        // Only spectators are refused here, while the game also stops adventure-mode players whose
        // held item can't break the block.
        if (gameType == GameType.SPECTATOR || level.getBlockState(pos).isAir()) {
            return false;
        }
        BreakBlockEvent event = NeoForge.EVENT_BUS.post(new BreakBlockEvent(level, pos, level.getBlockState(pos), player));
        if (event.isCanceled()) {
            return false;
        }
        return level.destroyBlock(pos, !isCreative(), player);
    }
}
