/*
 * Drives the plug-in through a Console rule: each test passes script lines (joins, permission
 * grants, held items, clicks, sneaking, chat, commands, moves, deaths, ticks) to run and checks
 * the returned text with has, lacks, count or contains. Expected lines are player messages
 * prefixed by the player's name in brackets. Some assertions rely on exact line order and line
 * breaks, others on an exact number of occurrences.
 */
package me.MelviFen.ComPassionate;

import static me.MelviFen.ComPassionate.Console.count;
import static me.MelviFen.ComPassionate.Console.has;
import static me.MelviFen.ComPassionate.Console.lacks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;

/** The rules, branches and error paths that the jobs rest on. */
public class RulesTest {
	/**
	 * Matched verbatim by count and lacks, so any change to the refusal text or its tag must be
	 * made here too.
	 */
	static final String NO_PERM = "[ComPassionate] You don't have permissions to use this!";
	static final String[] MODE_CLICKS = { "click Steve right", "click Steve left", "sneak Steve on", "click Steve left",
			"sneak Steve off" };

	@Rule
	public Console server = new Console();

	/** Each node is asked for while Enable-Permissions is true, and none when config.yml sets it false. */
	@Test
	public void permissionsRefuseEachNodeUnlessDisabled() throws Exception {
		String[] tries = { "join Steve", "join Alex", "move Alex 3 64 3", "spawn monster 4 64 4", "hold Steve compass",
				"cmd Steve /cp newwaypoint home", "cmd Steve /cp locate home", "cmd Steve /cp setinfo home x", "cmd Steve /cp info home",
				"cmd Steve /cp remove home", "cmd Steve /cp waypoint list", "cmd Steve /cp locateplayer Alex", "click Steve right",
				"click Steve left", "sneak Steve on", "click Steve left", "sneak Steve off", "click Steve right", "click Steve left",
				"sneak Steve on", "click Steve left", "sneak Steve off", "click Steve right", "click Steve left", "click Steve right",
				"click Steve left" };
		// The expected 13 equals the seven /cp commands plus the six left clicks in tries; the
		// four right clicks and the sneaks add no refusals.
		assertEquals(13, count(server.run(tries), NO_PERM));
		server.config(false, true, 30, 100);
		String out = server.run(tries);
		lacks(out, NO_PERM);
		// Success messages from waypoint creation, locateplayer and both left-click scans show
		// that the guarded actions actually ran once the refusals were gone.
		has(out, "[Steve] [ComPassionate] Added home to your waypoint list.", "[Steve] [ComPassionate] Compass now targetting Alex",
				"[Steve] Found 1 mob(s) nearby. Now tracking Monster", "[Steve] Found 1 players nearby. Now tracking Alex");
	}

	/**
	 * Home is created first and HOME is refused, yet the creator later adds lower-case home; names
	 * then resolve regardless of case to the first match, so setinfo hOMe, info, locate and share
	 * reach Home, and remove home deletes Home, leaving home.
	 */
	@Test
	public void waypointNamesAreUniqueInAnyCaseAndFirstMatchServes() throws Exception {
		String out = server.run("join Steve", "join Alex", "perm Steve compassionate.waypoint", "hold Steve compass",
				"cmd Steve /cp newwaypoint Home", "cmd Steve /cp newwaypoint HOME", "move Steve 9 64 9", "click Steve right",
				"sneak Steve on", "click Steve left", "chat Steve home", "chat Steve !done", "cmd Steve /cp setinfo hOMe first",
				"cmd Steve /cp info home", "cmd Steve /cp locate home", "look Steve", "cmd Steve /cp share HOME Alex",
				"cmd Steve /cp remove home", "cmd Steve /cp waypoint list", "cmd Steve /cp locate cave", "cmd Steve /cp setinfo cave x",
				"cmd Steve /cp info cave", "cmd Steve /cp remove cave");
		has(out, "[Steve] [ComPassionate] There's already a waypoint with the name: HOME", "[Steve] Home - first",
				"[Steve] Your compass is now pointing at the Home waypoint", "[Alex] [ComPassionate] Steve has sent a new waypoint to you: Home",
				"[Steve] [ComPassionate] Removed Home from waypoints", "[Steve] home || ",
				"[Steve] [ComPassionate] Target Node not found in waypoints.", "[Steve] [ComPassionate] Target node not found in waypoints.",
				"[Steve] [ComPassionate] cave doesn't exist in your waypoint list");
		// Home was made before Steve moved to 9 64 9, so a compass at 0 64 0 proves that locate
		// home picked Home rather than the later home.
		assertTrue(out, out.contains("compass 0.0 64.0 0.0 world"));
	}

