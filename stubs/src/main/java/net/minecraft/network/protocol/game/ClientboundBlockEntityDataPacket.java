// Stand-in of Minecraft's block entity data packet: carries the block entity's update tag.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

public record ClientboundBlockEntityDataPacket(BlockPos pos, CompoundTag tag) implements Packet<ClientGamePacketListener> {
    public static ClientboundBlockEntityDataPacket create(BlockEntity entity) {
        // Uses BUILT_IN registries, not the level's.
        return new ClientboundBlockEntityDataPacket(entity.getBlockPos(), entity.getUpdateTag(RegistryAccess.BUILT_IN));
    }
}
