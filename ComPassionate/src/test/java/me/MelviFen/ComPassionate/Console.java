package me.MelviFen.ComPassionate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.rules.TemporaryFolder;

/**
 * Starts the stand-in server on the built plug-in jar, in a temporary folder of the test's own, and
 * feeds it console lines as a server owner would.
 */
class Console extends TemporaryFolder {

	/**
	 * One start: the lines, then the end of input, which stops the server. Gives what it printed,
	 * in which the plug-in must not have thrown.
	 */
	String run(String... lines) throws Exception {
		String classpath = where(org.bukkit.Bukkit.class) + File.pathSeparator + where(org.yaml.snakeyaml.Yaml.class);
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classpath,
				"standin.StandInServer", System.getProperty("plugin.jar")).directory(getRoot())
				.redirectError(ProcessBuilder.Redirect.appendTo(new File(getRoot(), "stderr.txt"))).start();
		try (OutputStream in = server.getOutputStream()) {
			in.write((String.join("\n", lines) + "\n").getBytes());
		}
		String out = new String(server.getInputStream().readAllBytes());
		server.waitFor();
		lacks(out, "The plug-in failed");
		return out;
	}

	/** Writes plugins/ComPassionate/config.yml for the next start. */
	void config(boolean permissions, boolean compassOnDeath, int monsterRange, int playerRange) throws Exception {
		File config = new File(getRoot(), "plugins/ComPassionate/config.yml");
		config.getParentFile().mkdirs();
		Files.writeString(config.toPath(), "General:\n  Monster-Scanner-Range: " + monsterRange + "\n  Player-Scanner-Range: " + playerRange + "\n"
				+ "  Enable-Permissions: " + permissions + "\n  Spawn-With-Compass-On-Death: " + compassOnDeath + "\n");
	}

	static void has(String out, String... lines) {
		for (String line : lines) {
			assertTrue("expected \"" + line + "\" in:\n" + out, out.contains(line + "\n"));
		}
	}

	static int count(String out, String text) {
		return out.split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}

	static void lacks(String out, String text) {
		assertFalse("did not expect \"" + text + "\" in:\n" + out, out.contains(text));
	}

	private static String where(Class<?> type) throws Exception {
		return new File(type.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
	}
}
