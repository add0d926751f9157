// Stand-in for the host: a chest screen of 1 to 6 rows over a container, with the player's slots below.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int rows;

    public ChestMenu(MenuType<?> type, int id, Inventory inventory, Container container, int rows) {
        super(type, id);
        this.container = container;
        this.rows = rows;
        container.startOpen(inventory.player);
        // Unlike the game's ChestMenu, this stub does not first check that the container has at
        // least rows * 9 slots.
        for (int i = 0; i < rows * 9; i++) addSlot(new Slot(container, i, 0, 0));
        addPlayerSlots(inventory);
    }

    public static ChestMenu threeRows(int id, Inventory inventory, Container container) { return new ChestMenu(MenuType.GENERIC_9x3, id, inventory, container, 3); }
    public static ChestMenu sixRows(int id, Inventory inventory, Container container) { return new ChestMenu(MenuType.GENERIC_9x6, id, inventory, container, 6); }
    public Container getContainer() { return container; }
    public int getRowCount() { return rows; }
    @Override public boolean stillValid(Player player) { return container.stillValid(player); }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem(), before = stack.copy();
        boolean moved = index < rows * 9 ? moveItemStackTo(stack, rows * 9, slots.size(), true) : moveItemStackTo(stack, 0, rows * 9, false);
        slot.set(stack.isEmpty() ? ItemStack.EMPTY : stack);
        return moved ? before : ItemStack.EMPTY;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        container.stopOpen(player);
    }
}
