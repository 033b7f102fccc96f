// Stand-in of NeoForge's RegisterCapabilitiesEvent: posted on the mod bus so mods attach capability providers.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;

/**
 * A repeated registration for one block or block entity type replaces the earlier provider here;
 * NeoForge keeps every provider and queries them all.
 */
public class RegisterCapabilitiesEvent extends Event {
    @SuppressWarnings("unchecked")
    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability,
            BlockEntityType<BE> type, ICapabilityProvider<? super BE, C, T> provider) {
        capability.blockEntityProviders.put(type, (ICapabilityProvider<BlockEntity, C, T>) provider);
    }

    public <T, C> void registerBlock(BlockCapability<T, C> capability, IBlockCapabilityProvider<T, C> provider,
            Block... blocks) {
        for (Block block : blocks) {
            capability.blockProviders.put(block, provider);
        }
    }
}
