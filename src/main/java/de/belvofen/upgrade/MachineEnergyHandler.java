package de.belvofen.upgrade;

import net.neoforged.neoforge.transfer.energy.SimpleEnergyHandler;

/**
 * An energy handler with runtime settable throughput and a change callback.
 */
public class MachineEnergyHandler extends SimpleEnergyHandler {

    private final Runnable onChanged;

    public MachineEnergyHandler(int capacity, int maxInsert, int maxExtract, Runnable onChanged) {
        super(capacity, maxInsert, maxExtract);
        this.onChanged = onChanged;
    }

    /** throughput may never drop below zero nor above the capacity. */
    public void setMaxInsert(int value) {
        // Clamping keeps throughput between zero and the capacity, so a negative value turns
        // insertion off.
        this.maxInsert = Math.clamp(value, 0, this.capacity);
    }

    public void setMaxExtract(int value) {
        this.maxExtract = Math.clamp(value, 0, this.capacity);
    }

    /** The capacity of this handler. */
    public int getCapacity() {
        return this.capacity;
    }

    @Override
    protected void onEnergyChanged(int previousAmount) {
        // Runs on every amount change so the owner can mark itself dirty or sync.
        onChanged.run();
    }
}
