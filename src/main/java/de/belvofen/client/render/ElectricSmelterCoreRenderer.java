/*
 * Draws a small end-portal-textured slab inside the smelter block and turns it to match the
 * block's facing. extractRenderState copies the block's FACING property into a State, falling back
 * to north when the property is missing. submit then reads only that State. It rotates about the
 * block's vertical centre line, then moves and scales the geometry into the pixel box bounded by
 * the constants below. The push/pop pair keeps these transforms from leaking into later rendering.
 */
package de.belvofen.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import de.belvofen.block.ElectricSmelterBlock;
import de.belvofen.blockentity.ElectricSmelterBlockEntity;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.AbstractEndPortalRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class ElectricSmelterCoreRenderer
        implements BlockEntityRenderer<ElectricSmelterBlockEntity, ElectricSmelterCoreRenderer.State> {
    /**
     * Bounds are in pixels (1/16 of a block). The box is 6 by 6 pixels across and 1 pixel deep,
     * sitting at z 12..13 before rotation.
     */
    private static final float MIN_X = 5.0F;
    private static final float MIN_Y = 5.0F;
    private static final float MIN_Z = 12.0F;
    private static final float MAX_X = 11.0F;
    private static final float MAX_Y = 11.0F;
    private static final float MAX_Z = 13.0F;

    /**
     * Holds only the facing, so submit never touches the block entity itself.
     */
    public static class State extends BlockEntityRenderState {
        Direction facing = Direction.NORTH;
    }

    public ElectricSmelterCoreRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(
            ElectricSmelterBlockEntity smelter,
            State state,
            float partialTick,
            Vec3 cameraPos,
            ModelFeatureRenderer.CrumblingOverlay breaking) {
        BlockEntityRenderer.super.extractRenderState(smelter, state, partialTick, cameraPos, breaking);
        BlockState blockState = smelter.getBlockState();
        // Checking hasProperty first keeps getValue from being called on a block state without
        // FACING.
        state.facing = blockState.hasProperty(ElectricSmelterBlock.FACING)
                ? blockState.getValue(ElectricSmelterBlock.FACING)
                : Direction.NORTH;
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        pose.pushPose();
        // rotate around the block center to match the block's facing
        pose.translate(0.5F, 0.0F, 0.5F);
        // The angle is negated, so EAST gives -90 degrees about +Y. The two translations around it
        // make the turn pivot on the block centre instead of its corner.
        pose.mulPose(Axis.YP.rotationDegrees(-yRotation(state.facing)));
        pose.translate(-0.5F, 0.0F, -0.5F);
        // Example: the offset is 5/16 in x and y and 12/16 in z. The scale factors are 6/16, 6/16
        // and 1/16 of a block.
        pose.translate(MIN_X / 16.0F, MIN_Y / 16.0F, MIN_Z / 16.0F);
        pose.scale((MAX_X - MIN_X) / 16.0F, (MAX_Y - MIN_Y) / 16.0F, (MAX_Z - MIN_Z) / 16.0F);
        AbstractEndPortalRenderer.submitSpecial(RenderTypes.endPortal(), pose, collector);
        pose.popPose();
    }

    /**
     * NORTH and the vertical directions fall to the default of 0 degrees.
     */
    private static float yRotation(Direction facing) {
        return switch (facing) {
            case EAST -> 90.0F;
            case SOUTH -> 180.0F;
            case WEST -> 270.0F;
            default -> 0.0F;
        };
    }
}
