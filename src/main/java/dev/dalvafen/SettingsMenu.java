/*
 * Server-side chest-style settings screen whose 54 top slots are display-only buttons built from
 * item stacks. One instance holds several screens at once as state flags: personality, icon
 * picker, title color, filter kind, chosen filter, RGB editor and page. render() wipes every slot
 * and redraws the screen those flags select. clicked() changes the flags or the shared network
 * data, marks the saved data dirty, then redraws and resends. The screen is chosen by precedence:
 * icon picker first, then the filter list, then personality, then the main golem settings, and
 * finally the color screens once a filter or the title color is chosen.
 */
package dev.dalvafen;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;

/**
 * render() and clicked() test the flags in the same precedence, so setting a lower flag while a
 * higher one is still set leaves the higher screen in view.
 */
public final class SettingsMenu extends ChestMenu {
    /**
     * The only player allowed to use this menu; stillValid compares by identity, and the buttons
     * act on this player's inventory and level.
     */
    private final ServerPlayer owner;

    /**
     * Position of the golem's home inventory; it is the key used to look up the network in the
     * saved data, both in the constructor and again in every validity check.
     */
    private final BlockPos source;
    /**
     * Looked up once and may be null when no network exists at the source; render then draws only
     * filler panes and stillValid rejects every click.
     */
    private final NetworkData.Network network;
    private final InventoryAccess access;
    /**
     * Linked chest being configured, or null when the menu was opened for the golem itself.
     */
    private final NetworkData.Target destination;
    /**
     * Block whose appearance is edited and whose distance is checked: the destination's position
     * if there is one, else the source.
     */
    private final BlockPos anchor;
    /**
     * personality selects the appearance page, iconPicker the icon list, and titleColor the color
     * screen for the chest title instead of a filter.
     */
    private boolean personality, iconPicker, titleColor;
    /**
     * Icons drawn on the current page in slot order, so a click on slot n maps to element n.
     */
    private List<Item> visibleIcons = List.of();
    /**
     * Non-null while the filter list is shown; on the golem screen it is the kind passed to the
     * filter lookup, while for a destination it only opens the list.
     */
    private String filterKind;
    /**
     * Zero-based page shared by both list screens; clicks may push it past the end, and render
     * clamps it back.
     */
    private int page;
    /**
     * Filter whose label color is being edited; it is non-null only on the color screen for a
     * filter.
     */
    private LabelColors.Filter filter;
    /**
     * Selects the per-channel editor instead of the dye palette on the color screen.
     */
    private boolean rgbEditor;
    private List<LabelColors.Filter> visibleFilters = List.of();

    /**
     * Opens the golem's own settings with no destination, so the menu starts on the main settings
     * screen.
     */
    public static void open(ServerPlayer player, BlockPos source, InventoryAccess access) {
        player.openMenu(new SimpleMenuProvider((id, inventory, menuPlayer) -> new SettingsMenu(id, inventory, player, source, null, access), Component.literal("Dump Golem Settings")));
    }

    /**
     * Opens the menu for a linked chest; because a destination is given, the constructor forces
     * the personality screen.
     */
    public static void openDestination(ServerPlayer player, BlockPos source, NetworkData.Target target, InventoryAccess access) {
        player.openMenu(new SimpleMenuProvider((id, inventory, menuPlayer) -> new SettingsMenu(id, inventory, player, source, target, access), Component.literal("Chest Settings")));
    }

    /**
     * Builds a fresh menu that starts on the personality screen. The constructor has already
     * rendered once before the flag is set, so render runs again. The rename callback uses this to
     * return here.
     */
    private static void openPersonality(ServerPlayer player, BlockPos source, NetworkData.Target destination, InventoryAccess access) {
        player.openMenu(new SimpleMenuProvider((id, inventory, menuPlayer) -> {
            SettingsMenu menu = new SettingsMenu(id, inventory, player, source, destination, access);
            menu.personality = true;
            menu.render();
            return menu;
        }, Component.literal("Chest Personality")));
    }

