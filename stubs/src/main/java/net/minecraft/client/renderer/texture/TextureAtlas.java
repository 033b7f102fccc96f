// Stand-in of Minecraft's TextureAtlas: hands out a placeholder sprite for any id.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public class TextureAtlas {
    private final Identifier location;

    public TextureAtlas(Identifier location) {
        this.location = location;
    }

    public Identifier location() {
        return location;
    }

    public TextureAtlasSprite getSprite(Identifier sprite) {
        // Any id gets a fresh sprite here; Minecraft gives its missing sprite for an unknown id.
        return new TextureAtlasSprite(sprite);
    }
}
