// Stand-in for the host: a menu of slots with the cursor stack and click handling.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) { this.menuType = menuType; this.containerId = containerId; }
    public MenuType<?> getType() { return menuType; }
    protected Slot addSlot(Slot slot) { slot.index = slots.size(); slots.add(slot); return slot; }
    public Slot getSlot(int index) { return slots.get(index); }
    public ItemStack getCarried() { return carried; }
    public abstract boolean stillValid(Player player);
    public abstract ItemStack quickMoveStack(Player player, int index);
    /**
     * Does nothing in this stub, while the game's menu sends changed slots and the carried stack
     * to its listeners.
     */
    public void broadcastChanges() {}
    public void broadcastFullState() {}
    public boolean canDragTo(Slot slot) { return true; }
    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) { return true; }

    protected void addPlayerSlots(Inventory inventory) {
        for (int i = 9; i < 36; i++) addSlot(new Slot(inventory, i, 0, 0));
        for (int i = 0; i < 9; i++) addSlot(new Slot(inventory, i, 0, 0));
    }

    public void removed(Player player) {
        if (!carried.isEmpty() && !player.getInventory().add(carried)) player.level().addFreshEntity(new net.minecraft.world.entity.item.ItemEntity(player.level(), player.getX(), player.getY(), player.getZ(), carried));
        carried = ItemStack.EMPTY;
    }

    /**
     * Handles only PICKUP and QUICK_MOVE and ignores the other click types, which the game
     * handles. The game also drops the carried stack on an outside click, where this stub just
     * returns on any out-of-range index. The game repeats quickMoveStack while the slot's item
     * keeps moving; this stub calls it once.
     */
    public void clicked(int index, int button, ClickType type, Player player) {
        if (index < 0 || index >= slots.size()) return;
        Slot slot = slots.get(index);
        if (type == ClickType.QUICK_MOVE) { quickMoveStack(player, index); return; }
        if (type != ClickType.PICKUP) return;
        ItemStack held = slot.getItem();
        if (carried.isEmpty()) {
            if (!held.isEmpty() && slot.mayPickup(player)) carried = slot.remove(button == 0 ? held.getCount() : (held.getCount() + 1) / 2);
        } else if (slot.mayPlace(carried)) {
            if (held.isEmpty() || ItemStack.isSameItemSameComponents(held, carried)) {
                int moved = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried) - held.getCount());
                if (held.isEmpty()) slot.set(carried.split(moved)); else { held.grow(moved); carried.shrink(moved); slot.set(held); }
                if (carried.isEmpty()) carried = ItemStack.EMPTY;
            } else if (slot.mayPickup(player)) {
                slot.set(carried);
                carried = held;
            }
        }
    }

    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++)
            for (int i = reverse ? end - 1 : start; reverse ? i >= start : i < end; i += reverse ? -1 : 1) {
                Slot slot = slots.get(i);
                ItemStack there = slot.getItem();
                if (pass == 0 && !there.isEmpty() && ItemStack.isSameItemSameComponents(there, stack)) {
                    int n = Math.min(stack.getCount(), slot.getMaxStackSize(stack) - there.getCount());
                    if (n > 0) { there.grow(n); stack.shrink(n); slot.set(there); moved = true; }
                } else if (pass == 1 && there.isEmpty() && slot.mayPlace(stack)) {
                    slot.set(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                    moved = true;
                }
                if (stack.isEmpty()) break;
            }
        return moved;
    }
}
