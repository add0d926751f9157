// Stand-in for the host: a kind of menu screen.
package net.minecraft.world.inventory;

public final class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> GENERIC_9x3 = new MenuType<>(), GENERIC_9x6 = new MenuType<>();
    public static final MenuType<AnvilMenu> ANVIL = new MenuType<>();
    public static final MenuType<InventoryMenu> INVENTORY = new MenuType<>();
}
