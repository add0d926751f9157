// Stand-in for the host: the client's copy of a level, mirroring the server entities it tracks.
package net.minecraft.client.multiplayer;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final Map<Entity, Entity> tracked = new LinkedHashMap<>();

    public ClientLevel(ResourceKey<Level> dimension) { super(dimension, true); }

    /**
     * track and the per-tick sync exist only in this stub: the game's client gets its entity
     * copies and their updates from network packets, not straight from server objects.
     */
    @SuppressWarnings("unchecked")
    public <T extends Entity> T track(T serverEntity) {
        if (tracked.containsKey(serverEntity)) return (T) tracked.get(serverEntity);
        Entity copy = serverEntity.getType().create(this);
        copy.load(serverEntity.saveWithoutId(new CompoundTag()));
        sync(serverEntity, copy);
        addFreshEntity(copy);
        tracked.put(serverEntity, copy);
        return (T) copy;
    }

    @Override
    public void tick() {
        tracked.entrySet().removeIf(e -> { if (e.getKey().isRemoved()) e.getValue().discard(); return e.getKey().isRemoved(); });
        tracked.forEach(ClientLevel::sync);
        super.tick();
    }

    private static void sync(Entity from, Entity to) {
        to.setPos(from.getX(), from.getY(), from.getZ());
        to.setYRot(from.getYRot());
        to.setXRot(from.getXRot());
        to.setPose(from.getPose());
        to.getEntityData().copyFrom(from.getEntityData());
        if (from instanceof LivingEntity a && to instanceof LivingEntity b) { b.yBodyRot = a.yBodyRot; b.yHeadRot = a.yHeadRot; }
    }
}
