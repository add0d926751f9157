/*
 * Defines the dock block, which has one horizontal FACING property and one fixed low box that
 * serves as its shape whichever way it faces.
 */
package dev.dalvafen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The golem dock: a low pad the golem sits on, facing the way the chest faced. */
public final class GolemBedBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    // 3 of 16 pixels tall, the floor height the golem docks at.
    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, GolemDocking.FLOOR_HEIGHT * 16, 16);

    public GolemBedBlock() {
        // noOcclusion keeps the low pad from hiding the faces of neighbouring blocks, since it
        // fills only the bottom of its cell.
        super(Properties.of().strength(2.5F).noOcclusion());
        // createBlockStateDefinition has already run inside the super constructor, so FACING
        // exists here, and new states start facing north.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // One box serves every facing because it spans the full 16 by 16 footprint, which any
        // horizontal rotation maps onto itself.
        return SHAPE;
    }
}
