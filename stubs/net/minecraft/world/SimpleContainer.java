// Stand-in for the host: a plain container of a fixed size.
package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override public int getContainerSize() { return items.length; }
    @Override public boolean isEmpty() { return Arrays.stream(items).allMatch(ItemStack::isEmpty); }
    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < items.length ? items[slot] : ItemStack.EMPTY; }
    /**
     * An out-of-range slot throws here, while Minecraft returns an empty stack; setChanged is also
     * called even when nothing is removed.
     */
    @Override public ItemStack removeItem(int slot, int count) { ItemStack part = getItem(slot).split(count); if (getItem(slot).isEmpty()) items[slot] = ItemStack.EMPTY; setChanged(); return part; }
    @Override public ItemStack removeItemNoUpdate(int slot) { ItemStack old = getItem(slot); items[slot] = ItemStack.EMPTY; return old; }
    @Override public void setItem(int slot, ItemStack stack) { items[slot] = stack; setChanged(); }
    @Override public void setChanged() {}
    @Override public boolean stillValid(Player player) { return true; }
    @Override public void clearContent() { Arrays.fill(items, ItemStack.EMPTY); }
}
