package me.MelviFen.ComPassionate;

import static me.MelviFen.ComPassionate.Console.has;
import static me.MelviFen.ComPassionate.Console.lacks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;

/** One test a job the plug-in does for players and the server owner, through the plug-in as the stand-in server loads it. */
public class JobsTest {
	/**
	 * Printed each time Steve's compass enters NODE mode; toggle and right-click tests count where
	 * it appears.
	 */
	static final String NODE = "[Steve] [ComPassionate] Node Tracker activated!";

	/**
	 * JUnit builds a fresh Console, a TemporaryFolder, for every test, so no files carry over
	 * between tests.
	 */
	@Rule
	public Console server = new Console();

	@Test
	public void startAndStopKeepWaypointsAndDeathSpot() throws Exception {
		// The first start creates "home", gives it info and kills Steve at 7 70 -3 so a death spot
		// is recorded; Alex joins before "reload" and must still get a toggle reply after it.
		String out = server.run("join Steve", "perm Steve compassionate.waypoint", "cmd Steve /cp newwaypoint home",
				"cmd Steve /compass setinfo home my base", "cmd Steve /compassionate waypoint list", "move Steve 7 70 -3", "kill Steve",
				"respawn Steve", "join Alex", "reload", "cmd Alex /cp toggle");
		has(out, "[Steve] [ComPassionate] Added home to your waypoint list.", "[Steve] [ComPassionate] Info successfully added for home",
				"[Steve] home || ", "[Alex] ComPassionate features disabled.");
		// The users map must have been saved to a non-empty PlayerData.bin by the time the server
		// stops.
		assertTrue(new File(server.getRoot(), "plugins/ComPassionate/PlayerData.bin").length() > 0);
		// The test wrote no config, so these four values are the defaults the plug-in must have
		// written on its own.
		String config = Files.readString(new File(server.getRoot(), "plugins/ComPassionate/config.yml").toPath());
		for (String key : new String[] { "Monster-Scanner-Range: 30", "Player-Scanner-Range: 100", "Enable-Permissions: true",
				"Spawn-With-Compass-On-Death: true" }) {
			assertTrue(config, config.contains(key));
		}
		// The second start reuses the folder. Four right clicks walk nextCompMode from NULL
		// through NODE, MONSTER and PLAYER to GRAVE, so the left click uses the GRAVE case.
		out = server.run("join Steve", "perm Steve compassionate.waypoint", "perm Steve compassionate.grave", "hold Steve compass",
				"cmd Steve /cp info home", "click Steve right", "click Steve right", "click Steve right", "click Steve right",
				"click Steve left", "look Steve");
		has(out, "[Steve] home - my base", "[Steve] Your compass is now pointing at your last grave.");
		// The target matches the spot where Steve died in the first start, so the death location
		// survived the restart.
		assertTrue(out, out.contains("compass 7.0 70.0 -3.0 world"));
		File folder = new File(server.getRoot(), "plugins/ComPassionate");
		// The save is replaced by the 7-byte text "damaged"; the next start must not report a
		// plug-in failure, and some file of exactly 7 bytes must still be in the folder
		// afterwards.
		Files.writeString(new File(folder, "PlayerData.bin").toPath(), "damaged");
		server.run("join Steve");
		assertTrue(Arrays.stream(folder.listFiles()).anyMatch(f -> f.length() == 7));
	}

	@Test
	public void settingsChangeRangesAndCompassOnDeath() throws Exception {
		// Permissions on, compass on death off, and both scanner ranges 5.
		server.config(true, false, 5, 5);
		// Alex and the monster stand 8 blocks from Steve, beyond the 5-block box, so both left
		// clicks (in MONSTER, then PLAYER) find nothing.
		String out = server.run("join Steve", "join Alex", "move Alex 8 64 0", "spawn monster 8 64 0", "perm Steve compassionate.mob",
				"perm Steve compassionate.player", "hold Steve compass", "click Steve right", "click Steve right", "click Steve left",
				"click Steve right", "click Steve left", "kill Steve", "respawn Steve", "look Steve");
		has(out, "[Steve] [ComPassionate] No nearby mobs could be found.", "[Steve] [ComPassionate] No nearby players could be found.",
				"Died, dropping [COMPASS x1]");
		// With compass on death off, the dropped compass is not given back, so the respawned hand
		// is empty.
		assertTrue(out, out.contains("hand empty"));
	}

