// Stand-in for the host: an item handler over a container.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public class InvWrapper implements IItemHandlerModifiable {
    private final Container container;

    public InvWrapper(Container container) { this.container = container; }
    @Override public int getSlots() { return container.getContainerSize(); }
    @Override public ItemStack getStackInSlot(int slot) { return container.getItem(slot); }
    @Override public int getSlotLimit(int slot) { return container.getMaxStackSize(); }
    @Override public boolean isItemValid(int slot, ItemStack stack) { return container.canPlaceItem(slot, stack); }
    @Override public void setStackInSlot(int slot, ItemStack stack) { container.setItem(slot, stack); }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.isEmpty() || !isItemValid(slot, stack)) return stack;
        ItemStack there = container.getItem(slot);
        if (!there.isEmpty() && !ItemStack.isSameItemSameComponents(there, stack)) return stack;
        int room = Math.min(getSlotLimit(slot), stack.getMaxStackSize()) - there.getCount();
        if (room <= 0) return stack;
        int moved = Math.min(room, stack.getCount());
        if (!simulate) {
            container.setItem(slot, stack.copyWithCount(there.getCount() + moved));
            container.setChanged();
        }
        return stack.getCount() == moved ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack there = container.getItem(slot);
        if (amount <= 0 || there.isEmpty()) return ItemStack.EMPTY;
        if (simulate) return there.copyWithCount(Math.min(amount, there.getCount()));
        ItemStack taken = container.removeItem(slot, Math.min(amount, there.getCount()));
        container.setChanged();
        return taken;
    }
}
