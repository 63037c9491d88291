/*
 * Drives the DoubleJump plug-in end to end through Server's console lines, checking what they
 * print and what ends up in config.yml and players.yml. Every test first calls start(), which
 * wipes plugins/, writes the given config lines, sends System.out into a buffer, builds a new
 * Server, runs any lines meant to come before loading and then loads target/classes. After that,
 * run() feeds lines and returns only their output, player() joins a player and arms flight, and
 * read() inspects the saved files; restoreConsole() puts the real System.out back after each test.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Test;

/**
 * Each job of the plug-in, run as the stand-in server runs it: the plug-in is loaded from its
 * plugin.yml in target/classes and enabled, and console lines reach it as commands and events.
 * Surefire runs this in target/work, and every test starts from an emptied plugins/ there.
 */
public class DoubleJumpTest {
	private static final String PREFIX = "§6[DoubleJump] ";
	/**
	 * Saved before start() redirects System.out, so restoreConsole() has the real console to put
	 * back.
	 */
	private final PrintStream console = System.out;
	/**
	 * Collects everything the server and plug-in print; run() clears it first, so each call
	 * returns only the output of its own lines.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Replaced on every start(), so a test that calls start() twice talks to a fresh server.
	 */
	private Server server;

	/**
	 * Starts the server with these config.yml lines on disk (others fall back to the defaults) and
	 * these console lines run before the plug-in is loaded.
	 */
	private void start(String config, String... before) throws Exception {
		// Clears the files of the previous test, so the plug-in writes its defaults anew and
		// players.yml starts empty.
		delete(new File("plugins"));
		new File("plugins/DoubleJump").mkdirs();
		// Written before the server exists, because the plug-in reads the file when load() enables
		// it.
		write("config.yml", config);
		out.reset();
		// Autoflush with UTF-8 makes each println reach the buffer as the bytes run() later
		// decodes.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new Server();
		// These lines run before loading, so no plug-in listener sees them, and a player joined
		// here has no entry in players.yml.
		run(before);
		// The working directory is target/work, so ../classes is the compiled plug-in with its
		// plugin.yml and config.yml.
		server.load(new File("../classes"));
	}

