/*
 * Drives the plug-in end to end: each run feeds scripted console lines to ConsoleServer.run, then
 * the test checks what was printed and what was written to plugins/DailyLootCrate/config.yml. Each
 * run call fully starts and stops the server, so a later run in the same test knows only what an
 * earlier one saved to disk. Lines are typed as the operator Steve until "player Bob" switches to
 * a player without operator rights.
 */
package nl.welvatix.DailyLootCrate;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;

import org.bukkit.ConsoleServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test starts the stand-in server on a temporary folder and types lines into it. */
class MainTest {
	/**
	 * JUnit makes a new folder for each test, so no test sees crates saved by another.
	 */
	@TempDir
	File dir;

	/**
	 * Joins the lines into one input that ends after the last line, so the server stops there and
	 * runs onDisable. Everything printed is returned, log lines included.
	 */
	String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ConsoleServer.run(dir, new BufferedReader(new StringReader(String.join("\n", lines))), new PrintStream(out, true));
		return out.toString();
	}

	/** Creates the crate gems at 1 2 3, then restarts the server for the given lines. */
	String gems(String... lines) throws Exception {
		// The cooldown 60 is in seconds, and put EMERALD without a count gives amount 1. The left
		// click at 1 2 3 after /loot set marks that block as the crate.
		run("/loot create gems 60", "put DIAMOND 2", "put EMERALD", "close", "/loot set gems", "left 1 2 3");
		// A fresh server, which knows gems only through the saved config.
		return run(lines);
	}

	String config() throws Exception {
		// Throws if nothing was ever saved, because the file only exists after a save.
		return Files.readString(dir.toPath().resolve("plugins/DailyLootCrate/config.yml"));
	}

	@Test
	void startsAndListens() throws Exception {
		// Closing an empty new crate cancels it, so nothing is saved and no config file appears.
		String out = run("/loot create a", "close");
		assertTrue(out.startsWith("[INFO] DailyLootCrate succesfully activated!"));
		assertTrue(out.contains("[Steve] Cancelled the creation of a new lootcrate."));
		assertTrue(out.endsWith("[INFO] DailyLootCrate succesfully deactivated!\n"));
		assertFalse(new File(dir, "plugins/DailyLootCrate/config.yml").exists());
	}

	@Test
	void helpShowsStaffLinesToStaffOnly() throws Exception {
		String out = run("/loot", "player Bob", "/loot");
		assertTrue(out.contains("[Steve] /loot create <name>") && out.contains("[Bob] /loot list"));
		assertFalse(out.contains("[Bob] /loot create"));
	}

	@Test
	void create() throws Exception {
		// The second create reuses an existing name. "1h" is not a whole number, so no inventory
		// opens for x.
		String out = run("/loot create gems 60", "put DIAMOND 2", "put EMERALD", "close", "/loot create gems", "/loot create x 1h", "close");
		assertTrue(config().contains("inventory:\n      '0':\n        type: DIAMOND\n        amount: 2\n      '1':\n        type: EMERALD"));
		// 60 seconds are stored as 60000 milliseconds.
		assertTrue(config().contains("cooldown: 60000"));
		assertTrue(out.contains("This crate already exists."));
		assertTrue(out.contains("Cooldown has to be an integer in seconds."));
		assertFalse(out.contains("opens x") || config().contains("x:"));
	}

	@Test
	void list() throws Exception {
		// Index 1 skips the activation log line that comes first.
		assertEquals("[Steve] All existing lootcrates:", run("/loot list").split("\n")[1]);
		assertTrue(gems("/loot list").contains("[Steve] -gems"));
	}

	@Test
	void check() throws Exception {
		// The first check comes before any opening. The right click then opens gems and starts its
		// 60 s cooldown, so the second check reports the time left.
		String out = gems("/loot check gems", "right 1 2 3", "/loot check gems", "/loot check nope");
		assertTrue(out.contains("[Steve] You can open this crate again!"));
		assertTrue(out.contains("[Steve] You can open this crate again in 0 days, 0 hours, "));
		assertTrue(out.contains("This crate does not exist!"));
	}

	@Test
	void removeIsSaved() throws Exception {
		assertTrue(gems("/loot remove gems").contains("Successfully removed the crate."));
		// A new run reads the config back, which shows the removal reached the disk.
		String out = run("/loot list", "/loot check gems");
		assertFalse(out.contains("-gems"));
		assertTrue(out.contains("This crate does not exist!"));
	}

	@Test
	void setByLeftClickOrCancelInAir() throws Exception {
		// "left air" cancels the first /loot set, so the later click at 7 8 9 changes nothing. The
		// second set moves the crate to 4 5 6, and the set for typo is refused before its click.
		String out = gems("/loot set gems", "left air", "left 7 8 9", "/loot set gems", "left 4 5 6", "/loot set typo", "left 5 5 5");
		assertTrue(out.contains("as been cancelled") && out.contains("This block is now a lootcrate!"));
		assertTrue(out.contains("This crate does not exist.") && !config().contains("typo"));
		assertTrue(config().contains("location:\n      x: 4\n      y: 5\n      z: 6"));
	}

	@Test
	void editSavesItemsAndDeletesAnEmptyCrate() throws Exception {
		// take 0 frees slot 0, and put fills the first empty slot. So COAL x3 replaces DIAMOND x2,
		// while EMERALD stays in slot 1.
		assertTrue(gems("/loot edit gems", "take 0", "put COAL 3", "close").contains("Successfully edited the lootcrate."));
		assertTrue(config().contains("'0':\n        type: COAL\n        amount: 3\n      '1':\n        type: EMERALD"));
		// Emptying both slots and closing removes the whole crate from the config.
		assertTrue(run("/loot edit gems", "take 0", "take 1", "close").contains("the crate has been deleted."));
		assertFalse(config().contains("gems"));
	}

	@Test
	void viewChangesNothing() throws Exception {
		// With no lines, the second run only starts and stops, leaving the saved crate unchanged.
		gems();
		String before = config();
		String out = run("/loot view gems", "take 0", "close", "/loot view gems", "/loot view nope");
		// A limit of -1 keeps a trailing empty part, so parts minus one counts the matches. Both
		// views show the full contents, even though the first one took slot 0.
		assertEquals(2, out.split("Steve opens gems: 0=DIAMOND x2 1=EMERALD x1\n", -1).length - 1);
		assertTrue(out.contains("This crate does not exist."));
		assertEquals(before, config());
	}

	@Test
	void openGivesAnItemThenWaitsOutALongCooldown() throws Exception {
		String out = run("/loot create monthly 2592000", "put DIAMOND", "close", "/loot set monthly", "left 1 1 1", "right 1 1 1", "inv", "right 1 1 1");
		// 2592000 seconds is 30 days, and 2592000000 milliseconds is above the int maximum
		// 2147483647, so the value must be kept as a long.
		assertTrue(config().contains("cooldown: 2592000000"));
		assertTrue(out.contains("you've got DIAMOND out of your lootcrate!\nSteve has inventory: 0=DIAMOND x1\n"));
		// The second click follows the first at once, so just under 30 days remain.
		assertTrue(out.contains("You can open this crate again in 29 days, 23 hours"));
	}

	@Test
	void consoleIsRefused() throws Exception {
		// Without a leading slash, the console sends the line, not a player.
		assertTrue(run("loot list").contains("[Console] This command can only be executed by an in-game player."));
	}

	@Test
	void playerWithoutStaffPermission() throws Exception {
		String out = gems("player Bob", "/loot list", "/loot check gems", "/loot create x");
		assertTrue(out.contains("[Bob] -gems") && out.contains("[Bob] You can open this crate again!"));
		// Parts minus one counts the occurrences, so only the create attempt is refused for lack
		// of permission.
		assertEquals(1, out.split("permission").length - 1);
	}

	@Test
	void playerDataIsReadBackAfterRestart() throws Exception {
		assertTrue(gems("right 1 2 3").contains("[Steve] Congratulations"));
		// The second run is a new server, so the cooldown it reports comes from the open time
		// saved by the first. Steve gets the same id in both runs because the id is derived from
		// his name.
		assertTrue(run("right 1 2 3").contains("You can open this crate again in 0 days"));
	}
}
