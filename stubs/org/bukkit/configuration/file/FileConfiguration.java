// Bukkit API stand-in (see README).
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Nested sections as maps under dot-separated paths, written as YAML; an item is saved as its type and amount. */
public class FileConfiguration {
	private final Map<String, Object> root;

	/** Takes the map that SnakeYAML read, with every key made a string. */
	public FileConfiguration(Map<?, ?> map) {
		root = strings(map);
	}

	private static Map<String, Object> strings(Map<?, ?> map) {
		Map<String, Object> copy = new LinkedHashMap<>();
		if (map != null) {
			map.forEach((key, value) -> copy.put(String.valueOf(key), value instanceof Map ? strings((Map<?, ?>) value) : value));
		}
		return copy;
	}

	private Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public int getInt(String path) {
		return (int) getLong(path);
	}

	public long getLong(String path) {
		return get(path) instanceof Number number ? number.longValue() : 0;
	}

	public boolean isConfigurationSection(String path) {
		return get(path) instanceof Map;
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		// deep is ignored, so only the section's own keys come back, whereas Bukkit with true also
		// lists nested paths.
		return get(path) instanceof Map<?, ?> section ? deep -> (Set<String>) section.keySet() : null;
	}

	public ItemStack getItemStack(String path) {
		return get(path) instanceof Map<?, ?> item ? new ItemStack(Material.valueOf((String) item.get("type")), ((Number) item.get("amount")).intValue()) : null;
	}

	/** Sets the value at the path, making the sections above it; null removes it. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(section.get(keys[i]) instanceof Map)) {
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		// An item is stored as a bare type and amount map, without the == key that Bukkit writes
		// for serialized objects.
		if (value instanceof ItemStack item) {
			Map<String, Object> saved = new LinkedHashMap<>();
			saved.put("type", item.getType().name());
			saved.put("amount", item.getAmount());
			value = saved;
		}
		if (value == null) {
			section.remove(keys[keys.length - 1]);
		} else {
			section.put(keys[keys.length - 1], value);
		}
	}

	public String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(root);
	}
}
