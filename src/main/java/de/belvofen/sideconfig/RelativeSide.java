package de.belvofen.sideconfig;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;

/**
 * A side of a machine relative to the direction its front faces.
 */
public enum RelativeSide {
    FRONT("Front", "F"),
    BACK("Back", "B"),
    LEFT("Left", "L"),
    RIGHT("Right", "R"),
    TOP("Top", "T"),
    BOTTOM("Bottom", "D");

    private final String name;
    private final String shortName;

    RelativeSide(String name, String shortName) {
        this.name = name;
        this.shortName = shortName;
    }

    public Component displayName() {
        return Component.literal(name);
    }

    public String shortName() {
        return shortName;
    }

    /**
     * The absolute (world / block-state) direction of this side for a machine
     * whose front faces {@code facing}.
     */
    public Direction toAbsolute(Direction facing) {
        // TOP and BOTTOM never depend on facing; facing is expected to be horizontal, since
        // rotating UP or DOWN clockwise is not defined for the side turns.
        return switch (this) {
            case FRONT -> facing;
            case BACK -> facing.getOpposite();
            // Viewed from the front, the machine's left lies clockwise of its facing: a machine
            // facing north has its left side east.
            case LEFT -> facing.getClockWise();
            case RIGHT -> facing.getCounterClockWise();
            case TOP -> Direction.UP;
            case BOTTOM -> Direction.DOWN;
        };
    }
}
