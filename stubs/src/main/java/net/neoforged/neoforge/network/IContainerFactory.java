// Stand-in of NeoForge's IContainerFactory: a menu constructor that also reads the server's extra data.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public interface IContainerFactory<T extends AbstractContainerMenu> extends MenuType.MenuSupplier<T> {
    T create(int containerId, Inventory inventory, RegistryFriendlyByteBuf extraData);

    /** Without extra data the constructor reads from an empty buffer. */
    @Override
    default T create(int containerId, Inventory inventory) {
        // NeoForge passes null instead of an empty buffer.
        return create(containerId, inventory, new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.BUILT_IN));
    }
}
