/*
 * Reuses the anvil screen to edit a chest name: open builds the menu for one player, with the
 * current name on the paper and the dye acting as a save button. Text typed into the anvil field
 * goes to setItemName, which keeps the cleaned text as pending. Clicking the dye passes pending to
 * the save callback, and any other click is refused. The menu stays open only while the owner
 * views it and the valid check passes.
 */
package dev.dalvafen;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** A small anvil screen that saves a chest name when the green dye is clicked. */
final class ChestNameMenu extends AnvilMenu {
	private final ServerPlayer owner;
	private final BooleanSupplier valid;
	private final Consumer<String> save;
	private String pending;

	static void open(ServerPlayer player, String current, BooleanSupplier valid, Consumer<String> save) {
		player.openMenu(new SimpleMenuProvider((id, inventory, p) -> new ChestNameMenu(
				id, inventory, player, current, valid, save),
				Component.literal("Name - click green dye to save")));
	}

	private ChestNameMenu(int id, Inventory inventory, ServerPlayer owner, String current,
			BooleanSupplier valid, Consumer<String> save) {
		super(id, inventory, ContainerLevelAccess.NULL);
		this.owner = owner;
		this.valid = valid;
		this.save = save;
		this.pending = current;
		// With no current name the paper shows a placeholder label, but pending stays empty, so
		// saving right away saves an empty name.
		inputSlots.setItem(0, named(Items.PAPER, current.isEmpty() ? "Chest Name" : current));
		inputSlots.setItem(1, named(Items.LIME_DYE, "Save name (free)"));
		broadcastChanges();
	}

	private static ItemStack named(Item item, String name) {
		ItemStack stack = new ItemStack(item);
		stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
		return stack;
	}

	@Override
	public boolean setItemName(String name) {
		pending = ChestAppearance.cleanName(name);
		return true;
	}

	@Override
	public void createResult() {
		// The result slot is cleared instead of computed, so no item is ever offered to take.
		resultSlots.clearContent();
	}

	@Override
	public boolean stillValid(Player player) {
		return player == owner && valid != null && valid.getAsBoolean();
	}

	@Override
	protected boolean mayPickup(Player player, boolean present) {
		return false;
	}

	@Override
	protected void onTake(Player player, ItemStack stack) {
	}

	@Override
	public void clicked(int slot, int button, ClickType type, Player player) {
		// Any other click resends the full state, which undoes the change the client already
		// showed.
		if (stillValid(player) && type == ClickType.PICKUP && slot == 1) save.accept(pending);
		else broadcastFullState();
	}

	@Override
	public ItemStack quickMoveStack(Player player, int slot) {
		return ItemStack.EMPTY;
	}

	@Override
	public boolean canDragTo(Slot slot) {
		return false;
	}

	@Override
	public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
		return false;
	}

	@Override
	public void removed(Player player) {
		// Emptying the slots first leaves the parent's close handling nothing to return, so the
		// paper and dye never reach the player's inventory.
		inputSlots.clearContent();
		resultSlots.clearContent();
		super.removed(player);
	}
}
