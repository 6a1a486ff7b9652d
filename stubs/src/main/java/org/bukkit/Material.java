// Stand-in for the Bukkit API (stubs/): only the members that ComPassionate calls.
package org.bukkit;

public enum Material {
	COMPASS, DIRT
}
