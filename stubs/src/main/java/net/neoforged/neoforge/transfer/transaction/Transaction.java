// Stand-in of NeoForge's Transaction: a root transaction that commits or rolls back its journals' changes.
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Transaction implements TransactionContext, AutoCloseable {
    /** Each journal changed in this transaction, with its state from before the first change. */
    private final LinkedHashMap<SnapshotJournal<?>, Object> snapshots = new LinkedHashMap<>();
    private boolean open = true;

    private Transaction() {
    }

    /**
     * Only root transactions exist in this stub; NeoForge also opens nested transactions under a
     * parent context.
     */
    public static Transaction openRoot() {
        return new Transaction();
    }

    void record(SnapshotJournal<?> journal) {
        if (!open) {
            throw new IllegalStateException("Transaction is already closed");
        }
        if (!snapshots.containsKey(journal)) {
            snapshots.put(journal, journal.createSnapshot());
        }
    }

    /** Keeps every change; journals are told of their committed change in the order they joined. */
    public void commit() {
        if (!open) {
            throw new IllegalStateException("Transaction is already closed");
        }
        open = false;
        List<Map.Entry<SnapshotJournal<?>, Object>> entries = new ArrayList<>(snapshots.entrySet());
        snapshots.clear();
        for (Map.Entry<SnapshotJournal<?>, Object> entry : entries) {
            entry.getKey().commitUnchecked(entry.getValue());
        }
    }

    /** Rolls back everything done in this transaction unless it was committed. */
    @Override
    public void close() {
        if (!open) {
            return;
        }
        open = false;
        for (Map.Entry<SnapshotJournal<?>, Object> entry : snapshots.reversed().entrySet()) {
            entry.getKey().revertUnchecked(entry.getValue());
        }
        snapshots.clear();
    }
}
