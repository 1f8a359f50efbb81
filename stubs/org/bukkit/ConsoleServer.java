// Minecraft server stand-in (see README): loads the plug-in that plugin.yml names, reads console and player lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer {
	public static void main(String[] args) throws Exception {
		run(new File("."), new BufferedReader(new InputStreamReader(System.in)), System.out);
	}

	/** Runs the plug-in with its data folder plugins/NAME under dir, until "stop" or the end of the input. */
	public static void run(File dir, BufferedReader in, PrintStream out) throws Exception {
		Map<String, Object> description = new Yaml().load(ConsoleServer.class.getResourceAsStream("/plugin.yml"));
		Map<?, ?> commands = (Map<?, ?>) description.get("commands");
		Map<Method, Listener> handlers = new LinkedHashMap<>();
		Bukkit.pluginManager = (listener, plugin) -> {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class)) {
					handlers.put(method, listener);
				}
			}
		};
		Bukkit.logger = Logger.getAnonymousLogger();
		Bukkit.logger.setUseParentHandlers(false);
		Bukkit.logger.addHandler(new StreamHandler() {
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] " + record.getMessage());
			}
		});
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.dataFolder = new File(dir, "plugins/" + description.get("name"));
		plugin.onEnable();
		CommandSender console = message -> out.println("[Console] " + plain(message));
		Map<String, ConsolePlayer> players = new HashMap<>();
		ConsolePlayer player = new ConsolePlayer("Steve", true, out);
		players.put(player.name, player);
		String line;
		while ((line = in.readLine()) != null && !line.equals("stop")) {
			String[] words = line.trim().split(" +");
			try {
				switch (words[0]) {
				case "" -> { }
				case "player" -> player = players.computeIfAbsent(words[1], name -> new ConsolePlayer(name, words.length > 2 && words[2].equals("op"), out));
				case "put" -> player.open.addItem(new ItemStack(Material.valueOf(words[1].toUpperCase()), words.length > 2 ? Integer.parseInt(words[2]) : 1));
				case "take" -> player.open.slots[Integer.parseInt(words[1])] = null;
				case "close" -> {
					fire(handlers, new InventoryCloseEvent(player, player.open));
					player.open = null;
				}
				case "left", "right" -> {
					boolean air = words[1].equals("air");
					Action action = Action.valueOf(words[0].toUpperCase() + (air ? "_CLICK_AIR" : "_CLICK_BLOCK"));
					Block block = air ? null : new Spot(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
					fire(handlers, new PlayerInteractEvent(player, action, block));
				}
				case "inv" -> out.println(player.name + " has " + player.inventory);
				default -> {
					boolean fromConsole = !words[0].startsWith("/");
					String name = words[0].substring(fromConsole ? 0 : 1);
					CommandSender sender = fromConsole ? console : player;
					if (!commands.containsKey(name)) {
						out.println("Unknown command.");
					} else if (!plugin.onCommand(sender, new Command(name), name, Arrays.copyOfRange(words, 1, words.length))) {
						sender.sendMessage("/" + name);
					}
				}
				}
			} catch (Exception e) {
				out.println("Error: " + (e.getCause() == null ? e : e.getCause()));
			}
		}
		plugin.onDisable();
	}

	/**
	 * Handlers run in the order getMethods gives, which Java does not fix; Bukkit orders them by
	 * EventPriority.
	 */
	private static void fire(Map<Method, Listener> handlers, Object event) throws Exception {
		for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
			if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
				handler.getKey().invoke(handler.getValue(), event);
			}
		}
	}

	private static String plain(String text) {
		return text.replaceAll("\u00a7.", "");
	}

	record Spot(int getX, int getY, int getZ) implements Block {
	}

	static class Slots implements PlayerInventory, InventoryView {
		final ItemStack[] slots;
		final String title;

		Slots(int size, String title) {
			slots = new ItemStack[size];
			this.title = title;
		}

		/**
		 * Each item takes the first empty slot and never merges into a matching stack, unlike
		 * Bukkit, which fills partial stacks first.
		 */
		public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
			HashMap<Integer, ItemStack> left = new HashMap<>();
			for (int i = 0; i < items.length; i++) {
				int free = Arrays.asList(slots).indexOf(null);
				if (free < 0) left.put(i, items[i]); else slots[free] = items[i];
			}
			return left;
		}

		public ItemStack[] getContents() {
			return slots.clone();
		}

		@Override
		public String toString() {
			StringBuilder text = new StringBuilder(plain(title) + ":");
			for (int i = 0; i < slots.length; i++) {
				if (slots[i] != null) {
					text.append(" ").append(i).append("=").append(slots[i]);
				}
			}
			return text.toString();
		}
	}

	static class ConsolePlayer implements Player {
		final String name;
		final boolean op;
		final PrintStream out;
		final Slots inventory = new Slots(36, "inventory");
		Slots open;

		ConsolePlayer(String name, boolean op, PrintStream out) {
			this.name = name;
			this.op = op;
			this.out = out;
		}

		public void sendMessage(String message) {
			out.println("[" + name + "] " + plain(message));
		}

		/**
		 * Every permission name gets the same answer; Bukkit checks the named permission.
		 */
		public boolean hasPermission(String permission) {
			return op;
		}

		public UUID getUniqueId() {
			return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
		}

		public PlayerInventory getInventory() {
			return inventory;
		}

		/**
		 * Also prints the opened contents, which Bukkit does not do.
		 */
		public InventoryView openInventory(Inventory inventory) {
			open = (Slots) inventory;
			out.println(name + " opens " + open);
			return open;
		}
	}
}
