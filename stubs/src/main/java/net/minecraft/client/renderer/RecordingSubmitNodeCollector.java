// Stand-in collector: runs custom geometry into a recording VertexConsumer and keeps every submission.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class RecordingSubmitNodeCollector implements SubmitNodeCollector {
    public final List<Geometry> geometry = new ArrayList<>();
    public final List<Item> items = new ArrayList<>();

    /** One submitCustomGeometry call: its render type and the vertices it produced. */
    public record Geometry(RenderType renderType, List<Vertex> vertices) {
    }

    /** One submitted item with a copy of the pose matrix at submission. */
    public record Item(ItemStack stack, ItemDisplayContext context, Matrix4f pose, int light, int overlay) {
    }

    /** A vertex: position after the pose transform, normal after the normal transform (normalised). */
    public static final class Vertex {
        public final Vector3f position;
        public final Vector3f normal = new Vector3f();
        public int color = -1;
        public float u;
        public float v;
        public int overlay;
        public int light;
        public float lineWidth;

        Vertex(Vector3f position) {
            this.position = position;
        }
    }

    public int vertexCount() {
        return geometry.stream().mapToInt(g -> g.vertices().size()).sum();
    }

    @Override
    public void submitCustomGeometry(PoseStack pose, RenderType renderType, CustomGeometryRenderer renderer) {
        Recorder recorder = new Recorder();
        // The renderer runs at once on a copy of the last pose, whereas Minecraft's collector
        // keeps it and runs it later at draw time, so later PoseStack changes cannot reach it
        // here.
        renderer.render(pose.last().copy(), recorder);
        geometry.add(new Geometry(renderType, List.copyOf(recorder.vertices)));
    }

    @Override
    public void submitItem(PoseStack pose, ItemStack stack, ItemDisplayContext context, int light, int overlay, int outline) {
        items.add(new Item(stack, context, new Matrix4f(pose.last().pose()), light, overlay));
    }

    private static final class Recorder implements VertexConsumer {
        final List<Vertex> vertices = new ArrayList<>();
        private Vertex last;

        @Override
        public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
            last = new Vertex(pose.pose().transformPosition(x, y, z, new Vector3f()));
            vertices.add(last);
            return this;
        }

        @Override
        public VertexConsumer setColor(int argb) {
            last.color = argb;
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            last.u = u;
            last.v = v;
            return this;
        }

        @Override
        public VertexConsumer setOverlay(int overlay) {
            last.overlay = overlay;
            return this;
        }

        @Override
        public VertexConsumer setLight(int light) {
            last.light = light;
            return this;
        }

        @Override
        public VertexConsumer setLineWidth(float width) {
            last.lineWidth = width;
            return this;
        }

        @Override
        public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
            pose.normal().transform(x, y, z, last.normal);
            if (last.normal.lengthSquared() > 0.0F) {
                last.normal.normalize();
            }
            return this;
        }
    }
}
