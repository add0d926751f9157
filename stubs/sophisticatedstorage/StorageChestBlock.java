// Stand-in for the host: another installed mod's storage chest, with chest type and facing like a chest.
package sophisticatedstorage;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class StorageChestBlock extends Block implements EntityBlock {
    public static final StorageChestBlock CHEST = Registry.register(BuiltInRegistries.BLOCK, "sophisticatedstorage:chest", new StorageChestBlock());
    public static final BlockEntityType<StorageChestBlockEntity> ENTITY = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, "sophisticatedstorage:chest", new BlockEntityType<>(StorageChestBlockEntity::new));

    private StorageChestBlock() { super(Properties.of()); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.CHEST_TYPE); }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new StorageChestBlockEntity(pos, state); }
}
