// Stand-in of Minecraft's RenderType: a name and the texture it samples (null for none).
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public record RenderType(String name, Identifier texture) {
}
