// Stand-in for the Bukkit server API (see README), not the real API: only what DailyLootCrate and ConsoleServer use.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

/** The server's services, set by ConsoleServer when it starts. */
public final class Bukkit {
	static Logger logger;
	static PluginManager pluginManager;

	private Bukkit() {
	}

	public static Logger getLogger() {
		return logger;
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new ConsoleServer.Slots(size, title);
	}
}
