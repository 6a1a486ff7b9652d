// Stand-in for the Bukkit API (stubs/): only the members that ComPassionate calls.
// The YAML is read and written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	@Override
	public void load(File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			load(in);
		}
	}

	public void load(InputStream in) {
		Map<String, Object> loaded = new Yaml().load(in);
		values = loaded == null ? new LinkedHashMap<>() : loaded;
	}

	@Override
	public void save(File file) throws IOException {
		// Merges missing defaults into the held values, so later reads see them; Bukkit's save
		// leaves the held values unchanged.
		if (options().copyDefaults() && defaults != null) {
			copyMissing(values, defaults.values);
		}
		file.getParentFile().mkdirs();
		DumperOptions style = new DumperOptions();
		style.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new FileWriter(file)) {
			new Yaml(style).dump(values, out);
		}
	}
}