	@Test
	public void helpPages() throws Exception {
		// The final "cp help" comes from the console, not a player, and "compass" is not a mode
		// name; both must be refused.
		String out = server.run("join Steve", "cmd Steve /cp help", "cmd Steve /cp help 2", "cmd Steve /cp mode help",
				"cmd Steve /cp mode waypoint", "cmd Steve /cp mode mob", "cmd Steve /cp mode player", "cmd Steve /cp mode compass", "cp help");
		has(out, "[Steve] -------------------Help p1------------------", "[Steve]   /cp newwaypoint <waypointname> -  Creates a new waypoint",
				"[Steve] -------------------Help p2------------------", "[Steve]   /cp locateplayer <playername> -  Track a specific player",
				"[Steve] -------------------Compass Modes-------------------", "[Steve] - Cycle through all of your waypoints by left-clicking",
				"[Steve] - Track nearby mobs by left-clicking", "[Steve] - Track nearby players by left-clicking",
				"[Steve] [ComPassionate] Unknown compass mode.", "[Console] [ComPassionate] Only players can use this command.");
	}

	@Test
	public void toggleTurnsClicksOffAndOn() throws Exception {
		// While toggled off, the first right click is ignored, so NODE appears only once and only
		// after re-enabling.
		String out = server.run("join Steve", "hold Steve compass", "cmd Steve /cp toggle", "click Steve right", "cmd Steve /cp toggle",
				"click Steve right");
		has(out, "[Steve] ComPassionate features disabled.", "[Steve] ComPassionate features enabled");
		assertEquals(out, 1, Console.count(out, NODE));
		assertTrue(out, out.indexOf(NODE) > out.indexOf("features enabled"));
	}

	@Test
	public void waypointCommands() throws Exception {
		// "home" is made at 5 60 9 and "mine" at 0 64 0. Shift-right-click reports the tracked
		// waypoint, and the info lookup after removal must fail.
		String out = server.run("join Steve", "perm Steve compassionate.waypoint", "hold Steve compass", "move Steve 5 60 9",
				"cmd Steve /cp newwaypoint home", "move Steve 0 64 0", "cmd Steve /cp newwaypoint mine", "cmd Steve /cp locate home",
				"look Steve", "sneak Steve on", "click Steve right", "cmd Steve /cp setinfo mine iron here", "cmd Steve /cp info mine",
				"cmd Steve /cp remove home", "cmd Steve /cp waypoint list", "cmd Steve /cp info home");
		has(out, "[Steve] Your compass is now pointing at the home waypoint", "[Steve] You're currently tracking the home waypoint.",
				"[Steve] [ComPassionate] Info successfully added for mine", "[Steve] mine - iron here",
				"[Steve] [ComPassionate] Removed home from waypoints", "[Steve] mine || ",
				"[Steve] [ComPassionate] Target Node not found in waypoints.");
		assertTrue(out, out.contains("compass 5.0 60.0 9.0 world"));
	}

	@Test
	public void shareGivesTheWaypointToAnOnlinePlayer() throws Exception {
		// Bob joins and quits, so he is known but offline; Nobody never joined. Both get the same
		// refusal, and the second share to Alex is a duplicate name.
		String out = server.run("join Steve", "join Alex", "join Bob", "quit Bob", "perm Steve compassionate.waypoint",
				"perm Alex compassionate.waypoint", "cmd Steve /cp newwaypoint home", "cmd Steve /cp share home Alex",
				"cmd Alex /cp waypoint list", "cmd Steve /cp share home Alex", "cmd Steve /cp share nowhere Alex",
				"cmd Steve /cp share home Bob", "cmd Steve /cp share home Nobody");
		has(out, "[Alex] [ComPassionate] Steve has sent a new waypoint to you: home", "[Steve] [ComPassionate] Successfully sent waypoint to Alex",
				"[Alex] home || ", "[Steve] [ComPassionate] Intended recipient already has a waypoint named home",
				"[Steve] [ComPassionate] Could not find waypoint with name: nowhere",
				"[Steve] [ComPassionate] Bob must be online/exist in order to share waypoints",
				"[Steve] [ComPassionate] Nobody must be online/exist in order to share waypoints");
	}

