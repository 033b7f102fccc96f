// Stand-in of NeoForge's BlockCapability: a named capability answered by the providers registered for it.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockCapability<T, C> {
    private final Identifier name;
    final Map<Block, IBlockCapabilityProvider<T, C>> blockProviders = new HashMap<>();
    final Map<BlockEntityType<?>, ICapabilityProvider<BlockEntity, C, T>> blockEntityProviders = new HashMap<>();

    private BlockCapability(Identifier name) {
        this.name = name;
    }

    /**
     * Both Class arguments are ignored and each call builds a new instance; NeoForge returns the
     * capability already created for that name.
     */
    public static <T, C> BlockCapability<T, C> create(Identifier name, Class<T> type, Class<C> contextClass) {
        return new BlockCapability<>(name);
    }

    public Identifier name() {
        return name;
    }

    /** Asks the provider registered for the block, then the one for the block entity's type; null if none answers. */
    public T getCapability(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, C context) {
        IBlockCapabilityProvider<T, C> blockProvider = blockProviders.get(state.getBlock());
        if (blockProvider != null) {
            T result = blockProvider.getCapability(level, pos, state, blockEntity, context);
            if (result != null) {
                return result;
            }
        }
        if (blockEntity != null) {
            ICapabilityProvider<BlockEntity, C, T> provider = blockEntityProviders.get(blockEntity.getType());
            if (provider != null) {
                return provider.getCapability(blockEntity, context);
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "BlockCapability[" + name + "]";
    }
}
