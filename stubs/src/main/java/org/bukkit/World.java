// Stand-in for the Bukkit API (stubs/): only the members that ComPassionate calls.
package org.bukkit;

public interface World {
	String getName();
}
