// Stand-in for the Bukkit server API (see README), not the real API: only what DailyLootCrate and ConsoleServer use.
package org.bukkit.event.block;

public enum Action {
	LEFT_CLICK_AIR, LEFT_CLICK_BLOCK, RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
