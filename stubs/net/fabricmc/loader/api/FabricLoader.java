// Stand-in for Fabric Loader: the config folder of a dedicated server and the entrypoints
// that the fabric.mod.json files on the classpath name.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject entrypointsByKey = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                    if (entrypointsByKey == null || !entrypointsByKey.has(key)) {
                        continue;
                    }
                    for (JsonElement className : entrypointsByKey.getAsJsonArray(key)) {
                        // Takes only plain class names with a no-argument constructor; Fabric
                        // Loader also accepts object entries with an adapter and Class::member
                        // references.
                        entrypoints.add(Class.forName(className.getAsString()).asSubclass(type).getDeclaredConstructor().newInstance());
                    }
                }
            }
        } catch (Exception exception) {
            throw new RuntimeException("Could not create the '" + key + "' entrypoints", exception);
        }
        return entrypoints;
    }
}
