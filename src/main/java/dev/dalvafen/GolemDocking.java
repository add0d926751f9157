/*
 * Gives the dock's resting point, half a block into the home block and FLOOR_HEIGHT up. ready is a
 * strict test within 0.2 blocks horizontally and 0.5 vertically. inCaptureRange is looser: within
 * 0.7 blocks horizontally and from 0.25 below to 0.75 above.
 */
package dev.dalvafen;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public final class GolemDocking {
    public static final double FLOOR_HEIGHT = 0.1875;

    public static Vec3 center(BlockPos home) {
        return new Vec3(home.getX() + 0.5, home.getY() + FLOOR_HEIGHT, home.getZ() + 0.5);
    }

    public static boolean ready(BlockPos home, Vec3 position) {
        Vec3 target = center(home);
        double dx = position.x - target.x, dz = position.z - target.z;
        return dx * dx + dz * dz <= 0.2 * 0.2 && Math.abs(position.y - target.y) <= 0.5;
    }

    public static boolean inCaptureRange(BlockPos home, Vec3 position) {
        Vec3 target = center(home);
        double dx = position.x - target.x, dz = position.z - target.z, dy = position.y - target.y;
        return dx * dx + dz * dz <= 0.7 * 0.7 && dy >= -0.25 && dy <= 0.75;
    }

    private GolemDocking() {}
}
