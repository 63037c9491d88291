// Stand-in for the Bukkit API: a flat world, stone below y=64 unless a block was set, air above.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
	private final String name;
	private final Map<String, Material> blocks = new HashMap<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		Material type = blocks.get(x + " " + y + " " + z);
		return new Block(type != null ? type : y < 64 ? Material.STONE : Material.AIR);
	}

	public void setBlock(int x, int y, int z, Material type) {
		blocks.put(x + " " + y + " " + z, type);
	}

	/**
	 * Only prints and ignores data, volume and pitch, where Bukkit plays these to nearby players.
	 */
	public void playEffect(Location location, Effect effect, int data) {
		System.out.println("[" + name + "] effect " + effect + " at " + location);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		System.out.println("[" + name + "] sound " + sound + " at " + location);
	}
}
