package de.belvofen.sideconfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.ContainerData;

/**
 * A block entity menu that is backed by a {@link SideConfig} and where the player
 * can configure the sides.
 *
 * <p>The menu only holds the packed configuration in one data slot and handles
 * the side buttons itself via {@linkplain #handleSideButton(int)}.
 */
public interface SideConfigMenu {

    /** {@code BUTTON_FORWARD + side} steps one side forward in the cycle, {@code BUTTON_BACKWARD + side} backward. */
    int BUTTON_FORWARD = 100;
    /**
     * The gap of ten keeps the forward ids 100 to 105 apart from the backward ids 110 to 115.
     */
    int BUTTON_BACKWARD = BUTTON_FORWARD + 10;

    BlockPos getMachinePos();

    /** The container (data slot) holding the side configuration. */
    ContainerData getSideData();

    /**
     * The index of the {@linkplain #getSideData()} container that holds the
     * side configuration.
     */
    int getSideDataIndex();

    /** Whether a side of that machine may be configured at all. */
    default boolean isSideConfigurable(Direction side) {
        return true;
    }

    /**
     * An optional note for a side, or {@code null} if there is none.
     */
    default Component getSideNote(Direction side) {
        return null;
    }

    /** The mode of that {@code side}. */
    default SideMode getSideMode(Direction side) {
        // Reads from the synced data slot, so the client sees the same modes as the server after a
        // sync.
        return SideConfig.read(getSideData().get(getSideDataIndex()), side);
    }

    /** The button that cycles {@code side} one step {@code forward} (or backward). */
    static int buttonId(Direction side, boolean forward) {
        // For example, backward on the side with 3D value 2 gives 110 + 2 = 112.
        return (forward ? BUTTON_FORWARD : BUTTON_BACKWARD) + side.get3DDataValue();
    }

    /**
     * For the {@code AbstractContainerMenu#clickMenuButton} override.
     *
     * @return {@code true} if {@code id} was a button of a configurable side and the side was cycled
     */
    default boolean handleSideButton(int id) {
        boolean forward;

        int direction;
        // Only six ids per range map to a side, so ids 106 to 109 and anything outside both ranges
        // are rejected.
        if (id >= BUTTON_FORWARD && id < BUTTON_FORWARD + 6) {
            forward = true;
            direction = id - BUTTON_FORWARD;
        } else if (id >= BUTTON_BACKWARD && id < BUTTON_BACKWARD + 6) {
            forward = false;
            direction = id - BUTTON_BACKWARD;
        } else {
            return false;
        }

        Direction side = Direction.from3DDataValue(direction);
        // A side that is not configurable returns false without changing the data, the same as an
        // unknown id.
        if (!isSideConfigurable(side)) {
            return false;
        }

        ContainerData data = getSideData();
        int index = getSideDataIndex();
        // Writes the whole packed int back through the data slot, which on the server side reaches
        // the machine's SideConfig.
        data.set(index, SideConfig.cycle(data.get(index), side, forward));
        return true;
    }
}
