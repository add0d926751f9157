// Stand-in for the host: a kind of block entity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<ChestBlockEntity> CHEST = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, "chest", new BlockEntityType<>(ChestBlockEntity::new));
    private final BlockEntitySupplier<T> factory;

    /**
     * Takes no set of valid blocks, so blocks are never checked against the type, unlike the game.
     */
    public BlockEntityType(BlockEntitySupplier<T> factory) { this.factory = factory; }
    public T create(BlockPos pos, BlockState state) { return factory.create(pos, state); }

    public interface BlockEntitySupplier<T> {
        T create(BlockPos pos, BlockState state);
    }
}
