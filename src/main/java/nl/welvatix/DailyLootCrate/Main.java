/*
 * Lets staff define named loot crates, each an item list plus a cooldown stored under
 * crates.<name> in the plugin config, and lets players take one random item from a crate block
 * once per cooldown. A /loot subcommand starts a multi-step flow by putting the player into one of
 * the maps adding, setting or editing. The matching event handler, on inventory close or block
 * click, then finishes the flow, writes and saves the config, and removes the map entry. Each
 * player's next allowed open time is stored under players.<uuid>.openable.<crate> as epoch
 * milliseconds, and both the check command and the right-click loot path read it.
 */
package nl.welvatix.DailyLootCrate;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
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
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Serves as both the plugin entry point and its own event listener.
 */
public class Main extends JavaPlugin implements Listener {

	/**
	 * Maps each player who ran /loot create, and has the blank crate inventory open, to the new
	 * crate's name.
	 */
	public HashMap<Player,String> adding = new HashMap<Player,String>();
	/**
	 * Holds the cooldown in seconds for a crate being created, keyed by crate name, until
	 * closeInvEvent converts it to milliseconds and stores it.
	 */
	public HashMap<String, Integer> cooldowns = new HashMap<String, Integer>();
	/**
	 * Maps each player who must next left-click the block that becomes the named crate's location.
	 */
	public HashMap<Player,String> setting = new HashMap<Player, String>();
	/**
	 * Maps each player editing a crate's items to that crate's name; their next inventory close
	 * rewrites the crate's stored items.
	 */
	public HashMap<Player,String> editing = new HashMap<Player, String>();
	public void onEnable() {
		Bukkit.getLogger().info("DailyLootCrate succesfully activated!");
		// Without this registration, closeInvEvent and onInteract receive no events.
		Bukkit.getPluginManager().registerEvents(this, this);
	}
	public void onDisable() {
		Bukkit.getLogger().info("DailyLootCrate succesfully deactivated!");
	}
	/**
	 * Dispatches /loot subcommands: check and list are open to all players, and every other
	 * subcommand needs dailyloot.staff. Returns false only for a sender that is not a player and
	 * for a non-numeric create cooldown.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "This command can only be executed by an in-game player.");
			return false;
		}
		Player p = (Player) sender;
		if (cmd.getName().equalsIgnoreCase("loot")) {
			if (args.length == 0) {
				p.sendMessage(ChatColor.AQUA + "DailyLootCrate Plugin written by Sam \"Lootsmith\" Doe");
				p.sendMessage(ChatColor.GRAY + "-=-=-=-=-=-=-=-=-=-=-");
				p.sendMessage(ChatColor.RED + "/loot check <name>" + ChatColor.GRAY + " - " + ChatColor.AQUA + "Let's you loot a certain lootcrate.");
				p.sendMessage(ChatColor.RED + "/loot list" + ChatColor.GRAY + " - " + ChatColor.AQUA + "Lists you all the crates that exist.");
				if (p.hasPermission("dailyloot.staff")) {
					p.sendMessage(ChatColor.RED + "/loot create <name> [cooldown]" + ChatColor.GRAY + " - " + ChatColor.AQUA + "Create a new lootcrate. If no specific time given, the default will be 24 hours.");
					p.sendMessage(ChatColor.RED + "/loot remove <name>" + ChatColor.GRAY + " - " + ChatColor.AQUA + "Deletes a a lootcrate.");
					p.sendMessage(ChatColor.RED + "/loot edit <name>" + ChatColor.GRAY + " - " + ChatColor.AQUA + "Edit an existing lootcrate.");
					p.sendMessage(ChatColor.RED + "/loot set <name>" + ChatColor.GRAY + " - " + ChatColor.AQUA + "Set a block as a lootcrate.");
					p.sendMessage(ChatColor.RED + "/loot view <name>" + ChatColor.GRAY + " - " + ChatColor.AQUA + "View all the available items in a lootcrate.");
				}
			} else {
			if (args[0].equalsIgnoreCase("check")) {
				if (args.length != 2) {
					p.sendMessage(ChatColor.RED + "Syntax error. Usage: /loot check <name>");
				} else {
					String crateName = args[1];
					if (getConfig().contains("crates." + crateName)) {
						// A missing entry reads as 0, so a player who has never looted this crate
						// gets a time in the past and is told it can be opened.
						long openableFrom = getConfig().getLong("players." + p.getUniqueId() + ".openable." + crateName);
						Bukkit.getLogger().info(openableFrom+"");
						long currentTime = System.currentTimeMillis();
						if (currentTime > openableFrom) {
							p.sendMessage(ChatColor.GREEN + "You can open this crate again!");
						} else {
							// Splits the remaining time by subtracting each larger unit in turn;
							// e.g. 90061000 ms left becomes 90061 s, which is 1 day, 1 hour, 1
							// minute and 1 second.
							long time = TimeUnit.MILLISECONDS.toSeconds(openableFrom-currentTime);
						    long days = TimeUnit.SECONDS.toDays(time);
						    time -= days * 24 * 60 * 60;
						    long hours = TimeUnit.SECONDS.toHours(time);
						    time -= hours * 60 * 60;
						    long minutes = TimeUnit.SECONDS.toMinutes(time);
						    time -= minutes * 60;
						    long seconds = time;
						    p.sendMessage(ChatColor.RED+"You can open this crate again in "+days+" days, "+hours+" hours, "+minutes+" minutes and "+seconds+" seconds.");
						}
					} else {
						p.sendMessage(ChatColor.RED + "This crate does not exist!");
					}
				}
			} else if (args[0].equalsIgnoreCase("list")) {
				p.sendMessage(ChatColor.AQUA + "All existing lootcrates:");
				// Only top-level crate names are listed, not their nested inventory or location
				// keys.
				for (String key : getConfig().getConfigurationSection("crates").getKeys(false)){
					  p.sendMessage(ChatColor.GOLD+"-"+key);
				}
			} else if (p.hasPermission("dailyloot.staff")) {
				if (args[0].equalsIgnoreCase("create")) {
					if (args.length != 2 && args.length != 3) {
						p.sendMessage(ChatColor.RED + "Syntax error. Usage: /loot create <name> [cooldown]");
					} else {
						String name = args[1];
						// The default of 86400 seconds is 24 hours.
						int cooldown = 86400;
						if (args.length == 3) {
							try {
								cooldown = Integer.parseInt(args[2]);
							} catch (NumberFormatException e) {
								p.sendMessage(ChatColor.RED + "Syntax error. Cooldown has to be an integer in seconds.");
								return false;
							}
						}
						if (getConfig().contains("crates." + name)) {
							p.sendMessage(ChatColor.RED + "This crate already exists. Please choose a different name.");
						} else {
							// The 18-slot inventory starts empty; its contents are read back when
							// the player closes it.
							Inventory inv = Bukkit.createInventory(null, 18, ChatColor.RED+name);
							p.openInventory(inv);
							// Both maps must be filled so closeInvEvent can find the crate name
							// and its cooldown; nothing is written to the config until then.
							adding.put(p, name);
							cooldowns.put(name, cooldown);
						}
					}
				} else if (args[0].equalsIgnoreCase("remove")) {
					if (args.length != 2) {
						p.sendMessage(ChatColor.RED + "Syntax error. Usage: /loot remove <name>");
					} else {
						String crateName = args[1];
						if (getConfig().contains("crates." + crateName)) {
							// Setting the path to null drops the crate's items, cooldown and
							// location; per-player times under players are not touched.
							getConfig().set("crates."+crateName, null);
							saveConfig();
							p.sendMessage(ChatColor.GREEN+"Successfully removed the crate.");
						} else {
							p.sendMessage(ChatColor.RED + "This lootcrate does not exist.");
						}
					}
				} else if (args[0].equalsIgnoreCase("set")) {
					if (args.length != 2) {
						p.sendMessage(ChatColor.RED + "Syntax error. Usage: /loot set <name>");
					} else {
						String crateName = args[1];
						if (getConfig().contains("crates." + crateName)) {
							// Only records the pending choice; onInteract stores the block on the
							// player's next left click.
							setting.put(p, crateName);
							p.sendMessage(ChatColor.GREEN + "Click on a block to set it as a crate. Click in the air if you want to cancel.");
						} else {
							p.sendMessage(ChatColor.RED + "This crate does not exist.");
						}
					}
				} else if (args[0].equalsIgnoreCase("edit")) {
					if (args.length != 2) {
						p.sendMessage(ChatColor.RED + "Syntax error. Usage: /loot edit <name>");
					} else {
						String crateName = args[1];
						if (getConfig().contains("crates." + crateName)) {
							// The entry is recorded before the inventory opens so that closing it
							// is handled as an edit.
							editing.put(p, crateName);
							openCrate(p, crateName);
						} else {
							p.sendMessage(ChatColor.RED + "This crate does not exist.");
						}
						return true;
					}
				} else if (args[0].equalsIgnoreCase("view")) {
					if (args.length != 2) {
						p.sendMessage(ChatColor.RED + "Syntax error. Usage: /loot view <name>");
					} else {
						String crateName = args[1];
						if (getConfig().contains("crates." + crateName)) {
							// There is no editing entry here, so closing this inventory saves
							// nothing.
							openCrate(p, crateName);
						} else {
							p.sendMessage(ChatColor.RED + "This crate does not exist.");
						}
					}
				}
			} else {
				p.sendMessage(ChatColor.RED + "You don't have the permission to execute this command!");
			}
			//end of command.
			}
		}
		return true;
	}
	
	
	
	
	
	/**
	 * Completes the create and edit flows when the player closes any inventory; it checks only for
	 * a pending map entry, not which inventory was closed.
	 */
	@EventHandler
	public void closeInvEvent(InventoryCloseEvent e) {
		Player p = (Player) e.getPlayer();
		if (adding.containsKey(p)) {
			String name = adding.get(p);
			// Seconds become milliseconds, e.g. 86400 becomes 86400000, because the loot code adds
			// this value directly to System.currentTimeMillis().
			long cooldown = cooldowns.get(name)*1000L;
			ItemStack[] items = e.getInventory().getContents();
			int counter = 0;
			boolean empty = true;
			// Non-empty stacks are stored under consecutive keys 0, 1, 2 and so on, so empty slots
			// between items leave no gaps.
			for (ItemStack i : items) {
				if (i != null) {
					if (i.getType() != Material.AIR) {
						getConfig().set("crates."+name+".inventory."+counter, i);
						counter = counter+1;
						empty = false;
					}
				}
			}
			// When there are no items nothing was written, so the crate never appears in the
			// config.
			if (empty) {
				p.sendMessage(ChatColor.RED + "Cancelled the creation of a new lootcrate.");
			} else {
				getConfig().set("crates."+name+".cooldown", cooldown);
				saveConfig();
				p.sendMessage(ChatColor.GREEN + "Successfully created the lootcrate. You can add a looting point by typing "+ChatColor.RED+"/loot set <name>"+ChatColor.GREEN+".");
			}
			// Both entries are cleared whatever the outcome, which ends the create flow.
			adding.remove(p);
			cooldowns.remove(name);
		}
		if (editing.containsKey(p)) {
			String name = editing.get(p);
			ItemStack[] items = e.getInventory().getContents();
			int counter = 0;
			boolean empty = true;
			// The old list is cleared first so that a shorter new list leaves no stale
			// higher-numbered entries.
			getConfig().set("crates."+name+".inventory", null);
			for (ItemStack i : items) {
				if (i != null) {
					if (i.getType() != Material.AIR) {
						getConfig().set("crates."+name+".inventory."+counter, i);
						counter = counter+1;
						empty = false;
					}
				}
			}
			// An edit that empties the crate removes the whole crate, location and cooldown
			// included.
			if (empty) {
				getConfig().set("crates."+name, null);
				saveConfig();
				p.sendMessage(ChatColor.RED + "Because the crate is empty, the crate has been deleted.");
			} else {
				saveConfig();
				p.sendMessage(ChatColor.GREEN + "Successfully edited the lootcrate.");
			}
			editing.remove(p);
		}
	}






