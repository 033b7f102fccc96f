package de.belvofen.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import de.belvofen.blockentity.GermaniumMinerBlockEntity;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

/**
 * Outlines the miner's mining range: RADIUS blocks around the controller, DEPTH blocks below it.
 */
public class GermaniumMinerRangeRenderer implements BlockEntityRenderer<GermaniumMinerBlockEntity, BlockEntityRenderState> {
    /**
     * Colour as ARGB with full alpha.
     */
    private static final int COLOR = 0xFF35DD8B;
    private static final float LINE_WIDTH = 2.0f;
    // Box corners relative to the controller block's origin
    private static final float MIN_XZ = -GermaniumMinerBlockEntity.RADIUS;
    /**
     * +1 because the range spans RADIUS blocks on both sides of the controller, inclusive. Example
     * with a radius of 8: -8 to 9, an outline 17 blocks wide.
     */
    private static final float MAX_XZ = GermaniumMinerBlockEntity.RADIUS + 1;
    private static final float MIN_Y = -GermaniumMinerBlockEntity.DEPTH;
    /**
     * The box ends at the controller's bottom face, so only the blocks below it are outlined.
     */
    private static final float MAX_Y = 0;

    public GermaniumMinerRangeRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public BlockEntityRenderState createRenderState() {
        return new BlockEntityRenderState();
    }

    @Override
    public void submit(BlockEntityRenderState state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        collector.submitCustomGeometry(pose, RenderTypes.lines(), (p, buffer) -> {
            float[] xz = {MIN_XZ, MAX_XZ};
            float[] ys = {MIN_Y, MAX_Y};
            for (int i = 0; i < 2; i++) {
                for (int j = 0; j < 2; j++) {
                    // One vertical edge, one edge along x and one along z per pass: 12 edges.
                    line(p, buffer, xz[i], MIN_Y, xz[j], xz[i], MAX_Y, xz[j]);
                    line(p, buffer, MIN_XZ, ys[i], xz[j], MAX_XZ, ys[i], xz[j]);
                    line(p, buffer, xz[j], ys[i], MIN_XZ, xz[j], ys[i], MAX_XZ);
                }
            }
        });
    }

    private static void line(PoseStack.Pose p, VertexConsumer b, float x0, float y0, float z0, float x1, float y1, float z1) {
        // The normal is set to the unit direction of the edge.
        float len = (float) Math.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0) + (z1 - z0) * (z1 - z0));
        float nx = (x1 - x0) / len, ny = (y1 - y0) / len, nz = (z1 - z0) / len;
        // Each edge is one segment of two vertices.
        b.addVertex(p, x0, y0, z0).setColor(COLOR).setNormal(p, nx, ny, nz).setLineWidth(LINE_WIDTH);
        b.addVertex(p, x1, y1, z1).setColor(COLOR).setNormal(p, nx, ny, nz).setLineWidth(LINE_WIDTH);
    }

    @Override
    public boolean shouldRenderOffScreen() {
        // The outline stays visible while the miner itself is off screen.
        return true;
    }

    @Override
    public AABB getRenderBoundingBox(GermaniumMinerBlockEntity miner) {
        // The whole range, so the outline is culled only when none of it is on screen.
        BlockPos pos = miner.getBlockPos();
        // Top at pos.getY() + 1 rather than MAX_Y, so the bounds also cover the controller block.
        return new AABB(pos.getX() + MIN_XZ, pos.getY() + MIN_Y, pos.getZ() + MIN_XZ,
                pos.getX() + MAX_XZ, pos.getY() + 1, pos.getZ() + MAX_XZ);
    }
}
