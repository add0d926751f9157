/*
 * Calls FabricDalvaFen's transfer helpers on SimpleContainers wrapped with InventoryStorage.of.
 * One test moves items into a target with little or no room and checks counts on both sides. The
 * other reads a sortable view, then calls replace once after the inventory changed and once with a
 * layout that cannot fit, expecting false and an untouched chest each time.
 */
package dev.dalvafen.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.item.InventoryStorage;
import net.minecraft.core.Direction;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** Fabric's transfer API access: moves between storages and sorting writes. */
class FabricTransferTest {
    private static SimpleContainer container(int size, ItemStack... stacks) {
        SimpleContainer container = new SimpleContainer(size);
        for (int i = 0; i < stacks.length; i++) container.setItem(i, stacks[i]);
        return container;
    }

    @Test
    void aTargetThatTakesPartGetsJustThatAndOneThatTakesNoneChangesNothing() {
        SimpleContainer source = container(3, new ItemStack(Items.STONE, 10), new ItemStack(Items.DIRT, 5));
        SimpleContainer target = container(1, new ItemStack(Items.STONE, 60));
        // The one target slot has 60 stone and room for 4 more, so 4 move and 6 stay; dirt has
        // nowhere to go and keeps its 5.
        assertEquals(4, FabricDalvaFen.moveStorages(InventoryStorage.of(source, Direction.UP), InventoryStorage.of(target, Direction.UP), s -> true, 64));
        assertEquals(6, source.getItem(0).getCount());
        assertEquals(5, source.getItem(1).getCount());
        assertEquals(64, target.getItem(0).getCount());
        SimpleContainer full = container(1, new ItemStack(Items.APPLE, 64));
        assertEquals(0, FabricDalvaFen.moveStorages(InventoryStorage.of(source, Direction.UP), InventoryStorage.of(full, Direction.UP), s -> true, 64));
        assertTrue(ItemStack.matches(new ItemStack(Items.STONE, 6), source.getItem(0)) && ItemStack.matches(new ItemStack(Items.APPLE, 64), full.getItem(0)));
    }

    @Test
    void sortingRefusesAChangedInventoryAndRollsBackAFailedInsert() {
        SimpleContainer chest = container(3, new ItemStack(Items.STONE, 5), new ItemStack(Items.DIRT, 3));
        var slots = FabricDalvaFen.sortable(InventoryStorage.of(chest, Direction.UP));
        List<ItemStack> before = slots.read();
        chest.setItem(2, new ItemStack(Items.APPLE, 1));
        // before was read while slot 2 was empty, so adding an apple makes it stale; replace
        // returns false and slot 0 keeps its 5 stone.
        assertFalse(slots.replace(before, List.of(before.get(1), before.get(0), ItemStack.EMPTY)));
        assertEquals(5, chest.getItem(0).getCount());

        // The new layout asks for more than a slot holds, so nothing of the replace stays.
        List<ItemStack> current = slots.read();
        assertFalse(slots.replace(current, List.of(new ItemStack(Items.APPLE, 1), new ItemStack(Items.DIRT, 3), new ItemStack(Items.STONE, 500))));
        // Slot 0 would have held the apple under the new layout, so finding stone there shows the
        // whole replace was undone.
        assertTrue(ItemStack.matches(new ItemStack(Items.STONE, 5), chest.getItem(0)) && ItemStack.matches(new ItemStack(Items.APPLE, 1), chest.getItem(2)));
    }
}
