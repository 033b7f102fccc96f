// Stand-in of Minecraft's text Component: literal or translated text with a style and siblings.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /** The resolved plain text, translations filled in from the loaded language. */
    String getString();

    Style getStyle();

    List<Component> getSiblings();

    MutableComponent copy();
}
