/*
 * Fills a reactor's interior with a translucent, tiled water box whose height follows the
 * controller's fill level. extractRenderState reads the structure's min and max corners and the
 * fill fraction from the controller. It turns them into coordinates relative to the controller,
 * one block in from the walls, and samples the light at the interior floor. submit queues custom
 * geometry that drawBox emits as the top and four side faces, built up through quad and vertex.
 * getRenderBoundingBox spans the whole structure rather than the single controller block.
 */
package de.belvofen.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import de.belvofen.reactor.ReactorControllerBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class ReactorWaterRenderer
        implements BlockEntityRenderer<ReactorControllerBlockEntity, ReactorWaterRenderer.State> {
    private static final Identifier WATER_STILL = Identifier.withDefaultNamespace("block/water_still");
    /**
     * Packed ARGB colour; the 0xC0 alpha makes the water partly see-through.
     */
    private static final int WATER_COLOR = 0xC03F76E4;
    /**
     * Pulls every face slightly off the wall surfaces so the water does not sit exactly on them.
     */
    private static final float INSET = 0.002F;

    /**
     * The corners are relative to the controller's block position, and visible is false when
     * nothing should be drawn.
     */
    public static class State extends BlockEntityRenderState {
        boolean visible;
        float x0, y0, z0;
        float x1, y1, z1;
        int light;
    }

    public ReactorWaterRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(
            ReactorControllerBlockEntity reactor,
            State state,
            float partialTick,
            Vec3 cameraPos,
            ModelFeatureRenderer.CrumblingOverlay breaking) {
        BlockEntityRenderer.super.extractRenderState(reactor, state, partialTick, cameraPos, breaking);

        BlockPos min = reactor.getRenderMin();
        BlockPos max = reactor.getRenderMax();
        float fill = reactor.getRenderFill();
        // A missing corner or a fill of zero or less turns drawing off, and submit checks this
        // flag before doing anything.
        state.visible = min != null && max != null && fill > 0.0F;
        if (!state.visible) {
            return;
        }

        // box coordinates are relative to the controller, inside the reactor walls
        BlockPos origin = reactor.getBlockPos();
        // Example: min (100,64,200), max (104,68,204), controller at (102,65,200) gives x0 =
        // -0.998 and x1 = 1.998. That spans the three interior columns 101..103, minus the inset
        // on each side.
        state.x0 = min.getX() + 1 - origin.getX() + INSET;
        state.y0 = min.getY() + 1 - origin.getY() + INSET;
        state.z0 = min.getZ() + 1 - origin.getZ() + INSET;
        state.x1 = max.getX() - origin.getX() - INSET;
        state.z1 = max.getZ() - origin.getZ() - INSET;
        // With the example corners, innerHeight = 68 - 64 - 1 = 3. A fill of 0.5 gives a height of
        // 1.5 - 0.004 = 1.496. The 0.05 floor keeps a thin sheet visible at very small fills.
        float innerHeight = (max.getY() - min.getY()) - 1;
        state.y1 = state.y0 + Math.max(0.05F, innerHeight * fill - INSET * 2.0F);
        // Integer division truncates toward zero, so for negative coordinates the sample column
        // can differ by one from a floored centre. The y is the first layer above the floor.
        BlockPos center = new BlockPos(
                (min.getX() + max.getX()) / 2,
                min.getY() + 1,
                (min.getZ() + max.getZ()) / 2);
        // The constant is the packed light value used when the block entity has no level.
        state.light = reactor.getLevel() != null ? LevelRenderer.getLightCoords(reactor.getLevel(), center) : 0xF000F0;
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        if (!state.visible) {
            return;
        }

        // The render type is built on the same block atlas the sprite comes from, so the sprite's
        // UVs address the right texture.
        TextureAtlas blocks = Minecraft.getInstance().getAtlasManager().getAtlasOrThrow(AtlasIds.BLOCKS);
        TextureAtlasSprite sprite = blocks.getSprite(WATER_STILL);
        collector.submitCustomGeometry(
                pose,
                RenderTypes.entityTranslucent(blocks.location()),
                (p, buffer) -> drawBox(p, buffer, sprite, state));
    }

    // faces are split into block-sized quads so the water texture tiles per block
    private static void drawBox(PoseStack.Pose p, VertexConsumer b, TextureAtlasSprite s, State st) {
        // No bottom face is emitted. Each loop walks whole-block steps from the lower bound and
        // clips the last tile with Math.min. In the example, a width of 2.996 yields tiles of 1, 1
        // and 0.996.
        int light = st.light;
        for (float x = st.x0; x < st.x1; x++) {
            for (float z = st.z0; z < st.z1; z++) {
                float xe = Math.min(x + 1.0F, st.x1);
                float ze = Math.min(z + 1.0F, st.z1);
                // Top face at y1 with an upward normal, tiled over x and z.
                quad(p, b, s, light, 0.0F, 1.0F, 0.0F, x, st.y1, z, x, st.y1, ze, xe, st.y1, ze, xe, st.y1, z, xe - x, ze - z);
            }
        }
        for (float x = st.x0; x < st.x1; x++) {
            float xe = Math.min(x + 1.0F, st.x1);
            for (float y = st.y0; y < st.y1; y++) {
                float ye = Math.min(y + 1.0F, st.y1);
                // North face at z0 and south face at z1. Their corners run in opposite orders, so
                // each winds to match its own outward normal.
                quad(p, b, s, light, 0.0F, 0.0F, -1.0F, xe, y, st.z0, x, y, st.z0, x, ye, st.z0, xe, ye, st.z0, xe - x, ye - y);
                quad(p, b, s, light, 0.0F, 0.0F, 1.0F, x, y, st.z1, xe, y, st.z1, xe, ye, st.z1, x, ye, st.z1, xe - x, ye - y);
            }
        }
        for (float z = st.z0; z < st.z1; z++) {
            float ze = Math.min(z + 1.0F, st.z1);
            for (float y = st.y0; y < st.y1; y++) {
                float ye = Math.min(y + 1.0F, st.y1);
                // West face at x0 and east face at x1. As with the z faces, the corner order is
                // mirrored between the two.
                quad(p, b, s, light, -1.0F, 0.0F, 0.0F, st.x0, y, z, st.x0, y, ze, st.x0, ye, ze, st.x0, ye, z, ze - z, ye - y);
                quad(p, b, s, light, 1.0F, 0.0F, 0.0F, st.x1, y, ze, st.x1, y, z, st.x1, ye, z, st.x1, ye, ze, ze - z, ye - y);
            }
        }
    }

    private static void quad(
            PoseStack.Pose p,
            VertexConsumer b,
            TextureAtlasSprite s,
            int light,
            float nx,
            float ny,
            float nz,
            float ax,
            float ay,
            float az,
            float bx,
            float by,
            float bz,
            float cx,
            float cy,
            float cz,
            float dx,
            float dy,
            float dz,
            float uSize,
            float vSize) {
        // The far UV comes from the tile's size, so a clipped tile shows only part of the sprite
        // instead of a squeezed whole one.
        float u0 = s.getU0();
        float v0 = s.getV0();
        float u1 = s.getU(uSize);
        float v1 = s.getV(vSize);
        // Corners a and b take the v1 row and c and d take v0, so the texture's top edge lands on
        // the c-d edge of each quad.
        vertex(p, b, ax, ay, az, u0, v1, light, nx, ny, nz);
        vertex(p, b, bx, by, bz, u1, v1, light, nx, ny, nz);
        vertex(p, b, cx, cy, cz, u1, v0, light, nx, ny, nz);
        vertex(p, b, dx, dy, dz, u0, v0, light, nx, ny, nz);
    }

    private static void vertex(
            PoseStack.Pose p,
            VertexConsumer b,
            float x,
            float y,
            float z,
            float u,
            float v,
            int light,
            float nx,
            float ny,
            float nz) {
        // Every vertex carries the same colour, no overlay, one shared light value, and a normal
        // transformed by the pose.
        b.addVertex(p, x, y, z)
                .setColor(WATER_COLOR)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(p, nx, ny, nz);
    }

    @Override
    public AABB getRenderBoundingBox(ReactorControllerBlockEntity reactor) {
        BlockPos min = reactor.getRenderMin();
        BlockPos max = reactor.getRenderMax();
        if (min != null && max != null) {
            // The +1 makes the max corner inclusive, so the box covers every block of the
            // structure.
            return new AABB(min.getX(), min.getY(), min.getZ(), max.getX() + 1, max.getY() + 1, max.getZ() + 1);
        }
        // Until both corners are known, the box falls back to the controller's own block.
        return new AABB(reactor.getBlockPos());
    }
}
