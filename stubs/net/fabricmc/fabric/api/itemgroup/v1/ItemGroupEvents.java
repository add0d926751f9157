// Stand-in for the host: Fabric's creative tab contents hook, one event per tab.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public final class ItemGroupEvents {
    private static final Map<ResourceKey<CreativeModeTab>, Event<ModifyEntries>> EVENTS = new HashMap<>();

    public static Event<ModifyEntries> modifyEntriesEvent(ResourceKey<CreativeModeTab> tab) { return EVENTS.computeIfAbsent(tab, t -> new Event<>()); }

    public interface ModifyEntries {
        void modifyEntries(Entries entries);
    }

    /**
     * Only appends stacks in order; Fabric's entries can also insert before or after given items.
     */
    public static final class Entries implements CreativeModeTab.Output {
        public final List<ItemStack> stacks = new ArrayList<>();
        @Override public void accept(ItemStack stack) { stacks.add(stack); }
    }
}
