/*
 * Handles a left click with the compass by acting on the player's current compass mode. Depending
 * on the mode, it moves to the next waypoint, picks a random nearby animal or monster, picks a
 * random nearby player, or points at the last death location. Per-player state comes from the
 * shared ComPassionate.users and ComPassionate.compUsers maps, keyed by player name, so both must
 * already hold an entry for the clicking player. Mob and player targets pass through a scan method
 * that filters candidates and returns null when none qualify, then through a random picker that
 * passes that null on. The chosen target goes to CompassData together with the candidate count.
 */
package me.MelviFen.ComPassionate.CompassListeners;

import java.util.ArrayList;
import java.util.Random;

import me.MelviFen.ComPassionate.ComPassionate;
import me.MelviFen.ComPassionate.CompassData;
import me.MelviFen.ComPassionate.UserData;

import org.bukkit.ChatColor;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;

public class LeftClickListener {
	
	
	public void onLeftClick(PlayerInteractEvent event){
		Player p = event.getPlayer();
		UserData user = ComPassionate.users.get(p.getName());
		
		CompassData compUser = ComPassionate.compUsers.get(p.getName());
		ComPassionate.CompassMode compMode = compUser.getCompMode();
		
		switch(compMode){
		case NULL:
			p.sendMessage(ChatColor.RED + "You must have an active compass mode to track something.");
			break;
		case NODE: 
			// Each tracking mode is gated by its own permission node, but every check is skipped
			// when ComPassionate.USE_PERMISSIONS is false.
			if(p.hasPermission("compassionate.waypoint") || !ComPassionate.USE_PERMISSIONS){
				compUser.nextWaypoint(user.getWaypoints(), p);
			}else{
				p.sendMessage(ComPassionate.noPerm);
			}
			break;
		case MONSTER: 
			if(p.hasPermission("compassionate.mob") || !ComPassionate.USE_PERMISSIONS){
				ArrayList<Entity> nearbyEntities = getNearbyEntities(p);
				Entity e = getRandomEntity(nearbyEntities);
				
				if(e != null){
					compUser.setTargetMob(e,p,nearbyEntities.size());
					compUser.setNotified(false);
				}else{
					p.sendMessage(ComPassionate.tag + ChatColor.RED + "No nearby mobs could be found.");
				}
				
			}else{
				p.sendMessage(ComPassionate.noPerm);
			}
			break;
		case PLAYER:
			if(p.hasPermission("compassionate.player") || !ComPassionate.USE_PERMISSIONS){
				ArrayList<Entity> nearbyPlayers = getNearbyPlayers(p);
				Player targetP = getRandomPlayer(nearbyPlayers);
				
				if(targetP != null){
					// getRandomPlayer draws from a copy, so this size counts every player found.
					compUser.setTargetPlayer(targetP, p, nearbyPlayers.size());
					compUser.setNotified(false);
				}else{
					p.sendMessage(ComPassionate.tag + ChatColor.RED + "No nearby players could be found.");
				}
				
			}else{
				p.sendMessage(ComPassionate.noPerm);
			}
			break;
		case GRAVE:
			if(p.hasPermission("compassionate.grave") || !ComPassionate.USE_PERMISSIONS){
				if(user.getLastDeathLoc()!=null){
					compUser.setTargetDeathLoc(user.getLastDeathLoc(), p);
				}else{
					p.sendMessage(ComPassionate.tag + ChatColor.RED + "No previous death location could be found");
				}
			}else{
				p.sendMessage(ComPassionate.noPerm);
			}
			break;
		}
	}
	
	
	
	/**
	 * Picks uniformly among the candidates. A null list, which getNearbyEntities returns when
	 * nothing qualifies, yields null, so nextInt is not reached with zero from onLeftClick.
	 */
	public Entity getRandomEntity(ArrayList<Entity> nearbyEntities){
		//Gets a random entity
		if(nearbyEntities == null){ return null; };
		Random r = new Random();
		int max = nearbyEntities.size();
		return (nearbyEntities.get(r.nextInt(max)));
	}
	public Player getRandomPlayer(ArrayList<Entity> nearbyPlayers){
		if(nearbyPlayers==null){ return null;};
		// Removals below change only this copy.
		nearbyPlayers = new ArrayList<Entity>(nearbyPlayers);
		Random r = new Random();
		Player target=null;
		//Draws players at random until one is trackable or none are left
		do{
			int max = nearbyPlayers.size();
			int random = r.nextInt(max);
			target = (Player)nearbyPlayers.get(random);
			// Removing each drawn player means none is drawn twice. For example, with [A
			// untrackable, B]: A is drawn and removed, so the loop goes on; then B is drawn and
			// the list empties, so B is returned.
			nearbyPlayers.remove(random);
		}while(!nearbyPlayers.isEmpty() && target.hasPermission("compassionate.untrackable"));
		// The loop also stops when the list runs out, so the last player drawn may still be
		// untrackable, and then nobody is returned.
		if(target != null && target.hasPermission("compassionate.untrackable")){
			return null;
		}
		return target;
	}
	public ArrayList<Entity> getNearbyEntities(Player p){
		ArrayList<Entity> nearbyEntities = new ArrayList<Entity>();
		CompassData userComp = ComPassionate.compUsers.get(p.getName());
		
		
		// The search box reaches MONSTER_SCANNER_RANGE on both horizontal axes but a fixed 10
		// blocks vertically.
		nearbyEntities = (ArrayList<Entity>)p.getNearbyEntities(ComPassionate.MONSTER_SCANNER_RANGE, 10, ComPassionate.MONSTER_SCANNER_RANGE);

		for(int i = 0; i < nearbyEntities.size(); i++){
			Entity e = nearbyEntities.get(i);
			if(!(e instanceof Animals) && !(e instanceof Monster)){
				nearbyEntities.remove(i);
				// Stepping back after a removal re-checks the element that shifted into index i,
				// so no element is skipped.
				i--;
			}
		}
		
		// Drops every mob in the player's restricted list (which ShiftLClickListener adds to) from
		// the candidates.
		for(Entity restrictedE : userComp.getRestrictedMobs()){
			if(nearbyEntities.contains(restrictedE)){
				nearbyEntities.remove(restrictedE);
			}
		}
		
		// An empty result becomes null, which getRandomEntity and onLeftClick treat as nothing
		// found.
		if(nearbyEntities.size()==0){
			return null;
		}
		return nearbyEntities;
	}
	
	public ArrayList<Entity> getNearbyPlayers(Player p){
		ArrayList<Entity> nearbyEntities = new ArrayList<Entity>();
		
		// Uses the same scan as getNearbyEntities but with PLAYER_SCANNER_RANGE and no restricted
		// list. The untrackable permission is checked later, in getRandomPlayer.
		nearbyEntities = (ArrayList<Entity>)p.getNearbyEntities(ComPassionate.PLAYER_SCANNER_RANGE, 10, ComPassionate.PLAYER_SCANNER_RANGE);

		for(int i = 0; i < nearbyEntities.size(); i++){
			Entity e = nearbyEntities.get(i);
			if(!(e instanceof Player)){
				nearbyEntities.remove(i);
				i--;
			}
		}
		
		if(nearbyEntities.size()==0){
			return null;
		}
		return nearbyEntities;
	}

}
