// Stand-in of Minecraft's ModelFeatureRenderer: only its CrumblingOverlay type, passed through.
package net.minecraft.client.renderer.feature;

public class ModelFeatureRenderer {
    public static final class CrumblingOverlay {
    }
}
