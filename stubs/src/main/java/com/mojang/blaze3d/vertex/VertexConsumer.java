// Stand-in of Blaze3D's VertexConsumer: the fluent vertex calls the mod's renderers make.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    /** Starts a vertex at the given local position, transformed by the pose. */
    VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z);

    VertexConsumer setColor(int argb);

    VertexConsumer setUv(float u, float v);

    VertexConsumer setOverlay(int overlay);

    VertexConsumer setLight(int light);

    VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z);

    VertexConsumer setLineWidth(float width);
}
