// Stand-in of Minecraft's ServerPlayer: game mode, opening menus (server and client side in one process).
package net.minecraft.server.level;

import io.netty.buffer.Unpooled;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private int containerCounter;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public boolean setGameMode(GameType gameType) {
        return gameMode.changeGameModeForPlayer(gameType);
    }

    @Override
    public boolean isCreative() {
        return gameMode.getGameModeForPlayer() == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
    }

    public OptionalInt openMenu(MenuProvider provider) {
        return openMenu(provider, buf -> {
        });
    }

    /**
     * Creates the server menu, and the client menu from the MenuType factory fed with the written buffer;
     * links them, syncs once and opens the screen registered for the type.
     */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (containerMenu != null) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu server = provider.createMenu(containerCounter, getInventory(), this);
        if (server == null) {
            return OptionalInt.empty();
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.BUILT_IN);
        extraData.accept(buf);
        AbstractContainerMenu client = server.getType().create(containerCounter, getInventory(), buf);
        server.setRemoteMenu(client);
        containerMenu = server;
        server.broadcastChanges();
        MenuScreens.open(server.getType(), client, getInventory(), provider.getDisplayName());
        return OptionalInt.of(containerCounter);
    }

    public void closeContainer() {
        // This only drops the menu, without calling removed(), while the game tells the client,
        // calls removed() and returns to the inventory menu.
        containerMenu = null;
    }
}
