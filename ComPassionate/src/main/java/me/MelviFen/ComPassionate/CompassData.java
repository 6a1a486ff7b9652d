package me.MelviFen.ComPassionate;

import java.util.ArrayList;

import me.MelviFen.ComPassionate.ComPassionate.CompassMode;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Per-player compass state: current mode, tracked mob, player or waypoint, waypoint creation
 * progress and on/off flags.
 */
public class CompassData {

    private CompassMode compMode;
    private Entity targetMob;
    private Player targetPlayer;
    private Waypoint targetWaypoint;
    private int creationStage;
    private Location newWaypointLoc;
    private Waypoint newWaypoint;
    private ArrayList<Entity> restrictedMobs;
    private Player compPlayer;
    /**
     * Starts true so LocationUpdater sends no "target is dead" message before anything has been
     * tracked.
     */
    private boolean isNotified=true;
    private boolean spawnWithComp = false;
    private boolean isEnabled;
    /**
     * Starting constructor for a new CompassData object. All targets begin as null.
     * 
     * @param p
     *            - player to contain within this compass
     */
    public CompassData(Player p) {
        this.compMode = CompassMode.NULL;
        this.targetMob = null;
        this.targetPlayer = null;
        this.targetWaypoint = null;
        this.creationStage = 0;
        restrictedMobs = new ArrayList<Entity>();
        compPlayer = p;
        this.isEnabled = true;

    }

    /**
     * 
     * @return the current mode the player is in
     */
    public CompassMode getCompMode() {
        return compMode;
    }

    /**
     * Cycles the state of the compass to the next mode.
     */
    public void nextCompMode() {
        // NULL is left on the first call and never re-entered here. After that the cycle is NODE,
        // MONSTER, PLAYER, GRAVE, then back to NODE. Only setCompMode can set NULL again.
        if (compMode == CompassMode.NULL) {
            compMode = CompassMode.NODE;
            return;
        }

        if (compMode == CompassMode.NODE) {
            compMode = CompassMode.MONSTER;
        } else if (compMode == CompassMode.MONSTER) {
            compMode = CompassMode.PLAYER;
        } else if (compMode == CompassMode.PLAYER) {
            compMode = CompassMode.GRAVE;
        } else if (compMode == CompassMode.GRAVE) {
            compMode = CompassMode.NODE;
        }

    }

    /**
     * 
     * @return the current monster being tracked by the player
     */
    public Entity getTargetMob() {
        return targetMob;
    }
    
    /**
     * 
     * @return the player currently targeted
     */
    public Player getTargetPlayer(){
    	return targetPlayer;
    }
    
    /**
     * 
     * @return the waypoint currently being tracked
     */
   public Waypoint getTargetWaypoint(){
	   return targetWaypoint;
   }

    /**
     * Sets the targetMob to the interpreted mob, then sets a compass target on the player
     * 
     * @param nTarget - mob to target
     * @param p - compPlayer
     */
    public void setTargetMob(Entity nTarget,Player p,int amt) {
        targetMob = nTarget;
        // The displayed type is the simple name of the first interface of the target's runtime
        // class. amt is only printed.
        p.sendMessage(ChatColor.GOLD+"Found "+ChatColor.GREEN+amt+ChatColor.GOLD+" mob(s) nearby. Now tracking "+ChatColor.AQUA
        		+nTarget.getClass().getInterfaces()[0].getSimpleName());
        // Points at where the mob is right now. In MONSTER mode LocationUpdater keeps moving the
        // point.
        p.setCompassTarget(nTarget.getLocation());
    }
    
    public void setTargetPlayer(Player nTarget,Player p,int amt){
    	this.targetPlayer = nTarget;
    	p.sendMessage(ChatColor.GOLD+"Found "+ChatColor.GREEN+amt+ChatColor.GOLD+" players nearby. Now tracking "+ChatColor.AQUA+
                nTarget.getName());
    	p.setCompassTarget(nTarget.getLocation());
    }
    
    public void setTargetWaypoint(Waypoint nTarget,Player p){
    	targetWaypoint = nTarget;
    	p.sendMessage(ChatColor.GOLD+"Your compass is now pointing at the "+ChatColor.AQUA+nTarget.getName()+
    			ChatColor.GOLD+" waypoint");
    	p.setCompassTarget(nTarget.getLoc().toLocation(ComPassionate.server));
    }
    
