// Stand-in for the host: the item handler capability, with the vanilla container blocks' provider.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.level.block.ChestBlock;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

public final class Capabilities {
    public static final class ItemHandler {
        public static final BlockCapability<IItemHandler, Direction> BLOCK = new BlockCapability<>();

        static {
            // The side is ignored here; NeoForge wraps sided containers per side instead.
            BLOCK.providers.add((level, pos, state, entity, side) -> {
                Container container = state.getBlock() instanceof ChestBlock chest ? ChestBlock.getContainer(chest, state, level, pos, true) : entity instanceof Container c ? c : null;
                return container == null ? null : new InvWrapper(container);
            });
        }
    }
}
