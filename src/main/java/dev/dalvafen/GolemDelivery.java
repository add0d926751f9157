/*
 * Runs a per-golem delivery state machine that moves items from its dock to linked network
 * targets. tick acts every tenth tick. From IDLE it plans a route to the next untried target in
 * routing order and walks there. It transfers items once it stands close and can see the target.
 * Then it either plans again or returns home, where DOCK_TRANSFER pushes items directly into
 * loaded targets before finishing. Night, stalled legs and lost targets send the golem home. An
 * inventory signature and per-position block times decide when a new cycle may start and which
 * targets are skipped.
 */
package dev.dalvafen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class GolemDelivery {
    public enum Phase { IDLE, PLANNING, WALKING, RETURNING, DOCK_TRANSFER }
    // Hash of item ids and counts over every slot, used to notice inventory changes.
    private static long signature(ChestGolem golem) {
        long result = 1;
        for (int i = 0; i < golem.getContainerSize(); i++) {
            var stack = golem.getItem(i);
            // Empty slots also feed the hash, so moving a stack to another slot changes the
            // signature.
            result = result * 31 + BuiltInRegistries.ITEM.getId(stack.getItem());
            result = result * 31 + stack.getCount();
        }
        return result;
    }
    private Phase phase = Phase.IDLE;
    /**
     * Target keys already considered in the current cycle; the set is cleared when a cycle starts
     * or new items arrive while returning.
     */
    private final Set<String> tried = new HashSet<>();
    /**
     * Target position mapped to the game time before which it is skipped.
     */
    private final Map<BlockPos, Long> blocked = new HashMap<>();
    private NetworkData.Target destination;
    private BlockPos stand;
    private Path plannedPath;
    /**
     * Long.MIN_VALUE means no signature has been taken yet, so the first tick is not treated as an
     * arrival of items.
     */
    private long inventorySignature = Long.MIN_VALUE;
    private long nextCycle;
    private long legStarted;
    private long lastProgress;
    private long returnStarted;
    private Vec3 progress = Vec3.ZERO;
    private int searches;
    private int lastItemCount;
    public Phase phase() { return phase; }
    public boolean active() { return phase != Phase.IDLE; }
    /**
     * After a reload the golem always heads home instead of resuming a leg.
     */
    public void afterReload() { phase = Phase.RETURNING; }
    /**
     * Re-issues navigation for WALKING with the stored path, or for RETURNING toward the dock
     * centre; other phases issue nothing.
     */
    public void resumeNavigation(ChestGolem golem) {
        if (phase == Phase.WALKING && plannedPath != null) golem.getNavigation().moveTo(plannedPath, 1.1);
        else if (phase == Phase.RETURNING) {
            Vec3 center = GolemDocking.center(golem.home());
            golem.getNavigation().moveTo(center.x, center.y, center.z, 1.1);
        }
    }
    /**
     * The kind is part of the key, so targets that share a position and face but differ in kind
     * are tried separately.
     */
    private static String key(NetworkData.Target t) { return t.pos().asLong() + ":" + t.face() + ":" + t.kind(); }
    /**
     * Setting legStarted to 0 makes the RETURNING branch send a fresh move order on its next pass.
     */
    private void returning(ChestGolem golem) {
        returnStarted = golem.level().getGameTime();
        phase = Phase.RETURNING; destination = null; stand = null; plannedPath = null; golem.getNavigation().stop(); legStarted = 0L;
    }
    private static List<ItemStack> contents(ChestGolem golem) {
        ArrayList<ItemStack> list = new ArrayList<>();
        for (int i = 0; i < golem.getContainerSize(); i++) if (!golem.getItem(i).isEmpty()) list.add(golem.getItem(i));
        return list;
    }
    // Whether the target is still linked with at least the filters it had when chosen.
    private static boolean current(NetworkData.Network network, NetworkData.Target target) {
        // A target whose filters were narrowed or removed after it was chosen counts as no longer
        // current.
        return network.targets.stream().anyMatch(t -> t.pos().equals(target.pos()) && t.face() == target.face()
                && t.filters().containsAll(target.filters()));
    }
    private static boolean visible(ServerLevel level, ChestGolem golem, BlockPos target) {
        BlockHitResult hit = level.clip(new ClipContext(golem.getEyePosition(),
                Vec3.atCenterOf(target), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, golem));
        // Hitting either half of a double container counts as seeing it, because both sides are
        // compared by canonical position.
        return hit.getType() == HitResult.Type.BLOCK
                && DalvaFen.canonical(level, hit.getBlockPos()).equals(DalvaFen.canonical(level, target));
    }
    // Standable spots beside either half of the target where the golem fits.
    private static Set<BlockPos> approaches(ServerLevel level, ChestGolem golem, BlockPos target) {
        ArrayList<BlockPos> halves = new ArrayList<>();
        halves.add(target); BlockPos other = ChestGeometry.partner(level, target); if (other != null) halves.add(other);
        HashSet<BlockPos> candidates = new HashSet<>();
        // Checks the four horizontal neighbours of each half at one block below, level and one
        // block above, and requires loaded chunks and a floor block with a collision shape.
        for (BlockPos half : halves) for (Direction side : Direction.Plane.HORIZONTAL) for (int dy = -1; dy <= 1; dy++) {
            BlockPos pos = half.relative(side).offset(0, dy, 0);
            if (!level.hasChunkAt(pos) || !level.hasChunkAt(pos.below())
                    || level.getBlockState(pos.below()).getCollisionShape(level, pos.below()).isEmpty()) continue;
            Vec3 feet = Vec3.atBottomCenterOf(pos);
            // The golem's box is moved to the candidate's feet position to check that it fits
            // there.
            if (level.noCollision(golem, golem.getBoundingBox().move(feet.subtract(golem.position())))) candidates.add(pos);
        }
        return candidates;
    }
    private static boolean hasMatches(ChestGolem golem, NetworkData.Network network) {
        return contents(golem).stream().anyMatch(stack -> network.targets.stream()
                .anyMatch(target -> DalvaFen.filter(target).test(stack)));
    }
    private void finish(ChestGolem golem, NetworkData.Network network, long now) {
        // A finished cycle waits 100 ticks and keeps the golem within 10 blocks of home.
        phase = Phase.IDLE; nextCycle = now + 100; destination = null; plannedPath = null;
        golem.deliveryDisplay(ItemStack.EMPTY); golem.getNavigation().stop();
        golem.restrictTo(golem.home(), 10);
        // Advances the round-robin cursor; with 3 targets, cursor 2 wraps to 0.
        if (!network.targets.isEmpty()) network.cursor = (network.cursor + 1) % network.targets.size();
        // Only block times that have expired are dropped; active ones survive into the next cycle.
        blocked.entrySet().removeIf(entry -> entry.getValue() <= now);
    }

    public void tick(ChestGolem golem, NetworkData.Network network, InventoryAccess access) {
        // Returns early when AI is off; otherwise the logic runs on every tenth tick only.
        if (golem.isNoAi() || golem.tickCount % 10 != 0) return;
        ServerLevel level = (ServerLevel) golem.level(); long now = level.getGameTime(); BlockPos home = golem.home();
        long contentsSignature = signature(golem);
        int itemCount = contents(golem).stream().mapToInt(ItemStack::getCount).sum();
        // New items arriving while heading home restart planning during the day.
        if (inventorySignature != Long.MIN_VALUE && itemCount > lastItemCount
                && phase == Phase.RETURNING && !level.isNight()) {
            phase = Phase.PLANNING; tried.clear(); blocked.clear(); searches = 0; golem.getNavigation().stop();
        }
        lastItemCount = itemCount;
        // A changed inventory while idle clears the cooldown and all blocks, so new items are
        // routed at once.
        if (contentsSignature != inventorySignature) {
            inventorySignature = contentsSignature;
            if (phase == Phase.IDLE) { nextCycle = 0; blocked.clear(); }
        }
        if (phase == Phase.IDLE) {
            golem.deliveryDisplay(ItemStack.EMPTY);
            if (golem.isEmpty() || network.targets.isEmpty() || now < nextCycle) return;
            if (!hasMatches(golem, network)) return;
            tried.clear(); searches = 0; returnStarted = 0L;
            // A cycle that starts at night goes straight home instead of planning.
            phase = level.isNight() ? Phase.RETURNING : Phase.PLANNING; legStarted = 0L;
        }
        if (level.isNight() && (phase == Phase.PLANNING || phase == Phase.WALKING)) returning(golem);
        // During the day, running out of items any target accepts ends the cycle from any moving
        // phase.
        if (!level.isNight() && (phase == Phase.PLANNING || phase == Phase.WALKING || phase == Phase.RETURNING)
                && !hasMatches(golem, network)) { finish(golem, network, now); return; }
        if (phase == Phase.PLANNING) {
            // Reservations are rebuilt for each planning pass from the network's current state.
            golem.clearRestriction(); var reservations = new GolemRouting.Reservations(network);
            List<ItemStack> stacks = contents(golem);
            for (NetworkData.Target target : DalvaFen.routingOrder(network)) {
                // A target is marked as tried before the checks, so a skipped target is not
                // considered again in this cycle.
                if (tried.contains(key(target))) continue; tried.add(key(target));
                // 4096 is 64 squared: targets more than 64 blocks from home are skipped, as are
                // the home itself, unloaded or inaccessible targets, blocked ones and any that
                // accept none of the carried stacks.
                if (target.pos().distSqr(home) > 4096 || target.pos().equals(home)
                        || stacks.stream().noneMatch(stack -> reservations.allows(target, stack))
                        || !DalvaFen.loaded(level, target.pos()) || !access.exists(level, target.pos(), target.face())
                        || blocked.getOrDefault(target.pos(), 0L) > now) continue;
                // Allows 12 path searches per cycle; the 13th eligible target sends the golem home
                // instead.
                if (searches++ >= 12) { returning(golem); break; }
                // The follow range is raised to 80 so the pathfinder can reach targets up to 64
                // blocks away.
                AttributeInstance range = golem.getAttribute(Attributes.FOLLOW_RANGE); if (range != null) range.setBaseValue(80);
                Path path = golem.getNavigation().createPath(approaches(level, golem, target.pos()), 0);
                // An unreachable target is blocked for 200 ticks, and planning continues on a
                // later pass with the next untried target.
                if (path == null || !path.canReach()) { blocked.put(target.pos(), now + 200); return; }
                // The path's end point becomes the standing spot that decides arrival.
                plannedPath = path; destination = target; stand = path.getTarget(); lastProgress = now; legStarted = now;
                progress = golem.position(); phase = Phase.WALKING;
                golem.deliveryDisplay(stacks.stream().filter(stack -> reservations.allows(target, stack)).findFirst()
                        .orElse(ItemStack.EMPTY));
                golem.getNavigation().moveTo(path, 1.1); return;
            }
            // Reached only when every target was tried or skipped without a walk starting.
            if (phase == Phase.PLANNING) returning(golem);
        }
        if (phase == Phase.WALKING) {
            // Heads home if the target was unlinked, lost filters, unloaded or lost its inventory
            // while the golem walked.
            if (!current(network, destination) || !DalvaFen.loaded(level, destination.pos())
                    || !access.exists(level, destination.pos(), destination.face())) { returning(golem); return; }
            // 0.81 is 0.9 squared, so arrival means being within 0.9 blocks of the stand spot with
            // a clear line of sight.
            if (golem.position().distanceToSqr(Vec3.atBottomCenterOf(stand)) < 0.81
                    && visible(level, golem, destination.pos())) {
                var reservations = new GolemRouting.Reservations(network);
                // Moves up to 64 items per pass from the home inventory, on the network's face,
                // into the target, limited to stacks the reservations allow.
                int moved = access.move(level, home, network.face, destination.pos(), destination.face(),
                        stack -> reservations.allows(destination, stack), 64);
                // While the target still accepts carried items, the golem stays in WALKING and
                // transfers more on the next pass.
                if (moved > 0 && contents(golem).stream().anyMatch(stack -> reservations.allows(destination, stack))) return;
                // Only the zero-move case blocks the target, for 100 ticks; in both cases the
                // golem stops and plans its next target.
                if (moved == 0) blocked.put(destination.pos(), now + 100); golem.getNavigation().stop(); phase = Phase.PLANNING; destination = null; return;
            }
            // Only movement of more than 0.05 blocks counts as progress.
            if (golem.position().distanceToSqr(progress) > 0.05 * 0.05) { progress = golem.position(); lastProgress = now; }
            // Give up on a leg that takes too long, stalls or loses its path.
            if (now - legStarted > 1200 || now - lastProgress > 100 || golem.getNavigation().isDone()) {
                // The limits are 1200 ticks per leg and 100 ticks without progress; the abandoned
                // target is blocked for 200 ticks.
                blocked.put(destination.pos(), now + 200); returning(golem);
            }
            return;
        }
        if (phase == Phase.RETURNING) {
            golem.clearRestriction();
            if (returnStarted == 0) returnStarted = now;
            // After 600 ticks of returning, the golem tries alignToDock, and each success restarts
            // the 600-tick timer.
            if (now - returnStarted >= 600 && golem.alignToDock(level)) returnStarted = now;
            golem.deliveryDisplay(contents(golem).stream().findFirst().orElse(ItemStack.EMPTY));
            if (!golem.settleAtDock(level)) {
                // The move order to the dock is re-sent every 40 ticks, or sooner when navigation
                // ends.
                if (legStarted == 0 || now - legStarted >= 40 || golem.getNavigation().isDone()) {
                    Vec3 center = GolemDocking.center(home); golem.getNavigation().moveTo(center.x, center.y, center.z, 1.1);
                    legStarted = now;
                }
                return;
            }
            // Falls through to DOCK_TRANSFER on the same pass.
            phase = Phase.DOCK_TRANSFER; golem.deliveryDisplay(ItemStack.EMPTY);
        }
        if (phase == Phase.DOCK_TRANSFER) {
            if (!golem.settleAtDock(level)) { returning(golem); return; }
            // A budget of 64 items is shared by all targets in one pass.
            int budget = 64; List<NetworkData.Target> ordered = DalvaFen.routingOrder(network);
            for (NetworkData.Target target : ordered) {
                if (budget <= 0) break; if (target.pos().equals(home) || !DalvaFen.loaded(level, target.pos())) continue;
                int rank = GolemRouting.tier(target.kind());
                // Keep items that a higher-priority, currently unloaded target would accept.
                List<NetworkData.Target> unavailable = ordered.stream()
                        .filter(t -> GolemRouting.tier(t.kind()) < rank && !DalvaFen.loaded(level, t.pos())).toList();
                budget -= access.move(level, home, network.face, target.pos(), target.face(),
                        stack -> DalvaFen.filter(target).test(stack) && unavailable.stream()
                                .noneMatch(t -> DalvaFen.filter(t).test(stack)), budget);
            }
            // A spent budget with items left continues on the next pass; otherwise the cycle
            // finishes, even if no target took the remaining items.
            if (budget <= 0 && !golem.isEmpty()) return;
            finish(golem, network, now);
        }
    }
}