    /**
     * No grave location is kept in this object, only the compass target is set.
     */
    public void setTargetDeathLoc(Location loc,Player p){
    	p.setCompassTarget(loc);
    	p.sendMessage(ChatColor.GOLD+"Your compass is now pointing at your last "+ChatColor.AQUA+"grave.");
    }
    /**
     * Moves to the waypoint after the current one and wraps from the last back to the first. An
     * empty list only sends a message.
     */
    public void nextWaypoint(ArrayList<Waypoint> wPoints,Player p){
    	if(wPoints.size()==0){
    		p.sendMessage(ChatColor.RED+"No waypoints to cycle through..."+ChatColor.GOLD+" Try making some first!");
    		return;
    	}
    	
    	if(targetWaypoint==null){
    		setTargetWaypoint(wPoints.get(0), p);
    		return;
    	}
    	
    	// Waypoint does not override equals, so this is an identity search. A target no longer in
    	// the list gives -1, and -1+1 selects the first waypoint.
    	int i = wPoints.indexOf(targetWaypoint);
    	if(wPoints.size()-1==i){
    		setTargetWaypoint(wPoints.get(0), p);
    	} else {
    		setTargetWaypoint(wPoints.get(i+1), p);
    	}
    }

    /**
     * Resets the currently tracked monster to null.
     */
    public void resetTarget() {
        targetMob = null;
    }
    
    /**
     * Resets the currently tracked player to null.
     */
    public void resetTargetPlayer(){
    	targetPlayer = null;
    }

    /**
     * @param creationStage
     *            - new creation stage
     */
    public void setCreationStage(int creationStage) {
        this.creationStage = creationStage;
    }

    /**
     * 
     * @return creation stage
     */
    public int getCreationStage() {
        return this.creationStage;
    }

    /**
     * Increments creation stage by one every call
     */
    public void nextCreationStage() {
        creationStage++;
    }

    /**
     * Adds the current monster target to the restrictedMobs list and resets current target to null
     */
    public void restrictCurrentMob() {
        // Whatever is current is added, null included.
        restrictedMobs.add(targetMob);
        targetMob = null;
    }

    /**
     * @return restrictedMob ArrayList
     */
    public ArrayList<Entity> getRestrictedMobs() {
        return restrictedMobs;
    }

    /**
     * Used to store location temporarily while we wait for finalize call by player
     * 
     * @param newWaypointLoc
     */
    public void setNewWaypointLoc(Location newWaypointLoc) {
        this.newWaypointLoc = newWaypointLoc;
    }

    /**
     * 
     * @return stored new location info
     */
    public Location getNewWaypointLoc() {
        return newWaypointLoc;
    }

    /**
     * To store the finalized waypoint in case of time delay
     * 
     * @param newWaypoint
     */
    public void setNewWaypoint(Waypoint newWaypoint) {
        this.newWaypoint = newWaypoint;
    }

    /**
     * 
     * @return stored new waypoint
     */
    public Waypoint getNewWaypoint() {
        return newWaypoint;
    }

    /**
     * Used by LocationUpdater to set current compass point on datacycle
     * 
     * @param newLoc
     */
    public void updateTargetLoc(Location newLoc) {
        // Always aims the compass of the player stored at construction, not a passed one.
        compPlayer.setCompassTarget(newLoc);
    }
    /**
     * BEWARE: Using this will likely cause issues if the player disconnects. Use cautiously!
     * 
     * @return associated compPlayer
     */
    public Player getCompPlayer(){
    	return compPlayer;
    }
    /**
     * Used on join, as a rejoining player comes back as a new player object
     * 
     * @param p
     */
    public void setCompPlayer(Player p){
    	compPlayer = p;
    }
	/**
	 * Utility for reading notification state
	 * 
	 * @return whether the player has already been notified
	 */
	public boolean isNotified() {
		if(isNotified){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Utility for setting notification status
	 * 
	 * @param b
	 */
	public void setNotified(boolean b) {
		isNotified = b;
	}
	public void setSpawnWithComp(boolean b){
		spawnWithComp = b;
	}
	
	public boolean canSpawnWithComp(){
		return spawnWithComp;
	}
	
	/**
	 * Flips the flag and tells the stored player the new state.
	 */
	public void toggleComPassionate(){
		if(isEnabled){
			this.isEnabled = false;
			this.compPlayer.sendMessage(ChatColor.RED+"ComPassionate features disabled.");
		}else{
			this.isEnabled = true;
			this.compPlayer.sendMessage(ChatColor.GREEN+"ComPassionate features enabled");
		}
	}
	public boolean isComPassionateEnabled(){
		return isEnabled;
	}

	/**
	 * Sets the compass mode directly
	 * @param node
	 */
	public void setCompMode(CompassMode node) {
		compMode = node;
	}

}//End of CompassData class
