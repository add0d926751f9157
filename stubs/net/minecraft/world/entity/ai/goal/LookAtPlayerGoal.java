// Stand-in for the host: turns a mob's head toward a nearby entity for a while.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    private final Mob mob;
    private final Class<? extends LivingEntity> type;
    private final float distance;
    private LivingEntity target;
    private int time;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float distance) {
        this.mob = mob;
        this.type = type;
        this.distance = distance;
        setFlags(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (mob.getRandom().nextFloat() >= 0.02F) return false;
        target = mob.level().getEntitiesOfClass(type, mob.getBoundingBox().inflate(distance)).stream().filter(e -> e != mob)
                .min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return target != null;
    }

    @Override public boolean canContinueToUse() { return target.isAlive() && mob.distanceToSqr(target) <= distance * distance && time > 0; }
    @Override public void start() { time = 40 + mob.getRandom().nextInt(40); }
    /**
     * Only head yaw is set directly, while Minecraft's goal aims at the target's eyes through the
     * look control, which also turns pitch.
     */
    @Override public void tick() { time--; mob.setYHeadRot((float) Math.toDegrees(Math.atan2(-(target.getX() - mob.getX()), target.getZ() - mob.getZ()))); }
}
