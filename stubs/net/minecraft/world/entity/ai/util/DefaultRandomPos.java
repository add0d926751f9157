// Stand-in for the host: a random standable spot near a mob, inside its restriction.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public final class DefaultRandomPos {
    public static Vec3 getPos(PathfinderMob mob, int radius, int vertical) {
        for (int i = 0; i < 10; i++) {
            BlockPos pos = mob.blockPosition().offset(mob.getRandom().nextInt(2 * radius + 1) - radius, mob.getRandom().nextInt(2 * vertical + 1) - vertical, mob.getRandom().nextInt(2 * radius + 1) - radius);
            if (mob.isWithinRestriction(pos) && mob.getNavigation().standable(pos)) return Vec3.atBottomCenterOf(pos);
        }
        return null;
    }
}
