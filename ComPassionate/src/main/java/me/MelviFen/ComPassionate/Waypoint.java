/*
 * Holds a named, serializable waypoint made of a stored location, a name and an info text. The
 * info text starts empty and is shown together with the name in chat colors.
 */
package me.MelviFen.ComPassionate;

import java.io.Serializable;

import org.bukkit.ChatColor;

public class Waypoint implements Serializable{

	static final long serialVersionUID=54384321L;
	private SerializableLocation loc;
	private String name;
	private String info;

	/**
	 * Constructor for new waypoint
	 * 
	 * @param location
	 * @param waypointName
	 */
	public Waypoint(SerializableLocation location,String waypointName){
		loc = location;
		name = waypointName;
		info="";
	}
	public String getName(){
		return name;
	}
	public SerializableLocation getLoc(){
		return loc;
	}
	/**
	 * For example, after setInfo("x") this returns the name in green, then " -", then "x" in gray.
	 */
	public String getInfo(){
		return ChatColor.GREEN+name+" -"+info;
	}
	public void setInfo(String nDesc){
		info=ChatColor.GRAY+nDesc;
	}
	
}
