/*
 * Right click advances the player's compass mode through CompassData.nextCompMode and tells the
 * player which tracker is now active.
 */
package me.MelviFen.ComPassionate.CompassListeners;

import me.MelviFen.ComPassionate.ComPassionate;
import me.MelviFen.ComPassionate.CompassData;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;

public class RightClickListener {
	
	public void onRightClick(PlayerInteractEvent event){
		Player p = event.getPlayer();
		
		CompassData userComp = ComPassionate.compUsers.get(p.getName());
		ComPassionate.CompassMode compMode = userComp.getCompMode();
		
		// The message is chosen from the mode read before advancing. Each case names the tracker
		// after it in the order NULL, NODE, MONSTER, PLAYER, GRAVE, and GRAVE is answered with the
		// node tracker message.
		switch(compMode){
		case NULL: 
			userComp.nextCompMode();
			sendNodeMessage(p);
			break;
		case NODE: 
			userComp.nextCompMode();
			sendMonsterMessage(p);
			break;
		case MONSTER: 
			userComp.nextCompMode();
			sendPlayerMessage(p);
			break;
		case PLAYER: 
			userComp.nextCompMode();
			sendGraveMessage(p);
			break;
		case GRAVE: 
			userComp.nextCompMode();
			sendNodeMessage(p);
			break;
		}
	}
	public void sendNodeMessage(Player p){
		p.sendMessage(ComPassionate.tag + ChatColor.AQUA + "Node Tracker " + ChatColor.GREEN + "activated!");
	}
	public void sendMonsterMessage(Player p){
		p.sendMessage(ComPassionate.tag + ChatColor.AQUA + "Monster Tracker " + ChatColor.GREEN + "activated!");
	}
	public void sendPlayerMessage(Player p){
		p.sendMessage(ComPassionate.tag + ChatColor.AQUA + "Player Tracker " + ChatColor.GREEN + "activated!");
	}
	public void sendGraveMessage(Player p){
		p.sendMessage(ComPassionate.tag + ChatColor.AQUA + "Grave Tracker " + ChatColor.GREEN + "activated!");
	}
	
}
