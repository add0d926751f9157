// Stand-in for the host: the anvil screen with its two inputs, result and typed name.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class AnvilMenu extends AbstractContainerMenu {
    protected final SimpleContainer inputSlots = new SimpleContainer(2), resultSlots = new SimpleContainer(1);
    private String itemName = "";

    public AnvilMenu(int id, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.ANVIL, id);
        addSlot(new Slot(inputSlots, 0, 0, 0));
        addSlot(new Slot(inputSlots, 1, 0, 0));
        addSlot(new Slot(resultSlots, 0, 0, 0) {
            @Override public boolean mayPlace(ItemStack stack) { return false; }
            @Override public boolean mayPickup(Player p) { return AnvilMenu.this.mayPickup(p, hasItem()); }
        });
        addPlayerSlots(inventory);
    }

    public boolean setItemName(String name) { itemName = name; createResult(); return true; }
    /**
     * Copies only the first input and ignores the second input and itemName; the game's anvil
     * combines both inputs, applies the typed name and sets a level cost.
     */
    public void createResult() { resultSlots.setItem(0, inputSlots.getItem(0).copy()); }
    protected boolean mayPickup(Player player, boolean present) { return present; }
    protected void onTake(Player player, ItemStack stack) {}
    @Override public boolean stillValid(Player player) { return true; }
    @Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

    @Override
    public void removed(Player player) {
        super.removed(player);
        for (int i = 0; i < 2; i++) if (!inputSlots.getItem(i).isEmpty()) player.getInventory().add(inputSlots.removeItemNoUpdate(i));
    }
}