	/** Runs console lines and returns what they print. */
	private String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			server.run(line);
		}
		// Decoded as UTF-8 to match the stream, so the § colour codes compare correctly.
		return out.toString("UTF-8");
	}

	/** Joins a player who holds these permissions, standing still once so that flight is armed. */
	private void player(String name, String... nodes) throws Exception {
		// Permissions are added after the join event, so the move below is the first event that
		// sees them.
		run("join " + name);
		for (String node : nodes) {
			run("perm " + name + " doublejump." + node);
		}
		// The same spot the server gives on join, so the move neither rises nor goes down.
		run("move " + name + " 0.5 64 0.5");
	}

	private static String read(String file) throws Exception {
		return text(new File("plugins/DoubleJump", file));
	}

	/** The jar's config.yml without its comments, as the plug-in saves it. */
	private static String defaults() throws Exception {
		// The config.yml packed beside the classes; stripping its comments leaves only the keys
		// and values to compare.
		return withoutComments(text(new File("../classes/config.yml")));
	}

	private static String text(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static void write(String file, String text) throws Exception {
		Files.write(new File("plugins/DoubleJump", file).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		// listFiles gives null for a plain file or a missing path, so recursion stops there and
		// delete() removes the file or does nothing.
		for (File child : children == null ? new File[0] : children) {
			delete(child);
		}
		file.delete();
	}

	private static String withoutComments(String yaml) {
		// Removes each whole line that starts with #, newline included; indented or trailing
		// comments stay.
		return yaml.replaceAll("(?m)^#.*\n", "");
	}

	@After
	public void restoreConsole() {
		// Without this, anything printed after the last test would still go into the buffer and
		// not to the console.
		System.setOut(console);
	}

	@Test
	public void enableWritesEveryDefaultAndRegistersCommandEventsAndItem() throws Exception {
		start("");
		assertTrue(read("config.yml").startsWith("# Bukkit Dev Page"));
		// An empty config.yml ends up holding every default of the packed config, comments aside.
		assertEquals(defaults(), withoutComments(read("config.yml")));
		assertTrue(new File("plugins/DoubleJump/players.yml").exists());
		assertTrue(run("/dj help").contains("§6/dj toggle"));
		// A player who joins after enabling gets the item as a named feather in slot 0.
		assertTrue(run("join A", "look A").contains("slot 0: FEATHER \"§6DoubleJump\""));
	}

	@Test
	public void infoPageShowsAuthorsAndVersionAndTooManyArgumentsPointToHelp() throws Exception {
		start("");
		String info = run("/doublejump");
		assertTrue(info.contains("§6Author: §7[DoubleJump developers]"));
		assertTrue(info.contains("§6Version: §71.0"));
		// Five arguments, one more than "modify set path value" uses, get only the help hint.
		assertEquals("§6/dj help\n", run("/dj a b c d e"));
	}

	@Test
	public void helpListsTheCommands() throws Exception {
		start("");
		String help = run("/dj help");
		for (String command : new String[] { "help", "toggle", "reload", "getitem" }) {
			assertTrue(help.contains("§6/dj " + command + " - "));
		}
	}

	@Test
	public void toggleFlipsAndSavesTheSwitchFlightAndExpBar() throws Exception {
		// togglecooldown 0 lets the two toggles below follow each other at once.
		start("mode: power\ncooldown: 1\ntogglecooldown: 0\n");
		player("A", "toggle", "use");
		// tick 24 sleeps 24 × 50 ms, about 1.2 s, which is longer than the 1-second cooldown, so
		// the exp bar reads a full 1.0.
		run("fly A", "tick 24");
		assertTrue(run("look A").contains("exp 1.0"));
		assertTrue(run("A /dj toggle").contains("[to A] " + PREFIX + "§7Toggled Doublejump to: §6false"));
		assertTrue(read("players.yml").contains("A: false"));
		// Five ticks after toggling off, flight is gone and the exp bar is back to 0.0.
		assertTrue(run("tick 5", "look A").contains("allowFlight false, flying false, SURVIVAL, food 20, exp 0.0"));
		assertTrue(run("A /dj toggle").contains("Toggled Doublejump to: §6true"));
		assertTrue(read("players.yml").contains("A: true"));
		assertTrue(run("look A").contains("allowFlight true"));
	}

	@Test
	public void toggleIsRefusedToConsoleWithoutPermissionWithinCooldownAndWithoutEntry() throws Exception {
		// C joins and gets the permission before the plug-in loads, so the plug-in has no entry
		// for C and prints nothing for the command.
		start("", "join C", "perm C doublejump.toggle");
		assertEquals("", run("C /dj toggle"));
		assertEquals(PREFIX + "§4You can't use this command in console!\n", run("/dj toggle"));
		player("B");
		// B holds no permissions, and each of these four commands gets the same refusal.
		for (String command : new String[] { "toggle", "reload", "getitem", "modify set mode food" }) {
			assertEquals("[to B] " + PREFIX + "§7You don't have the needed permission!\n", run("B /dj " + command));
		}
		player("A", "toggle");
		run("A /dj toggle");
		// The second toggle comes right after the first, inside the default toggle cooldown, and
		// the time left shows as 2.9 seconds.
		assertEquals("[to A] " + PREFIX + " §7You have to wait §62.9§7 seconds!\n", run("A /dj toggle"));
	}

	@Test
	public void reloadRereadsBothFilesAndTakesFlight() throws Exception {
		start("");
		player("A", "use");
		// An unclosed flow list is not valid YAML, so the reload reports players.yml.
		write("players.yml", "A: [\n");
		assertTrue(run("/dj reload").contains(PREFIX + " §4Could not reload players.yml!"));
		// players.yml is still broken, yet the config part of the reload still goes through and
		// turns the plug-in off.
		write("config.yml", "enabled: false\n");
		assertTrue(run("/dj reload").contains(PREFIX + "§7Config reloaded!"));
		assertTrue(run("look A").contains("allowFlight false"));
		assertTrue(run("/dj").contains("The plugin is currently not enabled!"));
	}

	@Test
	public void getitemGivesTheItemOnce() throws Exception {
		// onjoin false keeps the join from giving the item, so the first getitem is what fills
		// slot 0.
		start("item:\n  onjoin: false\n");
		player("A", "getitem");
		run("A /dj getitem");
		assertTrue(run("look A").contains("slot 0: FEATHER \"§6DoubleJump\""));
		assertTrue(run("A /dj getitem").contains("You already got the doublejump item!"));
		assertFalse(run("look A").contains("slot 1"));
	}

	@Test
	public void modifySetsBooleansNumbersStringsAndEditsLists() throws Exception {
		start("");
		assertEquals(PREFIX + "§7Value for §6falldamage §7set to §6true§7!\n", run("/dj modify set falldamage true"));
		// The console answers true to every permission, so these commands need no perm line.
		run("/dj modify set item.slotid 5", "/dj modify set mode food", "/dj modify add worlds nether",
				"/dj modify remove worlds world");
		String config = read("config.yml");
		assertTrue(config.startsWith("# Bukkit Dev Page"));
		// slotid comes back as 5.0, so the number is stored as a double; after the two list edits,
		// worlds holds only nether, in block style.
		for (String line : new String[] { "falldamage: true", "slotid: 5.0", "mode: food", "worlds:\n- nether\n" }) {
			assertTrue(line, config.contains(line));
		}
	}

	@Test
	public void modifyAnswersEachMistake() throws Exception {
		start("");
		// Each pair is a subcommand and the exact line it gets back; a missing value and the
		// unknown verb put both get the usage line.
		String[][] cases = { { "modify set mode", "§7/dj modify set/add/remove <path> <value>" },
				{ "modify put mode food", "§7/dj modify set/add/remove <path> <value>" },
				{ "modify set nothing 1", "§7This path doesn't exist!" },
				{ "modify set falldamage yes", "§7You have to insert a boolean value(=§atrue §7or §cfalse§7)!" },
				{ "modify set cooldown x", "§7You have to insert a number!" },
				{ "modify set worlds x", "§7Your config isn't correct! You can't change this value!" },
				{ "modify add mode x", "§7You can only add values to lists!" },
				{ "modify remove mode x", "§7You can only remove values from lists!" },
				{ "modify add worlds world", "§7List §6worlds §7already contains §6world§7!" },
				{ "modify remove worlds x", "§7List §6worlds §7 doesn't contain §6x§7!" } };
		for (String[] c : cases) {
			assertEquals(PREFIX + c[1] + "\n", run("/dj " + c[0]));
		}
		// No mistake changed the file: it still equals the defaults.
		assertEquals(defaults(), withoutComments(read("config.yml")));
	}

	@Test
	public void joinStoresNewPlayersAndGivesTheItemOnce() throws Exception {
		start("togglecooldown: 0\n");
		player("A", "toggle");
		assertTrue(read("players.yml").contains("A: true"));
		// Toggling to false and joining again keeps false and gives no second feather.
		run("A /dj toggle", "join A");
		assertTrue(read("players.yml").contains("A: false"));
		String look = run("look A");
		assertTrue(look.contains("slot 0: FEATHER"));
		assertFalse(look.contains("slot 1"));
	}

	@Test
	public void joinPutsTheItemInTheConfiguredSlot() throws Exception {
		start("");
		// slotid 5 lands in inventory slot 4, so the setting counts from 1; with 37, C gets no
		// item at all.
		run("/dj modify set item.slotid 5", "join B", "/dj modify set item.slotid 37", "join C");
		assertTrue(run("look B").contains("  slot 4: FEATHER"));
		assertFalse(run("look C").contains("slot"));
	}

	@Test
	public void movingDownTakesFlightStandingGivesItButNotMidJump() throws Exception {
		start("");
		player("A", "use");
		assertTrue(run("look A").contains("allowFlight true"));
		// Going from y 64 to 63.5 is a downward move, and it takes flight away.
		assertTrue(run("move A 0.5 63.5 0.5", "look A").contains("allowFlight false"));
		run("move A 0.5 64 0.5", "fly A");
		// After a jump, rising to 66 keeps flight off until the player lands.
		assertTrue(run("move A 0.5 66 0.5", "look A").contains("allowFlight false"));
	}

	@Test
	public void flightIsArmedOnlyWithPermissionInListedWorldsOutOfCreativeAndNotInLiquids() throws Exception {
		start("");
		player("B");
		run("join C", "perm C doublejump.use", "gamemode C creative", "move C 0.5 64 0.5");
		// C has the permission but plays in creative; A stands in nether, which is not in the
		// default worlds list.
		run("join A", "perm A doublejump.use", "move A 0.5 64 0.5 nether", "move A 0.5 64 0.5 nether");
		// A's position 0.5 64 0.5 floors to the block 0 64 0, which is now water, so A stands in a
		// liquid.
		run("block 0 64 0 WATER", "move A 0.5 64 0.5 world", "move A 0.5 64 0.5");
		for (String name : new String[] { "A", "B", "C" }) {
			assertTrue(name, run("look " + name).contains("allowFlight false"));
		}
		run("/dj modify set allowinliquids true", "move A 0.5 64 0.5");
		assertTrue(run("look A").contains("allowFlight true"));
	}

	@Test
	public void cooldownJumpBoostsTrailsUntilLandingThenWaits() throws Exception {
		start("cooldown: 1\n");
		player("A", "use");
		String jump = run("fly A");
		assertTrue(jump.contains("[world] sound PISTON_EXTEND at 0.5 64.0 0.5"));
		// The flight toggle is cancelled, so the server does not set flying; the plug-in gives the
		// boost instead.
		assertTrue(jump.contains("PlayerToggleFlightEvent cancelled"));
		// Yaw 0 and pitch 0 give the look vector -0.0, -0.0, 1.0; its x and z appear in the
		// velocity, and y reads 1.0.
		assertTrue(run("look A").contains("velocity -0.0,1.0,1.0, allowFlight false, flying false"));
		run("move A 0.5 66 0.5");
		// split gives one more piece than there are matches, so the -1 counts the smoke trails: 2
		// in 4 ticks at the new height.
		assertEquals(2, run("tick 4").split("effect SMOKE at 0.5 66.0 0.5").length - 1);
		run("move A 0.5 64 0.5", "tick 2");
		assertTrue(run("look A").contains("allowFlight true"));
		// The 1-second cooldown has not run out, so the jump is refused with the time left.
		assertTrue(run("fly A").contains("[to A] " + PREFIX + " §7You have to wait §60.9§7 seconds!"));
		run("move A 0.5 64 0.5", "tick 20");
		// 20 more ticks, about 1 s, end the cooldown.
		assertTrue(run("fly A").contains("sound PISTON_EXTEND"));
		// Quitting mid-jump and joining again leaves no trail from the old jump, and flight is
		// armed as usual.
		run("move A 0.5 66 0.5", "quit A", "tick 2");
		player("A", "use");
		assertFalse(run("tick 2").contains("effect SMOKE"));
		assertTrue(run("look A").contains("allowFlight true"));
	}

	@Test
	public void foodJumpCostsFoodAndNeedsEnough() throws Exception {
		start("mode: food\n");
		player("A", "use");
		run("fly A");
		// One jump lowers food from 20 to 17.
		assertTrue(run("look A").contains("velocity -0.0,1.0,1.0, allowFlight false, flying false, SURVIVAL, food 17"));
		run("tick 1", "food A 2");
		// With 2 food, less than the 3 a jump took, the jump is refused: no sound plays and food
		// stays at 2.
		String refused = run("fly A");
		assertFalse(refused.contains("sound"));
		assertTrue(run("look A").contains("food 2"));
	}

	@Test
	public void powerJumpGrowsWithTheSecondsSinceTheLastOneUpToFull() throws Exception {
		start("mode: power\ncooldown: 1\n");
		player("A", "use");
		run("fly A", "tick 1", "fly A");
		// A jump right after joining gives no lift, so the velocity stays zero.
		assertTrue(run("look A").contains("velocity -0.0,0.0,0.0"));
		// 44 ticks, about 2.2 s, fill the exp bar to 1.0, and the next jump gets the full
		// -0.0,1.0,1.0.
		run("tick 44");
		assertTrue(run("look A").contains("exp 1.0"));
		run("fly A");
		assertTrue(run("look A").contains("velocity -0.0,1.0,1.0"));
	}

	@Test
	public void fallDamageIsChangedOnlyForFallsInAJump() throws Exception {
		start("");
		player("A", "use");
		assertEquals("A takes 4.0 damage\n", run("damage A FALL 4"));
		run("fly A");
		// During a jump a fall does no damage, while other causes such as fire are untouched.
		assertEquals("A takes 0.0 damage\n", run("damage A FALL 4"));
		assertEquals("A takes 4.0 damage\n", run("damage A FIRE 4"));
		run("/dj modify set falldamage true");
		// With falldamage true, a fall during a jump is halved: 4 becomes 2.0.
		assertEquals("A takes 2.0 damage\n", run("damage A FALL 4"));
	}

	@Test
	public void rightClickWithTheItemTogglesWithTheToggleCooldown() throws Exception {
		start("");
		player("A", "toggle");
		// Only a right click holding the item toggles; a left click, or a right click with the
		// empty slot 1, passes through.
		assertEquals("PlayerInteractEvent not cancelled\n", run("interact A LEFT_CLICK_AIR 0"));
		assertEquals("PlayerInteractEvent not cancelled\n", run("interact A RIGHT_CLICK_AIR 1"));
		assertTrue(run("interact A RIGHT_CLICK_BLOCK 0").contains("[to A] " + PREFIX + "§7Toggled Doublejump to: §6false"));
		assertTrue(read("players.yml").contains("A: false"));
		// The click right after the toggle falls under the same toggle cooldown as /dj toggle.
		assertTrue(run("interact A RIGHT_CLICK_AIR 0").contains("You have to wait §62.9§7 seconds!"));
	}

	@Test
	public void lockedItemStaysInTheInventoryAndComesBackOnRespawn() throws Exception {
		start("");
		player("A");
		assertTrue(run("click A 0").contains("InventoryClickEvent cancelled"));
		// The plug-in takes the item out of the drops, so none are left.
		assertTrue(run("die A").contains("A died, drops: []"));
		assertTrue(run("respawn A", "look A").contains("slot 0: FEATHER"));
	}

	@Test
	public void enableResetsAnUnknownModeEffectAndSound() throws Exception {
		// mode jump and sound BOOM are unknown and get reset, while effect NONE is kept and leaves
		// no trail.
		start("mode: jump\nboost:\n  effect: NONE\n  sound: BOOM\n");
		String config = read("config.yml");
		assertTrue(config.contains("mode: cooldown"));
		assertTrue(config.contains("effect: NONE"));
		assertTrue(config.contains("sound: PISTON_EXTEND"));
		player("A", "use");
		run("fly A", "move A 0.5 66 0.5");
		assertFalse(run("tick 2").contains("effect"));
		// The second start begins with a fresh plugins folder and server; BOOM as an effect falls
		// back to SMOKE, and sound NONE stays.
		start("boost:\n  effect: BOOM\n  sound: NONE\n");
		assertTrue(read("config.yml").contains("effect: SMOKE\n  sound: NONE"));
		player("A", "use");
		assertFalse(run("fly A").contains("sound"));
	}

	@Test
	public void disabledPluginAnswersNotEnabledAndIgnoresPlayers() throws Exception {
		start("enabled: false\n");
		assertEquals(PREFIX + "§7The plugin is currently not enabled! Try again later!\n", run("/dj reload"));
		player("A", "use");
		// A join while the plug-in is disabled is not stored, and the player keeps the server's
		// untouched state.
		assertFalse(read("players.yml").contains("A"));
		assertTrue(run("look A").endsWith("allowFlight false, flying false, SURVIVAL, food 20, exp 0.0\n"));
	}
}
