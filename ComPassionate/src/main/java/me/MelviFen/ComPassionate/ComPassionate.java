/*
 * Plugin entry point that keeps two maps keyed by player name. users holds waypoint and death
 * data, loaded from PlayerData.bin through SLAPI on enable and written back on disable. compUsers
 * holds per-session compass state that is not saved. onEnable creates an empty data file when none
 * exists, loads users, reads the config, fills both maps for players already online, registers
 * listeners and commands, and schedules LocationUpdater. The listeners and the command executor
 * read the statics here directly, so their values come from whatever loadConfig last set.
 */
package me.MelviFen.ComPassionate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ComPassionate extends JavaPlugin {

	//[-Statics-]//
	public static String tag = ChatColor.GOLD + "[ComPassionate] ";
	/**
	 * Built from tag when the class initializes, so the message carries the gold plugin prefix.
	 */
	public static String noPerm = tag + ChatColor.RED + "You don't have permissions to use this!";
	static String mainDirectory = "plugins/ComPassionate";
	static File PlayerData = new File(mainDirectory + File.separator + "PlayerData.bin");
	/**
	 * Replaced as a whole by the loaded map in onEnable rather than filled in place.
	 */
	public static HashMap<String,UserData> users = new HashMap<String,UserData>();
	/**
	 * onDisable does not save this map, so it starts empty on each enable and is filled by
	 * initialize and onPlayerJoin.
	 */
	public static HashMap<String,CompassData> compUsers = new HashMap<String,CompassData>();
	public static Logger log = Logger.getLogger("Minecraft");
	private ComPassionatePlayerListener playerListener;
	private ComPassionateEntityListener entityListener;
	public static String version = "2.5.2";
	public static Server server;
	public static enum CompassMode {
		NULL,NODE,PLAYER,MONSTER,GRAVE
	}

	/* [Main Methods] */
	//Enabling
	public void onEnable() {
		//loadControllers
		playerListener = new ComPassionatePlayerListener(this);
		// Each listener registers itself with the plugin manager in its constructor, so
		// constructing it is enough to start receiving events.
		entityListener = new ComPassionateEntityListener(this);
		if (!PlayerData.exists()) {
			try {
				PlayerData.getParentFile().mkdirs();
				// On a first start this leaves a zero-length file. If the load below throws on it,
				// the length check keeps this empty file in place instead of renaming it.
				PlayerData.createNewFile();
				FileOutputStream out = new FileOutputStream(PlayerData);
				out.flush();
				out.close();
				log.info("[ComPassionate] Player Database created successfully");
			}
			catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		// If loading throws, users keeps its previous value, which is the empty map from the field
		// initializer on a first start. A file that holds data but can't be read is moved aside, so
		// the save on disable can't write over it.
		try {
			users = (HashMap<String, UserData>) SLAPI.load("plugins/ComPassionate/PlayerData.bin");
		} catch (Exception e) {
			e.printStackTrace();
			// The timestamp in the name keeps repeated failed loads from colliding with a file
			// kept earlier.
			File unread = new File(mainDirectory + File.separator + "PlayerData-unread-" + System.currentTimeMillis() + ".bin");
			// renameTo returns false when the move fails, and then nothing is logged and the file
			// stays where the next save will write.
			if (PlayerData.length() > 0 && PlayerData.renameTo(unread)) {
				log.warning("[ComPassionate] PlayerData.bin could not be read and is kept as " + unread.getName());
			}
		}
		this.loadConfig(this);
		this.initialize();
		server = this.getServer();
		log.info("[ComPassionate] version " + version + " enabled");
		getServer().getPluginManager();
		this.getCommand("compassionate").setExecutor(new ComPassionateCommand(this));
		this.getCommand("compass").setExecutor(new ComPassionateCommand(this));
		this.getCommand("cp").setExecutor(new ComPassionateCommand(this));
		// The period is 100 server ticks, which is about five seconds at the normal 20 ticks per
		// second.
		this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new LocationUpdater(), 0L, 100L);
		
	}

	//Disabling
	public void onDisable() {
		log.info("[ComPassionate] version " + version + " disabled");
		try {
			// Only users is written here. Compass state in compUsers is lost when the plugin
			// disables.
			SLAPI.save(users, "plugins/ComPassionate/PlayerData.bin");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/* [End Main Methods] */

	/* [Property Locations] */
	public static double MONSTER_SCANNER_RANGE = 30;
	/**
	 * These values are fallbacks. loadConfig overwrites each one with the matching config key when
	 * it is present.
	 */
	public static double PLAYER_SCANNER_RANGE = 100;
	public static boolean USE_PERMISSIONS = true;
	public static boolean SPAWN_WITH_COMPASS = true;
	/* [Property Locations] */

	/* [Methods] */
	private void loadConfig(ComPassionate Plugin)
	{
		//load config
		FileConfiguration config = Plugin.getConfig();
		// Copies any defaults bundled with the plugin into the loaded config, and saveConfig then
		// writes them out, so missing keys show up in the file.
		config.options().copyDefaults(true);
		Plugin.saveConfig();

		//config values
		MONSTER_SCANNER_RANGE = config.getDouble("General.Monster-Scanner-Range",MONSTER_SCANNER_RANGE);
		PLAYER_SCANNER_RANGE = config.getDouble("General.Player-Scanner-Range",PLAYER_SCANNER_RANGE);
		USE_PERMISSIONS = config.getBoolean("General.Enable-Permissions", USE_PERMISSIONS);
		SPAWN_WITH_COMPASS = config.getBoolean("General.Spawn-With-Compass-On-Death", SPAWN_WITH_COMPASS);
	}

	public void initialize()	{
		Server server = this.getServer();
		// Players who are online at enable, for example after a reload, fire no join event, so
		// their entries are made here. Existing entries are left as they are.
		for(Player p : server.getOnlinePlayers())	{
			String pName = p.getName();
			if(users.get(pName) == null)	{
				users.put(pName, new UserData(pName));
			}
			if(compUsers.get(pName) == null)	{
				compUsers.put(pName, new CompassData(p));
			}
		}
		server.getScheduler().scheduleSyncRepeatingTask(this, new LocationUpdater(), 0L, 100L);
	}

}
