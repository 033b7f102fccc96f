// Stand-in of Minecraft's CameraRenderState (the renderers here do not read it).
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
}
