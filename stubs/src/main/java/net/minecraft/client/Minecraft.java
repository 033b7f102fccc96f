// Stand-in of Minecraft's client: the one client instance sharing the server's level and player.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.renderer.texture.AtlasManager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Level level;
    public Player player;
    public MultiPlayerGameMode gameMode;
    public final Font font = new Font();
    public Screen screen;
    private final Window window = new Window(480, 320);
    private final AtlasManager atlasManager = new AtlasManager();
    private ClientPacketListener connection;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Joins the (shared) level as the given player; called by the launcher or a test. */
    public void connect(Level level, Player player) {
        this.level = level;
        this.player = player;
        this.gameMode = new MultiPlayerGameMode(this);
        this.connection = new ClientPacketListener();
    }

    /** Leaves the level: clears level, player, game mode, connection and screen. */
    public void disconnect() {
        level = null;
        player = null;
        gameMode = null;
        connection = null;
        screen = null;
    }

    /**
     * Unlike Minecraft, null only clears the screen without opening a title or death screen, and
     * the old screen is not told it was removed.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public Window getWindow() {
        return window;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public AtlasManager getAtlasManager() {
        return atlasManager;
    }
}