	@Test
	public void waypointListBreaksAfterSixNames() throws Exception {
		String out = server.run("join Steve", "perm Steve compassionate.waypoint", "cmd Steve /cp newwaypoint a", "cmd Steve /cp newwaypoint b",
				"cmd Steve /cp newwaypoint c", "cmd Steve /cp newwaypoint d", "cmd Steve /cp newwaypoint e", "cmd Steve /cp newwaypoint f",
				"cmd Steve /cp newwaypoint g", "cmd Steve /cp waypoint list");
		// Seven names give six entries on the first line, each followed by " || ", then a line
		// break and g alone.
		has(out, "[Steve] a || b || c || d || e || f || \n[Steve] g || ");
	}

	@Test
	public void nodeModeStepsThroughWaypointsAndWraps() throws Exception {
		String out = server.run("join Steve", "perm Steve compassionate.waypoint", "hold Steve compass", "cmd Steve /cp newwaypoint a",
				"cmd Steve /cp newwaypoint b", "cmd Steve /cp newwaypoint c", "click Steve right", "click Steve left", "click Steve left",
				"click Steve left", "click Steve left");
		String at = "[Steve] Your compass is now pointing at the %s waypoint\n";
		// Three waypoints and four left clicks after the right click give a, b, c and then a
		// again, as one unbroken block of four lines.
		assertTrue(out, out.contains(String.format(at + at + at + at, "a", "b", "c", "a")));
	}

	@Test
	public void monsterModeTakesOnlyMobsInRangeAndNeverARestrictedOne() throws Exception {
		// The item and Alex fail the Animals/Monster filter and the first three mobs lie farther
		// out on one axis, so only the animal spawned at -30 54 30 can be found.
		String out = server.run("join Steve", "join Alex", "perm Steve compassionate.mob", "hold Steve compass", "move Alex 2 64 2",
				"spawn item 1 64 1", "spawn monster 31 64 0", "spawn monster 0 75 0", "spawn animal 0 64 -31", "click Steve right",
				"click Steve right", "click Steve left", "spawn animal -30 54 30", "click Steve left", "sneak Steve on", "click Steve left",
				"sneak Steve off", "click Steve left");
		// Exactly two misses: one from the first left click, before the near animal exists, and
		// one from the later clicks, since the found message is also required.
		assertEquals(out, 2, count(out, "[Steve] [ComPassionate] No nearby mobs could be found."));
		has(out, "[Steve] Found 1 mob(s) nearby. Now tracking Animals");
	}

	@Test
	public void playerModeSkipsUntrackablePlayers() throws Exception {
		String out = server.run("join Steve", "join Alex", "perm Steve compassionate.player", "perm Alex compassionate.untrackable",
				"hold Steve compass", "move Alex 3 64 3", "click Steve right", "click Steve right", "click Steve right", "click Steve left",
				"join Bob", "click Steve left", "click Steve left", "click Steve left");
		has(out, "[Steve] [ComPassionate] No nearby players could be found.");
		// Only Alex is near at first and he is untrackable, so the pick is null; once Bob joins,
		// each of the three clicks must name Bob, and the count reads 2 because the list size
		// includes Alex.
		assertEquals(out, 3, count(out, "[Steve] Found 2 players nearby. Now tracking Bob\n"));
	}

