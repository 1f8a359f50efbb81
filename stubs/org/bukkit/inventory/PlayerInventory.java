// Stand-in for the Bukkit server API (see README), not the real API: only what DailyLootCrate and ConsoleServer use.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
}
