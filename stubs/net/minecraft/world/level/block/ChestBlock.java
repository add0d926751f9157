// Stand-in for the host: a chest, single or one half of a double chest.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.BlockHitResult;

public class ChestBlock extends Block implements EntityBlock {
    public ChestBlock(Properties properties) { super(properties); }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.CHEST_TYPE); }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos, state); }

    /**
     * The override argument is ignored, so a chest is never treated as blocked, unlike the game,
     * which checks what is above it.
     */
    public static Container getContainer(ChestBlock block, BlockState state, Level level, BlockPos pos, boolean override) {
        if (!(level.getBlockEntity(pos) instanceof ChestBlockEntity own)) return null;
        ChestType type = state.getValue(BlockStateProperties.CHEST_TYPE);
        if (type == ChestType.SINGLE) return own;
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        BlockPos other = pos.relative(type == ChestType.LEFT ? facing.getClockWise() : facing.getCounterClockWise());
        BlockState partner = level.getBlockState(other);
        if (!partner.is(block) || partner.getValue(BlockStateProperties.CHEST_TYPE) == type || partner.getValue(BlockStateProperties.CHEST_TYPE) == ChestType.SINGLE
                || !(level.getBlockEntity(other) instanceof ChestBlockEntity second)) return own;
        return type == ChestType.RIGHT ? new CompoundContainer(own, second) : new CompoundContainer(second, own);
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        Container container = getContainer(this, state, level, pos, false);
        if (container == null) return InteractionResult.PASS;
        int rows = container.getContainerSize() / 9;
        player.openMenu(new SimpleMenuProvider((id, inventory, p) -> rows == 6 ? ChestMenu.sixRows(id, inventory, container) : ChestMenu.threeRows(id, inventory, container),
                Component.translatable(rows == 6 ? "container.chestDouble" : "container.chest")));
        return InteractionResult.SUCCESS;
    }
}
