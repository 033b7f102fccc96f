/*
 * Renders floating items above the arc fusion chamber. extractRenderState copies the block's
 * facing, active flag, progress and a tick-based time into a State and resolves item models for
 * both inputs and the output. submit then works only from that State. It turns the scene to the
 * facing and picks one of three layouts: inputs spiralling inward while active, a result hovering
 * with or without waiting inputs, or inputs alone bobbing side by side.
 */
package de.belvofen.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import de.belvofen.block.ArcFusionChamberBlock;
import de.belvofen.blockentity.ArcFusionChamberBlockEntity;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class ArcFusionChamberRenderer implements BlockEntityRenderer<ArcFusionChamberBlockEntity, ArcFusionChamberRenderer.State> {
    /**
     * One pixel in block units (1/16), used by drawItem to convert pixel offsets.
     */
    private static final float PX = 0.0625F;
    private final ItemModelResolver itemModelResolver;

    public static class State extends BlockEntityRenderState {
        final ItemStackRenderState input1 = new ItemStackRenderState();
        final ItemStackRenderState input2 = new ItemStackRenderState();
        final ItemStackRenderState output = new ItemStackRenderState();
        Direction facing = Direction.NORTH;
        boolean active;
        float progress;
        float time;
    }

    public ArcFusionChamberRenderer(BlockEntityRendererProvider.Context context) {
        this.itemModelResolver = context.itemModelResolver();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(ArcFusionChamberBlockEntity chamber, State state, float partialTick,
                                   Vec3 cameraPos, ModelFeatureRenderer.CrumblingOverlay breaking) {
        BlockEntityRenderer.super.extractRenderState(chamber, state, partialTick, cameraPos, breaking);

        BlockState blockState = chamber.getBlockState();
        // Falls back to north when the block state has no FACING property.
        state.facing = blockState.hasProperty(ArcFusionChamberBlock.FACING)
                ? blockState.getValue(ArcFusionChamberBlock.FACING)
                : Direction.NORTH;
        state.active = chamber.isActive();
        state.progress = chamber.getProgressFraction(partialTick);
        // Game time plus the partial tick gives smooth motion between ticks. With no level, time
        // stays 0 and the animation freezes.
        state.time = chamber.getLevel() == null ? 0.0F : chamber.getLevel().getGameTime() + partialTick;

        // The seed comes from the block position and is offset by one per slot, so each item model
        // gets a different seed.
        int seed = (int) chamber.getBlockPos().asLong();
        this.resolve(state.input1, chamber.getItem(0), chamber, seed);
        this.resolve(state.input2, chamber.getItem(1), chamber, seed + 1);
        // Slot 2 is shown as the output, or slot 3 when slot 2 is empty.
        ItemStack out = chamber.getItem(2);
        if (out.isEmpty()) {
            out = chamber.getItem(3);
        }
        this.resolve(state.output, out, chamber, seed + 2);
    }

    private void resolve(ItemStackRenderState target, ItemStack stack, ArcFusionChamberBlockEntity chamber, int seed) {
        this.itemModelResolver.updateForTopItem(target, stack, ItemDisplayContext.FIXED, chamber.getLevel(), null, seed);
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        boolean hasIn1 = !state.input1.isEmpty();
        boolean hasIn2 = !state.input2.isEmpty();
        boolean hasOut = !state.output.isEmpty();
        // When all three models are empty nothing is drawn and no pose is pushed.
        if (!hasIn1 && !hasIn2 && !hasOut) {
            return;
        }
        pose.pushPose();
        // Pivot at the block centre to turn toward the facing
        pose.translate(0.5F, 0.0F, 0.5F);
        pose.mulPose(Axis.YP.rotationDegrees(-yRotation(state.facing)));
        float t = state.time;
        // A shared vertical wobble of up to 0.4 pixels each way, repeating about every 79 ticks
        // (2π / 0.08).
        float bob = (float) Math.sin(t * 0.08F) * 0.4F;

        if (state.active) {
            // Inputs spiral toward the centre as the fusion progresses
            float p = state.progress;
            // The radius shrinks from 2.8 pixels at progress 0 to 0.2 at progress 1. At 0.5 it is
            // 2.6 * 0.57 + 0.2 ≈ 1.69.
            float radius = 2.6F * (float) Math.pow(1.0F - p, 0.8F) + 0.2F;
            // The orbit rate rises from 0.06 to 0.36 radians per tick as p goes from 0 to 1.
            float angle = t * (0.06F + 0.3F * p * p);
            // Items rise from 8.5 to 9.7 pixels and the bob fades out near completion. Meanwhile
            // the scale halves from 0.32 to 0.16.
            float y = 8.5F + p * 1.2F + bob * (1.0F - p);
            float scale = 0.32F * (1.0F - 0.5F * p);
            float spin = t * (3.0F + 12.0F * p);
            if (hasIn1) {
                drawItem(pose, collector, state.input1, (float) Math.cos(angle) * radius, y,
                        (float) Math.sin(angle) * radius, scale, spin);
            }
            if (hasIn2) {
                // Adding π puts the second input on the opposite side of the same circle.
                drawItem(pose, collector, state.input2, (float) Math.cos(angle + Math.PI) * radius, y,
                        (float) Math.sin(angle + Math.PI) * radius, scale, spin);
            }
            if (hasOut) {
                // While fusing, the output stays fixed at the centre, 11.6 pixels up, small and
                // spinning.
                drawItem(pose, collector, state.output, 0.0F, 11.6F, 0.0F, 0.2F, t * 2.0F);
            }
        } else if (hasOut) {
            if (!hasIn1 && !hasIn2) {
                // Only a result: it bobs in the core
                drawItem(pose, collector, state.output, 0.0F, 9.0F + bob, 0.0F, 0.36F, t * 2.0F);
            } else {
                // Result above, waiting inputs below on either side
                drawItem(pose, collector, state.output, 0.0F, 10.6F + bob, 0.0F, 0.30F, t * 2.0F);
                if (hasIn1) {
                    drawItem(pose, collector, state.input1, -2.7F, 7.4F + bob * 0.5F, 0.0F, 0.24F, t * 1.5F);
                }
                if (hasIn2) {
                    drawItem(pose, collector, state.input2, 2.7F, 7.4F + bob * 0.5F, 0.0F, 0.24F, t * 1.5F);
                }
            }
        } else {
            if (hasIn1) {
                drawItem(pose, collector, state.input1, -2.4F, 8.5F + bob, 0.0F, 0.30F, t * 1.5F);
            }
            if (hasIn2) {
                // Opposite bob signs make the two inputs rock against each other.
                drawItem(pose, collector, state.input2, 2.4F, 8.5F - bob, 0.0F, 0.30F, t * 1.5F);
            }
        }
        pose.popPose();
    }

    // Positions are given in pixels and converted to block units here
    private static void drawItem(PoseStack pose, SubmitNodeCollector collector, ItemStackRenderState item,
                                 float x, float y, float z, float scale, float spinDegrees) {
        // Each item gets its own push and pop, so its offset, spin and scale do not carry over to
        // the next item.
        pose.pushPose();
        pose.translate(x * PX, y * PX, z * PX);
        pose.mulPose(Axis.YP.rotationDegrees(spinDegrees));
        pose.scale(scale, scale, scale);
        // 0xF000F0 is full block and sky light, so the items render at full brightness whatever
        // their surroundings.
        item.submit(pose, collector, 0xF000F0, OverlayTexture.NO_OVERLAY, 0);
        pose.popPose();
    }

    // Yaw in degrees for the given facing, north being 0
    private static float yRotation(Direction facing) {
        return switch (facing) {
            case EAST -> 90.0F;
            case SOUTH -> 180.0F;
            case WEST -> 270.0F;
            default -> 0.0F;
        };
    }
}
