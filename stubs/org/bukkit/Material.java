// Stand-in for the Bukkit server API (see README), not the real API: only what DailyLootCrate and ConsoleServer use.
package org.bukkit;

public enum Material {
	AIR, APPLE, BREAD, COAL, DIAMOND, EMERALD, GOLD_INGOT, IRON_INGOT, STONE
}
