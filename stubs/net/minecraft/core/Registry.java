// Stand-in for the host: a registry of game objects keyed by id.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new HashMap<>();
    private final List<T> ids = new ArrayList<>();
    private int vanilla;

    public Registry(ResourceKey<? extends Registry<T>> key, String defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey == null ? null : ResourceLocation.withDefaultNamespace(defaultKey);
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        registry.byId.put(id, value);
        registry.byValue.put(value, id);
        registry.ids.add(value);
        return value;
    }

    public static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return register(registry, ResourceLocation.parse(id), value);
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }
    public ResourceLocation getKey(T value) { return byValue.getOrDefault(value, defaultKey); }
    public T get(ResourceLocation id) { return byId.getOrDefault(id, defaultKey == null ? null : byId.get(defaultKey)); }
    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    public Set<ResourceLocation> keySet() { return byId.keySet(); }
    public int getId(T value) { return ids.indexOf(value); }
    @Override public Iterator<T> iterator() { return byId.values().iterator(); }

    public void freeze() { vanilla = ids.size(); }
    public List<ResourceLocation> added() { return ids.subList(vanilla, ids.size()).stream().map(this::getKey).toList(); }

    /**
     * freeze, added and reset exist only in this stub: freeze records how many entries were
     * registered so far, and reset removes later ones newest first so their ids can be registered
     * again.
     */
    public void reset() {
        while (ids.size() > vanilla) byId.remove(byValue.remove(ids.remove(ids.size() - 1)));
    }
}
