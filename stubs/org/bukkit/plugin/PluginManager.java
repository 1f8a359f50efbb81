// Stand-in for the Bukkit server API (see README), not the real API: only what DailyLootCrate and ConsoleServer use.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
	/** Registers the listener's @EventHandler methods, so that the events they take are passed to them. */
	void registerEvents(Listener listener, Plugin plugin);
}
