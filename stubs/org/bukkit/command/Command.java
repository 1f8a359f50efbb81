// Bukkit API stand-in (see README).
package org.bukkit.command;

public record Command(String getName) {
}
