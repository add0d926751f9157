// Stand-in for the host: finds an API object for a block in the world.
package net.fabricmc.fabric.api.lookup.v1.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface BlockApiLookup<A, C> {
    A find(Level level, BlockPos pos, C context);
}
