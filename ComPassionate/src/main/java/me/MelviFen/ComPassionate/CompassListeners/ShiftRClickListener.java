/*
 * Shift-right click reports what the compass is tracking: it reads the waypoint, mob and player
 * targets from the player's CompassData and shows the one for the active mode. GRAVE has no case,
 * so grave mode sends nothing.
 */
package me.MelviFen.ComPassionate.CompassListeners;

import me.MelviFen.ComPassionate.ComPassionate;
import me.MelviFen.ComPassionate.CompassData;
import me.MelviFen.ComPassionate.Waypoint;

import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;

public class ShiftRClickListener {
	private String noTargetMessage = ChatColor.RED + "You're not currently tracking anything";
	private String nowTracking = ChatColor.GREEN + "You're currently tracking ";
	
	public void onShiftRClick(PlayerInteractEvent event){
		Player player = event.getPlayer();
		
		CompassData compUser = ComPassionate.compUsers.get(player.getName());
		ComPassionate.CompassMode compMode = compUser.getCompMode();
		
		// All three targets are read up front whatever the mode, and only the one for the active
		// mode is used.
		Waypoint w = compUser.getTargetWaypoint();
		Entity e = compUser.getTargetMob();
		Player p = compUser.getTargetPlayer();
		
		switch(compMode){
		case NULL:
			player.sendMessage(noTargetMessage);
			break;
		case NODE:
			if(w!=null){
				player.sendMessage(nowTracking + "the " + ChatColor.GOLD + w.getName() + ChatColor.GREEN + " waypoint.");
			}else{
				player.sendMessage(noTargetMessage);
			}
			break;
		case PLAYER:
			if(p!=null){
				player.sendMessage(nowTracking + ChatColor.GOLD + p.getName());
			}else{
				player.sendMessage(noTargetMessage);
			}
			break;
		case MONSTER: 
			if(e !=null){
				// The mob's label is the simple name of the first interface its runtime class
				// implements, so the text depends on how the server's entity classes declare their
				// interfaces.
				player.sendMessage(nowTracking + "a " +  ChatColor.GOLD + e.getClass().getInterfaces()[0].getSimpleName());
			}else{
				player.sendMessage(noTargetMessage);
			}
			break;
		}
		
	}
}
