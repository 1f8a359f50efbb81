// Bukkit API stand-in (see README).
package org.bukkit.block;

public interface Block {
	int getX();
	int getY();
	int getZ();
}
