// Stand-in for the Bukkit API: an online player; the console server moves it and grants its permissions.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

public class Player implements CommandSender {
	public final Set<String> permissions = new HashSet<>();
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private Location location;
	private Vector velocity = new Vector(0, 0, 0);
	private boolean allowFlight, flying;
	private GameMode gameMode = GameMode.SURVIVAL;
	private int foodLevel = 20;
	private float exp;

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}

	public void sendMessage(String[] messages) {
		for (String message : messages) {
			sendMessage(message);
		}
	}

	public boolean isOnline() {
		return Bukkit.getOnlinePlayers().contains(this);
	}

	/**
	 * Only nodes added to the permissions set count, unlike Bukkit, which also grants permissions
	 * to operators and applies permission defaults.
	 */
	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location.clone();
	}

	public void teleport(Location location) {
		this.location = location.clone();
	}

	/** True when the block under the feet is not air. */
	public boolean isOnGround() {
		return getLocation().subtract(0, 1, 0).getBlock().getType() != Material.AIR;
	}

	/**
	 * Returns the stored vector itself, so calling multiply on it changes this player's velocity;
	 * Bukkit hands back a new copy.
	 */
	public Vector getVelocity() {
		return velocity;
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	public void setAllowFlight(boolean allowFlight) {
		this.allowFlight = allowFlight;
	}

	public boolean isFlying() {
		return flying;
	}

	public void setFlying(boolean flying) {
		this.flying = flying;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public float getExp() {
		return exp;
	}

	public void setExp(float exp) {
		this.exp = exp;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}
}
