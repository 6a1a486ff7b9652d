// Stand-in for the Bukkit API (stubs/): only the members that ComPassionate calls.
package org.bukkit.entity;

public interface Animals extends Entity {
}
