// Stand-in for the host: two containers seen as one (a double chest).
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * This class does not override canPlaceItem or getMaxStackSize, so they fall back to the interface
 * defaults, while Minecraft asks the half that holds the slot.
 */
public class CompoundContainer implements Container {
    private final Container first, second;

    public CompoundContainer(Container first, Container second) { this.first = first; this.second = second; }
    private Container of(int slot) { return slot < first.getContainerSize() ? first : second; }
    private int local(int slot) { return slot < first.getContainerSize() ? slot : slot - first.getContainerSize(); }
    @Override public int getContainerSize() { return first.getContainerSize() + second.getContainerSize(); }
    @Override public boolean isEmpty() { return first.isEmpty() && second.isEmpty(); }
    @Override public ItemStack getItem(int slot) { return of(slot).getItem(local(slot)); }
    @Override public ItemStack removeItem(int slot, int count) { return of(slot).removeItem(local(slot), count); }
    @Override public ItemStack removeItemNoUpdate(int slot) { return of(slot).removeItemNoUpdate(local(slot)); }
    @Override public void setItem(int slot, ItemStack stack) { of(slot).setItem(local(slot), stack); }
    @Override public void setChanged() { first.setChanged(); second.setChanged(); }
    @Override public boolean stillValid(Player player) { return first.stillValid(player) && second.stillValid(player); }
    @Override public void clearContent() { first.clearContent(); second.clearContent(); }
    @Override public void startOpen(Player player) { first.startOpen(player); second.startOpen(player); }
    @Override public void stopOpen(Player player) { first.stopOpen(player); second.stopOpen(player); }
}
