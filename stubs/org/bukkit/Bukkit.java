// Bukkit API stand-in (see README).
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	static Logger logger;
	static PluginManager pluginManager;

	public static Logger getLogger() {
		return logger;
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Takes any size; Bukkit needs multiples of nine.
	 */
	public static Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new ConsoleServer.Slots(size, title);
	}
}
