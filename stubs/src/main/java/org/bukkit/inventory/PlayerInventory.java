// Stand-in for the Bukkit API (stubs/): only the members that ComPassionate calls.
package org.bukkit.inventory;

import org.bukkit.Material;

public interface PlayerInventory {
	boolean contains(Material material);
}
