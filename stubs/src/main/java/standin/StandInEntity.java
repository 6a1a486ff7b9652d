// Stand-in (stubs/): an entity of the stand-in server, not a Minecraft one. A mob's class implements
// Monster or Animals directly, since the plug-in names a mob by its class's first interface.
package standin;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Monster;

public class StandInEntity implements Entity {
	final StandInServer server;
	final int id;
	Location loc;
	boolean dead;

	StandInEntity(StandInServer server, int id, Location loc) {
		this.server = server;
		this.id = id;
		this.loc = loc;
	}

	public Location getLocation() {
		// Locations can't be changed here and a move sets a new one, so what the plug-in keeps stays put.
		return loc;
	}

	public boolean isDead() {
		return dead;
	}

	public List<Entity> getNearbyEntities(double x, double y, double z) {
		return server.nearby(this, x, y, z);
	}

	/** Whether the entity stands in its world, where others find it. */
	boolean present() {
		return !dead;
	}

	static class Mob extends StandInEntity implements Monster {
		Mob(StandInServer server, int id, Location loc) {
			super(server, id, loc);
		}
	}

	static class Animal extends StandInEntity implements Animals {
		Animal(StandInServer server, int id, Location loc) {
			super(server, id, loc);
		}
	}
}
