// Stand-in for the Bukkit API: a plug-in's base class; the server loading it hands it its plugin.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	private final Server server = Bukkit.getServer();
	private final PluginDescriptionFile description = server.getLoadingPlugin();
	private final File configFile = new File("plugins/" + description.getName(), "config.yml");
	private YamlConfiguration config;

	public void onEnable() {
	}

	/** plugins/NAME/config.yml, with the jar's config.yml as its defaults. */
	public YamlConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(configFile);
		YamlConfiguration defaults = new YamlConfiguration();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			defaults.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException | InvalidConfigurationException e) {
			System.out.println("Cannot load the default config.yml: " + e.getMessage());
		}
		for (String key : defaults.getKeys(false)) {
			config.addDefault(key, defaults.get(key));
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			// The failure goes to standard output, whereas Bukkit logs it through the plugin's
			// logger.
			System.out.println("Could not save " + configFile + ": " + e.getMessage());
		}
	}

	public Command getCommand(String name) {
		return server.getPluginCommand(name);
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}
}
