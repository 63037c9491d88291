// Stand-in for the Bukkit API: damage that a player takes.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event {
	public enum DamageCause {
		FALL, FIRE, LAVA, ENTITY_ATTACK, VOID
	}

	private final DamageCause cause;
	private double damage;

	public EntityDamageEvent(Player player, DamageCause cause, double damage) {
		super(player);
		this.cause = cause;
		this.damage = damage;
	}

	/**
	 * Typed as Player here, whereas Bukkit's getEntity returns an Entity.
	 */
	public Player getEntity() {
		return getPlayer();
	}

	public DamageCause getCause() {
		return cause;
	}

	public double getDamage() {
		return damage;
	}

	public void setDamage(double damage) {
		this.damage = damage;
	}
}