	/**
	 * Handles two cases per click: completing a pending /loot set, and looting when a block at a
	 * crate's location is right-clicked.
	 */
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if (setting.containsKey(p)) {
			String name = setting.get(p);
			// Only left clicks act here; a right click while setting keeps the pending entry and
			// falls through to the loot check below.
			if (e.getAction() == Action.LEFT_CLICK_AIR) {
				setting.remove(p);
				p.sendMessage(ChatColor.RED + "The creation of a new loot spot as been cancelled.");
			} else if (e.getAction() == Action.LEFT_CLICK_BLOCK) {
				Block b = e.getClickedBlock();
				// Only the block's x, y and z are stored.
				getConfig().set("crates."+name+".location.x", b.getX());
				getConfig().set("crates."+name+".location.y", b.getY());
				getConfig().set("crates."+name+".location.z", b.getZ());
				saveConfig();
				p.sendMessage(ChatColor.GREEN + "This block is now a lootcrate! Players can right-click on the crate to loot it.");
				setting.remove(p);
				// Cancelling stops the left click from also acting on the block.
				e.setCancelled(true);
			}
			}
		// The section check guards the getConfigurationSection call below, which would otherwise
		// run before any crate exists.
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK && getConfig().isConfigurationSection("crates")) {
			Block b = e.getClickedBlock();
			for (String key : getConfig().getConfigurationSection("crates").getKeys(false)) {
				// A crate that has no location yet is skipped, as its location would read as 0, 0, 0.
				int x = getConfig().getInt("crates."+key+".location.x");
				int y = getConfig().getInt("crates."+key+".location.y");
				int z = getConfig().getInt("crates."+key+".location.z");
				// Every crate at this block is tried: the loop goes on after a successful loot,
				// but a crate still on cooldown ends the handler.
				if (getConfig().contains("crates."+key+".location") && b.getX() == x && b.getY() == y && b.getZ() == z) {
					long openableFrom = getConfig().getLong("players."+p.getUniqueId()+".openable."+key);
					// This value is stored in milliseconds by closeInvEvent.
					long cooldown = getConfig().getLong("crates."+key+".cooldown");
					long currentTime = System.currentTimeMillis();
					if (currentTime > openableFrom) {
						// Items are copied into an array sized by the number of stored keys so
						// that one can be picked by index.
						ItemStack[] items = new ItemStack[getConfig().getConfigurationSection("crates."+key+".inventory").getKeys(false).size()];
						int counter = 0;
						for (String itemNo : getConfig().getConfigurationSection("crates."+key+".inventory").getKeys(false)) {
							items[counter] = getConfig().getItemStack("crates."+key+".inventory."+itemNo);
							counter = counter+1;
						}
						// With 3 items, randomWithRange(0, 2) returns 0, 1 or 2.
						ItemStack i = items[randomWithRange(0, items.length - 1)];
						p.getInventory().addItem(i);
						p.sendMessage(ChatColor.GREEN + "Congratulations, you've got "+ChatColor.RED+i.getType().name()+ChatColor.GREEN+" out of your lootcrate!");
						// The next allowed time is now plus the cooldown; a 24-hour crate opened
						// at time T opens again after T + 86400000.
						getConfig().set("players."+p.getUniqueId()+".openable."+key, currentTime+cooldown);
						saveConfig();
					} else {
						long time = TimeUnit.MILLISECONDS.toSeconds(openableFrom-currentTime);
					    long days = TimeUnit.SECONDS.toDays(time);
					    time -= days * 24 * 60 * 60;
					    long hours = TimeUnit.SECONDS.toHours(time);
					    time -= hours * 60 * 60;
					    long minutes = TimeUnit.SECONDS.toMinutes(time);
					    time -= minutes * 60;
					    long seconds = time;
					    p.sendMessage(ChatColor.RED+"You can open this crate again in "+days+" days, "+hours+" hours, "+minutes+" minutes and "+seconds+" seconds.");
					    return;
					}
				}
			}
		}
	}
		
		
	
	/**
	 * Opens the crate's stored items in an 18-slot inventory titled with the crate's name.
	 */
	public void openCrate(Player p, String crateName) {
		Inventory inv = Bukkit.createInventory(null, 18, ChatColor.RED+crateName);
		// addItem fills slots in key order and may merge similar stacks, so the layout can differ
		// from the stored keys.
		for(String itemNo : getConfig().getConfigurationSection("crates."+crateName+".inventory").getKeys(false)) {
			inv.addItem(getConfig().getItemStack("crates."+crateName+".inventory."+itemNo));
		}
		// The inventory has no holder; edits are recognised through the editing map, not through
		// this inventory.
		p.openInventory(inv);
	}

	/**
	 * Returns an int from min to max inclusive: Math.random() is in [0, 1), so scaling by range
	 * and truncating gives 0 to range - 1. With min 0 and max 4, range is 5 and results run from 0
	 * to 4.
	 */
	public int randomWithRange(int min, int max)
	{
	   int range = (max - min) + 1;     
	   return (int)(Math.random() * range) + min;
	}
	
	
	
	
	}
