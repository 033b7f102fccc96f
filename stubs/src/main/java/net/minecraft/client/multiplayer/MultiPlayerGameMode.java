// Stand-in of Minecraft's client game mode: menu button clicks go straight to the server menu.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Clicks the button on the player's open menu if its id matches, then syncs it to the client. */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        Player player = minecraft.player;
        AbstractContainerMenu menu = player == null ? null : player.containerMenu;
        if (menu != null && menu.containerId == containerId) {
            // Runs the click on the local menu; Minecraft's sends it to the server in a packet
            // instead.
            menu.clickMenuButton(player, buttonId);
            menu.broadcastChanges();
        }
    }

    /** Clicks the slot on the player's open menu if its id matches, then syncs it to the client. */
    public void handleSlotClick(int containerId, int slotId, int button, Player player) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu != null && menu.containerId == containerId) {
            menu.clicked(slotId, button, player);
            menu.broadcastChanges();
        }
    }
}
