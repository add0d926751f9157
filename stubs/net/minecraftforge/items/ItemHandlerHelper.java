// Stand-in for the host: Forge's stacked insert, handing on to NeoForge's.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public final class ItemHandlerHelper {
    public static ItemStack insertItemStacked(IItemHandler handler, ItemStack stack, boolean simulate) { return net.neoforged.neoforge.items.ItemHandlerHelper.insertItemStacked(handler, stack, simulate); }
}