	@Test
	public void locatePlayerPointsAtWhereTheyStand() throws Exception {
		String out = server.run("join Steve", "join Alex", "join Bob", "quit Bob", "move Alex 40 64 -12",
				"perm Steve compassionate.locateplayer", "cmd Steve /cp locateplayer Alex", "look Steve", "cmd Steve /cp locateplayer Bob",
				"cmd Steve /cp locateplayer Nobody");
		has(out, "[Steve] [ComPassionate] Compass now targetting Alex");
		assertTrue(out, out.contains("compass 40.0 64.0 -12.0 world"));
		// One refusal for offline Bob and one for Nobody.
		assertEquals(out, 2, Console.count(out, "The person you want to target is either offline or doesn't exist."));
	}

	@Test
	public void rightClickCyclesModes() throws Exception {
		// A right click on a block also advances the mode, and after GRAVE the cycle wraps to
		// NODE. The whole output is compared, so no extra line may appear.
		String out = server.run("join Steve", "hold Steve compass", "click Steve right", "click Steve right block", "click Steve right",
				"click Steve right", "click Steve right");
		assertEquals(out, "Enabling ComPassionate v2.5.2\nSteve joined the game\n" + NODE + "\n"
				+ "[Steve] [ComPassionate] Monster Tracker activated!\n[Steve] [ComPassionate] Player Tracker activated!\n"
				+ "[Steve] [ComPassionate] Grave Tracker activated!\n" + NODE + "\nPlug-in disabled\n", out);
	}

	@Test
	public void leftClickTracksByMode() throws Exception {
		// Trace: the left click in NULL is refused; in NODE the first click finds no waypoints
		// and, once "home" exists, nextWaypoint picks index 0; MONSTER finds the one monster;
		// PLAYER finds Alex and Bob; GRAVE has no death yet; after "kill 4" the MONSTER search
		// comes up empty.
		String out = server.run("join Steve", "join Alex", "join Bob", "move Alex 3 64 3", "move Bob -3 64 3", "spawn monster 4 64 4",
				"perm Steve compassionate.waypoint", "perm Steve compassionate.mob", "perm Steve compassionate.player",
				"perm Steve compassionate.grave", "hold Steve compass", "click Steve left", "click Steve right", "click Steve left",
				"cmd Steve /cp newwaypoint home", "click Steve left block", "click Steve right", "click Steve left", "look Steve",
				"click Steve right", "click Steve left", "click Steve right", "click Steve left", "kill 4", "click Steve right",
				"click Steve right", "click Steve left");
		// "Monster" is the simple name of the first interface of the mob's class, as setTargetMob
		// prints it.
		has(out, "[Steve] You must have an active compass mode to track something.",
				"[Steve] No waypoints to cycle through... Try making some first!", "[Steve] Your compass is now pointing at the home waypoint",
				"[Steve] Found 1 mob(s) nearby. Now tracking Monster", "[Steve] [ComPassionate] No previous death location could be found",
				"[Steve] [ComPassionate] No nearby mobs could be found.");
		assertTrue(out, out.contains("compass 4.0 64.0 4.0 world"));
		// getRandomPlayer picks at random, so either player may be named; the count of 2 covers
		// every player found.
		assertTrue(out, out.matches("(?s).*\\[Steve\\] Found 2 players nearby\\. Now tracking (Alex|Bob)\n.*"));
	}

	@Test
	public void shiftLeftClickCreatesWaypointOrRestrictsMob() throws Exception {
		// Shift-left-click in NODE mode starts creating a waypoint at 2 64 2. The name and "!DONE"
		// are typed as chat after Steve moves away. Later an animal is tracked, then restricted
		// with shift-left-click.
		String out = server.run("join Steve", "perm Steve compassionate.waypoint", "perm Steve compassionate.mob", "hold Steve compass",
				"move Steve 2 64 2", "click Steve right", "sneak Steve on", "click Steve left", "move Steve 0 64 0", "chat Steve camp",
				"chat Steve !DONE", "sneak Steve off", "cmd Steve /cp waypoint list", "cmd Steve /cp locate camp", "look Steve",
				"spawn animal 5 64 5", "click Steve right", "click Steve left", "sneak Steve on", "click Steve left", "sneak Steve off",
				"click Steve left");
		has(out, "[Steve] [Waypoint Creator] Please type the name of this waypoint", "[Steve] camp added to waypoint list!",
				"[Steve] camp || ", "[Steve] Found 1 mob(s) nearby. Now tracking Animals",
				"[Steve] Removing target mob from the cycle. You will not target it again",
				"[Steve] [ComPassionate] No nearby mobs could be found.");
		// The creation chat lines must be taken up by the plug-in, never shown as normal chat.
		lacks(out, "<Steve>");
		// The waypoint keeps the spot where creation began, not where Steve stood when he typed
		// "!DONE".
		assertTrue(out, out.contains("compass 2.0 64.0 2.0 world"));
	}

