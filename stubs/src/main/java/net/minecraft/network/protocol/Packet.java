// Stand-in of Minecraft's network Packet (the stand-in sends no packets).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
