// Stand-in for the host: a container's slots as an item storage.
package net.fabricmc.fabric.api.transfer.v1.item;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.stream.IntStream;

import net.fabricmc.fabric.api.transfer.v1.storage.SlottedStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public final class InventoryStorage implements SlottedStorage<ItemVariant> {
    private static final Map<Container, WeakReference<InventoryStorage>> CACHE = new WeakHashMap<>();
    private final Container container;

    private InventoryStorage(Container container) { this.container = container; }

    /**
     * The side is ignored here, so a WorldlyContainer's per-face slot and insert or extract rules
     * never apply, unlike Fabric, which honours them.
     */
    public static synchronized InventoryStorage of(Container container, Direction side) {
        WeakReference<InventoryStorage> ref = CACHE.get(container);
        InventoryStorage storage = ref == null ? null : ref.get();
        if (storage == null) CACHE.put(container, new WeakReference<>(storage = new InventoryStorage(container)));
        return storage;
    }

    @Override public int getSlotCount() { return container.getContainerSize(); }
    @Override public SingleSlotStorage<ItemVariant> getSlot(int slot) { return new Slot(slot); }
    @Override public List<SingleSlotStorage<ItemVariant>> getSlots() { return IntStream.range(0, getSlotCount()).mapToObj(this::getSlot).toList(); }
    @Override public Iterator<StorageView<ItemVariant>> iterator() { return List.<StorageView<ItemVariant>>copyOf(getSlots()).iterator(); }

    @Override
    public long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        long done = 0;
        for (int pass = 0; pass < 2; pass++)
            for (int i = 0; i < getSlotCount() && done < maxAmount; i++)
                if (container.getItem(i).isEmpty() == (pass == 1)) done += getSlot(i).insert(resource, maxAmount - done, transaction);
        return done;
    }

    @Override
    public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        long done = 0;
        for (int i = 0; i < getSlotCount() && done < maxAmount; i++) done += getSlot(i).extract(resource, maxAmount - done, transaction);
        return done;
    }

    private final class Slot implements SingleSlotStorage<ItemVariant> {
        private final int slot;

        Slot(int slot) { this.slot = slot; }
        @Override public ItemVariant getResource() { return ItemVariant.of(container.getItem(slot)); }
        @Override public long getAmount() { return container.getItem(slot).getCount(); }
        @Override public boolean isResourceBlank() { return container.getItem(slot).isEmpty(); }
        @Override public Iterator<StorageView<ItemVariant>> iterator() { return List.<StorageView<ItemVariant>>of(this).iterator(); }

        @Override
        public long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
            ItemStack there = container.getItem(slot), one = resource.toStack();
            if (resource.isBlank() || !(there.isEmpty() || resource.matches(there)) || !container.canPlaceItem(slot, one)) return 0;
            int moved = (int) Math.min(maxAmount, Math.min(container.getMaxStackSize(), one.getMaxStackSize()) - there.getCount());
            if (moved <= 0) return 0;
            set(resource.toStack(there.getCount() + moved), transaction);
            return moved;
        }

        @Override
        public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
            ItemStack there = container.getItem(slot);
            if (resource.isBlank() || maxAmount <= 0 || !resource.matches(there)) return 0;
            int moved = (int) Math.min(maxAmount, there.getCount());
            set(moved == there.getCount() ? ItemStack.EMPTY : there.copyWithCount(there.getCount() - moved), transaction);
            return moved;
        }

        /**
         * Marks the container changed on every change and again on rollback, where Fabric marks it
         * once when the outer transaction commits.
         */
        private void set(ItemStack stack, TransactionContext transaction) {
            ItemStack old = container.getItem(slot).copy();
            transaction.addRollback(() -> { container.setItem(slot, old); container.setChanged(); });
            container.setItem(slot, stack);
            container.setChanged();
        }
    }
}
