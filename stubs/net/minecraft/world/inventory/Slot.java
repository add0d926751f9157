// Stand-in for the host: one slot of a menu, backed by a container slot.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container container;
    private final int slot;
    public int index;

    public Slot(Container container, int slot, int x, int y) { this.container = container; this.slot = slot; }
    public ItemStack getItem() { return container.getItem(slot); }
    public boolean hasItem() { return !getItem().isEmpty(); }
    /**
     * Unlike the game's Slot, set does not call setChanged afterwards.
     */
    public void set(ItemStack stack) { container.setItem(slot, stack); }
    public ItemStack remove(int count) { return container.removeItem(slot, count); }
    public boolean mayPlace(ItemStack stack) { return container.canPlaceItem(slot, stack); }
    public boolean mayPickup(Player player) { return true; }
    public int getMaxStackSize(ItemStack stack) { return Math.min(container.getMaxStackSize(), stack.getMaxStackSize()); }
}
