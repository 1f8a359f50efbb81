// Bukkit API stand-in (see README).
package org.bukkit;

/**
 * Only five of Bukkit's colours.
 */
public enum ChatColor {
	AQUA('b'), GOLD('6'), GRAY('7'), GREEN('a'), RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
