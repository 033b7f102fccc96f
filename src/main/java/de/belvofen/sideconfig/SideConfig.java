package de.belvofen.sideconfig;

import java.util.Arrays;

import net.minecraft.core.Direction;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * One {@link SideMode} per {@link Direction} of one machine.
 *
 * <p>The six modes are bits {@code side * 2} and {@code side * 2 + 1} of a
 * single {@code int} (see {@linkplain #pack()}/{@linkplain #unpack(int)}):
 * that is also exactly one int of a menu {@code ContainerData}, so the data
 * sync carries the complete configuration.
 */
public final class SideConfig {

    private static final int BITS = 2;
    private static final int MASK = (1 << BITS) - 1;
    /**
     * Indexed by Direction.get3DDataValue, so six entries cover every direction.
     */
    private final SideMode[] modes = new SideMode[6];
    private final Runnable onChanged;

    /**
     * @param defaults  the initial mode for all six sides, indexed by {@link Direction#get3DDataValue()}
     * @param onChanged called whenever a mode actually changed
     */
    public SideConfig(SideMode[] defaults, Runnable onChanged) {
        // Copies the array so later edits to defaults do not reach this config; defaults needs at
        // least six entries.
        System.arraycopy(defaults, 0, modes, 0, modes.length);
        this.onChanged = onChanged;
    }

    /** The initial modes for a machine with a single mode for all sides. */
    public static SideMode[] defaults(SideMode all) {
        var defaults = new SideMode[6];
        Arrays.fill(defaults, all);
        return defaults;
    }

    public SideMode get(Direction side) {
        return modes[side.get3DDataValue()];
    }

    public void set(Direction side, SideMode mode) {
        int index = side.get3DDataValue();
        // Equal modes return early so onChanged runs only on real changes.
        if (modes[index] == mode) {
            return;
        }
        modes[index] = mode;
        onChanged.run();
    }

    /** The whole configuration as the {@code ContainerData} value. */
    public int pack() {
        int packed = 0;
        for (int i = 0; i < modes.length; i++) {
            // Two bits per side, twelve bits in all, so SideMode needs at most four constants.
            // With side 1 at ordinal 2 and every other side 0, packed is 2 << 2 = 8.
            packed |= modes[i].ordinal() << (i * BITS);
        }
        return packed;
    }

    /** Applies a packed configuration. */
    public void unpack(int packed) {
        boolean changed = false;
        for (int i = 0; i < modes.length; i++) {
            // Every side is decoded even though the value comes from the menu, and onChanged runs
            // at most once per call.
            SideMode mode = SideMode.byId((packed >> (i * BITS)) & MASK);
            if (modes[i] != mode) {
                modes[i] = mode;
                changed = true;
            }
        }
        if (changed) {
            onChanged.run();
        }
    }

    // --- read side of the packed int (menu side) --------------------------
    // The menu only holds the packed value, so the whole config lookup is
    // static and re-implements the bit layout.

    public static SideMode read(int packed, Direction side) {
        return SideMode.byId((packed >> (side.get3DDataValue() * BITS)) & MASK);
    }

    /** The packed value with one side cycled forward or backward. */
    public static int cycle(int packed, Direction side, boolean forward) {
        int shift = side.get3DDataValue() * BITS;
        SideMode next = forward
                ? SideMode.byId((packed >> shift) & MASK).next()
                : SideMode.byId((packed >> shift) & MASK).previous();
        // Clears only this side's two bits and then writes the next ordinal there, leaving the
        // other sides untouched.
        return (packed & ~(MASK << shift)) | (next.ordinal() << shift);
    }

    // --- persistence ------------------------------------------------------

    public void save(ValueOutput output, String key) {
        output.putInt(key, pack());
    }

    public void load(ValueInput input, String key) {
        // -1 marks a missing key; a pack() result is always non-negative, so any negative value
        // leaves the current modes in place.
        int packed = input.getIntOr(key, -1);
        if (packed < 0) {
            return;
        }
        // Unlike unpack, loading does not call onChanged.
        for (int i = 0; i < modes.length; i++) {
            modes[i] = SideMode.byId((packed >> (i * BITS)) & MASK);
        }
    }
}
