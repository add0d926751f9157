// Stand-in for the host: a level's blocks, block entities, entities, chunks and time.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.capabilities.BlockCapability;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(ResourceLocation.withDefaultNamespace("dimension"), ResourceLocation.withDefaultNamespace("overworld"));
    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    public final Set<Long> unloadedChunks = new HashSet<>();
    private long gameTime, dayTime = 1000;

    protected Level(ResourceKey<Level> dimension, boolean client) { this.dimension = dimension; isClientSide = client; }
    public ResourceKey<Level> dimension() { return dimension; }
    public HolderLookup.Provider registryAccess() { return HolderLookup.Provider.EMPTY; }
    public long getGameTime() { return gameTime; }
    public void setDayTime(long time) { dayTime = time; }
    /**
     * Night here is a fixed window of day time from 13000 up to 23000 in each 24000-tick day, not
     * the game's sky darkness test.
     */
    public boolean isNight() { long t = dayTime % 24000; return t >= 13000 && t < 23000; }
    public boolean hasChunkAt(BlockPos pos) { return !unloadedChunks.contains(chunk(pos)); }
    public static long chunk(BlockPos pos) { return ((long) (pos.getX() >> 4) << 32) ^ (pos.getZ() >> 4 & 0xFFFFFFFFL); }
    /**
     * Every player may interact everywhere here, unlike the game, which can refuse, for example,
     * at spawn protection.
     */
    public boolean mayInteract(Player player, BlockPos pos) { return true; }
    /**
     * Does nothing here; the game notifies the neighbouring blocks.
     */
    public void updateNeighborsAt(BlockPos pos, Block block) {}
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) { return capability.getCapability(this, pos, context); }
    @Override public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, (pos.getY() < 0 ? Blocks.STONE : Blocks.AIR).defaultBlockState()); }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    public Map<BlockPos, BlockEntity> blockEntities() { return Map.copyOf(blockEntities); }
    public void removeBlockEntity(BlockPos pos) { blockEntities.remove(pos); }
    public void setBlockEntity(BlockEntity entity) { entity.setLevel(this); blockEntities.put(entity.getBlockPos(), entity); }

    /**
     * The flags are ignored and no neighbour updates or block callbacks run, unlike the game's
     * setBlock.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        blocks.put(pos.immutable(), state);
        BlockEntity entity = blockEntities.get(pos);
        if (entity != null && !old.is(state.getBlock())) blockEntities.remove(pos);
        else if (entity != null) entity.setBlockState(state);
        if (state.getBlock() instanceof EntityBlock block && !blockEntities.containsKey(pos)) setBlockEntity(block.newBlockEntity(pos, state));
        return true;
    }

    public boolean addFreshEntity(Entity entity) {
        if (getEntity(entity.getUUID()) != null) return false;
        entities.add(entity);
        return true;
    }

    public List<Entity> getAllEntities() { return entities.stream().filter(e -> !e.isRemoved()).toList(); }
    public Entity getEntity(UUID id) { return entities.stream().filter(e -> e.getUUID().equals(id) && !e.isRemoved()).findFirst().orElse(null); }
    public Player getPlayerByUUID(UUID id) { return getEntity(id) instanceof Player player ? player : null; }
    public List<Player> players() { return entities.stream().filter(e -> e instanceof Player && !e.isRemoved()).map(e -> (Player) e).toList(); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return entities.stream().filter(e -> type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().inflate(1.0E-7).intersects(box)).map(type::cast).toList();
    }

    public void tick() {
        gameTime++;
        dayTime++;
        for (Entity entity : List.copyOf(entities)) if (!entity.isRemoved()) entity.tick();
        entities.removeIf(Entity::isRemoved);
    }

    /**
     * Only block collision shapes are tested here, not colliding entities or the world border as
     * in the game.
     */
    public boolean noCollision(Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.minX); x <= Math.floor(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY) - 1; y <= Math.floor(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z <= Math.floor(box.maxZ); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    for (AABB part : getBlockState(pos).getCollisionShape(this, pos).toAabbs()) if (part.move(pos).intersects(box)) return false;
                }
        return true;
    }

    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.from(), to = context.to(), d = to.subtract(from);
        // Samples the ray twenty times per block, unlike the game's exact block-by-block walk, so
        // a block crossed only at a corner can be missed.
        int steps = (int) Math.ceil(d.length() * 20);
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            BlockPos pos = BlockPos.containing(from.lerp(to, (double) i / steps));
            if (pos.equals(last)) continue;
            last = pos;
            BlockState state = getBlockState(pos);
            VoxelShape shape = context.block() == ClipContext.Block.COLLIDER ? state.getCollisionShape(this, pos) : state.getShape(this, pos);
            double best = 2;
            AABB hitBox = null;
            for (AABB part : shape.toAabbs()) {
                double t = part.move(pos).entry(from, to);
                if (t >= 0 && t < best) { best = t; hitBox = part.move(pos); }
            }
            if (hitBox != null) {
                Vec3 p = from.lerp(to, best);
                Direction face = Math.abs(p.x - hitBox.minX) < 1.0E-7 ? Direction.WEST : Math.abs(p.x - hitBox.maxX) < 1.0E-7 ? Direction.EAST
                        : Math.abs(p.y - hitBox.minY) < 1.0E-7 ? Direction.DOWN : Math.abs(p.y - hitBox.maxY) < 1.0E-7 ? Direction.UP
                        : Math.abs(p.z - hitBox.minZ) < 1.0E-7 ? Direction.NORTH : Direction.SOUTH;
                return new BlockHitResult(p, face, pos, false);
            }
        }
        return BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to));
    }
}
