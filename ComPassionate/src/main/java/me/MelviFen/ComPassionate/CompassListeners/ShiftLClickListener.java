/*
 * Shift-left click starts waypoint creation in node mode, or excludes the current target mob in
 * monster mode. The NULL case only warns the player, and player and grave modes have no case, so
 * nothing happens in them.
 */
package me.MelviFen.ComPassionate.CompassListeners;

import me.MelviFen.ComPassionate.ComPassionate;
import me.MelviFen.ComPassionate.CompassData;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;

public class ShiftLClickListener {

	
	public void onShiftLClick(PlayerInteractEvent event){
		Player p = event.getPlayer();
		
		CompassData userComp = ComPassionate.compUsers.get(p.getName());
		ComPassionate.CompassMode compMode = userComp.getCompMode();
		
		switch(compMode){
		case NULL: p.sendMessage(ChatColor.RED + "You must have an active compass mode to do that!");
		break;
		case NODE:
			if(p.hasPermission("compassionate.waypoint") || !ComPassionate.USE_PERMISSIONS){
			
				p.sendMessage(ChatColor.BLUE + "[Waypoint Creator] " + ChatColor.GREEN + "Please type the name of this waypoint");
				p.sendMessage(ChatColor.DARK_RED + "NO SLASHES. NO SPACES." + ChatColor.RED + " Type !cancel to cancel");
				
				// WaypointCreationListener reads stage 1 and this stored location when the next
				// chat message arrives and takes that message as the name. The position is
				// therefore captured at the click, not when the name is typed.
				userComp.setCreationStage(1);
				userComp.setNewWaypointLoc(p.getLocation());;
				
			}else{
				p.sendMessage(ComPassionate.noPerm);
			}
			
		break;
		case MONSTER:
			if(p.hasPermission("compassionate.mob") || !ComPassionate.USE_PERMISSIONS){
				p.sendMessage(ChatColor.RED + "Removing target mob from the cycle. You will not target it again");
				// LeftClickListener.getNearbyEntities removes every entity in getRestrictedMobs
				// from its candidates, so a restricted mob stays out of later random picks.
				userComp.restrictCurrentMob();
			}else{
				p.sendMessage(ComPassionate.noPerm);
			}
		
		break;
		}
	}
	
}
