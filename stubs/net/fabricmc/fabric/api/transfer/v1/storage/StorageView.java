// Stand-in for the host: a view of one resource and its amount.
package net.fabricmc.fabric.api.transfer.v1.storage;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

public interface StorageView<T> {
    T getResource();
    long getAmount();
    boolean isResourceBlank();
    long extract(T resource, long maxAmount, TransactionContext transaction);
}
