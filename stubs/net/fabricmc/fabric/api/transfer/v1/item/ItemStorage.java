// Stand-in for the host: item storage lookups for blocks.
package net.fabricmc.fabric.api.transfer.v1.item;

import net.fabricmc.fabric.api.lookup.v1.block.BlockApiLookup;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemStorage {
    /**
     * Only chests and container block entities are found; Fabric also consults providers
     * registered for the block.
     */
    public static final BlockApiLookup<Storage<ItemVariant>, Direction> SIDED = (level, pos, side) -> {
        BlockState state = level.getBlockState(pos);
        Container container = state.getBlock() instanceof ChestBlock chest ? ChestBlock.getContainer(chest, state, level, pos, true)
                : level.getBlockEntity(pos) instanceof Container c ? c : null;
        return container == null ? null : InventoryStorage.of(container, side);
    };

    private ItemStorage() {}
}
