// Stand-in for the Bukkit API: a console server that loads one plug-in jar and plays the server's part
// for players, worlds, events, commands and ticks, one console line at a time (see README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/** Also the console: it holds every permission and prints what it is sent. */
public class Server implements CommandSender {
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private PluginDescriptionFile loading;

	public Server() {
		// Each new Server replaces the static one; Bukkit refuses to set its server a second time.
		Bukkit.server = this;
		world("world");
	}

	/** java org.bukkit.Server PLUGIN.jar, then console lines on standard input until "stop". */
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		System.setErr(new PrintStream(new FileOutputStream(FileDescriptor.err), true, "UTF-8"));
		Server server = new Server();
		server.load(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			server.run(line);
		}
	}

	/** Loads a plug-in jar (or classes folder) as a server does: plugin.yml names its main class and commands. */
	public void load(File jar) throws Exception {
		ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		loading = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		loading.getCommands().forEach((name, settings) -> {
			Command command = new Command(name);
			commands.put(name, command);
			for (Object alias : (List<?>) settings.getOrDefault("aliases", new ArrayList<>())) {
				commands.put(alias.toString(), command);
			}
		});
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(loading.getMain()).getDeclaredConstructor().newInstance();
		plugin.onEnable();
		System.out.println("Enabled " + loading.getName() + " " + loading.getVersion());
	}

	/** Runs one console line; a line that cannot run is answered, never fatal. */
	public void run(String line) {
		String[] w = line.trim().split("\\s+");
		Player p = w.length > 1 ? players.get(w[1]) : null;
		try {
			switch (w[0]) {
			case "join":
				// Joining a name that is already online reuses that Player, with its permissions
				// and inventory, and calls the join event again, which Bukkit never does for an
				// online player.
				p = players.computeIfAbsent(w[1], name -> new Player(name, new Location(world("world"), 0.5, 64, 0.5, 0, 0)));
				pluginManager.callEvent(new PlayerJoinEvent(p));
				break;
			case "quit":
				// No PlayerQuitEvent is called, unlike in Bukkit; the player is only removed from
				// the map.
				players.remove(w[1]);
				break;
			case "perm":
				p.permissions.add(w[2]);
				break;
			case "move":
				Location from = p.getLocation();
				Location to = new Location(w.length > 5 ? world(w[5]) : p.getWorld(), number(w[2]), number(w[3]), number(w[4]),
						w.length > 7 ? (float) number(w[6]) : from.getYaw(), w.length > 7 ? (float) number(w[7]) : from.getPitch());
				pluginManager.callEvent(new PlayerMoveEvent(p, from, to));
				// The move is applied even when the event is cancelled, whereas Bukkit sends the
				// player back to the from location.
				p.teleport(to);
				break;
			case "fly":
				if (!p.getAllowFlight()) {
					System.out.println(p.getName() + " may not fly now");
				} else if (outcome(new PlayerToggleFlightEvent(p))) {
					p.setFlying(!p.isFlying());
				}
				break;
			case "gamemode":
				p.setGameMode(GameMode.valueOf(w[2].toUpperCase()));
				break;
			case "food":
				p.setFoodLevel(Integer.parseInt(w[2]));
				break;
			case "block":
				world(w.length > 5 ? w[5] : "world").setBlock(Integer.parseInt(w[1]), Integer.parseInt(w[2]),
						Integer.parseInt(w[3]), Material.valueOf(w[4].toUpperCase()));
				break;
			case "interact":
				outcome(new PlayerInteractEvent(p, Action.valueOf(w[2].toUpperCase()), p.getInventory().getItem(Integer.parseInt(w[3]))));
				break;
			case "click":
				if (outcome(new InventoryClickEvent(p, p.getInventory().getItem(Integer.parseInt(w[2]))))) {
					p.getInventory().setItem(Integer.parseInt(w[2]), null);
				}
				break;
			case "damage":
				double damage = pluginManager.callEvent(new EntityDamageEvent(p,
						EntityDamageEvent.DamageCause.valueOf(w[2].toUpperCase()), number(w[3]))).getDamage();
				System.out.println(p.getName() + " takes " + damage + " damage");
				break;
			case "die":
				List<ItemStack> drops = new ArrayList<>();
				for (ItemStack item : p.getInventory().getContents()) {
					if (item != null) {
						drops.add(item);
					}
				}
				System.out.println(p.getName() + " died, drops: " + pluginManager.callEvent(new PlayerDeathEvent(p, drops)).getDrops());
				p.getInventory().clear();
				break;
			case "respawn":
				pluginManager.callEvent(new PlayerRespawnEvent(p));
				break;
			case "tick":
				for (int n = Integer.parseInt(w[1]); n > 0; n--) {
					// Time moves only through tick lines: each tick waits 50 ms and runs the
					// scheduler once, while a Bukkit server ticks on its own.
					Thread.sleep(50);
					scheduler.tick();
				}
				break;
			case "look":
				System.out.println(p.getName() + " in " + p.getWorld().getName() + " at " + p.getLocation() + ", velocity "
						+ p.getVelocity() + ", allowFlight " + p.getAllowFlight() + ", flying " + p.isFlying() + ", "
						+ p.getGameMode() + ", food " + p.getFoodLevel() + ", exp " + p.getExp());
				ItemStack[] contents = p.getInventory().getContents();
				for (int slot = 0; slot < contents.length; slot++) {
					if (contents[slot] != null) {
						System.out.println("  slot " + slot + ": " + contents[slot]);
					}
				}
				break;
			default:
				if (w[0].startsWith("/")) {
					command(this, w, 0);
				} else if (w.length > 1 && w[1].startsWith("/") && players.containsKey(w[0])) {
					command(players.get(w[0]), w, 1);
				} else {
					System.out.println("Unknown console line, see the README: " + line);
				}
			}
		} catch (Exception e) {
			System.out.println("Could not run \"" + line + "\": " + e);
		}
	}

	private void command(CommandSender sender, String[] words, int at) {
		String label = words[at].substring(1);
		Command command = commands.get(label.toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		} else {
			command.execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
		}
	}

	private boolean outcome(Event event) {
		boolean cancelled = pluginManager.callEvent(event).isCancelled();
		System.out.println(event.getClass().getSimpleName() + (cancelled ? " cancelled" : " not cancelled"));
		return !cancelled;
	}

	private static double number(String text) {
		return Double.parseDouble(text);
	}

	private World world(String name) {
		return worlds.computeIfAbsent(name, World::new);
	}

	public void sendMessage(String message) {
		System.out.println(message);
	}

	public void sendMessage(String[] messages) {
		for (String message : messages) {
			sendMessage(message);
		}
	}

	public boolean hasPermission(String node) {
		return true;
	}

	public PluginDescriptionFile getLoadingPlugin() {
		return loading;
	}

	public Command getPluginCommand(String name) {
		return commands.get(name);
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

}
