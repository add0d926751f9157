// Stand-in for the host: the English translations of every en_us.json on the classpath.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.packs.Resources;

public class Language {
    private static Language instance;
    private final Map<String, String> table = new HashMap<>();

    /**
     * Loads once, on first use, and never reloads; the game rebuilds its table when resource packs
     * reload.
     */
    private Language() {
        Resources.json("assets", "/lang/en_us.json").values().forEach(json -> json.getAsJsonObject().entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString())));
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    public boolean has(String key) { return table.containsKey(key); }
    public String getOrDefault(String key) { return getOrDefault(key, key); }
    public String getOrDefault(String key, String fallback) { return table.getOrDefault(key, fallback); }
}
