// Stand-in for the host: straight-line paths walked at the mob's speed.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private final Level level;
    private Path path;
    private Vec3 exact;
    private double speed;

    public PathNavigation(Mob mob, Level level) { this.mob = mob; this.level = level; }

    public Vec3 stand(BlockPos pos) {
        double step = level.getBlockState(pos).getCollisionShape(level, pos).max();
        return new Vec3(pos.getX() + 0.5, pos.getY() + (step < 1 ? step : 0), pos.getZ() + 0.5);
    }

    public boolean standable(BlockPos pos) {
        BlockPos below = pos.below();
        return level.hasChunkAt(pos) && (stand(pos).y > pos.getY() || !level.getBlockState(below).getCollisionShape(level, below).isEmpty())
                && level.noCollision(mob, mob.getBoundingBox().move(stand(pos).subtract(mob.position())));
    }

    public Path createPath(BlockPos target, int accuracy) { return createPath(Set.of(target), accuracy); }

    /**
     * accuracy is ignored and only straight lines are tried, so a blocked line gives a partial
     * path, not a route around it as Minecraft's search would find.
     */
    public Path createPath(Set<BlockPos> targets, int accuracy) {
        Path fallback = null;
        for (BlockPos target : targets.stream().sorted(Comparator.comparingDouble(t -> t.distSqr(mob.blockPosition()))).toList()) {
            Path path = straight(target);
            if (path.canReach()) return path;
            if (fallback == null) fallback = path;
        }
        return fallback;
    }

    private Path straight(BlockPos target) {
        BlockPos start = mob.blockPosition();
        List<Node> nodes = new ArrayList<>(List.of(new Node(start.getX(), start.getY(), start.getZ())));
        AttributeInstance range = mob.getAttribute(Attributes.FOLLOW_RANGE);
        if (range != null && Math.sqrt(start.distSqr(target)) > range.getValue()) return new Path(nodes, target, false);
        int steps = (int) Math.ceil(Math.sqrt(start.distSqr(target)) * 2);
        for (int i = 1; i <= steps; i++) {
            double t = (double) i / steps;
            BlockPos pos = BlockPos.containing(start.getX() + 0.5 + (target.getX() - start.getX()) * t, start.getY() + 0.5 + (target.getY() - start.getY()) * t, start.getZ() + 0.5 + (target.getZ() - start.getZ()) * t);
            Node last = nodes.get(nodes.size() - 1);
            if (pos.equals(last.asBlockPos())) continue;
            if (!standable(pos)) return new Path(nodes, target, false);
            nodes.add(new Node(pos.getX(), pos.getY(), pos.getZ()));
        }
        return new Path(nodes, target, true);
    }

    public boolean moveTo(Path path, double speed) {
        this.path = path;
        this.speed = speed;
        exact = null;
        return path != null;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        boolean moving = moveTo(createPath(BlockPos.containing(x, y, z), 1), speed);
        if (moving && path.canReach()) {
            exact = new Vec3(x, y, z);
            path.setNextNodeIndex(Math.min(1, path.getNodeCount() - 1));
        }
        return moving;
    }

    public boolean isDone() { return path == null || path.isDone(); }
    public void stop() { path = null; }

    /**
     * Moves the mob with setPos, ignoring collisions and gravity, while Minecraft steers it
     * through its move control.
     */
    public void tick() {
        if (isDone()) return;
        int index = path.getNextNodeIndex();
        Vec3 to = exact != null && index == path.getNodeCount() - 1 ? exact : stand(path.getNode(index).asBlockPos());
        Vec3 delta = to.subtract(mob.position());
        double step = mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speed, distance = delta.length();
        if (distance > 1.0E-3) mob.setYRot((float) Math.toDegrees(Math.atan2(-delta.x, delta.z)));
        Vec3 next = distance <= step ? to : mob.position().add(delta.scale(step / distance));
        mob.setPos(next.x, next.y, next.z);
        if (distance <= step) path.setNextNodeIndex(index + 1);
    }
}
