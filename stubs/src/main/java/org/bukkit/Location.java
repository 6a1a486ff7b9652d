// Stand-in for the Bukkit API (stubs/): only the members that ComPassionate calls.
// Unlike Bukkit's, it can't be changed, so a Location the plug-in keeps stays where it was.
package org.bukkit;

public class Location {
	private final World world;
	private final double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	@Override
	public String toString() {
		return x + " " + y + " " + z + " " + (world == null ? "(no world)" : world.getName());
	}
}
