// Stand-in for the host: an entity's synced values (one process, so no network).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

public final class SynchedEntityData {
    private static int nextId;
    private final Map<Integer, Object> values;

    private SynchedEntityData(Map<Integer, Object> values) { this.values = values; }
    /**
     * One counter is shared by all owners, whereas the game numbers ids separately along each
     * entity class hierarchy.
     */
    public static <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) { return new EntityDataAccessor<>(nextId++, serializer); }
    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) { return (T) values.get(key.id()); }
    public <T> void set(EntityDataAccessor<T> key, T value) { values.put(key.id(), value); }
    public void copyFrom(SynchedEntityData other) { other.values.forEach((id, value) -> values.put(id, value instanceof ItemStack stack ? stack.copy() : value)); }

    public static final class Builder {
        private final Map<Integer, Object> values = new HashMap<>();
        public <T> Builder define(EntityDataAccessor<T> key, T value) { values.put(key.id(), value); return this; }
        public SynchedEntityData build() { return new SynchedEntityData(values); }
    }
}
