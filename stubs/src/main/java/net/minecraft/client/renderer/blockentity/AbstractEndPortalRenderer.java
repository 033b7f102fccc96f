// Stand-in of Minecraft's AbstractEndPortalRenderer: submits the unit cube with the portal render type.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;

public abstract class AbstractEndPortalRenderer {
    private static final float[][] CORNERS = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};

    /** Six faces of the 0..1 cube (4 vertices each) in the current pose. */
    public static void submitSpecial(RenderType renderType, PoseStack pose, SubmitNodeCollector collector) {
        collector.submitCustomGeometry(pose, renderType, (p, buffer) -> {
            for (int axis = 0; axis < 3; axis++) {
                for (int side = 0; side < 2; side++) {
                    for (float[] corner : CORNERS) {
                        float[] c = new float[3];
                        c[axis] = side;
                        c[(axis + 1) % 3] = corner[0];
                        c[(axis + 2) % 3] = corner[1];
                        buffer.addVertex(p, c[0], c[1], c[2]);
                    }
                }
            }
        });
    }
}
