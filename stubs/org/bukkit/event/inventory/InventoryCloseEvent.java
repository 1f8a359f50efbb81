// Bukkit API stand-in (see README).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;

public record InventoryCloseEvent(HumanEntity getPlayer, Inventory getInventory) {
}
