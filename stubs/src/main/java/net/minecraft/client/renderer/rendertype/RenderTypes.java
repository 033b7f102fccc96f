// Stand-in of Minecraft's RenderTypes: the render types the mod's renderers submit with.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public final class RenderTypes {
    private RenderTypes() {
    }

    /**
     * Each call builds a new record, where Minecraft caches these render types.
     */
    public static RenderType entityCutout(Identifier texture) {
        return new RenderType("entity_cutout", texture);
    }

    public static RenderType entityTranslucent(Identifier texture) {
        return new RenderType("entity_translucent", texture);
    }

    public static RenderType endPortal() {
        return new RenderType("end_portal", null);
    }

    public static RenderType lines() {
        return new RenderType("lines", null);
    }
}
