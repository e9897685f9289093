// Stand-in for Bukkit's configuration: nested maps reached by dotted paths.
package org.bukkit.configuration;

import java.util.*;

@SuppressWarnings("unchecked")
public class ConfigurationSection {

	public final Map<String, Object> map;
	private final Map<String, Object> defaults;

	public ConfigurationSection(Map<String, Object> map, Map<String, Object> defaults) {
		this.map = map == null ? new LinkedHashMap<>() : map;
		this.defaults = defaults;
	}

	/**
	 * Unlike Bukkit, a missing path doesn't fall back to the defaults; they show only after
	 * copyDefaults(true).
	 */
	public Object get(String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
		}
		return value;
	}

	public String getString(String path) {
		return Objects.toString(get(path), null);
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public double getDouble(String path) {
		return get(path) instanceof Number number ? number.doubleValue() : 0;
	}

	public long getLong(String path) {
		return (long) getDouble(path);
	}

	public void set(String path, Object value) {
		String[] keys = path.split("\\.", 2);
		if (keys.length > 1) {
			new ConfigurationSection((Map<String, Object>) map.computeIfAbsent(keys[0], key -> new LinkedHashMap<>()), null).set(keys[1], value);
		} else {
			map.compute(path, (key, old) -> value);
		}
	}

	public ConfigurationSection getConfigurationSection(String path) {
		return get(path) instanceof Map section ? new ConfigurationSection(section, null) : null;
	}

	public Set<String> getKeys(boolean deep) {
		// deep is ignored; Bukkit with true also lists nested paths.
		return map.keySet();
	}

	// Bukkit's options(), for copyDefaults
	public ConfigurationSection options() {
		return this;
	}

	public void copyDefaults(boolean copy) {
		if (copy) {
			defaults.forEach(map::putIfAbsent);
		}
	}
}
