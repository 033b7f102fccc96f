// Stand-in of NeoForge's TransactionContext: the open transaction a handler records its changes in.
package net.neoforged.neoforge.transfer.transaction;

public sealed interface TransactionContext permits Transaction {
}
