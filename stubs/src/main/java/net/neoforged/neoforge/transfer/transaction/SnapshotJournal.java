// Stand-in of NeoForge's SnapshotJournal: a handler state that a transaction can roll back.
package net.neoforged.neoforge.transfer.transaction;

public abstract class SnapshotJournal<T> {
    /** The current state, taken before the first change in a transaction. */
    protected abstract T createSnapshot();

    /** Puts back the state taken by {@link #createSnapshot()}. */
    protected abstract void revertToSnapshot(T snapshot);

    /** Called once the root transaction that changed this journal is committed. */
    protected void onRootCommit(T originalState) {
    }

    /** Call before every change, so the transaction can undo it. */
    public void updateSnapshots(TransactionContext transaction) {
        ((Transaction) transaction).record(this);
    }

    @SuppressWarnings("unchecked")
    final void revertUnchecked(Object snapshot) {
        revertToSnapshot((T) snapshot);
    }

    @SuppressWarnings("unchecked")
    final void commitUnchecked(Object originalState) {
        onRootCommit((T) originalState);
    }
}
