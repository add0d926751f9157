/*
 * Finds the other half of a double chest, then derives positions from that pair. It handles
 * ChestBlock blocks, and also blocks in the sophisticatedstorage namespace that have chest type
 * and horizontal facing, once a static flag is set. The level-aware partner checks that chunks are
 * loaded and that the neighbor points back. canonical, loaded and anchor build on partner.
 * canonical picks one key per double chest, loaded tests that both halves are loaded, and anchor
 * places a point just off the chest front.
 */
package dev.dalvafen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.Vec3;

public final class ChestGeometry {
  /**
   * This flag is static and shared by every level, and nothing here clears it once it is set.
   */
  private static boolean sophisticatedStorage;

  public static void enableSophisticatedStorage() { sophisticatedStorage = true; }

  static boolean supported(BlockState state, String namespace) {
    return state.getBlock() instanceof ChestBlock || sophisticated(state, namespace);
  }

  static boolean sophisticated(BlockState state, String namespace) {
    return sophisticatedStorage
        && namespace.equals("sophisticatedstorage")
        && state.hasProperty(BlockStateProperties.CHEST_TYPE)
        && state.hasProperty(BlockStateProperties.HORIZONTAL_FACING);
  }

  /** Returns the position of the other half of a supported double chest, or null for a single or unsupported block. */
  static BlockPos partner(BlockPos pos, BlockState state) {
    if (!supported(state, BuiltInRegistries.BLOCK.getKey(state.getBlock()).getNamespace())) return null;
    return partnerState(pos, state);
  }

  /**
   * The state must have CHEST_TYPE and HORIZONTAL_FACING, or getValue throws. A LEFT half's
   * partner lies clockwise of facing and a RIGHT half's lies counterclockwise. For example, a LEFT
   * half facing NORTH pairs with its EAST neighbor.
   */
  static BlockPos partnerState(BlockPos pos, BlockState state) {
    ChestType type = state.getValue(BlockStateProperties.CHEST_TYPE);
    if (type == ChestType.SINGLE) return null;
    Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
    return pos.relative(type == ChestType.LEFT ? facing.getClockWise() : facing.getCounterClockWise());
  }

  static BlockPos partner(ServerLevel level, BlockPos pos) {
    if (!level.hasChunkAt(pos)) return null;
    BlockState state = level.getBlockState(pos);
    BlockPos other = partner(pos, state);
    // When the partner's chunk is not loaded, the computed position is returned unverified rather
    // than null.
    if (other == null || !level.hasChunkAt(other)) return other;
    BlockState neighbor = level.getBlockState(other);
    return paired(pos, state, other, neighbor) ? other : null;
  }

  /**
   * Pairing needs the same block and facing, and the neighbor's own partner must be pos. Two LEFT
   * halves side by side therefore do not pair.
   */
  static boolean paired(BlockPos pos, BlockState state, BlockPos other, BlockState neighbor) {
    return neighbor.is(state.getBlock())
        && neighbor.hasProperty(BlockStateProperties.CHEST_TYPE)
        && neighbor.hasProperty(BlockStateProperties.HORIZONTAL_FACING)
        && neighbor.getValue(BlockStateProperties.HORIZONTAL_FACING)
            == state.getValue(BlockStateProperties.HORIZONTAL_FACING)
        && pos.equals(partnerState(other, neighbor));
  }

  public static BlockPos canonical(ServerLevel level, BlockPos pos) {
    BlockPos other = partner(level, pos);
    // Both halves choose the position with the smaller packed long, so a double chest always maps
    // to one key. immutable lets callers store it.
    return other != null && other.asLong() < pos.asLong() ? other : pos.immutable();
  }

  public static BlockPos conversionPartner(ServerLevel level, BlockPos pos) {
    return partner(level, pos);
  }

  /**
   * A single chest counts as loaded once its own chunk is.
   */
  public static boolean loaded(ServerLevel level, BlockPos pos) {
    if (!level.hasChunkAt(pos)) return false;
    BlockPos other = partner(level, pos);
    return other == null || level.hasChunkAt(other);
  }

  static Vec3 anchor(ServerLevel level, BlockPos pos, Direction front) {
    Vec3 center = new Vec3(pos.getX() + 0.5, pos.getY() + 0.49, pos.getZ() + 0.5);
    BlockPos other = partner(level, pos);
    // Moves halfway toward the partner, onto the seam: a partner at x+1 adds 0.5 to x.
    if (other != null) center = center.add((other.getX() - pos.getX()) * 0.5, 0, (other.getZ() - pos.getZ()) * 0.5);
    // Pushes 0.505 out along the front, just past the block face, at a height of y+0.49.
    return center.add(front.getStepX() * 0.505, 0, front.getStepZ() * 0.505);
  }

  private ChestGeometry() {}
}
