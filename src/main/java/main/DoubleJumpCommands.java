/*
 * Handles /doublejump. With no arguments it prints plugin info, and with one to four arguments it
 * dispatches on the first word to help, toggle, reload, getitem or modify. Toggle flips the
 * sender's boolean in the plugin's shared players config, adjusts flight and saves the file. A
 * per-name entry in togglecooldowns guards it, and a delayed task clears that entry. Modify edits
 * the main config in place according to the existing value's type and saves it through the
 * plugin's loadConfig. Every subcommand is refused while the enabled flag is false.
 */
package main;

import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class DoubleJumpCommands implements CommandExecutor {
	private DoubleJump plugin;

	public DoubleJumpCommands(DoubleJump plugin) {
		this.plugin = plugin;
	}

	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		if (cmd.getName().equalsIgnoreCase("doublejump")) {
			// This is checked before any subcommand, so reload and modify are blocked as well
			// while the plugin is disabled.
			if (!plugin.getConfig().getBoolean("enabled")) {
				sender.sendMessage(plugin.prefix
						+ "§7The plugin is currently not enabled! Try again later!");
				return true;
			}
			if (args.length == 0) {
				sender.sendMessage(new String[] {
						"§6----------------------------------------------------------------",
						"§6Bukkit Dev Page: §7http://dev.bukkit.org/bukkit-plugins/doublejump-plus-plus/",
						"§6Author: §7" + plugin.getDescription().getAuthors(),
						"§6Version: §7" + plugin.getDescription().getVersion(),
						"§6/dj help - §7Shows commands!",
						"§6----------------------------------------------------------------" });
				return true;
			} else if (args.length > 0 && args.length < 5) {
				if (args[0].equalsIgnoreCase("help")) {
					sender.sendMessage(new String[] {
							"§6----------------------------------------------------------------",
							"§6/dj help - §7 Shows help page!",
							"§6/dj toggle - §7Toggles doublejump for yourself!",
							"§6/dj reload - §7Reloads config!",
							"§6/dj getitem - §7Gives you the toggle item!",
							"§6----------------------------------------------------------------" });
					return true;
				} else if (args[0].equalsIgnoreCase("toggle")) {
					if (sender instanceof Player) {
						final Player p = (Player) sender;
						if (p.hasPermission("doublejump.toggle")) {
							// An entry exists only between a toggle and its delayed removal, so
							// its presence means the cooldown is still running.
							if (plugin.togglecooldowns.containsKey(p.getName())) {
								long timedifference = System.currentTimeMillis()
										- plugin.togglecooldowns.get(p
												.getName());
								// Example: togglecooldown 3.0 with 1250 ms elapsed gives 3000 -
								// 1250 = 1750 ms remaining, which is 1.75 seconds.
								long difference = (long) ((plugin.getConfig()
										.getDouble("togglecooldown") * 1000) - timedifference);
								double differencedouble = difference / 1000.0;
								// The decimal text is split at the point and only the first
								// fractional digit is kept, so it truncates rather than rounds:
								// "1.75" becomes "1" and "7", shown as 1.7.
								String differencestrings[] = String.valueOf(
										differencedouble).split("\\.");
								String behindpoint = differencestrings[1]
										.substring(0, 1);
								p.sendMessage(plugin.prefix
										+ " \u00A77You have to wait \u00A76"
										+ differencestrings[0] + "."
										+ behindpoint + "\u00A77 seconds!");
							} else {
								// Stored keys are matched case-insensitively. A player with no
								// entry in players.yml gets no toggle, no cooldown and no message.
								// Writes use the stored key's spelling.
								for (String name : plugin.playerscfg
										.getKeys(false)) {
									if (name.equalsIgnoreCase(p.getName())) {
										plugin.togglecooldowns.put(p.getName(),
												System.currentTimeMillis());
										// Multiplying the configured seconds by 20 gives the delay
										// in server ticks, so 3 seconds becomes 60 ticks.
										Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
											public void run() {
												plugin.togglecooldowns.remove(p.getName());
											}
										}, Math.round(plugin.getConfig().getDouble("togglecooldown") * 20));
										// The current stored value decides which way the toggle
										// goes.
										if (plugin.playerscfg
												.getBoolean(name)) {
											plugin.playerscfg.set(name, false);
											plugin.playerscfg.options()
													.copyDefaults(true);
											// Flight stays allowed in creative mode and while the
											// player is flying, so disabling does not drop them
											// mid-air.
											if (!p.getGameMode().equals(
													GameMode.CREATIVE)
													&& !p.isFlying()) {
												p.setAllowFlight(false);
											}
											// Cancels the player's running exp task, removes its
											// id and clears the exp bar.
											if (plugin.exptasks.containsKey(p.getName())) {
												Bukkit.getScheduler().cancelTask(plugin.exptasks.get(p.getName()));
												plugin.exptasks.remove(p.getName());
												p.setExp(0.0F);
											}
											try {
												// The file is saved at once. If saving fails, the
												// error is only logged and the flipped value stays
												// in memory.
												plugin.playerscfg
														.save(plugin.players);
											} catch (IOException e) {
												System.err
														.println(plugin.prefix
																+ " §4Couldn't save player data to file for player §7"
																+ p.getName()
																+ "§4!");
											}
											p.sendMessage(plugin.prefix
													+ "§7Toggled Doublejump to: §6false");
										} else {
											plugin.playerscfg.set(name, true);
											plugin.playerscfg.options()
													.copyDefaults(true);
											// Enabling grants flight only when the player's
											// current world is in the worlds list and they hold
											// doublejump.use. The stored value becomes true either
											// way.
											if (plugin.getConfig()
													.getStringList("worlds")
													.contains(
															p.getWorld()
																	.getName())) {
												if (p.hasPermission("doublejump.use")) {
													p.setAllowFlight(true);
												}
											}
											try {
												plugin.playerscfg
														.save(plugin.players);
											} catch (IOException e) {
												System.err
														.println(plugin.prefix
																+ " §4Couldn't save player data to file for player §7"
																+ p.getName()
																+ "§4!");
											}
											p.sendMessage(plugin.prefix
													+ "§7Toggled Doublejump to: §6true");
										}
										// Stops at the first matching key, so a name stored under
										// two casings is toggled only once.
										break;
									}
								}
							}
						} else {
							p.sendMessage(plugin.prefix
									+ "§7You don't have the needed permission!");
						}
					} else {
						sender.sendMessage(plugin.prefix
								+ "§4You can't use this command in console!");
					}
					return true;
				} else if (args[0].equalsIgnoreCase("reload")) {
					if (sender.hasPermission("doublejump.reload")) {
						// Reloads the main config, then re-reads players.yml into the same
						// playerscfg instance instead of replacing it.
						plugin.reloadConfig();
						sender.sendMessage(plugin.prefix + "§7Config reloaded!");
						try {
							plugin.playerscfg.load(plugin.players);
						} catch (IOException | InvalidConfigurationException e) {
							sender.sendMessage(plugin.prefix
									+ " §4Could not reload players.yml!");
						}
						// As on enable, flight is cleared for everyone so that no one keeps flight
						// granted under the old settings.
						for (Player p : Bukkit.getOnlinePlayers()) {
							p.setAllowFlight(false);
						}
					} else {
						sender.sendMessage(plugin.prefix
								+ "§7You don't have the needed permission!");
					}
					return true;
				} else if (args[0].equalsIgnoreCase("getitem")) {
					// Console senders get no reply here, unlike with toggle.
					if (sender instanceof Player) {
						Player p = (Player) sender;
						if (p.hasPermission("doublejump.getitem")) {
							// isSimilar compares type and meta but ignores stack size, so any
							// stack of the toggle item blocks a second copy.
							for (ItemStack item : p.getInventory().getContents()) {
								if (item != null && item.isSimilar(plugin.item)) {
									p.sendMessage("§6" + plugin.prefix
											+ "§7You already got the doublejump item!");
									return true;
								}
							}
							p.getInventory().addItem(plugin.item);
						} else {
							p.sendMessage(plugin.prefix
									+ "§7You don't have the needed permission!");
						}
					}
					return true;
				} else if (args[0].equalsIgnoreCase("modify")) {
					if (sender.hasPermission("doublejump.modify")) {
						// Requires exactly the action, the path and the value. Because the path
						// must already exist, modify never creates new keys.
						if (args.length != 4) {
							sender.sendMessage(plugin.prefix
									+ "§7/dj modify set/add/remove <path> <value>");
							return true;
						}
						if (plugin.getConfig().contains(args[2])) {
							if (args[1].equalsIgnoreCase("set")) {
								// The type of the existing value decides how the argument is
								// parsed and stored.
								if (plugin.getConfig().isBoolean(args[2])) {
									if (args[3].equalsIgnoreCase("true")
											|| args[3].equalsIgnoreCase("false")) {
										plugin.getConfig().set(args[2],
												Boolean.valueOf(args[3]));
										// loadConfig saves the changed config to disk.
										plugin.loadConfig();
										sender.sendMessage(plugin.prefix
												+ "§7Value for §6" + args[2]
												+ " §7set to §6" + args[3]
												+ "§7!");
									} else {
										sender.sendMessage(plugin.prefix
												+ "§7You have to insert a boolean value(=§atrue §7or §cfalse§7)!");
									}
								} else if (plugin.getConfig().isInt(args[2])
										|| plugin.getConfig().isDouble(args[2])
										|| plugin.getConfig().isLong(args[2])) {
									try {
										// Every numeric key is stored as a double, so an int key
										// set to "5" becomes 5.0 and from then on passes the
										// isDouble check.
										double d = Double
												.parseDouble(args[3]);
										plugin.getConfig().set(args[2], d);
										plugin.loadConfig();
										sender.sendMessage(plugin.prefix
												+ "§7Value for §6" + args[2]
												+ " §7set to §6" + args[3]
												+ "§7!");
									} catch (NumberFormatException nfe) {
										sender.sendMessage(plugin.prefix
												+ "§7You have to insert a number!");
									}
								} else {
									if (plugin.getConfig().isString(args[2])) {
										plugin.getConfig().set(args[2], args[3]);
										plugin.loadConfig();
										sender.sendMessage(plugin.prefix
												+ "§7Value for §6" + args[2]
												+ " §7set to §6" + args[3]
												+ "§7!");
									} else {
										sender.sendMessage(plugin.prefix
												+ "§7Your config isn't correct! You can't change this value!");
									}
								}
							} else if (args[1].equalsIgnoreCase("add")) {
								if (plugin.getConfig().isList(args[2])) {
									List<String> list = plugin.getConfig()
											.getStringList(args[2]);
									// The comparison is case-sensitive, so "World" and "world" can
									// both end up in the list.
									if (!list.contains(args[3])) {
										list.add(args[3]);
										plugin.getConfig().set(args[2], list);
										plugin.loadConfig();
										sender.sendMessage(plugin.prefix
												+ "§7Added §6" + args[3]
												+ " §7to §6" + args[2] + "§7!");
									} else {
										sender.sendMessage(plugin.prefix
												+ "§7List §6" + args[2]
												+ " §7already contains §6"
												+ args[3] + "§7!");
									}
								} else {
									sender.sendMessage(plugin.prefix
											+ "§7You can only add values to lists!");
								}
							} else if (args[1].equalsIgnoreCase("remove")) {
								if (plugin.getConfig().isList(args[2])) {
									List<String> list = plugin.getConfig()
											.getStringList(args[2]);
									if (list.contains(args[3])) {
										// remove(Object) drops only the first equal entry.
										list.remove(args[3]);
										plugin.getConfig().set(args[2], list);
										plugin.loadConfig();
										sender.sendMessage(plugin.prefix
												+ "§7Removed §6" + args[3]
												+ " §7from §6" + args[2]
												+ "§7!");
									} else {
										sender.sendMessage(plugin.prefix
												+ "§7List §6" + args[2]
												+ " §7 doesn't contain §6"
												+ args[3] + "§7!");
									}
								} else {
									sender.sendMessage(plugin.prefix
											+ "§7You can only remove values from lists!");
								}
							} else {
								sender.sendMessage(plugin.prefix
										+ "§7/dj modify set/add/remove <path> <value>");
							}
						} else {
							sender.sendMessage(plugin.prefix
									+ "§7This path doesn't exist!");
						}
					} else {
						sender.sendMessage(plugin.prefix
								+ "§7You don't have the needed permission!");
					}
					return true;
				}

			} else {
				// Reached only with five or more arguments.
				sender.sendMessage("§6/dj help");
				return true;
			}
		}
		// Returning false for any other command name lets Bukkit show the command's usage.
		return false;
	}
}
