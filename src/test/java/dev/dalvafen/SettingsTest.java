/*
 * Drives the settings and chest menus by clicking slots through the Network fixture, then checks
 * the stored network, the chest contents and the labels. Covered are label colours, sorting
 * methods with automatic and on-request sorting, the label size limits, and the per-chest
 * personality menus. One test calls InventoryOrganizer directly, with an unreadable inventory and
 * with stack comparison. Helper names renders a container as its non-empty stacks in slot order.
 */
package dev.dalvafen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Display;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** The settings menu, sorting, label size and chest personality. */
class SettingsTest {
    /**
     * Empty slots are skipped, so the string shows order but not gaps; each entry is a count and a
     * display name.
     */
    private static String names(Container chest) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < chest.getContainerSize(); i++) if (!chest.getItem(i).isEmpty()) names.add(chest.getItem(i).getCount() + " " + chest.getItem(i).getHoverName().getString());
        return String.join(", ", names);
    }

    @Test
    void labelColoursComeFromThePaletteTheRgbEditorOrTheColorCommand() throws Exception {
        Network net = new Network("item minecraft:stone");
        net.settings();
        net.click(12, 0);
        net.click(25);
        assertEquals(0xFF0000, net.network().color("item", "minecraft:stone"));
        net.click(49, 11);
        // This click uses mouse button 1, unlike the left-button clicks sent by net.click.
        net.host.player.containerMenu.clicked(24, 1, ClickType.PICKUP, net.host.player);
        assertEquals(0xFE1000, net.network().color("item", "minecraft:stone"));
        net.click(45, 31);
        assertEquals(0x55FF55, net.network().color("item", "minecraft:stone"));
        net.click(25);
        net.host.tick(20);
        // The first sibling carries the filter text, which must be drawn in the colour chosen last
        // in the menu.
        assertEquals(0xFF0000, ((Display.TextDisplay) net.labels(Network.A).get(0)).getText().getSiblings().get(0).getStyle().getColor().getValue());

        net.host.command("/dalvafen color food #FF8800");
        assertEquals(0xFF8800, net.network().categoryColor("food"));
        net.host.command("/dalvafen color food orange");
        // A colour name is refused; only the six-digit #RRGGBB form is accepted.
        assertEquals("Use a six-digit RGB color, e.g. #FF8800.", net.host.lastMessage());
        // The wrench on the golem opens the same settings.
        net.host.player.closeContainer();
        // The menu is closed first so the interaction opens a fresh one.
        net.golem.interact(net.host.player, InteractionHand.MAIN_HAND);
        assertEquals("Dump Golem Settings", net.host.player.menuTitle.getString());
    }

    @Test
    void inventoriesSortByNameTagsOrCountAutomaticallyOrOnRequest() throws Exception {
        Network net = new Network("any");
        Container chest = (Container) net.host.level.getBlockEntity(Network.A);
        chest.setItem(3, Host.stack("minecraft:stone", 5));
        chest.setItem(5, Host.stack("minecraft:oak_planks", 20));
        chest.setItem(8, Host.stack("minecraft:apple", 2));
        chest.setItem(9, Host.stack("minecraft:stone", 62));
        chest.setItem(12, Host.stack("minecraft:oak_log", 7));
        // One tick of automatic name sorting merges the two stone stacks: 5 plus 62 is 67, which
        // splits into a full 64 and a 3.
        net.host.tick(1);
        assertEquals("2 Apple, 7 Oak Log, 20 Oak Planks, 64 Stone, 3 Stone", names(chest));
        net.settings();
        net.click(31);
        net.host.tick(1);
        // This method orders the stacks by count, highest first.
        assertEquals("64 Stone, 20 Oak Planks, 7 Oak Log, 3 Stone, 2 Apple", names(chest));
        net.click(30);
        net.host.tick(1);
        assertEquals("7 Oak Log, 20 Oak Planks, 2 Apple, 64 Stone, 3 Stone", names(chest));
        net.click(27, 29);
        // With autoSort off, ticking no longer reorders the chest, so the dirt added at slot 20
        // stays last.
        assertFalse(net.network().autoSort);
        chest.setItem(20, Host.stack("minecraft:dirt", 1));
        net.host.tick(1);
        assertEquals("7 Oak Log, 20 Oak Planks, 2 Apple, 64 Stone, 3 Stone, 1 Dirt", names(chest));
        net.click(33);
        assertEquals("Sorted 2 inventories; 0 unavailable or restricted.", net.host.lastMessage());
        // The on-request sort handles both inventories counted in the message and puts this chest
        // back in name order, with the dirt now placed among the other items.
        assertEquals("2 Apple, 1 Dirt, 7 Oak Log, 20 Oak Planks, 64 Stone, 3 Stone", names(chest));
    }

    @Test
    void organizeRefusesAnInventoryThatCannotBeRead() {
        // read returning null stands for an inventory that cannot be read. replace throws, so the
        // test fails if organize tries to write after a failed read.
        InventoryOrganizer.Slots unreadable = new InventoryOrganizer.Slots() {
            public List<ItemStack> read() { return null; }
            public boolean replace(List<ItemStack> expected, List<ItemStack> stacks) { throw new AssertionError(); }
        };
        assertFalse(InventoryOrganizer.organize(unreadable, InventoryOrganizer.Method.NAME));
        assertTrue(InventoryOrganizer.same(List.of(Host.stack("minecraft:dirt", 2)), List.of(Host.stack("minecraft:dirt", 2))));
        assertFalse(InventoryOrganizer.same(List.of(Host.stack("minecraft:dirt", 2)), List.of(Host.stack("minecraft:dirt", 3))));
        // Stacks match only on equal item and count; a null list never matches, not even an empty
        // one.
        assertFalse(InventoryOrganizer.same(null, List.of()));
    }

    @Test
    void labelSizeStepsByTenWithinFiftyAndTwoHundred() throws Exception {
        Network net = new Network("any");
        net.settings();
        // Eight steps down must stop at 50 and not go below it.
        for (int i = 0; i < 8; i++) net.click(45);
        assertEquals(50, net.network().labelSize());
        // Twenty steps of 10 up from 50 would reach 250, so reading 200 proves the upper limit.
        for (int i = 0; i < 20; i++) net.click(47);
        assertEquals(200, net.network().labelSize());
        net.host.tick(20);
        // At size 200 the label's scale must be 0.48.
        assertEquals(0.48F, net.labels(Network.A).get(0).transformation().scale().x(), 1e-6);
    }

    @Test
    void chestPersonalityRenamesPicksIconsAndColours() throws Exception {
        Network net = new Network("item minecraft:stone");
        net.host.hold("dalvafen:sorting_wrench", null);
        // The wrench on a linked destination opens the per-chest menu, not the golem's settings.
        net.host.useOn(Network.A);
        assertEquals("Chest Settings", net.host.player.menuTitle.getString());
        net.click(10);
        ChestNameMenu anvil = assertInstanceOf(ChestNameMenu.class, net.host.player.containerMenu);
        anvil.setItemName("ore box");
        // Confirming the anvil returns to the personality menu. The name is stored exactly as
        // typed, and only the label capitalises it.
        net.click(1);
        assertEquals("Chest Personality", net.host.player.menuTitle.getString());
        ChestAppearance appearance = net.network().appearance(Network.A);
        assertEquals("ore box", appearance.name());
        net.host.tick(20);
        assertEquals("Ore Box\nStone", net.label(Network.A));

        // The icon picker pages past 45 choices: 8 presets and the player's own items.
        List<String> ids = List.of("stone", "dirt", "cobblestone", "oak_planks", "oak_log", "sand", "gravel", "barrel", "hopper", "gold_ingot", "emerald",
                "coal", "charcoal", "stick", "paper", "book", "name_tag", "arrow", "glowstone_dust", "rotten_flesh", "bone", "string", "wheat", "wheat_seeds",
                "bread", "item_frame", "painting", "water_bucket", "bucket", "iron_axe", "iron_helmet", "bow", "shield", "minecart", "oak_boat", "potion",
                "enchanted_book", "glass", "barrier", "torch", "white_dye");
        // Gives the player 41 distinct items. With the 8 presets that makes up to 49 choices, more
        // than the 45 that fit on a page, hence two pages.
        for (int i = 0; i < ids.size(); i++) net.host.player.getInventory().setItem(i, Host.stack("minecraft:" + ids.get(i), 1));
        net.click(12);
        assertEquals("Page 1 of 2", net.host.player.containerMenu.getSlot(48).getItem().getHoverName().getString());
        net.click(53, 3);
        // white_dye, the last of the 41 items, is picked from the second page.
        assertEquals("minecraft:white_dye", appearance.icon());
        net.click(49, 14, 26);
        assertEquals(0x000000, appearance.color());
        net.click(45, 16);
        assertFalse(appearance.showFilters());
        net.click(22);
        // This click clears the icon back to the empty string.
        assertEquals("", appearance.icon());
        net.click(30, 0, 10);
        assertEquals(0xFFFFFF, net.network().color("item", "minecraft:stone"));
        net.click(45, 49, 24);
        // The name is cleared to the empty string, not to null.
        assertEquals("", net.network().appearance(Network.A).name());
        net.click(49);
        // The last click closes the menu, leaving the player's own inventory menu open.
        assertSame(net.host.player.inventoryMenu, net.host.player.containerMenu);
    }
}
