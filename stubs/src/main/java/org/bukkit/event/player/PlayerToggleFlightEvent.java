// Stand-in for the Bukkit API: a player presses the flight key.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerToggleFlightEvent extends Event {
	public PlayerToggleFlightEvent(Player player) {
		super(player);
	}
}
