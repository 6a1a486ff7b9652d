/*
 * Handles a left click according to the player's current compass mode: NODE steps to the next
 * waypoint, PLAYER and MONSTER scan nearby entities and pick a random target, and GRAVE points at
 * the last death location. Per-player UserData and CompassData come from ComPassionate's static
 * maps, keyed by player name. When a target is found, its notified flag is reset. The scan helpers
 * turn an empty result into null, and the pickers return null for null input, so each caller needs
 * a single null check for "nothing found".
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

public class LeftClickListener
{
	public void onLeftClick(PlayerInteractEvent event)
	{
	    Player p = event.getPlayer();
	    // Both maps must already hold an entry under the player's name; a missing CompassData
	    // throws at the getCompMode call just below.
	    UserData user = ComPassionate.users.get(p.getName());
	    CompassData compUser = ComPassionate.compUsers.get(p.getName());
	    ComPassionate.CompassMode compMode = compUser.getCompMode();
	    
	    switch (compMode)
	    {
	        case NULL:
	        	p.sendMessage(ChatColor.RED + "You must have an active compass mode to track something.");
	            break;
	            
	        case NODE:
	        	// Permission checks apply only when USE_PERMISSIONS is on; return skips the mode's
	        	// action entirely.
	        	if (!p.hasPermission("compassionate.waypoint") && ComPassionate.USE_PERMISSIONS)
	        	{
	        		p.sendMessage(ComPassionate.noPerm);
	        		return;
	        	}
	        	compUser.nextWaypoint(user.getWaypoints(), p);
	            break;
	            
	        case PLAYER:
	        	if (!p.hasPermission("compassionate.player") && ComPassionate.USE_PERMISSIONS)
	        	{
	        		p.sendMessage(ComPassionate.noPerm);
	        		return;
	        	}
	        	ArrayList<Entity> nearbyPlayers = this.getNearbyPlayers(p);
	            // A null list from the scan passes straight through getRandomPlayer as null, which
	            // leads to the not-found message.
	            Player targetP = this.getRandomPlayer(nearbyPlayers);
	            if (targetP != null)
	            {
	                // getRandomPlayer draws from a copy, so this size counts every player found.
	                compUser.setTargetPlayer(targetP, p, nearbyPlayers.size());
	                // Clears the notified flag for the new target; RulesTest expects the
	                // dead/offline message once per lost target and again after a re-pick.
	                compUser.setNotified(false);
	            }
	            else
	            	p.sendMessage(ComPassionate.tag + ChatColor.RED + "No nearby players could be found.");
	            break;
	            
	        case MONSTER:
	        	if (!p.hasPermission("compassionate.mob") && ComPassionate.USE_PERMISSIONS)
	        	{
	        		p.sendMessage(ComPassionate.noPerm);
	        		return;
	        	}
	            ArrayList<Entity> nearbyEntities = this.getNearbyEntities(p);
	            Entity e = this.getRandomEntity(nearbyEntities);
	            if (e != null)
	            {
	                // The count passed is the size of the filtered list, so with one animal in
	                // range the player is told "Found 1 mob(s)".
	                compUser.setTargetMob(e, p, nearbyEntities.size());
	                compUser.setNotified(false);
	            }
	            else
	                p.sendMessage(ComPassionate.tag + ChatColor.RED + "No nearby mobs could be found.");
	            break;
	            
	        case GRAVE:
	        	if (!p.hasPermission("compassionate.grave") && ComPassionate.USE_PERMISSIONS)
	        	{
	        		p.sendMessage(ComPassionate.noPerm);
	        		return;
	        	}
	            // With no death recorded yet, only a message is sent and the compass target is
	            // left as it was.
	            if (user.getLastDeathLoc() == null)
	                p.sendMessage(ComPassionate.tag + ChatColor.RED + "No previous death location could be found");
	            else
	                compUser.setTargetDeathLoc(user.getLastDeathLoc(), p);
	            break;
	            
	        default:
	            break;
	    }
	}
	
    /**
     * Relies on getNearbyEntities returning null rather than an empty list, since nextInt(0)
     * throws.
     */
    public Entity getRandomEntity(ArrayList<Entity> nearbyEntities)
    {
        if (nearbyEntities == null)
            return null;
        
        Random r = new Random();
        int max = nearbyEntities.size();
        // nextInt(max) gives 0 to max-1, so a list of three yields index 0, 1 or 2, each equally
        // likely.
        return nearbyEntities.get(r.nextInt(max));
    }
    
    /**
     * Draws without replacement until a player lacking compassionate.untrackable comes up or none
     * are left. Example with [Alex untrackable, Bob]: drawing Alex removes him and the next draw
     * gives Bob; drawing Bob first ends the loop at once.
     */
    public Player getRandomPlayer(ArrayList<Entity> nearbyPlayers)
    {
        if (nearbyPlayers == null)
            return null;
        nearbyPlayers = new ArrayList<Entity>(nearbyPlayers);
        
        Random r = new Random();
        Player target = null;
        do
        {
            int max = nearbyPlayers.size();
            int random = r.nextInt(max);
            target = (Player)nearbyPlayers.get(random);
            nearbyPlayers.remove(random);
        }
        while (!nearbyPlayers.isEmpty() && target.hasPermission("compassionate.untrackable"));
        
        // The loop also ends when the last candidate is drawn, so this rejects an untrackable
        // player drawn last; one candidate left means null if it is untrackable.
        if (target != null && target.hasPermission("compassionate.untrackable"))
            return null;
        
        return target;
    }
    
    /**
     * Scans a cube of MONSTER_SCANNER_RANGE on every axis around the player, keeps only Animals
     * and Monster, then drops the user's restricted mobs; for example, [Alex, item, cow,
     * restricted zombie] becomes [cow].
     */
    public ArrayList<Entity> getNearbyEntities(Player p)
    {
        ArrayList<Entity> nearbyEntities = new ArrayList<Entity>();
        CompassData userComp = ComPassionate.compUsers.get(p.getName());
        
        nearbyEntities = (ArrayList<Entity>) p.getNearbyEntities(ComPassionate.MONSTER_SCANNER_RANGE, ComPassionate.MONSTER_SCANNER_RANGE, ComPassionate.MONSTER_SCANNER_RANGE);
        for (int i = 0; i < nearbyEntities.size(); i++)
        {
            Entity e = nearbyEntities.get(i);
            if (!(e instanceof Animals || e instanceof Monster))
            {
                nearbyEntities.remove(i);
                // Step back after removing so the element shifted into slot i is checked too.
                i--;
            }
        }
        // Applied after the type filter; entries the user restricted are never offered as targets.
        for (Entity restrictedE : userComp.getRestrictedMobs())
        {
            // contains and remove match by equals, so a restricted entry is removed only when it
            // equals a scanned entity; an entry no longer in range is skipped.
            if (nearbyEntities.contains(restrictedE))
                nearbyEntities.remove(restrictedE);
        }
        // Empty becomes null so that callers need only one check for "nothing found".
        if (nearbyEntities.size() == 0)
            return null;
        else
            return nearbyEntities;
    }
    
    /**
     * Applies the same in-place filter as getNearbyEntities, keeping only Player instances;
     * Bukkit's getNearbyEntities leaves out the calling entity, so the scanning player is never
     * its own candidate.
     */
    public ArrayList<Entity> getNearbyPlayers(Player p)
    {
        ArrayList<Entity> nearbyEntities = new ArrayList<Entity>();
        
        // The vertical reach is fixed at 10, unlike the configurable horizontal range.
        nearbyEntities = (ArrayList<Entity>) p.getNearbyEntities(ComPassionate.PLAYER_SCANNER_RANGE, 10, ComPassionate.PLAYER_SCANNER_RANGE);
        for (int i = 0; i < nearbyEntities.size(); i++)
        {
            Entity e = nearbyEntities.get(i);
            if (!(e instanceof Player))
            {
                nearbyEntities.remove(i);
                i--;
            }
        }
        // A list holding only non-players empties here and comes back as null, which
        // getRandomPlayer passes on.
        if (nearbyEntities.size() == 0)
            return null;
        else
            return nearbyEntities;
    }

}
