// Stand-in for the host: reads the JSON files of every pack on the classpath.
package net.minecraft.server.packs;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

public final class Resources {
    public static Map<String, JsonElement> json(String root, String part) {
        Map<String, JsonElement> result = new TreeMap<>();
        try {
            for (URL url : Collections.list(Resources.class.getClassLoader().getResources(root))) {
                if (url.getProtocol().equals("jar")) {
                    var jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (var entry : Collections.list(jar.entries())) {
                        String name = entry.getName();
                        if (name.startsWith(root + "/") && name.endsWith(".json") && name.contains(part))
                            try (var reader = new InputStreamReader(jar.getInputStream(entry), StandardCharsets.UTF_8)) { result.put(name.substring(root.length() + 1), JsonParser.parseReader(reader)); }
                    }
                } else {
                    Path base = Paths.get(url.toURI());
                    try (Stream<Path> files = Files.walk(base)) {
                        for (Path file : (Iterable<Path>) files::iterator) {
                            String name = base.relativize(file).toString().replace('\\', '/');
                            if (name.endsWith(".json") && ("/" + name).contains(part)) result.put(name, JsonParser.parseString(Files.readString(file)));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}
