/*
 * On any entity death, records a dying player's location in their UserData. When
 * SPAWN_WITH_COMPASS is set and the player carries a compass, it strips compasses from the drops
 * and flags their CompassData so the respawn handler gives one back. It then clears any compUsers
 * entry whose mob or player target was the dead entity.
 */
package me.MelviFen.ComPassionate;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

public class ComPassionateEntityListener implements Listener {

	
	private ComPassionate plugin;
	
	public ComPassionateEntityListener(ComPassionate instance) {
		plugin = instance;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onEntityDeath(EntityDeathEvent event) {
		if(event.getEntity() instanceof Player) {
			Player p = (Player)event.getEntity();
			ComPassionate.users.get(p.getName()).setLastDeathLoc(p.getLocation());
			if(p.getInventory().contains(Material.COMPASS) && ComPassionate.SPAWN_WITH_COMPASS) {
				//Keep compasses out of the drops; the player gets one back on respawn
				for(int i = 0; i < event.getDrops().size(); i++) {
					ItemStack is = event.getDrops().get(i);
					if(is.getType() == Material.COMPASS) {
						event.getDrops().remove(i);
						// Stepping back after a removal makes the item that shifted into index i
						// get checked as well. For example, two compasses next to each other are
						// both removed.
						i--;
					}
				}
				ComPassionate.compUsers.get(p.getName()).setSpawnWithComp(true);
			}
		}
		for(String key : ComPassionate.compUsers.keySet()) {
			CompassData userComp = ComPassionate.compUsers.get(key);
			if(event.getEntity().equals(userComp.getTargetMob())) {
				userComp.resetTarget();
			}
			if(event.getEntity().equals(userComp.getTargetPlayer())) {
				userComp.resetTargetPlayer();
			}
		}
	}
	
}
