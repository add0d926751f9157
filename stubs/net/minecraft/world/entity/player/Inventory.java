// Stand-in for the host: a player's 36 slots, 4 armour slots and offhand.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public final Player player;
    public int selected;

    public Inventory(Player player) { super(41); this.player = player; }
    public ItemStack getSelected() { return getItem(selected); }

    /**
     * Fills slots in index order, while Minecraft tops up matching stacks before it uses empty
     * slots.
     */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
            ItemStack slot = getItem(i);
            if (slot.isEmpty()) { setItem(i, stack.copy()); stack.setCount(0); }
            else if (ItemStack.isSameItemSameComponents(slot, stack)) {
                int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                slot.grow(moved);
                stack.shrink(moved);
            }
        }
        return stack.isEmpty();
    }
}
