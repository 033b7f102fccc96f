/*
 * Draws two eight-sided rollers inside the crusher as custom geometry. extractRenderState reads
 * the facing, active flag and light. While the crusher is active it also advances an angle stored
 * on the block entity, so the rollers keep their pose when it stops. submit rotates the block
 * frame to the facing and, for each roller, emits side quads and end caps from block-atlas
 * sprites, turning the two rollers in opposite directions.
 */
package de.belvofen.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import de.belvofen.block.CrusherBlock;
import de.belvofen.blockentity.CrusherBlockEntity;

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
import net.minecraft.core.Direction;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class CrusherRollerRenderer implements BlockEntityRenderer<CrusherBlockEntity, CrusherRollerRenderer.State> {
    /**
     * Sprite names in the block atlas: one for the eight side faces, one for both end caps.
     */
    private static final Identifier ROLLER = Identifier.fromNamespaceAndPath("belvofen", "block/crusher_roller");
    private static final Identifier ROLLER_END = Identifier.fromNamespaceAndPath("belvofen", "block/crusher_roller_end");

    // Roller geometry in local block units
    private static final float X0 = 3.5F / 16.0F;
    /**
     * X0 to X1 spans 3.5 to 12.5 pixels, so each roller is 9 pixels long along x.
     */
    private static final float X1 = 12.5F / 16.0F;
    private static final float CENTER_Y = 8.75F / 16.0F;
    /**
     * The two roller axes lie 3.6 pixels apart in z, at 6.2 and 9.8 pixels.
     */
    private static final float[] CENTER_Z = {6.2F / 16.0F, 9.8F / 16.0F};
    private static final float APOTHEM = 1.75F / 16.0F;
    /**
     * The apothem is the centre-to-face distance. Dividing it by cos(π/8) gives the octagon's
     * centre-to-corner radius, 1.75 / 0.924 ≈ 1.89 pixels.
     */
    private static final float RADIUS = APOTHEM / (float) Math.cos(Math.PI / 8.0D);
    private static final int SIDES = 8;
    /**
     * Degrees per tick: 360 / 6 gives one full turn every 60 ticks.
     */
    private static final float SPEED = 6.0F;

    public static class State extends BlockEntityRenderState {
        Direction facing = Direction.NORTH;
        float angle;
        int light;
    }

    public CrusherRollerRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(CrusherBlockEntity crusher, State state, float partialTick,
                                   Vec3 cameraPos, ModelFeatureRenderer.CrumblingOverlay breaking) {
        BlockEntityRenderer.super.extractRenderState(crusher, state, partialTick, cameraPos, breaking);
        BlockState blockState = crusher.getBlockState();
        state.facing = blockState.hasProperty(CrusherBlock.FACING)
                ? blockState.getValue(CrusherBlock.FACING)
                : Direction.NORTH;
        boolean active = blockState.hasProperty(CrusherBlock.ACTIVE)
                && blockState.getValue(CrusherBlock.ACTIVE);
        // Angle persists on the block entity; the renderer is stateless
        if (active && crusher.getLevel() != null) {
            // Wrapping game time at 3600 keeps the float small, and 3600 * 6 = 21600 degrees is
            // exactly 60 turns, so the wrap causes no jump. When inactive the stored angle is left
            // alone, so the rollers stop in place.
            crusher.clientRollerAngle = ((crusher.getLevel().getGameTime() % 3600L + partialTick) * SPEED) % 360.0F;
        }
        state.angle = crusher.clientRollerAngle;
        state.light = crusher.getLevel() != null
                ? LevelRenderer.getLightCoords(crusher.getLevel(), crusher.getBlockPos())
                : 0xF000F0;
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        // Sprites are fetched from the block atlas on each submit, and the atlas location picks
        // the texture for the cutout render type.
        TextureAtlas blocks = Minecraft.getInstance().getAtlasManager().getAtlasOrThrow(AtlasIds.BLOCKS);
        TextureAtlasSprite side = blocks.getSprite(ROLLER);
        TextureAtlasSprite end = blocks.getSprite(ROLLER_END);

        pose.pushPose();
        // Rotate about the block centre, then translate back so the roller coordinates stay in
        // 0..1 block space.
        pose.translate(0.5F, 0.0F, 0.5F);
        pose.mulPose(Axis.YP.rotationDegrees(-yRotation(state.facing)));
        pose.translate(-0.5F, 0.0F, -0.5F);
        collector.submitCustomGeometry(pose, RenderTypes.entityCutout(blocks.location()), (p, buffer) -> {
            for (int i = 0; i < CENTER_Z.length; i++) {
                // The two rollers turn in opposite directions
                float angle = (float) Math.toRadians(i == 0 ? state.angle : -state.angle);
                drawRoller(p, buffer, side, end, state.light, CENTER_Z[i], angle);
            }
        });
        pose.popPose();
    }

    private static void drawRoller(PoseStack.Pose p, VertexConsumer b, TextureAtlasSprite side,
                                   TextureAtlasSprite end, int light, float cz, float angle) {
        float[] ys = new float[SIDES];
        float[] zs = new float[SIDES];
        float[] us = new float[SIDES];
        float[] vs = new float[SIDES];
        for (int k = 0; k < SIDES; k++) {
            // Corners sit at π/8 + k·π/4, half a step off the axes. The face between corners k and
            // k+1 is therefore centred at (k+1)·π/4, which is the normal angle used below.
            double base = Math.PI / SIDES + 2 * Math.PI * k / SIDES;
            double a = angle + base;
            ys[k] = CENTER_Y + RADIUS * (float) Math.cos(a);
            zs[k] = cz + RADIUS * (float) Math.sin(a);
            // Texture coordinates use the unrotated corner angle, mapping the end sprite onto a
            // circle around (0.5, 0.5). Because the geometry rotates and these coordinates do not,
            // the sprite turns with the roller.
            us[k] = 0.5F + 0.5F * (float) Math.sin(base);
            vs[k] = 0.5F - 0.5F * (float) Math.cos(base);
        }

        // Each of the eight sides takes one eighth of the side sprite's height, so the sprite
        // wraps once around the roller.
        float vStep = 1.0F / SIDES;
        for (int k = 0; k < SIDES; k++) {
            int n = (k + 1) % SIDES;
            // Outward normal of this side
            double mid = angle + 2 * Math.PI * (k + 1) / SIDES;
            float ny = (float) Math.cos(mid);
            float nz = (float) Math.sin(mid);
            float v0 = side.getV(k * vStep);
            float v1 = side.getV((k + 1) * vStep);
            vertex(p, b, X0, ys[k], zs[k], side.getU0(), v0, light, 0.0F, ny, nz);
            vertex(p, b, X0, ys[n], zs[n], side.getU0(), v1, light, 0.0F, ny, nz);
            vertex(p, b, X1, ys[n], zs[n], side.getU1(), v1, light, 0.0F, ny, nz);
            vertex(p, b, X1, ys[k], zs[k], side.getU1(), v0, light, 0.0F, ny, nz);
        }

        // Each pass emits one quad per end from the centre plus corners k, k+1 and k+2. Four
        // passes with step 2 fill both octagonal caps.
        for (int k = 0; k < SIDES; k += 2) {
            int k1 = (k + 1) % SIDES;
            int k2 = (k + 2) % SIDES;
            vertex(p, b, X1, CENTER_Y, cz, end.getU(0.5F), end.getV(0.5F), light, 1.0F, 0.0F, 0.0F);
            vertex(p, b, X1, ys[k], zs[k], end.getU(us[k]), end.getV(vs[k]), light, 1.0F, 0.0F, 0.0F);
            vertex(p, b, X1, ys[k1], zs[k1], end.getU(us[k1]), end.getV(vs[k1]), light, 1.0F, 0.0F, 0.0F);
            vertex(p, b, X1, ys[k2], zs[k2], end.getU(us[k2]), end.getV(vs[k2]), light, 1.0F, 0.0F, 0.0F);
            // The X0 cap lists the same corners in reverse order with normal -x, so it faces the
            // opposite way to the X1 cap.
            vertex(p, b, X0, CENTER_Y, cz, end.getU(0.5F), end.getV(0.5F), light, -1.0F, 0.0F, 0.0F);
            vertex(p, b, X0, ys[k2], zs[k2], end.getU(us[k2]), end.getV(vs[k2]), light, -1.0F, 0.0F, 0.0F);
            vertex(p, b, X0, ys[k1], zs[k1], end.getU(us[k1]), end.getV(vs[k1]), light, -1.0F, 0.0F, 0.0F);
            vertex(p, b, X0, ys[k], zs[k], end.getU(us[k]), end.getV(vs[k]), light, -1.0F, 0.0F, 0.0F);
        }
    }

    private static void vertex(PoseStack.Pose p, VertexConsumer b, float x, float y, float z,
                               float u, float v, int light, float nx, float ny, float nz) {
        // Colour -1 is opaque white, which leaves the sprite colours untinted.
        b.addVertex(p, x, y, z)
                .setColor(-1)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(p, nx, ny, nz);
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
