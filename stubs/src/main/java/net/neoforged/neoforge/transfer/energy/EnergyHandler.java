// Stand-in of NeoForge's EnergyHandler: an energy store that takes part in transactions.
package net.neoforged.neoforge.transfer.energy;

import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public interface EnergyHandler {
    int getAmountAsInt();

    int getCapacityAsInt();

    /** Inserts up to {@code amount}; returns how much was inserted. */
    int insert(int amount, TransactionContext transaction);

    /** Extracts up to {@code amount}; returns how much was extracted. */
    int extract(int amount, TransactionContext transaction);
}
