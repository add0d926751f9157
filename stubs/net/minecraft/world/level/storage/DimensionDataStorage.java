// Stand-in for the host: a level's saved data by name; saved tags stand in for the files on disk.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public final class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    public final Map<String, CompoundTag> disk = new HashMap<>();
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(HolderLookup.Provider registries) { this.registries = registries; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> disk.containsKey(n) ? factory.deserializer().apply(disk.get(n).getCompound("data"), registries) : factory.constructor().get());
    }

    public void save() {
        // Writes every cached entry even when it is not dirty; Minecraft writes only dirty data.
        cache.forEach((name, data) -> {
            CompoundTag file = new CompoundTag();
            file.put("data", data.save(new CompoundTag(), registries));
            disk.put(name, file);
            data.setDirty(false);
        });
    }

    public void unload() { cache.clear(); }
}
