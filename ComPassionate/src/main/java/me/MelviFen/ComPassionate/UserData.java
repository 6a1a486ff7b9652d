package me.MelviFen.ComPassionate;

import java.io.Serializable;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Saved data for one player: its waypoints and last death location, kept as serializable
 * locations.
 */
public class UserData implements Serializable {

	static final long serialVersionUID=23550934L;
	private String pName;
	private SerializableLocation lastDeathLoc;
	private ArrayList<Waypoint> nodes;

	/**
	 * Basic constructor for new players
	 * 
	 * @param pName - name to be set for this UserData
	 */
	public UserData(String pName) {

		this.pName=pName;
		nodes = new ArrayList<Waypoint>();
		lastDeathLoc=null;

	}

	/**
	 * Sets the last death location to the specified Bukkit Location object
	 * 
	 * @param loc
	 */
	public void setLastDeathLoc(Location loc){

		// Copies the coordinates and world name, so later changes to loc do not affect the stored
		// value.
		lastDeathLoc = new SerializableLocation(loc);
	}

	/**
	 * Adds a new waypoint to this player
	 * 
	 * @param loc - location of waypoint
	 * @param name - name of waypoint
	 * @return resulting waypoint
	 */
	public Waypoint addWaypoint(Location loc, String name) {
		Waypoint wp = new Waypoint(new SerializableLocation(loc), name);
		nodes.add(wp);
		return wp;
	}
	/**
	 * Method to use to add shared waypoints to this UserData object
	 * @param wp
	 */
	public void addWaypoint(Waypoint wp){
		nodes.add(wp);
	}

	/**
	 * Checks if the waypoint name is unique
	 * 
	 * @param name
	 * @return true if no waypoint with this name exists
	 */
	public boolean isWaypointUnique(String name){
		if(getWaypoint(name)!=null) return false;
		return true;
	}
	/**
	 * 
	 * @return - all the waypoints this player has
	 */
	public ArrayList<Waypoint> getWaypoints() {
		return nodes;
	}

	/**
	 * Check to see if a waypoint with this name already exists, and if it does return it, if not return null object
	 * 
	 * @param name - name of wp to search for
	 * @return - waypoint that matches, or null
	 */
	public Waypoint getWaypoint(String name) {
		Waypoint finalWaypoint = null;
		for (Waypoint w : nodes) {
			// Matching is case-insensitive and takes the first hit, so "Home" and "home" count as
			// one name for uniqueness, sharing and removal.
			if (w.getName().equalsIgnoreCase(name)) {
				finalWaypoint = w;
				break;
			}
		}
		return finalWaypoint;
	}
	/**
	 * Allows users to send waypoints to other users. 
	 * 
	 * @param sender
	 *            - player sending the waypoint
	 * @param recip
	 *            - player who will receive the waypoint
	 * @param otherUser
	 *            - UserData of the recipient
	 * @param wpName
	 *            - waypoint to be sent
	 * @return whether the waypoint was sent
	 */
	public boolean shareWaypoint(Player sender,Player recip,UserData otherUser,String wpName){
		

		Waypoint wpToShare = getWaypoint(wpName);
		
		//The specified waypoint does not exist for the current player
		if(wpToShare==null){
			sender.sendMessage(ComPassionate.tag+""+ChatColor.RED+"Could not find waypoint with name: "+ChatColor.GRAY+wpName);
			return false;
		}
		
		//Check to make sure other player doesn't already have a waypoint with the same name
		if(otherUser.getWaypoint(wpName)!=null){
			sender.sendMessage(ComPassionate.tag+""+ChatColor.RED+"Intended recipient already has a waypoint named "+ChatColor.GRAY+
			wpToShare.getName());
			return false;
		}
		
		//If we got here, then all's good, send it along our dapper way
		otherUser.addWaypoint(wpToShare);
		recip.sendMessage(ComPassionate.tag+""+ChatColor.AQUA+sender.getName()+ChatColor.GREEN+" has sent a new waypoint to you: "
				+ChatColor.GOLD+wpToShare.getName());
		sender.sendMessage(ComPassionate.tag+""+ChatColor.GREEN+"Successfully sent waypoint to "+ChatColor.AQUA+recip.getName());
		return true;
	}

	/**
	 * Removes specified waypoint
	 * 
	 * @param toRemove
	 *            - waypoint to remove
	 * @return whether the waypoint was removed or not
	 */
	public boolean removeWaypoint(String toRemove) {
		Waypoint wP = getWaypoint(toRemove);
		if (wP != null) {
			// Removes the first case-insensitive match only. Later entries with the same name
			// stay.
			nodes.remove(wP);
			return true;
		}
		return false;
	}
	
	/**
	 * 
	 * @return this player's last death Location in case they need the compass, does a conversion on lastDeathLoc, or returns null
	 */
	public Location getLastDeathLoc(){
		
		if(lastDeathLoc==null)
		return null;
		else{
			// The world is resolved by name at call time, so the result depends on which worlds
			// are loaded then.
			return lastDeathLoc.toLocation(Bukkit.getServer());
		}
	}
}
