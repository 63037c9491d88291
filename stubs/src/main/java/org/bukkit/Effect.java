// Stand-in for the Bukkit API: a few of the 1.8 world effects.
package org.bukkit;

public enum Effect {
	SMOKE, ENDER_SIGNAL, MOBSPAWNER_FLAMES, FLAME, CLOUD, HEART
}
