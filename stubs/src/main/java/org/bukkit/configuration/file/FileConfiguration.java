// Stand-in for the Bukkit API: a YAML file of top-level settings, each falling back to its default.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private boolean copyDefaults;

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    // The one option called, copyDefaults, is kept on the configuration itself.
    public FileConfiguration options() {
        return this;
    }

    public void copyDefaults(boolean value) {
        copyDefaults = value;
    }

    private Object get(String path, Object fallback) {
        Object value = values.containsKey(path) ? values.get(path) : defaults.get(path);
        return value != null ? value : fallback;
    }

    public int getInt(String path) {
        // A value that is not a Number throws ClassCastException here, whereas Bukkit gives the
        // default instead.
        return ((Number) get(path, 0)).intValue();
    }

    public boolean getBoolean(String path) {
        // Likewise, a value that is not a Boolean throws here, where Bukkit gives false.
        return (Boolean) get(path, false);
    }

    public String getString(String path) {
        Object value = get(path, null);
        return value != null ? value.toString() : null;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        for (Object o : (List<?>) get(path, Collections.emptyList())) {
            list.add(String.valueOf(o));
        }
        return list;
    }

    public void load(File file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            Map<String, Object> map = new Yaml().load(reader);
            if (map != null) values.putAll(map);
        }
    }

    // With copyDefaults on, every default that the file lacks is written beside the values it set.
    public void save(File file) throws IOException {
        if (copyDefaults) {
            for (Map.Entry<String, Object> e : defaults.entrySet()) {
                values.putIfAbsent(e.getKey(), e.getValue());
            }
        }
        file.getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = Files.newBufferedWriter(file.toPath())) {
            new Yaml(options).dump(values, writer);
        }
    }
}
