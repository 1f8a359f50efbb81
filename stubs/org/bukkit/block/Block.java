// Stand-in for the Bukkit server API (see README), not the real API: only what DailyLootCrate and ConsoleServer use.
package org.bukkit.block;

public interface Block {
	int getX();
	int getY();
	int getZ();
}
