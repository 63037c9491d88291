/*
 * Entry point of the plugin. It loads the main config, creates and reads the per-player toggle
 * file, registers the /doublejump executor and the event handlers, and builds the toggle item from
 * config. Its public fields are shared state that DoubleJumpCommands and DoubleJumpEvents read and
 * write: the player file and its parsed YAML, the message prefix, the item, and maps of toggle
 * cooldowns and running exp tasks keyed by player name.
 */
package main;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class DoubleJump extends JavaPlugin {
	/**
	 * Holds one boolean per player name, and the command class saves it back after every toggle.
	 */
	public File players = new File("plugins/DoubleJump/players.yml");
	public YamlConfiguration playerscfg;
	public final String prefix = "§6[DoubleJump] ";
	public final ItemStack item = new ItemStack(Material.getMaterial(getConfig()
			.getInt("item.id")));
	public final ItemMeta itemmeta = item.getItemMeta();
	public HashMap<String, Long> togglecooldowns = new HashMap<>();
	public HashMap<String, Integer> exptasks = new HashMap<>();

	@Override
	public void onEnable() {
		loadConfig();
		try {
			players.createNewFile();
		} catch (IOException e) {
			System.err
					.println("§6[DoubleJump]  §4Couldn't create players file! Make sure the plugin directory exists or contact the developer!");
		}
		playerscfg = YamlConfiguration.loadConfiguration(players);
		registerCommands();
		new DoubleJumpEvents(this);
		itemmeta.setDisplayName(getConfig().getString("item.displayname"));
		item.setItemMeta(itemmeta);
		// The command class grants flight when it enables doublejump, so flight is cleared for
		// everyone already online.
		for (Player p : Bukkit.getOnlinePlayers()) {
			p.setAllowFlight(false);
		}
	}

	public void loadConfig() {
		// copyDefaults fills in missing keys before saving, so the command class calls this after
		// each edit to write it to disk.
		getConfig().options().copyDefaults(true);
		getConfig()
				.options()
				.header("Bukkit Dev Page: http://dev.bukkit.org/bukkit-plugins/doublejump-plus-plus/\n"
						+ "NOTE! Not all Effects are visual, look for their descriptions.\n"
						+ "Effect Reference: http://jd.bukkit.org/rb/apidocs/org/bukkit/Effect.html\n"
						+ "Sound Reference: http://jd.bukkit.org/rb/apidocs/org/bukkit/Sound.html");
		saveConfig();
	}

	public void registerCommands() {
		getCommand("doublejump").setExecutor(new DoubleJumpCommands(this));
	}
}
