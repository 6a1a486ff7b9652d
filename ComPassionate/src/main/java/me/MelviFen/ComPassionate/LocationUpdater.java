/*
 * Keeps each online compass user's compass pointed at a moving target. Each run walks the shared
 * ComPassionate.compUsers map and looks the player up by key. In MONSTER or PLAYER mode it re-aims
 * the compass at the tracked mob's or player's current location. When that target has died or gone
 * offline, it clears the target and uses the notified flag so the notice is sent only once.
 */
package me.MelviFen.ComPassionate;

import me.MelviFen.ComPassionate.ComPassionate.CompassMode;

import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class LocationUpdater implements Runnable {

	@Override
	public void run() {
		for (String key : ComPassionate.compUsers.keySet()) {
			CompassData compUser = ComPassionate.compUsers.get(key);
			CompassMode compMode = compUser.getCompMode();
			Entity e = compUser.getTargetMob();
			Player p = compUser.getTargetPlayer();
			Player p1 = ComPassionate.server.getPlayer(key);
			//If the player is offline, can't run compass, so skip em
			if(p1==null||!p1.isOnline()){
				continue;
			}
			switch (compMode) {

			case NULL:
				break;

			case NODE:
				break;

			case MONSTER:
				if (e != null) {
					compUser.updateTargetLoc(e.getLocation());
					// The compass is aimed first, so a mob that just died still leaves the compass
					// at its last location.
					if (e.isDead()) {
						compUser.getCompPlayer().sendMessage(ChatColor.RED+"The mob you were targetting is dead");
						compUser.resetTarget();
						compUser.setNotified(true);
					}
				} else {
					// With no target left, the notice goes out only while the flag is false, which
					// stops it from repeating on later runs.
					if(!compUser.isNotified()){

						compUser.getCompPlayer().sendMessage(ChatColor.RED+"The mob you were targetting is dead");
						compUser.setNotified(true);
					}
				}
				break;
			case PLAYER:
				if(p!=null){
					compUser.updateTargetLoc(p.getLocation());
					if(p.isDead() || !p.isOnline()){
						compUser.getCompPlayer().sendMessage(ChatColor.RED+"The player you were targetting is dead/offline");
						compUser.resetTargetPlayer();
						compUser.setNotified(true);
					}
				}else{
					if(!compUser.isNotified()){
						compUser.getCompPlayer().sendMessage(ChatColor.RED+"The player you were targetting is dead/offline");
						compUser.setNotified(true);
					}
				}
				break;
			case GRAVE:
				break;

			}//End of switch for compmode

		}//End of iteration over compUsers

	}//End of default run()

}//End of LocationUpdater class
