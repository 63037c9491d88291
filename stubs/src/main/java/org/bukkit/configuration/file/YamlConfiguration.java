// Stand-in for the Bukkit API: YAML values under dotted paths with defaults; SnakeYAML reads and writes the text.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration {
	private final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private boolean copyDefaults;
	private String header;

	/** A missing file gives an empty configuration; an unreadable one is reported and gives one too. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			if (file.exists()) {
				config.load(file);
			}
		} catch (IOException | InvalidConfigurationException e) {
			// Prints to standard output, where Bukkit logs the failure instead.
			System.out.println("Cannot load " + file + ": " + e.getMessage());
		}
		return config;
	}

	public void load(File file) throws IOException, InvalidConfigurationException {
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			load(reader);
		}
	}

	/** Replaces the values with those read; the defaults stay. */
	public void load(Reader reader) throws InvalidConfigurationException {
		Object data;
		try {
			data = new Yaml().load(reader);
		} catch (YAMLException e) {
			throw new InvalidConfigurationException(e.getMessage());
		}
		if (data != null && !(data instanceof Map)) {
			throw new InvalidConfigurationException("The top level is not a map.");
		}
		// Leading # lines are dropped on load and never become the header, unlike Bukkit, which
		// reads them as the header; here only header() sets it.
		values.clear();
		if (data != null) {
			values.putAll(copy((Map<?, ?>) data));
		}
	}

	/** Writes the header as "# " lines, then the values, and with copyDefaults the defaults under them. */
	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		StringBuilder text = new StringBuilder();
		if (header != null) {
			for (String line : header.split("\n")) {
				text.append("# ").append(line).append('\n');
			}
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		text.append(new Yaml(options).dump(copyDefaults ? merged() : values));
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			writer.write(text.toString());
		}
	}

	public YamlConfiguration options() {
		return this;
	}

	public YamlConfiguration copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
		return this;
	}

	public YamlConfiguration header(String header) {
		this.header = header;
		return this;
	}

	public Set<String> getKeys(boolean deep) {
		// Ignores deep and gives only the top-level keys, where Bukkit with deep true also lists
		// nested paths such as item.slotid.
		return new LinkedHashSet<>((copyDefaults ? merged() : values).keySet());
	}

	public Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public void set(String path, Object value) {
		// A null value stays as a key holding null, which save writes out, where Bukkit removes
		// the key.
		put(values, path, value);
	}

	public void addDefault(String path, Object value) {
		put(defaults, path, value);
	}

	public boolean getBoolean(String path) {
		Object value = get(path);
		return value instanceof Boolean && (Boolean) value;
	}

	public int getInt(String path) {
		return number(path).intValue();
	}

	public double getDouble(String path) {
		return number(path).doubleValue();
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (isList(path)) {
			for (Object entry : (List<?>) get(path)) {
				list.add(String.valueOf(entry));
			}
		}
		return list;
	}

	public boolean isBoolean(String path) {
		return get(path) instanceof Boolean;
	}

	public boolean isInt(String path) {
		return get(path) instanceof Integer;
	}

	public boolean isLong(String path) {
		return get(path) instanceof Long;
	}

	public boolean isDouble(String path) {
		return get(path) instanceof Double;
	}

	public boolean isString(String path) {
		return get(path) instanceof String;
	}

	public boolean isList(String path) {
		return get(path) instanceof List;
	}

	private Number number(String path) {
		Object value = get(path);
		return value instanceof Number ? (Number) value : Integer.valueOf(0);
	}

	private Map<String, Object> merged() {
		return merge(copy(defaults), values);
	}

	private static Object find(Map<String, Object> root, String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	private static void put(Map<String, Object> root, String path, Object value) {
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(root.get(keys[i]) instanceof Map)) {
				root.put(keys[i], new LinkedHashMap<String, Object>());
			}
			root = (Map<String, Object>) root.get(keys[i]);
		}
		root.put(keys[keys.length - 1], value);
	}

	/** A deep copy whose keys are strings, as paths name them. */
	private static Map<String, Object> copy(Map<?, ?> map) {
		Map<String, Object> copy = new LinkedHashMap<>();
		map.forEach((key, value) -> copy.put(String.valueOf(key), value instanceof Map ? copy((Map<?, ?>) value) : value));
		return copy;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> merge(Map<String, Object> into, Map<String, Object> over) {
		over.forEach((key, value) -> into.put(key, value instanceof Map && into.get(key) instanceof Map
				? merge((Map<String, Object>) into.get(key), (Map<String, Object>) value) : value));
		return into;
	}
}
