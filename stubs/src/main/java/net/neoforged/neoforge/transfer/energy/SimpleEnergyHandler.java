// Stand-in of NeoForge's SimpleEnergyHandler: an energy buffer with capacity and per-call limits.
package net.neoforged.neoforge.transfer.energy;

import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/**
 * A negative amount makes insert and extract return 0 in this stub, unlike NeoForge, which rejects
 * it with an exception.
 */
public class SimpleEnergyHandler extends SnapshotJournal<Integer> implements EnergyHandler {
    protected int capacity;
    protected int maxInsert;
    protected int maxExtract;
    private int energy;

    public SimpleEnergyHandler(int capacity, int maxInsert, int maxExtract) {
        this.capacity = capacity;
        this.maxInsert = maxInsert;
        this.maxExtract = maxExtract;
    }

    /** Sets the amount outside any transaction, e.g. when loading or consuming energy. */
    public void set(int amount) {
        if (amount < 0 || amount > capacity) {
            throw new IllegalArgumentException("Energy " + amount + " outside 0.." + capacity);
        }
        int previous = energy;
        energy = amount;
        if (previous != amount) {
            onEnergyChanged(previous);
        }
    }

    /** Called after the amount changed: by {@link #set} and when a transaction that changed it commits. */
    protected void onEnergyChanged(int previousAmount) {
    }

    @Override
    public int getAmountAsInt() {
        return energy;
    }

    @Override
    public int getCapacityAsInt() {
        return capacity;
    }

    @Override
    public int insert(int amount, TransactionContext transaction) {
        int inserted = Math.min(Math.min(amount, maxInsert), capacity - energy);
        if (inserted <= 0) {
            return 0;
        }
        updateSnapshots(transaction);
        energy += inserted;
        return inserted;
    }

    @Override
    public int extract(int amount, TransactionContext transaction) {
        int extracted = Math.min(Math.min(amount, maxExtract), energy);
        if (extracted <= 0) {
            return 0;
        }
        updateSnapshots(transaction);
        energy -= extracted;
        return extracted;
    }

    @Override
    protected Integer createSnapshot() {
        return energy;
    }

    @Override
    protected void revertToSnapshot(Integer snapshot) {
        energy = snapshot;
    }

    @Override
    protected void onRootCommit(Integer originalState) {
        if (energy != originalState) {
            onEnergyChanged(originalState);
        }
    }
}