	@Test
	public void waypointCreatorTakesNameThenDescriptionOrCancel() throws Exception {
		String out = server.run("join Steve", "perm Steve compassionate.waypoint", "hold Steve compass", "click Steve right",
				"sneak Steve on", "click Steve left", "chat Steve camp", "chat Steve by the river", "chat Steve hello", "click Steve left",
				"chat Steve !CANCEL", "chat Steve cave", "cmd Steve /cp waypoint list", "cmd Steve /cp info camp");
		has(out, "[Steve] [Waypoint Creator] Type a description for camp, or type ", "[Steve] camp added to waypoint list!",
				"<Steve> hello", "[Steve] Waypoint Creation cancelled.", "<Steve> cave", "[Steve] camp || ", "[Steve] camp -by the river");
		// The chat line camp was taken as the waypoint name and not broadcast, while hello, sent
		// after the description, and cave, sent after !CANCEL, reach chat as usual.
		lacks(out, "<Steve> camp");
	}

	@Test
	public void clicksDoNothingWithoutCompassOrWhenToggledOff() throws Exception {
		String out = server.run("join Steve", "perm Steve compassionate.waypoint", "click Steve right", "hold Steve dirt",
				"click Steve right", "click Steve left", "sneak Steve on", "click Steve right block", "click Steve left block");
		// No line may come between the join and "Plug-in disabled", so none of these clicks, made
		// without a compass or with dirt in hand, produced a message.
		has(out, "Steve joined the game\nPlug-in disabled");
		out = server.run("join Steve", "perm Steve compassionate.waypoint", "hold Steve compass", "click Steve right",
				"cmd Steve /cp toggle", "click Steve left", "click Steve right", "sneak Steve on", "click Steve left", "click Steve right");
		has(out, "[Steve] ComPassionate features disabled.\nPlug-in disabled");
	}

	@Test
	public void deathKeepsEveryCompassAndGraveFollowsTheLastDeath() throws Exception {
		String out = server.run("join Steve", "perm Steve compassionate.grave", "hold Steve dirt", "move Steve 5 64 5", "kill Steve",
				"respawn Steve", "look Steve", "hold Steve dirt", "hold Steve compass", "hold Steve compass", "hold Steve dirt",
				"move Steve -6 70 1", "kill Steve", "respawn Steve", "look Steve", "click Steve right", "click Steve right",
				"click Steve right", "click Steve right", "click Steve left", "look Steve");
		// The second death drops the two dirt items, one from the hand and one from the inventory,
		// while the two compasses held before it are not among the drops.
		has(out, "Died, dropping [DIRT x1]", "Died, dropping [DIRT x1, DIRT x1]", "[Steve] Your compass is now pointing at your last grave.");
		assertTrue(out, out.contains("compass 0.0 64.0 0.0 world, hand empty"));
		assertTrue(out, out.contains("compass 0.0 64.0 0.0 world, hand COMPASS x1, inventory []"));
		// The grave target is the second death at -6 70 1, not the first at 5 64 5.
		assertTrue(out, out.contains("compass -6.0 70.0 1.0 world"));
	}

	@Test
	public void liveTrackingFollowsPlayerAndTellsDeathOnce() throws Exception {
		String out = server.run("join Steve", "join Alex", "perm Steve compassionate.player", "hold Steve compass", "move Alex 3 64 3",
				"click Steve right", "click Steve right", "click Steve right", "click Steve left", "tick 5", "move Alex -20 64 40",
				"tick 100", "look Steve", "kill Alex", "tick 300", "respawn Alex", "click Steve left", "quit Alex", "tick 100");
		// The compass reaches Alex's new spot at -20 64 40 only through the repeated ticks, since
		// no click comes between the move and the look.
		assertTrue(out, out.contains("compass -20.0 64.0 40.0 world"));
		// Two messages, one for the death and one for the quit, even though hundreds of ticks pass
		// after each; the left click after respawn re-picks Alex, and the listener clears the
		// notified flag on that pick.
		assertEquals(out, 2, count(out, "[Steve] The player you were targetting is dead/offline"));
	}
}
