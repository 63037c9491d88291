// Stand-in for the Bukkit API: an item's display name.
package org.bukkit.inventory.meta;

import java.util.Objects;

public class ItemMeta {
	private String displayName;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	@Override
	public ItemMeta clone() {
		ItemMeta copy = new ItemMeta();
		copy.displayName = displayName;
		return copy;
	}

	@Override
	public boolean equals(Object other) {
		// Compares only the display name, the one field this stub keeps.
		return other instanceof ItemMeta && Objects.equals(displayName, ((ItemMeta) other).displayName);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(displayName);
	}
}
