// Stand-in for the host: inserts a stack across a handler's slots, matching stacks first.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public final class ItemHandlerHelper {
    /**
     * Unstackable items try only empty slots here; NeoForge tries every slot.
     */
    public static ItemStack insertItemStacked(IItemHandler handler, ItemStack stack, boolean simulate) {
        if (handler == null || stack.isEmpty()) return stack;
        for (int pass = stack.isStackable() ? 0 : 1; pass < 2; pass++)
            for (int slot = 0; slot < handler.getSlots() && !stack.isEmpty(); slot++) {
                ItemStack there = handler.getStackInSlot(slot);
                if (pass == 0 ? ItemStack.isSameItemSameComponents(there, stack) : there.isEmpty()) stack = handler.insertItem(slot, stack, simulate);
            }
        return stack;
    }
}
