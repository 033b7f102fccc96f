// Stand-in of Minecraft's client connection: only the registry access (the built-in registries).
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;

public class ClientPacketListener {
    public RegistryAccess registryAccess() {
        // Always the built-in registries; Minecraft's gives those synced from the server.
        return RegistryAccess.BUILT_IN;
    }
}
