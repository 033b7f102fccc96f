package de.belvofen.reactor;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;

/**
 * What a {@link ReactorPortBlock} does.
 */
public enum PortMode implements StringRepresentable {
    /** Exposes the controller's fuel input and water tank. */
    INPUT("input", ChatFormatting.AQUA),
    /** Exports the controller's energy buffer. */
    ENERGY("energy", ChatFormatting.GREEN),
    /** Exports waste from the controller. */
    WASTE("waste", ChatFormatting.YELLOW);

    private final String name;
    private final ChatFormatting color;

    PortMode(String name, ChatFormatting color) {
        this.name = name;
        this.color = color;
    }

    @Override
    public String getSerializedName() {
        // Stored in block state, so renaming a constant's string breaks saved worlds.
        return name;
    }

    public PortMode next() {
        // Cycles in declaration order and wraps back to INPUT after WASTE. Reordering the
        // constants changes the cycle.
        return values()[(ordinal() + 1) % values().length];
    }

    public Component displayName() {
        return Component.translatable("gui.belvofen.reactor.port." + name).withStyle(color);
    }
}
