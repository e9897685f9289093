// Stand-in for Bukkit's ChatColor.
package org.bukkit;

public enum ChatColor {
	/**
	 * Only seven of Bukkit's colours.
	 */
	AQUA, BLUE, DARK_RED, GOLD, GRAY, GREEN, RED;

	// the section sign and the colour's code
	@Override
	public String toString() {
		return "\u00a7" + "b9467ac".charAt(ordinal());
	}
}