	@Test
	public void shiftRightClickTellsWhatIsTracked() throws Exception {
		String out = server.run("join Steve", "join Alex", "move Alex 3 64 3", "perm Steve compassionate.player", "hold Steve compass",
				"sneak Steve on", "click Steve right", "sneak Steve off", "click Steve right", "click Steve right", "click Steve right",
				"sneak Steve on", "click Steve right", "click Steve right block", "sneak Steve off", "click Steve left", "sneak Steve on",
				"click Steve right");
		// Shift-right-click never changes the mode: once in NULL, and twice in PLAYER before a
		// target (one of them on a block).
		assertEquals(out, 3, Console.count(out, "[Steve] You're not currently tracking anything\n"));
		has(out, "[Steve] You're currently tracking Alex");
	}

	@Test
	public void deathRecordsSpotKeepsCompassAndClearsTarget() throws Exception {
		// Alex tracks a monster, and after "kill 3" shift-right-click reports nothing tracked.
		// Steve then dies holding dirt after the compass.
		String out = server.run("join Steve", "join Alex", "move Alex 3 64 3", "perm Alex compassionate.mob", "hold Alex compass",
				"spawn monster 5 64 5", "click Alex right", "click Alex right", "click Alex left", "kill 3", "sneak Alex on",
				"click Alex right", "perm Steve compassionate.grave", "hold Steve dirt", "hold Steve compass", "move Steve -8 64 2",
				"kill Steve", "respawn Steve", "look Steve");
		// Only the dirt is dropped, so the held compass is kept through death.
		has(out, "[Alex] Found 1 mob(s) nearby. Now tracking Monster", "[Alex] You're not currently tracking anything",
				"Died, dropping [DIRT x1]");
		// Steve respawns at 0 64 0 with the compass in hand, and its target is reset to that spot.
		assertTrue(out, out.contains("Steve at 0.0 64.0 0.0 world, compass 0.0 64.0 0.0 world, hand COMPASS x1"));
		// A later start can still point at the grave, so the death spot is saved.
		has(server.run("join Steve", "perm Steve compassionate.grave", "hold Steve compass", "click Steve right", "click Steve right",
				"click Steve right", "click Steve right", "click Steve left"), "[Steve] Your compass is now pointing at your last grave.");
	}

	@Test
	public void liveTrackingFollowsMobAndTellsDeathOnce() throws Exception {
		// After each tick the compass is pointed at the moved mob. After the kill, 300 ticks must
		// yield a single death notice, because resetTarget plus the notified flag silences the
		// null branch.
		String out = server.run("join Steve", "perm Steve compassionate.mob", "hold Steve compass", "spawn monster 5 64 5",
				"click Steve right", "click Steve right", "click Steve left", "tick", "move 2 20 60 -7", "tick 100", "look Steve",
				"kill 2", "tick 300");
		assertTrue(out, out.contains("compass 20.0 60.0 -7.0 world"));
		assertEquals(out, 1, Console.count(out, "[Steve] The mob you were targetting is dead"));
	}

	@Test
	public void joinGivesEntriesAndKeepsSavedWaypoints() throws Exception {
		// The first start only saves "home" for Steve.
		server.run("join Steve", "perm Steve compassionate.waypoint", "cmd Steve /cp newwaypoint home");
		// Alex is new; Steve quits and rejoins, and his saved waypoint and working toggle must
		// survive. The info reply shows "home -" because no info was set.
		String out = server.run("join Alex", "cmd Alex /cp toggle", "join Steve", "perm Steve compassionate.waypoint",
				"cmd Steve /cp waypoint list", "quit Steve", "join Steve", "cmd Steve /cp info home", "cmd Steve /cp toggle");
		has(out, "[Alex] ComPassionate features disabled.", "[Steve] home || ", "[Steve] home -", "[Steve] ComPassionate features disabled.");
	}
}
