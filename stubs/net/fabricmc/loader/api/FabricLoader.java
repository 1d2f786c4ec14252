// Stand-in for Fabric Loader: only what this mod calls.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Map<String, JsonObject> mods = new LinkedHashMap<>();
    private Path configDir = Path.of("run", "config");

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() { return configDir; }
    public boolean isModLoaded(String id) { return mods.containsKey(id); }
    public Set<String> getModIds() { return mods.keySet(); }

    // Reads every fabric.mod.json on the classpath.
    public void load(Path configDir) throws IOException {
        this.configDir = configDir;
        mods.clear();
        Enumeration<URL> files = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
        while (files.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                // A repeated id replaces the earlier mod here, while the Fabric loader stops with
                // a duplicate mod error.
                mods.put(json.get("id").getAsString(), json);
            }
        }
    }

    // Makes one instance of each class the mods name under this entrypoint key.
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (JsonObject mod : mods.values()) {
            JsonObject all = mod.getAsJsonObject("entrypoints");
            if (all == null || !all.has(key)) continue;
            for (JsonElement name : all.getAsJsonArray(key)) {
                try {
                    // Only plain class names work here, while Fabric also accepts Class::member
                    // names and object entries with an adapter.
                    entrypoints.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException exception) {
                    throw new IllegalStateException("Cannot create entrypoint " + name, exception);
                }
            }
        }
        return entrypoints;
    }
}
