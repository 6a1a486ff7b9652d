/*
 * Connects join, respawn, interact and chat events to the shared maps in ComPassionate. A join
 * creates any missing UserData and CompassData entries. A respawn gives back the compass that the
 * death handler flagged. Compass clicks are sent to one of four click handlers by action and
 * sneaking, with a new handler object for each event, and chat goes to WaypointCreationListener.
 */
package me.MelviFen.ComPassionate;

import me.MelviFen.ComPassionate.CompassListeners.LeftClickListener;
import me.MelviFen.ComPassionate.CompassListeners.RightClickListener;
import me.MelviFen.ComPassionate.CompassListeners.ShiftLClickListener;
import me.MelviFen.ComPassionate.CompassListeners.ShiftRClickListener;
import me.MelviFen.ComPassionate.CompassListeners.WaypointCreationListener;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;

public class ComPassionatePlayerListener implements Listener {

	private ComPassionate plugin;
	
	public ComPassionatePlayerListener(ComPassionate instance) {
		plugin = instance;
		// Registering in the constructor means the plugin only has to create this object.
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		String pName = event.getPlayer().getName();
		if(ComPassionate.users.get(pName) == null) {
			ComPassionate.users.put(pName,new UserData(pName));
		}
		if(ComPassionate.compUsers.get(pName) == null) {
			ComPassionate.compUsers.put(pName, new CompassData(event.getPlayer()));
		}
		// A rejoin brings a new player object, so the kept compass data is pointed at it.
		ComPassionate.compUsers.get(pName).setCompPlayer(event.getPlayer());
	}
	
	@EventHandler
	public void onPlayerRespawn(PlayerRespawnEvent event) {
		// The flag is set by the entity death handler and cleared here, so each flagged death
		// gives exactly one compass.
		if(ComPassionate.compUsers.get(event.getPlayer().getName()).canSpawnWithComp()) {
			// setItemInHand replaces whatever is in the held slot.
			event.getPlayer().setItemInHand(new ItemStack(Material.COMPASS,1));
			ComPassionate.compUsers.get(event.getPlayer().getName()).setSpawnWithComp(false);
		}
	}
	
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        //Test if compasses are enabled
        if(!ComPassionate.compUsers.get(event.getPlayer().getName()).isComPassionateEnabled())
        {
        	// Players who turned the plugin off with /cp toggle get no compass handling, and their
        	// clicks pass through untouched.
        	return;
        }

        //Check for compass
        if(!isCompassEvent(event)) {
            return;
        }

        Action action = event.getAction();
       
        //-RIGHT-CLICK-//
        if(action == Action.RIGHT_CLICK_AIR || action == Action.RIGHT_CLICK_BLOCK) {
        	// Sneaking picks the shift variant, which gives four handlers: plain or shift, for
        	// right or left click.
        	if (event.getPlayer().isSneaking()) {
        		new ShiftRClickListener().onShiftRClick(event);
        	}
        	else {
        		new RightClickListener().onRightClick(event);
        	}

        }
        //-LEFT-CLICK-//
        else if(action == Action.LEFT_CLICK_AIR || action == Action.LEFT_CLICK_BLOCK) {
        	if (event.getPlayer().isSneaking()) {
        		new ShiftLClickListener().onShiftLClick(event);
        	}
        	else {
        		new LeftClickListener().onLeftClick(event);
        	}
        }
    }
	
	@EventHandler
	public void onPlayerChat(PlayerChatEvent event) {
		// Every chat message is passed on, and WaypointCreationListener decides whether it
		// matters.
		new WaypointCreationListener().onWaypointCreation(event);
	}

    public boolean isCompassEvent(PlayerInteractEvent event) {

        //Check for left or right click
        Action action = event.getAction();
        // Only the four click actions count, so physical actions such as stepping on a pressure
        // plate are ignored.
        if(action != Action.LEFT_CLICK_AIR && action != Action.LEFT_CLICK_BLOCK && action != Action.RIGHT_CLICK_AIR && action != Action.RIGHT_CLICK_BLOCK) {
            return false;
        }

        //Check if the player has an item in hand
        if(event.getItem() == null) {
            // A click with an empty hand carries no item and is not a compass event.
            return false;
        }

        //Check if the item in the player's hand is a compass
        if(event.getItem().getType() != Material.COMPASS) {
            return false;
        }

        return true;
    }

}
