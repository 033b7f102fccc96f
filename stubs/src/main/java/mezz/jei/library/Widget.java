// Stand-in JEI runtime: a recorded recipe widget (arrow kind, animation ticks, position).
package mezz.jei.library;

import mezz.jei.api.gui.widgets.IPlaceable;

public final class Widget implements IPlaceable {
    public enum Kind { ARROW, ANIMATED_ARROW }

    private final Kind kind;
    private final int ticks;
    private int x;
    private int y;

    Widget(Kind kind, int ticks) {
        this.kind = kind;
        this.ticks = ticks;
    }

    @Override
    public Widget setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Kind kind() { return kind; }
    /** Ticks per animation cycle; 0 for a still arrow. */
    public int ticks() { return ticks; }
    public int x() { return x; }
    public int y() { return y; }

    @Override
    public String toString() {
        return kind + (ticks > 0 ? "(" + ticks + " ticks)" : "") + " at " + x + "," + y;
    }
}
