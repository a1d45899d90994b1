// Stand-in for the Bukkit API's YAML config, read and written with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	private final File file;
	private final Map<String, Object> values;

	public FileConfiguration(File file) throws IOException {
		this.file = file;
		values = new Yaml().load(file.exists() ? Files.readString(file.toPath()) : "{}");
	}

	public FileConfiguration options() {
		return this;
	}

	// Fills in the keys the file lacks from the plugin's own config.yml.
	public void copyDefaults(boolean copy) {
		if (copy) {
			new Yaml().<Map<String, Object>>load(getClass().getResourceAsStream("/config.yml")).forEach(values::putIfAbsent);
		}
	}

	public List<String> getStringList(String path) {
		return new ArrayList<>((List<String>) values.getOrDefault(path, List.of()));
	}

	public String getString(String path) {
		return (String) values.get(path);
	}

	/**
	 * A dotted path is kept as one flat key here, unlike Bukkit, which builds nested sections.
	 */
	public void set(String path, Object value) {
		values.put(path, value);
	}

	public void save() {
		file.getParentFile().mkdirs();
		try {
			Files.writeString(file.toPath(), new Yaml().dump(values));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
