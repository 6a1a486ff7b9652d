// Stand-in (stubs/): a player of the stand-in server, not a Minecraft one. What it is sent while online is
// printed as "[NAME] text" with the colour codes removed.
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer extends StandInEntity implements Player {
	private final String name;
	final Set<String> perms = new HashSet<>();
	final List<ItemStack> bag = new ArrayList<>();
	ItemStack hand;
	Location compass;
	boolean online, sneaking;

	StandInPlayer(StandInServer server, int id, String name, Location spawn) {
		super(server, id, spawn);
		this.name = name;
		compass = spawn;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		// A player who has left is sent nothing, as on a host.
		if (online) {
			System.out.println("[" + name + "] " + message.replaceAll("\u00A7.", ""));
		}
	}

	public boolean hasPermission(String node) {
		return perms.contains(node);
	}

	public void setCompassTarget(Location target) {
		compass = target;
	}

	public boolean isOnline() {
		return online;
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public PlayerInventory getInventory() {
		return material -> hand != null && hand.getType() == material || bag.stream().anyMatch(i -> i.getType() == material);
	}

	public void setItemInHand(ItemStack item) {
		hand = item;
	}

	@Override
	boolean present() {
		return online && !dead;
	}

	/** Takes an item in hand; what was held goes into the inventory. */
	void hold(ItemStack item) {
		if (hand != null) {
			bag.add(hand);
		}
		hand = item;
	}

	/** What hand and inventory hold, in a new list. */
	List<ItemStack> items() {
		List<ItemStack> all = new ArrayList<>(bag);
		if (hand != null) {
			all.add(0, hand);
		}
		return all;
	}

	/** Empties hand and inventory, as a death does after its event. */
	void clear() {
		bag.clear();
		hand = null;
	}

	String look() {
		return name + " at " + loc + ", compass " + compass + ", hand " + (hand == null ? "empty" : hand) + ", inventory " + bag
				+ (online ? ", online" : ", offline") + (dead ? ", dead" : ", alive");
	}
}
