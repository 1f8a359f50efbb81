// Bukkit API stand-in (see README).
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends HumanEntity, CommandSender {
	boolean hasPermission(String name);
	UUID getUniqueId();
	PlayerInventory getInventory();
	InventoryView openInventory(Inventory inventory);
}
