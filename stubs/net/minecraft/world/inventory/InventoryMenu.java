// Stand-in for the host: the player's own inventory screen.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    /**
     * Just 36 slots, without crafting, armour or offhand slots.
     */
    public InventoryMenu(Inventory inventory) { super(MenuType.INVENTORY, 0); addPlayerSlots(inventory); }
    @Override public boolean stillValid(Player player) { return true; }
    @Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }
}
