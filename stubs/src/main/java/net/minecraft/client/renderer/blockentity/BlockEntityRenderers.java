// Stand-in of Minecraft's BlockEntityRenderers: the registered providers, and a one-call render for tests.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.RecordingSubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;

public final class BlockEntityRenderers {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>> PROVIDERS = new HashMap<>();

    private BlockEntityRenderers() {
    }

    public static <T extends BlockEntity, S extends BlockEntityRenderState> void register(
            BlockEntityType<? extends T> type, BlockEntityRendererProvider<T, S> provider) {
        PROVIDERS.put(type, provider);
    }

    /** A new renderer for the type, or null when none is registered. */
    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> BlockEntityRenderer<T, ?> create(BlockEntityType<? extends T> type) {
        BlockEntityRendererProvider<T, ?> provider = (BlockEntityRendererProvider<T, ?>) PROVIDERS.get(type);
        return provider == null ? null : provider.create(new BlockEntityRendererProvider.Context());
    }

    /**
     * Extracts and submits the block entity with its registered renderer (fresh PoseStack, camera
     * at the origin); returns what was submitted, or null when no renderer is registered.
     */
    public static <T extends BlockEntity> RecordingSubmitNodeCollector render(T blockEntity, float partialTick) {
        @SuppressWarnings("unchecked")
        BlockEntityRenderer<T, ?> renderer = create((BlockEntityType<? extends T>) blockEntity.getType());
        if (renderer == null) {
            return null;
        }
        RecordingSubmitNodeCollector collector = new RecordingSubmitNodeCollector();
        submit(renderer, blockEntity, partialTick, collector);
        return collector;
    }

    private static <T extends BlockEntity, S extends BlockEntityRenderState> void submit(
            BlockEntityRenderer<T, S> renderer, T blockEntity, float partialTick, RecordingSubmitNodeCollector collector) {
        S state = renderer.createRenderState();
        renderer.extractRenderState(blockEntity, state, partialTick, Vec3.ZERO, null);
        renderer.submit(state, new PoseStack(), collector, new CameraRenderState());
    }
}
