/*
 * Handles /compassionate, /compass and /cp for players by testing the arguments against each
 * subcommand in turn: toggle, the help pages, mode help, newwaypoint, locate, locateplayer, share,
 * setinfo, info, remove and waypoint list. The sender's UserData and CompassData are read from the
 * static maps in ComPassionate that join and enable fill. Waypoints are changed through UserData,
 * and tracking through CompassData or the player's own compass target. newwaypoint, locate,
 * setinfo, info, remove and the list need compassionate.waypoint, and locateplayer needs
 * compassionate.locateplayer, unless USE_PERMISSIONS is false. Every path returns true, so Bukkit
 * shows no usage text.
 */
package me.MelviFen.ComPassionate;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/* [Command parser] */
public class ComPassionateCommand implements CommandExecutor {
	private final ComPassionate plugin;
	/**
	 * Concatenating with an empty string turns each colour into a String so it can lead a message.
	 */
	private String RED = ChatColor.RED + "";
	private String GOLD = ChatColor.GOLD + "";
	private String GREEN = ChatColor.GREEN + "";
	private String GRAY = ChatColor.GRAY + "";

	//[-C&D-]//
	public ComPassionateCommand(ComPassionate instance) {
		plugin = instance;
	}

	//[OnCommand]//
	@Override
	public boolean onCommand(CommandSender sender, Command cmd,  String commandLabel, String[] args) {

		// Only a player has a compass and entries in both maps, so any other sender, such as the
		// console or a command block, is turned away before the cast.
		if(!(sender instanceof Player)) {
			sender.sendMessage(ComPassionate.tag + RED + "Only players can use this command.");
			return true;
		}
		Player p = (Player)sender;
		// Both entries come from the maps that onPlayerJoin and initialize fill for each online
		// player.
		UserData user = ComPassionate.users.get(p.getName());
		CompassData compUser = ComPassionate.compUsers.get(p.getName());

		/* [COMMAND RECOGNITION] */
		if(!(commandLabel.equalsIgnoreCase("compassionate") || commandLabel.equalsIgnoreCase("compass") || commandLabel.equalsIgnoreCase("cp"))) {
			p.sendMessage(ComPassionate.tag + ChatColor.RED + "Command not recognized. Type " + ChatColor.BLUE + " /cp help <page>");
			return true;
		}

		/* [-Toggling-] */
		if(args.length == 1 && args[0].equalsIgnoreCase("toggle")) {
			// No return here. A lone "toggle" matches none of the checks below and reaches the
			// final return without sending any message.
			compUser.toggleComPassionate();
		}

		/* [-HELP-] */
		if(args.length >= 1 && args[0].equalsIgnoreCase("help") && !(args.length == 2 && args[1].equals("2"))) {
			p.sendMessage(GOLD + "-------------------" + ChatColor.DARK_GREEN + "Help p" + 1 + GOLD + "------------------");
			p.sendMessage(ChatColor.BLUE + "  /cp mode help -" + ChatColor.GREEN + "  Seperate help for compass modes");
			p.sendMessage(ChatColor.BLUE + "  /cp waypoint list -" + ChatColor.GREEN + "  Lists all of your waypoints");
			p.sendMessage(ChatColor.BLUE + "  /cp newwaypoint <waypointname> -" + ChatColor.GREEN + "  Creates a new waypoint");
			p.sendMessage(ChatColor.BLUE + "  /cp info <waypointname> -" + ChatColor.GREEN + "  Displays the info for the waypoint");
			p.sendMessage(ChatColor.BLUE + "  /cp setinfo <waypointname> -" + ChatColor.GREEN + "  Sets the info for the waypoint");
			p.sendMessage(ChatColor.BLUE + "  /cp locate <wayointname> -" + ChatColor.GREEN + "  Sets compass to target waypoint");
			p.sendMessage(ChatColor.DARK_RED + "** " + ChatColor.RED + "/compassionate, /compass, and /cp all work");
			return true;
		}
		// Page 2 does not return. With exactly "help 2" no later check matches, so control reaches
		// the final return.
		if(args.length == 2 && args[0].equalsIgnoreCase("help") && args[1].equals("2")) {
			p.sendMessage(GOLD + "-------------------" + ChatColor.DARK_GREEN + "Help p" + 2 + GOLD + "------------------");
			p.sendMessage(ChatColor.BLUE + "  /cp remove <wayointname> -" + ChatColor.GREEN + "  Remove waypoint from list");
			p.sendMessage(ChatColor.BLUE + "  /cp locateplayer <playername> -" + ChatColor.GREEN + "  Track a specific player");
		}
		/* [MODE HELP] */
		if(args.length == 2 && args[0].equalsIgnoreCase("mode") && args[1].equalsIgnoreCase("help")) {
			p.sendMessage(ChatColor.GOLD + "-------------------" + ChatColor.DARK_GREEN + "Compass Modes" + ChatColor.GOLD + "-------------------");
			p.sendMessage(ChatColor.BLUE + "  /cp mode waypoint -" + ChatColor.GREEN + "  Info on the Waypoint-Tracker mode");
			p.sendMessage(ChatColor.BLUE + "  /cp mode mob" + "-" + ChatColor.GREEN + "  Info on the Mob-Tracker mode");
			p.sendMessage(ChatColor.BLUE + "  /cp mode player -" + ChatColor.GREEN + "  Info on the Player-Tracker mode");
			p.sendMessage(ChatColor.DARK_RED + "** " + ChatColor.RED + "Right click w/compass to cycle through modes");
			p.sendMessage(ChatColor.DARK_RED + "** " + ChatColor.RED + "Left click w/compass to activate tracking");
			return true;
		}

		if(args.length == 2 && args[0].equalsIgnoreCase("mode")) {
			if(args[1].equalsIgnoreCase("waypoint")) {
				p.sendMessage(GOLD + "- Cycle through all of your waypoints by " + GREEN + "left-clicking");
				p.sendMessage(GREEN + "-(Shift)Left-Clicking " + GOLD + "will create a waypoint without any commands");
				p.sendMessage(GREEN + "-(Shift)Right-Clicking " + GOLD + "will tell you which waypoint you're tracking");
				return true;
			}
			else if(args[1].equalsIgnoreCase("mob")) {
				p.sendMessage(GOLD +"- Track nearby mobs by " + GREEN + "left-clicking");
				p.sendMessage(GREEN + "-(Shift)Left-Clicking " + GOLD + "'ignores' the current mob, so you can't " +
						"  track it again");
				p.sendMessage(GREEN + "-(Shift)Right-Clicking " + GOLD + "will tell you which mob you're tracking");
				return true;
			}
			else if(args[1].equalsIgnoreCase("player")) {
				p.sendMessage(GOLD + "- Track nearby players by " + GREEN + "left-clicking");
				p.sendMessage(GREEN + "-(Shift)Left-Clicking " + GRAY + "(currently no functions)");
				p.sendMessage(GREEN + "-(Shift)Right-Clicking " + GOLD + "will tell you which player you're tracking");
				return true;
			}
			p.sendMessage(ComPassionate.tag + RED + "Unknown compass mode.");
			return true;
		}
		/* [-Adding Waypoints-] */
		if(args.length == 2 && args[0].equalsIgnoreCase("newwaypoint")) {
			// The test passes when the player holds the permission or when USE_PERMISSIONS is
			// false. With permissions disabled, every player passes.
			if(!(p.hasPermission("compassionate.waypoint") || !ComPassionate.USE_PERMISSIONS)) {
				p.sendMessage(ComPassionate.noPerm);
				return true;
			}
			// UserData's own name check rejects a duplicate before anything is added.
			if(!user.isWaypointUnique(args[1])) {
				p.sendMessage(ComPassionate.tag + ChatColor.GRAY + "There's already a waypoint with the name: " + ChatColor.RED + args[1]);
				return true;
			}
			// The waypoint is stored at the player's current location.
			user.addWaypoint(p.getLocation(), args[1]);
			p.sendMessage(ComPassionate.tag + ChatColor.AQUA + "Added " + ChatColor.GREEN + args[1] + " to your waypoint list.");
			return true;
		}

		/* [Locating Waypoints] */
		else if (args.length == 2 && args[0].equalsIgnoreCase("locate")) {
			String wpName;
			if(!(p.hasPermission("compassionate.waypoint")|| !ComPassionate.USE_PERMISSIONS)) {
				p.sendMessage(ComPassionate.noPerm);
				return true;
			}
			else {
				Waypoint w;
				wpName = args[1];
				w = user.getWaypoint(wpName);
				if(w != null) {
					// The target is set before the mode is switched to NODE, so the mode never
					// points at a missing target.
					compUser.setTargetWaypoint(w, p);
					compUser.setCompMode(ComPassionate.CompassMode.NODE);
				}
				else {
					p.sendMessage(ComPassionate.tag + ChatColor.RED +
							"Target Node not found in waypoints.");
				}
				return true;
			}

		}
		/* [Locating Players] */
		else if (args.length == 2 && args[0].equalsIgnoreCase("locateplayer")) {
			if(!(p.hasPermission("compassionate.locateplayer") || !ComPassionate.USE_PERMISSIONS)) {
				p.sendMessage(ComPassionate.noPerm);
				return true;
			}
			else {
				// Bukkit's getPlayer(String) can match on a name prefix, so the reply uses
				// tPlayer.getName() to show the full name.
				Player tPlayer = Bukkit.getServer().getPlayer(args[1]);
				if(tPlayer != null && tPlayer.isOnline()) {
					// This sets the compass to where the target stands now. This branch stores
					// nothing in CompassData.
					p.setCompassTarget(tPlayer.getLocation());
					p.sendMessage(ComPassionate.tag + ChatColor.GREEN + "Compass now targetting " + ChatColor.AQUA + tPlayer.getName());
				}
				else {
					p.sendMessage(ComPassionate.tag + ChatColor.RED + "The person you want to target is either offline or doesn't exist.");
				}
			}
		}

		/* [-Sharing-] */
		if (args.length == 3 && args[0].equalsIgnoreCase("share")) {
			Player recipient = Bukkit.getServer().getPlayer(args[2]);
			if(recipient != null && recipient.isOnline()) {
				UserData targetUser = ComPassionate.users.get(recipient.getName());
				// The recipient's UserData comes from the same map, and the copying is left to
				// UserData.shareWaypoint.
				user.shareWaypoint(p, recipient, targetUser, args[1]);
				return true;
			}
			else {
				// When no player matched, the typed name is shown. When the player exists but is
				// offline, their stored name is shown.
				String pName = recipient == null ? args[2] : recipient.getName();
				p.sendMessage(ComPassionate.tag + GRAY + pName + RED + " must be online/exist in order to share waypoints");
			}
			return true;
		}

		/* [Waypoint Setinfo] */
		else if (args.length >= 3 && args[0].equalsIgnoreCase("setinfo")) {
			String wpName;
			if(!(p.hasPermission("compassionate.waypoint")|| !ComPassionate.USE_PERMISSIONS)) {
				p.sendMessage(ComPassionate.noPerm);
				return true;
			}
			else {
				wpName = args[1];
				Waypoint w = user.getWaypoint(wpName);
				if(w == null) {
					p.sendMessage(ComPassionate.tag + ChatColor.RED + "Target node not found in waypoints.");
					return true;
				}
				// Each word gets a leading space. For example, "setinfo home my base" stores " my
				// base".
				String info = "";
				for(int i = 2; i < args.length; i++) {
					info += (" " + args[i]);
				}
				w.setInfo(info);
				p.sendMessage(ComPassionate.tag + ChatColor.GREEN + "Info successfully added for " + GOLD + w.getName());
				return true;
			}
		}

		/* [Waypoint Info] */
		else if(args.length == 2 && args[0].equalsIgnoreCase("info")) {
			if(!(p.hasPermission("compassionate.waypoint") || !ComPassionate.USE_PERMISSIONS)) {
				p.sendMessage(ComPassionate.noPerm);
				return true;
			}
			Waypoint w = user.getWaypoint(args[1]);
			if(w == null) {
				p.sendMessage(ComPassionate.tag + ChatColor.RED + "Target Node not found in waypoints.");
				return true;
			}
			// The stored info is sent as it is, with no prefix or colour.
			p.sendMessage(w.getInfo());
			return true;
		}

		/* [Waypoint Removal] */
		else if (args.length == 2 && args[0].equalsIgnoreCase("remove")){
			if(!(p.hasPermission("compassionate.waypoint") || !ComPassionate.USE_PERMISSIONS)) {
				p.sendMessage(ComPassionate.noPerm);
				return true;
			}
			// The lookup runs before removal so the message can show the stored name. When nothing
			// is found, the typed text is used.
			Waypoint target = user.getWaypoint(args[1]);
			String actualWaypoint = target == null ? args[1] : target.getName();
			if(user.removeWaypoint(args[1])) {
				p.sendMessage(ComPassionate.tag + ChatColor.GREEN + "Removed " + ChatColor.GOLD + actualWaypoint + ChatColor.GREEN+ " from waypoints");
			}
			else {
				p.sendMessage(ComPassionate.tag + ChatColor.DARK_GRAY + args[1] + ChatColor.RED + " doesn't exist in your waypoint list");
			}
			return true;
		}

		/* [Waypoint List] */
		else if(args.length == 2 && args[0].equalsIgnoreCase("waypoint") && args[1].equalsIgnoreCase("list")) {
			if(!(p.hasPermission("compassionate.waypoint") || !ComPassionate.USE_PERMISSIONS)) {
				p.sendMessage(ComPassionate.noPerm);
				return true;
			}
			// No return here. Control reaches the final return after the list is posted.
			this.postWaypointList(user.getWaypoints(), p);
		}

		//[-END RECOG-]//

		return true;
	}

	/* [Server Update Methods] */
	public void postWaypointList(ArrayList<Waypoint> wpList, Player p) {
		// Names are sent six to a chat line. For example, eight waypoints give one line of six
		// names and then one line of two.
		String message = "";
		int i = 0;
		for(Waypoint w : wpList) {
			String wpName = w.getName();
			message += GREEN + wpName + GOLD + " || ";
			i++;
			if(i >= 6) {
				p.sendMessage(message);
				message = "";
				i = 0;
			}
		}
		// The loop resets i on reaching 6, so after the loop i holds the count of names not yet
		// sent.
		if(i < 6) {
			p.sendMessage(message);
		}
	}
}//</ComPassionateCommand>
