package dev.dalvafen;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

/** How the shared code reaches inventories through the loader's own item API. */
public interface InventoryAccess {
    boolean exists(ServerLevel level, BlockPos pos, Direction face);

    /** The inventory as sortable slots, or null when it cannot be rewritten. */
    InventoryOrganizer.Slots slots(ServerLevel level, BlockPos pos, Direction face);

    /** Every inventory that moves into the golem when this source is converted. */
    List<InventoryOrganizer.Slots> conversionInventories(ServerLevel level, BlockPos pos, Direction face);

    /** Moves up to limit items that pass the filter and returns how many moved. */
    int move(ServerLevel level, BlockPos from, Direction fromSide, BlockPos to, Direction toSide, Predicate<ItemStack> filter, int limit);
}
