/*
 * Calls ForgeDalvaFen's helpers on SimpleContainers wrapped in InvWrapper. The first test checks
 * the counts moveHandlers returns and leaves in slots. The second checks that sortable's replace
 * refuses stale reads and leaves slots as they were when a write throws. Anonymous InvWrapper
 * subclasses model a handler that inserts less than its simulation promised and one whose write
 * throws.
 */
package dev.dalvafen.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.items.wrapper.InvWrapper;
import org.junit.jupiter.api.Test;

/** Forge's item handler access: moves between handlers and sorting writes. */
class ForgeInventoryTest {
    private static SimpleContainer container(ItemStack... stacks) {
        // At least three slots, so a single stack still leaves two empty slots.
        SimpleContainer container = new SimpleContainer(Math.max(3, stacks.length));
        for (int i = 0; i < stacks.length; i++) container.setItem(i, stacks[i]);
        return container;
    }

    @Test
    void aTargetThatTakesPartGetsJustThatAndTheRestGoesBackToTheSource() {
        SimpleContainer source = container(new ItemStack(Items.STONE, 10));
        SimpleContainer target = container(new ItemStack(Items.STONE, 60), new ItemStack(Items.DIRT, 1), new ItemStack(Items.DIRT, 1));
        List<ItemStack> rescued = new ArrayList<>();
        // Dirt fills target slots 1 and 2, so stone can only top up slot 0 from 60 to 64: 4 move
        // and 6 stay.
        assertEquals(4, ForgeDalvaFen.moveHandlers(new InvWrapper(source), new InvWrapper(target), s -> true, 64, rescued::add));
        assertEquals(6, source.getItem(0).getCount());
        assertEquals(64, target.getItem(0).getCount());

        // A target that promises more in simulation than it really takes: the rest returns to its slot.
        InvWrapper stingy = new InvWrapper(new SimpleContainer(1)) {
            @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
                // Simulations and small stacks pass straight through; a real insert of more than 2
                // stores 2 and hands the rest back.
                if (simulate || stack.getCount() <= 2) return super.insertItem(slot, stack, simulate);
                super.insertItem(slot, stack.copyWithCount(2), false);
                return stack.copyWithCount(stack.getCount() - 2);
            }
        };
        // The source holds 6: simulation says all 6 fit the empty slot, the real insert keeps 2
        // and hands back 4, so the result is 2 and the source ends with 4.
        assertEquals(2, ForgeDalvaFen.moveHandlers(new InvWrapper(source), stingy, s -> true, 64, rescued::add));
        assertEquals(4, source.getItem(0).getCount());
        assertTrue(rescued.isEmpty());
        // The filter accepts only dirt and the source holds only stone, so nothing moves.
        assertEquals(0, ForgeDalvaFen.moveHandlers(new InvWrapper(source), new InvWrapper(target), s -> s.is(Items.DIRT), 64, rescued::add));
    }

    @Test
    void sortingRefusesAChangedInventoryAndRestoresSlotsWhenAWriteFails() {
        SimpleContainer chest = container(new ItemStack(Items.STONE, 5), new ItemStack(Items.DIRT, 3), new ItemStack(Items.APPLE, 1));
        var slots = ForgeDalvaFen.sortable(new InvWrapper(chest));
        List<ItemStack> before = slots.read();
        List<ItemStack> sorted = List.of(before.get(2), before.get(1), before.get(0));
        chest.setItem(1, new ItemStack(Items.DIRT, 4));
        assertFalse(slots.replace(before, sorted));
        assertEquals(5, chest.getItem(0).getCount());

        InvWrapper failing = new InvWrapper(chest) {
            @Override public void setStackInSlot(int slot, ItemStack stack) {
                if (slot == 2 && stack.is(Items.STONE)) throw new IllegalStateException("slot locked");
                super.setStackInSlot(slot, stack);
            }
        };
        var locked = ForgeDalvaFen.sortable(failing);
        List<ItemStack> current = locked.read();
        // current is stone, 4 dirt, apple, so the reversed layout puts stone into slot 2 and that
        // write throws; replace must return false and leave stone in slot 0 and the apple in slot
        // 2.
        assertFalse(locked.replace(current, List.of(current.get(2), current.get(1), current.get(0))));
        assertTrue(chest.getItem(0).is(Items.STONE) && chest.getItem(2).is(Items.APPLE));
    }
}
