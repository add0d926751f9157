/*
 * Converts a marked storage source into a golem dock and reports the result as null on success or
 * as a message. upgrade checks ownership, loading, pairing and permissions, then snapshots each
 * block and inventory. It empties the source, spawns a golem that carries the contents plus the
 * blocks' drops, and replaces the blocks with air and then a bed. Finally it records the golem on
 * the network. If a runtime failure happens after the inventories start being emptied, it restores
 * the saved blocks, their data and the network entry. loadedSources retries each loaded golem-less
 * network and logs each source's failure once until it succeeds.
 */
package dev.dalvafen;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

public final class GolemConversion {
    /**
     * Pairs a writable slot view with copies of the stacks it held before being emptied; replace
     * needs those copies as the expected contents.
     */
    private record Inventory(InventoryOrganizer.Slots slots, List<ItemStack> before) {}
    /**
     * The block state, full block-entity data and live entity of one position, used both to
     * compute drops and to rebuild the block on rollback.
     */
    private record Saved(BlockPos pos, BlockState state, CompoundTag data, BlockEntity entity) {}
    // Sources whose failed conversion has already been logged, keyed by dimension and position.
    private static final Set<String> REPORTED = new HashSet<>();

    /**
     * True only on server levels, and only when the clicked position's canonical source has a
     * network that has no golem yet.
     */
    public static boolean isMarked(Level level, BlockPos clicked) {
        if (!(level instanceof ServerLevel server)) return false;
        BlockPos source = DalvaFen.canonical(server, clicked);
        NetworkData.Network n = NetworkData.get(server).networks.get(source);
        return n != null && n.golem == null;
    }
    // Splits the contents into stacks of at most 64 items, dropping empty ones.
    static List<ItemStack> normalized(List<ItemStack> contents) {
        // The limit of 32768 is checked on the raw slot list, during splitting so one huge stack
        // stops early, and once more at the end; a stack of 200 with a maximum size of 64 becomes
        // 64, 64, 64 and 8.
        if (contents.size() > 32768) throw new IllegalArgumentException("Source inventory exceeds safe migration capacity");
        ArrayList<ItemStack> result = new ArrayList<>();
        for (ItemStack stack : contents) if (!stack.isEmpty()) {
            int remaining = stack.getCount();
            while (remaining > 0) {
                int count = Math.min(remaining, Math.min(64, stack.getMaxStackSize()));
                result.add(stack.copyWithCount(count));
                remaining -= count;
                if (result.size() > 32768) throw new IllegalArgumentException("Source inventory exceeds safe migration capacity");
            }
        }
        if (result.size() > 32768) throw new IllegalArgumentException("Source inventory exceeds safe migration capacity");
        return result;
    }
    public static void loadedSources(ServerLevel level, InventoryAccess access) {
        NetworkData data = NetworkData.get(level);
        // Iterates over a copy because upgrade can add, remove or re-key entries in data.networks
        // while the loop runs.
        for (Map.Entry<BlockPos, NetworkData.Network> entry : new ArrayList<>(data.networks.entrySet())) if (entry.getValue().golem == null
                && ChestGeometry.loaded(level, entry.getKey()) && access.exists(level, entry.getKey(), entry.getValue().face)) {
            // Dimension id plus packed position, so the same coordinates in two dimensions are
            // logged separately.
            String key = level.dimension().location() + ":" + entry.getKey().asLong();
            // With a null actor, the owner, permission and interaction checks are skipped, and a
            // source without a network is refused.
            String error = upgrade(level, entry.getKey(), null, access);
            // A success clears the key so that a later failure is logged again; add returns false
            // when the failure is already logged, which suppresses repeats.
            if (error == null) REPORTED.remove(key);
            else if (REPORTED.add(key)) LogUtils.getLogger().warn("Dump Chest: source {} remains unchanged: {}",
                    entry.getKey(), error);
        }
    }
    public static String upgrade(ServerLevel level, BlockPos clicked, ServerPlayer actor,
                                 InventoryAccess access) {
        NetworkData data = NetworkData.get(level);
        // Source keys are normalized first so that the canonical home lookup below finds entries
        // stored under either half.
        DalvaFen.normalizeSources(data, p -> DalvaFen.canonical(level, p));
        BlockPos home = DalvaFen.canonical(level, clicked);
        NetworkData.Network network = data.networks.get(home);
        // Decides the rollback: an existing entry is kept with its golem cleared, while a new one
        // is removed.
        boolean legacy = network != null;
        if (network != null && network.golem != null) return "This is already a golem dock.";
        // Only the owner or a player with permission level 2 may convert another player's network.
        if (actor != null && network != null && !network.owner.equals(actor.getUUID()) && !actor.hasPermissions(2))
            return "Only the network owner can convert this source.";
        // A new network needs a player as owner, cannot be built on a block that any network
        // already uses as a target, and is capped at 256 per dimension.
        if (network == null) {
            if (actor == null) return "Missing source network.";
            if (data.networks.values().stream().anyMatch(n -> n.targets.stream()
                    .anyMatch(t -> DalvaFen.canonical(level, t.pos()).equals(home))))
                return "Unlink this destination before converting it.";
            if (data.networks.size() >= 256) return "Dimension network limit reached.";
            // The new network is stored in data only after a successful conversion.
            network = new NetworkData.Network(actor.getUUID(), Direction.UP);
        }
        if (!ChestGeometry.loaded(level, home)) return "Load both halves before conversion.";
        ArrayList<BlockPos> positions = new ArrayList<>(); positions.add(home);
        // The partner half joins the conversion, but only if it has no network of its own or
        // shares the home's network.
        BlockPos other = ChestGeometry.conversionPartner(level, home); if (other != null) positions.add(other);
        for (BlockPos pos : positions) if (!pos.equals(home) && data.networks.containsKey(pos)
                && data.networks.get(pos) != network)
            return "Paired halves contain separate networks; separate them before upgrading.";
        ArrayList<Saved> saved = new ArrayList<>(); ArrayList<Inventory> inventories = new ArrayList<>();
        ChestGolem golem = null; boolean changed = false;
        try {
            for (BlockPos pos : positions) {
                // Every refusal inside the loop happens before changed is set, so nothing is
                // rolled back because nothing was altered.
                if (actor != null && (actor.isSpectator() || !level.mayInteract(actor, pos)))
                    return "You cannot convert this source here.";
                BlockEntity entity = level.getBlockEntity(pos); if (entity == null)
                    return "Source block entity is unavailable.";
                // Full metadata is saved so that BlockEntity.loadStatic can rebuild the entity
                // exactly on rollback.
                saved.add(new Saved(pos, level.getBlockState(pos), entity.saveWithFullMetadata(level.registryAccess()), entity));
            }
            List<InventoryOrganizer.Slots> sources = access.conversionInventories(level, home, network.face);
            if (sources.isEmpty()) return "The source does not expose a safely writable inventory.";
            ArrayList<ItemStack> contents = new ArrayList<>();
            for (InventoryOrganizer.Slots source : sources) {
                List<ItemStack> snapshot = source.read(); if (snapshot == null)
                    return "Source inventory snapshot unavailable.";
                // The copies stay independent of the live stacks, so the expected contents survive
                // the emptying below.
                snapshot = snapshot.stream().map(ItemStack::copy).toList();
                inventories.add(new Inventory(source, snapshot)); contents.addAll(snapshot);
            }
            // Validate capacity before anything in the world is touched.
            normalized(contents); changed = true;
            // replace is given the expected contents and an equal number of empty stacks; false
            // means the source refused and triggers rollback.
            for (Inventory i : inventories)
                if (!i.slots.replace(i.before, Collections.nCopies(i.before.size(), ItemStack.EMPTY)))
                    throw new IllegalStateException("Source rejected inventory migration");
            // The blocks' own drops, computed with their entities and no tool, travel with the
            // golem because the blocks are destroyed.
            for (Saved s : saved) contents.addAll(Block.getDrops(s.state, level, s.pos, s.entity, null, ItemStack.EMPTY));
            List<ItemStack> migrated = normalized(contents);
            // The golem gets at least 54 slots; for example, 60 raw slots that normalize to 5
            // stacks give 60 slots, with 55 of them empty.
            int capacity = Math.max(54, Math.max(contents.size(), migrated.size()));
            while (migrated.size() < capacity) migrated.add(ItemStack.EMPTY);
            golem = GolemHome.TYPE.get().create(level); if (golem == null) throw new IllegalStateException("Golem could not be created");
            golem.bind(home, network.owner); golem.migrationContents(migrated);
            Vec3 center = GolemDocking.center(home); golem.moveTo(center.x, center.y, center.z, 0, 0);
            // The dock and golem face the way the home block faced, or north if it has no
            // horizontal facing.
            BlockState first = saved.get(0).state;
            Direction facing = first.hasProperty(BlockStateProperties.HORIZONTAL_FACING)
                    ? first.getValue(BlockStateProperties.HORIZONTAL_FACING) : Direction.NORTH;
            golem.setYRot(facing.toYRot());
            golem.setYHeadRot(facing.toYRot());
            golem.yBodyRot = facing.toYRot();
            // Flag 18 sends the change to clients without shape updates to neighbours; neighbours
            // are notified once at the end, after the bed is placed.
            for (Saved s : saved) level.removeBlockEntity(s.pos);
            for (Saved s : saved) if (!level.setBlock(s.pos, Blocks.AIR.defaultBlockState(), 18))
                throw new IllegalStateException("Source replacement failed");
            // Flag 3 places the bed with neighbour and client updates.
            if (!level.setBlock(home, GolemHome.BED.get().defaultBlockState()
                    .setValue(GolemBedBlock.FACING, facing), 3)) throw new IllegalStateException("Dock placement failed");
            if (!level.addFreshEntity(golem)) throw new IllegalStateException("Golem spawn rejected");
            // Marks routing dirty and stores the entry under an immutable key, which also adds a
            // newly created network.
            network.golem = golem.getUUID(); network.routingDirty = true; data.networks.put(home.immutable(), network); data.setDirty();
            for (Saved s : saved) level.updateNeighborsAt(s.pos, s.state.getBlock()); return null;
        } catch (RuntimeException failure) {
            // The golem's items came from the source, whose original contents are restored from
            // saved data, so the golem is emptied before it is discarded.
            if (golem != null) { golem.clearContent(); golem.discard(); }
            // Restore the original blocks, their saved data and the network entry.
            if (changed) try {
                // The block entity is removed, the state is reset and the data is reloaded in that
                // order, so the restored entity gets its pre-conversion inventory.
                for (Saved s : saved) level.removeBlockEntity(s.pos);
                for (Saved s : saved) level.setBlock(s.pos, s.state, 18);
                for (Saved s : saved) { BlockEntity restored = BlockEntity.loadStatic(s.pos, s.state, s.data,
                        level.registryAccess()); if (restored != null) level.setBlockEntity(restored); }
                if (legacy) { network.golem = null; data.networks.put(home, network); } else data.networks.remove(home);
                data.setDirty();
            } catch (RuntimeException restoreFailure) {
                // A failed restore is attached to the original failure and logged with its stack
                // trace; the original message is still returned.
                failure.addSuppressed(restoreFailure);
                LogUtils.getLogger().error("Dump Chest migration rollback failed at {}", home, failure);
            }
            // Falls back to the exception's class name when it has no message.
            return failure.getMessage() == null ? failure.getClass().getSimpleName() : failure.getMessage();
        }
    }
    private GolemConversion() {}
}
