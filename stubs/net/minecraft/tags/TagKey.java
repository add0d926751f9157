// Stand-in for the host: a tag id, with the item tags read from data/<ns>/tags/item/ on the classpath.
package net.minecraft.tags;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.Resources;

public record TagKey<T>(ResourceKey<?> registry, ResourceLocation location) {
    private static Map<ResourceLocation, List<TagKey<Object>>> itemTags;

    @SuppressWarnings("unchecked")
    public static <T> Stream<TagKey<T>> itemTags(ResourceLocation item) {
        if (itemTags == null) {
            itemTags = new HashMap<>();
            Resources.json("data", "/tags/item/").forEach((path, json) -> {
                int slash = path.indexOf('/');
                // Tag keys built here carry a null registry, while in Minecraft every TagKey names
                // its registry, so these keys do not equal ones made for the item registry.
                TagKey<Object> tag = new TagKey<>(null, ResourceLocation.fromNamespaceAndPath(path.substring(0, slash), path.substring(path.indexOf("/tags/item/") + 11, path.length() - 5)));
                json.getAsJsonObject().getAsJsonArray("values").forEach(v -> itemTags.computeIfAbsent(ResourceLocation.parse(v.getAsString()), k -> new java.util.ArrayList<>()).add(tag));
            });
        }
        return itemTags.getOrDefault(item, List.of()).stream().map(t -> (TagKey<T>) t);
    }
}
