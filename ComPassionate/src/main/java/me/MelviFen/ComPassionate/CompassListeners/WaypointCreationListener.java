/*
 * Runs the chat side of waypoint creation as a two-stage state machine held in CompassData's
 * creation stage, which ShiftLClickListener sets to 1. Stage 1 takes the chat message as the name
 * and creates the waypoint at the stored location. Stage 2 takes an optional description. Both
 * stages cancel the chat event so the text is not broadcast, and any other stage leaves chat
 * alone.
 */
package me.MelviFen.ComPassionate.CompassListeners;

import me.MelviFen.ComPassionate.ComPassionate;
import me.MelviFen.ComPassionate.CompassData;
import me.MelviFen.ComPassionate.UserData;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChatEvent;

public class WaypointCreationListener {

	public void onWaypointCreation(PlayerChatEvent event){
		
		Player p = event.getPlayer();
		CompassData compUser = ComPassionate.compUsers.get(p.getName());
		UserData user = ComPassionate.users.get(p.getName());
		
		int creationStage = compUser.getCreationStage();
		
		switch(creationStage){
		case 1:
			//Get name
			event.setCancelled(true);
			// !cancel matches in any letter case and resets the stage before any waypoint is
			// added.
			if(event.getMessage().equalsIgnoreCase("!cancel")){
				compUser.setCreationStage(0);
				p.sendMessage(ChatColor.RED + "Waypoint Creation cancelled.");
				break;
			}
			// The waypoint is added to UserData here, before the description step, so it exists
			// even when !DONE is typed with no description.
			compUser.setNewWaypoint(user.addWaypoint(compUser.getNewWaypointLoc(), event.getMessage()));
			compUser.nextCreationStage();
			p.sendMessage(ChatColor.BLUE + "[Waypoint Creator] " + ChatColor.GREEN + "Type a description for " + ChatColor.AQUA +  event.getMessage() + ChatColor.GREEN + ", or type ");
			p.sendMessage(ChatColor.RED + "!DONE");
			break;
		case 2:
			//Get description
			event.setCancelled(true);
			// !done in any letter case ends creation with no description. Any other message
			// becomes the description, so this step takes exactly one line of text.
			if(event.getMessage().equalsIgnoreCase("!done")){
				p.sendMessage(ChatColor.AQUA + compUser.getNewWaypoint().getName() + ChatColor.GREEN + " added to waypoint list!");
				compUser.setCreationStage(0);
				break;
			}else{
				// The waypoint is looked up again by name in UserData and its info is set from the
				// message. Both branches reset the stage to 0, which ends the flow.
				user.getWaypoint(compUser.getNewWaypoint().getName()).setInfo(event.getMessage());
				p.sendMessage(ChatColor.AQUA + compUser.getNewWaypoint().getName() + ChatColor.GREEN + " added to waypoint list!");
				compUser.setCreationStage(0);
			}
			break;
		
		}
		
	}
}
