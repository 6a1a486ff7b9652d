package me.MelviFen.ComPassionate;

import static me.MelviFen.ComPassionate.Console.has;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** One test a job of shared/JOBS.md, through the plug-in as the stand-in server loads it. */
public class JobsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void waypointSurvivesStopAndStart() throws Exception {
		Console server = new Console(folder.getRoot());
		has(server.run("join Steve", "perm Steve compassionate.waypoint", "cmd Steve /cp newwaypoint home", "cmd Steve /cp waypoint list"),
				"[Steve] [ComPassionate] Added home to your waypoint list.", "[Steve] home || ");
		has(server.run("join Steve", "perm Steve compassionate.waypoint", "cmd Steve /cp waypoint list"), "[Steve] home || ");
	}
}
