package dev.dalvafen;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;

/** What every loader shares about golems and their docks. */
public final class GolemHome {
    public static Supplier<GolemBedBlock> BED;
    public static Supplier<EntityType<ChestGolem>> TYPE;
    public static InventoryAccess access;

    /** The live golem that the network stored at this dock names, or null. */
    public static ChestGolem find(ServerLevel level, BlockPos dock) {
        NetworkData.Network network = NetworkData.get(level).networks.get(dock);
        if (network == null || network.golem == null) return null;
        return level.getEntity(network.golem) instanceof ChestGolem golem && golem.isAlive() && golem.home().equals(dock) ? golem : null;
    }

    /** Measured from the dock's centre, as the golem's bearing maths does. */
    public static double horizontalDistanceSquared(BlockPos home, double x, double z) {
        double dx = x - (home.getX() + 0.5), dz = z - (home.getZ() + 0.5);
        return dx * dx + dz * dz;
    }

    /** The ring a golem idles in by day, 3 to 10 blocks from its dock. */
    public static boolean idleArea(BlockPos home, double x, double z) {
        double distance = horizontalDistanceSquared(home, x, z);
        return distance >= 9 && distance <= 100;
    }

    public static boolean within(BlockPos home, double x, double y, double z, double distance) {
        double dy = y - home.getY();
        return horizontalDistanceSquared(home, x, z) + dy * dy <= distance * distance;
    }

    private GolemHome() {}
}
