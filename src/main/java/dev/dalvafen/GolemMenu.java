/*
 * Shows a golem inventory larger than a chest through a standard six-row chest screen. The Page
 * container maps its top five rows onto the current page of the golem's slots. It keeps its own
 * stacks for the button row and for slots past the golem's end. GolemMenu fills those slots with
 * named display items, turns the page when an arrow is clicked, and lets shift-clicks from the
 * player reach only the shown page's real slots.
 */
package dev.dalvafen;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * A six-row view of a golem inventory larger than a chest: five rows of the golem's slots per page
 * and a bottom row of page buttons (45 previous, 48 page number, 53 next).
 */
public final class GolemMenu extends ChestMenu {
    private final ChestGolem golem;
    private final Page view;

    /** Maps the top 45 slots onto the current page of the golem's inventory. */
    private static final class Page extends SimpleContainer {
        private final ChestGolem golem;
        private int page;

        Page(ChestGolem golem) {
            super(54);
            this.golem = golem;
        }

        private int slot(int index) {
            // With 60 golem slots on the second page (page 1), index 5 gives 45 + 5 = 50, while
            // index 20 gives 65, past the end, so -1 marks it as a local display slot.
            int slot = page * LabelColors.PAGE_SIZE + index;
            return index < LabelColors.PAGE_SIZE && slot < golem.getContainerSize() ? slot : -1;
        }

        /**
         * Unmapped indices fall back to the container's own storage, which holds only button and
         * padding stacks.
         */
        @Override public ItemStack getItem(int index) { return slot(index) < 0 ? super.getItem(index) : golem.getItem(slot(index)); }
        @Override public void setItem(int index, ItemStack stack) { if (slot(index) < 0) super.setItem(index, stack); else golem.setItem(slot(index), stack); }
        /**
         * Taking from an unmapped slot yields nothing, so display stacks can never be pulled out.
         */
        @Override public ItemStack removeItem(int index, int count) { return slot(index) < 0 ? ItemStack.EMPTY : golem.removeItem(slot(index), count); }
        @Override public boolean canPlaceItem(int index, ItemStack stack) { return slot(index) >= 0; }
        @Override public boolean stillValid(Player player) { return golem.stillValid(player); }
        @Override public void startOpen(Player player) { golem.startOpen(player); }
        @Override public void stopOpen(Player player) { golem.stopOpen(player); }
    }

    public GolemMenu(int id, Inventory playerInventory, ChestGolem golem) {
        // The view is built here and handed through a private constructor, so the same Page object
        // goes to super and is also kept in a field.
        this(id, playerInventory, golem, new Page(golem));
    }

    private GolemMenu(int id, Inventory playerInventory, ChestGolem golem, Page view) {
        // ChestMenu lays out the 54 view slots as menu slots 0 to 53, with the player's inventory
        // from 54 on.
        super(MenuType.GENERIC_9x6, id, playerInventory, view, 6);
        this.golem = golem;
        this.view = view;
        buttons();
    }

    public ChestGolem golem() {
        return golem;
    }

    private static ItemStack button(Item item, String name) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        return stack;
    }

    // Only the button row and the slots past the golem's end hold display stacks.
    private void buttons() {
        int pages = LabelColors.pages(golem.getContainerSize());
        // Clearing every unmapped slot first removes an arrow left from the previous page, such as
        // the next arrow once the last page is reached.
        for (int i = 0; i < 54; i++) if (view.slot(i) < 0) view.setItem(i, ItemStack.EMPTY);
        if (view.page > 0) view.setItem(45, button(Items.ARROW, "Previous page"));
        view.setItem(48, button(Items.PAPER, "Page " + (view.page + 1) + " of " + pages));
        if (view.page + 1 < pages) view.setItem(53, button(Items.ARROW, "Next page"));
        broadcastChanges();
    }

    @Override
    public void clicked(int slot, int button, ClickType type, Player player) {
        if (slot >= 0 && slot < 54 && view.slot(slot) < 0) {
            // Button and padding slots never move items; only the arrows act.
            if (slot == 45 && view.page > 0) view.page--;
            else if (slot == 53 && view.page + 1 < LabelColors.pages(golem.getContainerSize())) view.page++;
            buttons();
            // A full state is sent because every shown slot changed with the page, not only the
            // button row.
            broadcastFullState();
            return;
        }
        super.clicked(slot, button, type, player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slot) {
        // Shift-clicking a button or padding slot moves nothing.
        if (slot < 54 && view.slot(slot) < 0) return ItemStack.EMPTY;
        if (slot < 54) return super.quickMoveStack(player, slot);
        // From the player's inventory, only the current page's real slots take items.
        ItemStack stack = slots.get(slot).getItem(), before = stack.copy();
        // With 60 slots on the second page, end is min(45, 60 - 45) = 15, so only view slots 0 to
        // 14 are filled.
        int end = Math.min(LabelColors.PAGE_SIZE, golem.getContainerSize() - view.page * LabelColors.PAGE_SIZE);
        if (!moveItemStackTo(stack, 0, end, false)) return ItemStack.EMPTY;
        slots.get(slot).set(stack.isEmpty() ? ItemStack.EMPTY : stack);
        // Per the quickMoveStack contract, the caller takes an EMPTY return to mean nothing moved
        // and the pre-move copy to mean something did.
        return before;
    }
}
