// Stand-in for the host: something a block offers, found through its providers.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockCapability<T, C> {
    public interface Provider<T, C> {
        T get(Level level, BlockPos pos, BlockState state, BlockEntity entity, C context);
    }

    public final List<Provider<T, C>> providers = new ArrayList<>();

    public T getCapability(Level level, BlockPos pos, C context) {
        // Every provider is tried, whatever the block; NeoForge asks only those registered for
        // that block.
        for (Provider<T, C> provider : providers) {
            T found = provider.get(level, pos, level.getBlockState(pos), level.getBlockEntity(pos), context);
            if (found != null) return found;
        }
        return null;
    }
}
