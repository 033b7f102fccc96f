// Stand-in of Minecraft's client packet listener type.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
