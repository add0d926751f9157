// Stand-in for the host: a player with an inventory, messages and an open menu.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu inventoryMenu = new InventoryMenu(inventory);
    public AbstractContainerMenu containerMenu = inventoryMenu;
    public Component menuTitle;
    public final List<Component> chat = new ArrayList<>(), actionBar = new ArrayList<>(), messages = new ArrayList<>();
    private int menuId;
    private final String name;

    protected Player(Level level, String name) { super(EntityType.PLAYER, level); this.name = name; }
    public Inventory getInventory() { return inventory; }
    public Component getName() { return Component.literal(name); }
    @Override public Component getDisplayName() { return getName(); }
    /**
     * Fixed at standing height, while Minecraft's value drops when the player crouches or swims.
     */
    @Override public float getEyeHeight() { return 1.62F; }
    public abstract boolean isCreative();
    public abstract boolean hasPermissions(int level);
    public void displayClientMessage(Component message, boolean overlay) { (overlay ? actionBar : chat).add(message); messages.add(message); }
    @Override public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.getItem(40); }
    @Override public void setItemInHand(InteractionHand hand, ItemStack stack) { inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.selected : 40, stack); }

    /**
     * In Minecraft only the server-side player opens menus this way, and its ids cycle from 1 to
     * 100; here ids count up without wrapping.
     */
    public OptionalInt openMenu(MenuProvider provider) {
        if (containerMenu != inventoryMenu) closeContainer();
        AbstractContainerMenu menu = provider.createMenu(++menuId, inventory, this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        menuTitle = provider.getDisplayName();
        return OptionalInt.of(menuId);
    }

    public void closeContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
        menuTitle = null;
    }

    @Override
    public void tick() {
        super.tick();
        if (containerMenu != inventoryMenu && !containerMenu.stillValid(this)) closeContainer();
    }
}
