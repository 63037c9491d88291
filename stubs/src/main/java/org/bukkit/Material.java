// Stand-in for the Bukkit API: a few 1.8 blocks and items with their numeric ids.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), GRASS(2), DIRT(3), WATER(8), STATIONARY_WATER(9), LAVA(10), STATIONARY_LAVA(11),
	FEATHER(288), SLIME_BALL(341);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}
}
