package de.belvofen.sideconfig;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * What one side of a machine lets through. {@link SideConfig} packs the ordinal into two bits, so
 * there can be at most four modes.
 */
public enum SideMode {
    /**
     * All colours have alpha 0xFF, so the tiles are drawn fully opaque.
     */
    NONE("None", 0xFF555555),
    INPUT("Input", 0xFF3C7DFF),
    OUTPUT("Output", 0xFFFF8C1A),
    BOTH("Both", 0xFF35DD8B);

    private final String label;
    private final int color;

    SideMode(String label, int color) {
        this.label = label;
        this.color = color;
    }

    /** The mode with that ordinal; only the two low bits are read. */
    public static SideMode byId(int id) {
        // Masking maps any int to a mode. For example, 5 gives INPUT.
        return values()[id & 3];
    }

    /** The next mode, wrapping from BOTH back to NONE. */
    public SideMode next() {
        return byId(ordinal() + 1);
    }

    /** The previous mode, wrapping from NONE to BOTH. */
    public SideMode previous() {
        // Adding 3 is one step back modulo 4 and avoids a negative index: NONE (0) becomes BOTH
        // (3).
        return byId(ordinal() + 3);
    }

    public boolean canInput() {
        return this == INPUT || this == BOTH;
    }

    public boolean canOutput() {
        return this == OUTPUT || this == BOTH;
    }

    /** ARGB colour of the side tile and legend entry. */
    public int color() {
        return color;
    }

    public MutableComponent label() {
        return Component.literal(label);
    }
}
