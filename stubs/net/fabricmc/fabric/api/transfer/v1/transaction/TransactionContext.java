// Stand-in for the host: what a storage change happens in.
package net.fabricmc.fabric.api.transfer.v1.transaction;

public interface TransactionContext {
    void addRollback(Runnable undo);
}
