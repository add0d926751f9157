// Stand-in for the host: the item handler capability of container block entities (a chest's covers both halves).
package net.minecraftforge.common.capabilities;

import net.minecraft.world.Container;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;

public final class ForgeCapabilities {
    public static final Capability<IItemHandler> ITEM_HANDLER = new Capability<>((entity, side) -> {
        Container container = entity.getBlockState().getBlock() instanceof ChestBlock chest
                ? ChestBlock.getContainer(chest, entity.getBlockState(), entity.getLevel(), entity.getBlockPos(), true) : entity instanceof Container c ? c : null;
        return container == null ? null : new InvWrapper(container);
    });
}