    /**
     * Looked up on every call instead of being kept in a field, so edits made after a reset act on
     * whatever the network now holds for the anchor.
     */
    private ChestAppearance appearance() { return network.appearance(anchor); }

    /**
     * The color being edited is the chest title color when titleColor is set, otherwise the
     * network color for the chosen filter's kind and value. filter is read only in the second
     * case, so it may be null while the title is edited.
     */
    private int chosenColor() { return titleColor ? appearance().color() : network.color(filter.kind(), filter.value()); }

    private void setChosenColor(int value) {
        if (titleColor) appearance().setColor(value);
        else network.setColor(filter.kind(), filter.value(), value);
    }

    /**
     * Returns eight preset items followed by each distinct item in the owner's inventory, in slot
     * order. The linked set drops repeats and keeps the first position, so an iron ingot carried
     * in the inventory stays in the first slot and does not appear twice.
     */
    private List<Item> iconChoices() {
        LinkedHashSet<Item> items = new LinkedHashSet<>(List.of(
                Items.IRON_INGOT, Items.APPLE, Items.DIAMOND, Items.IRON_SWORD,
                Items.IRON_PICKAXE, Items.REDSTONE, Items.CHEST, Items.CRAFTING_TABLE));
        for (int i = 0; i < owner.getInventory().getContainerSize(); i++) {
            ItemStack stack = owner.getInventory().getItem(i);
            if (!stack.isEmpty()) items.add(stack.getItem());
        }
        return List.copyOf(items);
    }

    /**
     * A fresh 54-slot container backs the top grid, so it holds only button stacks and never a
     * real inventory.
     */
    private SettingsMenu(int id, Inventory inventory, ServerPlayer player, BlockPos source,
                         NetworkData.Target destination, InventoryAccess access) {
        super(MenuType.GENERIC_9x6, id, inventory, new SimpleContainer(54), 6);
        this.owner = player;

        // Keeps an immutable copy, because the passed position may be a mutable instance that the
        // caller reuses.
        this.source = source.immutable();
        this.network = NetworkData.get(player.serverLevel()).networks.get(source);
        this.access = access;
        this.destination = destination;
        this.anchor = destination == null ? source : destination.pos();
        // A destination always starts on personality: main settings are reachable only from the
        // golem screen, and clicked() never clears this flag for a destination.
        if (destination != null) personality = true;
        render();
    }

