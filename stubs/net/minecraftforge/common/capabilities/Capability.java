// Stand-in for the host: something a block entity offers, per side.
package net.minecraftforge.common.capabilities;

import java.util.function.BiFunction;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.util.LazyOptional;

public final class Capability<T> {
    private final BiFunction<BlockEntity, Direction, T> provider;

    public Capability(BiFunction<BlockEntity, Direction, T> provider) { this.provider = provider; }
    public LazyOptional<T> of(BlockEntity entity, Direction side) { return LazyOptional.ofNullable(provider.apply(entity, side)); }
}
