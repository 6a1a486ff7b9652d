// Stand-in for the Bukkit API (stubs/): only the members that ComPassionate calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends Entity, CommandSender {
	String getName();

	boolean hasPermission(String node);

	void setCompassTarget(Location target);

	boolean isOnline();

	boolean isSneaking();

	PlayerInventory getInventory();

	void setItemInHand(ItemStack item);
}