    /**
     * Custom names are turned non-italic here, since item custom names otherwise render italic;
     * lore lines are gray, and passing no lines gives an empty lore.
     */
    private static ItemStack button(Item item, Component name, String... lines) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.CUSTOM_NAME, name.copy().withStyle(style -> style.withItalic(false)));
        stack.set(DataComponents.LORE, new ItemLore(Arrays.stream(lines).map(Component::literal)
                .<Component>map(component -> component.withStyle(ChatFormatting.GRAY)).toList()));
        return stack;
    }

    private void set(int slot, Item item, String name, String... lines) {
        getContainer().setItem(slot, button(item, Component.literal(name), lines));
    }

    private void render() {
        // Every slot is first reset to a blank-named pane, so slots the current screen does not
        // draw stay as filler and buttons left from the previous screen disappear.
        for (int slot = 0; slot < 54; slot++) set(slot, Items.GRAY_STAINED_GLASS_PANE, " ");
        if (network == null) return;
        if (iconPicker) {
            List<Item> choices = iconChoices();
            // Clamps page into 0..pages-1; for example, with 3 pages and page 5 after repeated
            // next clicks, it becomes 2. The outer max keeps it at 0 if pages reports none.
            page = Math.max(0, Math.min(page, LabelColors.pages(choices.size()) - 1));
            // The visible slice is saved so that clicked() maps slot indexes back to exactly the
            // icons shown.
            visibleIcons = List.copyOf(LabelColors.page(choices, page));
            for (int i = 0; i < visibleIcons.size(); i++) {
                getContainer().setItem(i, button(visibleIcons.get(i), visibleIcons.get(i).getDescription(),
                        "Use this item as a cosmetic icon.",
                        "The item is not consumed; no contents are copied."));
            }
            // The arrows appear only when such a page exists; clicks on slot 53 still increment
            // page, and the clamp above absorbs them.
            if (page > 0) set(45, Items.ARROW, "Previous page");
            set(48, Items.PAPER, "Page " + (page + 1) + " of " + LabelColors.pages(choices.size()));
            set(49, Items.ARROW, "Back to personality");
            if (page + 1 < LabelColors.pages(choices.size())) set(53, Items.ARROW, "Next page");
        } else if (filter == null && !titleColor) {
            if (filterKind != null) {
                // On the golem screen the chosen kind narrows the list; for a destination, null is
                // passed as the kind together with the destination.
                List<LabelColors.Filter> filters = LabelColors.filters(network, destination == null ? filterKind : null, destination);
                page = Math.max(0, Math.min(page, LabelColors.pages(filters.size()) - 1));
                visibleFilters = List.copyOf(LabelColors.page(filters, page));
                for (int i = 0; i < visibleFilters.size(); i++) {
                    LabelColors.Filter choice = visibleFilters.get(i);
                    // Each entry's name is tinted with its current network color, so the list
                    // previews the color.
                    int color = network.color(choice.kind(), choice.value());
                    getContainer().setItem(i, button(choice.icon(), choice.name().copy().withStyle(style -> style.withColor(color)),
                            "Click to customize this filter's label color.",
                            "Color applies throughout this network."));
                }
                // Drawn in the middle of the grid only when there is nothing to list.
                if (filters.isEmpty()) set(22, Items.PAPER, "No linked filters yet", "Assign this filter type using an offhand sample.");
                if (page > 0) set(45, Items.ARROW, "Previous page");
                set(48, Items.PAPER, "Page " + (page + 1) + " of " + LabelColors.pages(filters.size()));
                set(49, Items.ARROW, destination == null ? "Back to settings" : "Back to personality");
                if (page + 1 < LabelColors.pages(filters.size())) set(53, Items.ARROW, "Next page");
            } else if (personality) {
                ChestAppearance appearance = appearance();
                set(4, Items.PAPER, appearance.name().isEmpty() ? "Default chest name" : appearance.name(), "Appearance belongs to this chest only.");
                set(10, Items.NAME_TAG, "Rename chest", "Type a name, then click the green dye to save.", "Free; maximum 48 characters.");
                set(12, Items.ITEM_FRAME, "Choose icon", "Choose a preset or an item from your inventory.", "Works with mod items; does not consume them.");
                set(14, Items.MAGENTA_DYE, "Title color", "Palette and custom RGB for this chest's name.");
                set(16, Items.PAPER, "Show filter line: " + (appearance.showFilters() ? "ON" : "OFF"), "Click to show or hide the default/filter line.");
                set(22, Items.BARRIER, "Remove icon");
                set(24, Items.WATER_BUCKET, "Reset appearance", "Restores name, icon, title color and filter visibility.", "Sorting rules stay assigned.");
                // The filter colors button exists only for a destination; clicked() checks the
                // same condition before opening the list.
                if (destination != null) set(30, Items.PAINTING, "Filter colors", "Edit each assigned filter's color.");
                set(49, Items.ARROW, destination == null ? "Back to settings" : "Close settings");
            } else {
            set(10, Items.PAPER, "Category label colors", "Choose a category, then its color.");
            set(12, Items.IRON_INGOT, "Item label colors", "Choose an assigned item, then its color.");
            set(14, Items.BOOK, "Mod label colors", "Choose an assigned mod, then its color.");
            set(16, Items.HOPPER, "Overflow label color", "Customize the Any Item label.");
            set(27, network.autoSort ? Items.LIME_DYE : Items.GRAY_DYE, "Automatic sorting: " + (network.autoSort ? "ON" : "OFF"), "Click to toggle sorting when contents change.", "Applies to source and linked destinations.");
            set(29, Items.NAME_TAG, (network.sortMethod == InventoryOrganizer.Method.NAME ? "[Selected] " : "") + "Sort: Item name", "A to Z; matching stacks are combined.", "Uses server-side display names.");
            set(30, Items.PAPER, (network.sortMethod == InventoryOrganizer.Method.TAGS ? "[Selected] " : "") + "Sort: Tags", "Groups by the first alphabetical tag ID.", "Within groups: item name, then largest stacks.", "Untagged items last; empty slots at the end.");
            set(31, Items.IRON_INGOT, (network.sortMethod == InventoryOrganizer.Method.COUNT ? "[Selected] " : "") + "Sort: Count", "Largest stacks first; ties use item name.", "Matching stacks are combined first.");
            set(33, Items.HOPPER, "Sort inventories now", "Runs once, even if automatic sorting is off.");
            set(35, Items.BOOK, "How to use", "Top row: label colors for every filter type.", "Automatic sorting reacts within one server tick.", "Some sided/virtual inventories cannot be rearranged.");
            set(43, Items.NAME_TAG, "Golem inventory title", "Customize the inventory title. No overhead name is shown.");
            set(45, Items.REDSTONE, "Decrease Text Size", "Current size: " + network.labelSize() + "%", "Decrease by 10%; minimum 50%.", "Applies to every chest label in this network.");
            set(47, Items.GLOWSTONE_DUST, "Increase Text Size", "Current size: " + network.labelSize() + "%", "Increase by 10%; maximum 200%.", "Applies to every chest label in this network.");
            set(49, Items.BARRIER, "Close settings");
            }
        } else {
            // Color screen for either the chest title or the chosen filter. The preview in slot 4
            // shows the current color as hex padded to six digits, so 0x0000FF reads #0000FF.
            int color = chosenColor();
            getContainer().setItem(4, button(titleColor ? Items.NAME_TAG : filter.icon(),
                    (titleColor ? (appearance().name().isEmpty() ? Component.literal("Chest Title") : Component.literal(appearance().name())) : filter.name()).copy().withStyle(style -> style.withColor(color)),
                    "Current RGB: " + String.format("#%06X", color),
                    titleColor ? "Saved for this chest only." : "Saved per filter in this network."));
            if (rgbEditor) {
                // Each channel gets a row: red at slots 11 and 15, green at 20 and 24, blue at 29
                // and 33.
                for (int channel = 0; channel < 3; channel++) {
                    int shift = (2 - channel) * 8;
                    String name = List.of("Red", "Green", "Blue").get(channel);
                    // The shift picks the channel's byte; for 0x3366CC, green is (0x3366CC >> 8) &
                    // 0xFF = 0x66 = 102.
                    int value = (color >> shift) & 0xFF;
                    set(11 + channel * 9, Items.REDSTONE, "Decrease " + name + ": " + value, "Left-click: -1; right-click: -16.");
                    set(15 + channel * 9, Items.GLOWSTONE_DUST, "Increase " + name + ": " + value, "Left-click: +1; right-click: +16.");
                }
                set(45, Items.ARROW, "Back to palette");
            } else {
                for (DyeColor dye : DyeColor.values()) {
                    // The sixteen dye ids fill two rows of eight: id 0 lands on slot 10, id 7 on
                    // 17, id 8 on 19 and id 15 on 26. clicked() uses the same formula to find the
                    // dye.
                    int slot = 10 + dye.getId() / 8 * 9 + dye.getId() % 8;
                    getContainer().setItem(slot, button(DyeItem.byColor(dye),
                            ChestLabels.capitalized(Component.literal(dye.getName().replace('_', ' '))).copy().withStyle(style -> style.withColor(dye.getTextColor())),
                            "Click to apply this label color."));
                }
                set(31, Items.WATER_BUCKET, "Reset to default color");
                set(45, Items.ARROW, "Back to filters");
                set(49, Items.NAME_TAG, "Custom RGB color", "Adjust red, green and blue in the editor.");
            }
        }
        // Sends the changed button stacks to the client.
        broadcastChanges();
    }

    private boolean nearGolem() {
        // A missing golem counts as not near.
        ChestGolem golem = GolemHome.find(owner.serverLevel(), source);
        // Within 8 blocks of the golem.
        return golem != null && golem.distanceToSqr(owner) <= 64.0;
    }

    @Override
    public boolean stillValid(Player player) {
        // The network must still exist and still be the same object stored for the source, so one
        // replaced or removed since opening ends access. The player must be this menu's owner, not
        // spectating, with the anchor's chunk loaded, and within 8 blocks of the anchor's center
        // or, on the golem's own screen only, near the golem. A destination must still be linked,
        // and the player must own the network or hold permission level 2.
        return network != null && player == owner && !player.isSpectator()
                && owner.serverLevel().hasChunkAt(anchor)
                && (owner.distanceToSqr(anchor.getX() + 0.5, anchor.getY() + 0.5, anchor.getZ() + 0.5) <= 64.0
                    || destination == null && nearGolem())
                && (destination == null || network.targets.contains(destination))
                && NetworkData.get(owner.serverLevel()).networks.get(source) == network
                && (network.owner.equals(owner.getUUID()) || owner.createCommandSourceStack().hasPermission(2));
    }

    @Override
    public void clicked(int slot, int mouseButton, ClickType type, Player player) {
        // Only plain pickup clicks on the 54 button slots are handled. Quick-move, swap, throw,
        // drag and clicks in the player's own inventory are refused, and the full state is resent.
        // super.clicked is never called, so no stack is moved by a click.
        if (!stillValid(player) || type != ClickType.PICKUP || slot < 0 || slot >= 54) {
            // Rejected click: resend the full state to the client.
            broadcastFullState();
            return;
        }
        if (iconPicker) {
            // Stores the item's registry ID as text, so the icon is only a reference and nothing
            // is taken from the inventory.
            if (slot < visibleIcons.size()) appearance().setIcon(BuiltInRegistries.ITEM.getKey(visibleIcons.get(slot)).toString());
            else if (slot == 45 && page > 0) page--;
            else if (slot == 53) page++;
            else if (slot == 49) { iconPicker = false; page = 0; }
        } else if (filter == null && !titleColor) {
            if (filterKind != null) {
                // Choosing a filter switches to its color screen on the next render.
                if (slot < visibleFilters.size()) filter = visibleFilters.get(slot);
                else if (slot == 45 && page > 0) page--;
                else if (slot == 53) page++;
                else if (slot == 49) { filterKind = null; page = 0; }
            } else if (personality) {
                if (slot == 10) {
                    // Renaming runs in a separate name menu, with stillValid as its guard. Its
                    // callback saves the name, marks the data dirty and reopens this menu on the
                    // personality screen. The early return skips the redraw and resend below.
                    ChestNameMenu.open(owner, appearance().name(), () -> stillValid(owner), name -> {
                        appearance().setName(name);
                        NetworkData.get(owner.serverLevel()).setDirty();
                        openPersonality(owner, source, destination, access);
                    });
                    return;
                } else if (slot == 12) { iconPicker = true; page = 0; }
                else if (slot == 14) titleColor = true;
                else if (slot == 16) appearance().setShowFilters(!appearance().showFilters());
                else if (slot == 22) appearance().setIcon("");
                else if (slot == 24) network.appearances.remove(anchor);
                else if (slot == 30 && destination != null) { filterKind = "mixed"; page = 0; }
                else if (slot == 49) { if (destination != null) { owner.closeContainer(); return; } personality = false; }
            } else if (slot == 10 || slot == 12 || slot == 14 || slot == 16) {
                filterKind = switch (slot) {
                    case 10 -> "category"; case 12 -> "item"; case 14 -> "mod"; default -> "any";
                };
                page = 0;
            }
            else if (slot == 27) network.autoSort = !network.autoSort;
            else if (slot == 29) network.sortMethod = InventoryOrganizer.Method.NAME;
            else if (slot == 30) network.sortMethod = InventoryOrganizer.Method.TAGS;
            else if (slot == 31) network.sortMethod = InventoryOrganizer.Method.COUNT;
            else if (slot == 33) {
                // Sorts the source and every linked target once. The map keys on position and
                // keeps insertion order, so the source is visited first, and a target at the
                // source position replaces the face instead of adding a second visit. Unloaded
                // positions, inventories that access cannot expose, and organize calls returning
                // false all count as skipped.
                int sorted = 0, skipped = 0;
                Map<BlockPos, Direction> inventories = new LinkedHashMap<>();
                inventories.put(source, network.face);
                network.targets.forEach(t -> inventories.put(t.pos(), t.face()));
                for (var entry : inventories.entrySet()) {
                    if (!DalvaFen.loaded(owner.serverLevel(), entry.getKey())) {
                        skipped++;
                        continue;
                    }
                    InventoryOrganizer.Slots inventory = access.slots(owner.serverLevel(), entry.getKey(), entry.getValue());
                    if (inventory != null && InventoryOrganizer.organize(inventory, network.sortMethod)) sorted++;
                    else skipped++;
                }
                owner.displayClientMessage(Component.literal("Sorted " + sorted + " inventories; " + skipped + " unavailable or restricted."), true);
            } else if (slot == 43) {
                // Opens the personality screen for the golem itself, whose anchor is the source.
                personality = true;
            }
            else if (slot == 45) network.setLabelSize(network.labelSize() - 10);
            else if (slot == 47) network.setLabelSize(network.labelSize() + 10);
            else if (slot == 49) { owner.closeContainer(); return; }
        } else if (rgbEditor) {
            // Back returns to the palette; any other slot is matched against the six channel
            // buttons.
            if (slot == 45) rgbEditor = false;
            else for (int channel = 0; channel < 3; channel++) {
                int shift = (2 - channel) * 8;
                if (slot == 11 + channel * 9 || slot == 15 + channel * 9) {
                    // A right-click (button 1) steps by 16 and any other button by 1, and the left
                    // column is negative; a right-click on slot 20 gives -16 on green (shift 8).
                    int delta = (mouseButton == 1 ? 16 : 1) * (slot == 11 + channel * 9 ? -1 : 1);
                    setChosenColor(LabelColors.adjustChannel(chosenColor(), shift, delta));
                }
            }
        } else if (slot == 45) { filter = null; titleColor = false; }
        else if (slot == 31) { if (titleColor) appearance().setColor(ChestAppearance.DEFAULT_COLOR); else network.resetColor(filter.kind(), filter.value()); }
        else if (slot == 49) rgbEditor = true;
        else for (DyeColor dye : DyeColor.values()) if (slot == 10 + dye.getId() / 8 * 9 + dye.getId() % 8) setChosenColor(dye.getTextColor());
        // Every handled click marks the saved data dirty, even one that changed nothing; only
        // rename and close return before this point.
        NetworkData.get(owner.serverLevel()).setDirty();
        render();
        broadcastFullState();
    }

    /**
     * Shift-click moves, drag targets and double-click collection are all refused, so no button
     * stack can leave the grid.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int slot) { return ItemStack.EMPTY; }

    @Override
    public boolean canDragTo(Slot slot) { return false; }

    @Override
    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) { return false; }
}
