package dev.dalvafen;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

/** The golem's storage, from 54 slots up to whatever a converted source held. */
public final class GolemInventory extends SimpleContainer {
    public GolemInventory() {
        this(54);
    }

    public GolemInventory(int size) {
        super(size);
    }

    /** Slots are saved as ints, since sizes go beyond the byte slots containers use. */
    public ListTag saveItems(HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (int slot = 0; slot < getContainerSize(); slot++) {
            if (getItem(slot).isEmpty()) continue;
            CompoundTag tag = (CompoundTag) getItem(slot).save(registries);
            tag.putInt("Slot", slot);
            list.add(tag);
        }
        return list;
    }

    public void loadItems(ListTag list, HolderLookup.Provider registries) {
        clearContent();
        for (Tag entry : list) {
            CompoundTag tag = (CompoundTag) entry;
            int slot = tag.getInt("Slot");
            if (slot >= 0 && slot < getContainerSize()) setItem(slot, ItemStack.parseOptional(registries, tag));
        }
    }
}
