// Stand-in for the Bukkit API: a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

public class PluginDescriptionFile {
	private final YamlConfiguration yml = new YamlConfiguration();

	public PluginDescriptionFile(InputStream in) throws InvalidConfigurationException {
		yml.load(new InputStreamReader(in, StandardCharsets.UTF_8));
	}

	public String getName() {
		return yml.getString("name");
	}

	public String getMain() {
		return yml.getString("main");
	}

	public String getVersion() {
		return yml.getString("version");
	}

	public List<String> getAuthors() {
		// Reads only the authors list, whereas Bukkit also takes a single author key.
		return yml.getStringList("authors");
	}

	/** Each command's name with its settings, such as aliases. */
	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		return (Map<String, Map<String, Object>>) yml.get("commands");
	}
}
