// Stand-in for the Bukkit API: a few of the 1.8 sounds.
package org.bukkit;

public enum Sound {
	PISTON_EXTEND, PISTON_RETRACT, ENDERMAN_TELEPORT, FIREWORK_LAUNCH, BAT_TAKEOFF
}
