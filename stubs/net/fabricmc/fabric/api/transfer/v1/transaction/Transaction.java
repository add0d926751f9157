// Stand-in for the host: an outer transaction, one open per thread.
package net.fabricmc.fabric.api.transfer.v1.transaction;

import java.util.ArrayDeque;

public final class Transaction implements TransactionContext, AutoCloseable {
    private static final ThreadLocal<Transaction> OPEN = new ThreadLocal<>();
    private final ArrayDeque<Runnable> undo = new ArrayDeque<>();
    private boolean open = true;

    private Transaction() {}

    public static Transaction openOuter() {
        if (OPEN.get() != null) throw new IllegalStateException("An outer transaction is already open");
        Transaction transaction = new Transaction();
        OPEN.set(transaction);
        return transaction;
    }

    private void finish() {
        if (!open) throw new IllegalStateException("Transaction already closed");
        open = false;
        OPEN.remove();
    }

    /**
     * Fabric's TransactionContext has no addRollback; it uses close callbacks and snapshots and
     * allows nested transactions.
     */
    @Override public void addRollback(Runnable action) { if (!open) throw new IllegalStateException("Transaction already closed"); undo.push(action); }
    public void commit() { finish(); undo.clear(); }
    public void abort() { finish(); while (!undo.isEmpty()) undo.pop().run(); }
    @Override public void close() { if (open) abort(); }
}
