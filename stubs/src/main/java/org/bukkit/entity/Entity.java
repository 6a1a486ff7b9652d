// Stand-in for the Bukkit API (stubs/): only the members that ComPassionate calls.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;

public interface Entity {
	Location getLocation();

	boolean isDead();

	List<Entity> getNearbyEntities(double x, double y, double z);
}
