// Stand-in for the Bukkit server API (see README), not the real API: only what DailyLootCrate and ConsoleServer use.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
	/** Puts each stack into the first empty slot; returns the stacks that found none, by argument index. */
	HashMap<Integer, ItemStack> addItem(ItemStack... items);
	/** Every slot, null where empty. */
	ItemStack[] getContents();
}
