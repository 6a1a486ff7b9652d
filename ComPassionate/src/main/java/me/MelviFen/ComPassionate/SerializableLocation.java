package me.MelviFen.ComPassionate;

import java.io.Serializable;

import org.bukkit.Location;
import org.bukkit.Server;

/**
 * Storable version of Bukkit Location object
 *
 */
public class SerializableLocation implements Serializable {

	static final long serialVersionUID = 123928345L;
	/**
	 * Only x, y, z and the world name are stored. Yaw and pitch are dropped and come back as 0.
	 */
	private double xCoor;
	private double yCoor;
	private double zCoor;
	private String worldName;

	/**
	 * Similar to Bukkit Location object, only world is kept as its name string
	 * 
	 * @param loc - the Bukkit Location object to convert to Serializable
	 */
	public SerializableLocation(Location loc){
	
		xCoor = loc.getX();
		yCoor = loc.getY();
		zCoor = loc.getZ();
		worldName = loc.getWorld().getName();
	}
	
	/**
	 * Converts this serializable location into a Bukkit Location object
	 * 
	 * @param s - server used to look up the world by name
	 * @return the resulting Bukkit Location
	 */
	public Location toLocation(Server s){
		// getWorld returns null when no world of that name is loaded, which gives a Location with
		// a null world.
		return new Location(s.getWorld(worldName),xCoor,yCoor,zCoor);
	}
	
}
