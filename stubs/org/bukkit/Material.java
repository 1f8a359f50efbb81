// Bukkit API stand-in (see README).
package org.bukkit;

public enum Material {
	AIR, APPLE, BREAD, COAL, DIAMOND, EMERALD, GOLD_INGOT, IRON_INGOT, STONE
}
