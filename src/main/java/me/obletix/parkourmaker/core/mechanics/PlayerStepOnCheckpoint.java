/*
 * Records how far each player has progressed through their current parkour. On every move the
 * parkour's checkpoints are tested one by one: a SINGLE checkpoint matches when the block the
 * player stands in equals the stored block, and a MULTI checkpoint matches when the move
 * destination lies in the stored cuboid. A match whose Position is higher than the player's stored
 * value replaces it in currentCheckpoint and sends the NewCheckpointReached message with the
 * checkpoint's name. PlayerSetpInFallzone reads the same map to choose where a falling player goes
 * back to.
 */
package me.obletix.parkourmaker.core.mechanics;

import com.sk89q.worldedit.bukkit.selections.CuboidSelection;

import java.util.HashMap;
import java.util.Map;

import me.obletix.parkourmaker.Messages;
import me.obletix.parkourmaker.core.creating.PlayerJoinParkour;
import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class PlayerStepOnCheckpoint implements Listener{
	
	
	SettingsManager settings = SettingsManager.getInstance();
	
	/**
	 * Player name to the Position of the last checkpoint reached; PlayerSetpInFallzone treats 0 as
	 * the start.
	 */
	public static Map<String, Integer> currentCheckpoint = new HashMap<String, Integer>();
	
	@EventHandler
	public void onStepOnCheckpoint(PlayerMoveEvent e) {
		
		String parkourPlayerIsIn = PlayerJoinParkour.playerInWitchParkour.get(e.getPlayer().getName());
		if (parkourPlayerIsIn ==null) 
			return;
		ConfigurationSection cps = settings.getData().getConfigurationSection("ParkourMaker." + parkourPlayerIsIn + ".Checkpoints");
		if (cps != null) {
			for (String s : cps.getKeys(false)) { //get all checkpoints in parkour
				// Section keys are parsed as integers and used to rebuild each checkpoint's path,
				// so a non-numeric key throws NumberFormatException.
				boolean isOnCheckpoint = checkIfPlayerIsOnCheckpoint(settings, parkourPlayerIsIn, e.getPlayer(), e.getTo(), Integer.parseInt(s));
				if (!isOnCheckpoint)
					continue;
			
				int cpPosition = Integer.parseInt(settings.getData().getString("ParkourMaker." + parkourPlayerIsIn + ".Checkpoints." + s + ".Position"));
				// Standing on the current checkpoint stops here without a message, so each move on
				// it does not repeat the message.
				if (cpPosition == currentCheckpoint.get(e.getPlayer().getName()))
					break;
				// Progress never goes backward: with 3 stored, stepping on Position 2 leaves 3 in
				// place.
				if (cpPosition < currentCheckpoint.get(e.getPlayer().getName())) 
					break;
				currentCheckpoint.put(e.getPlayer().getName(), cpPosition);
				String checkpointName = settings.getData().getString("ParkourMaker." + parkourPlayerIsIn + ".Checkpoints." + s + ".Name");
				String message = settings.getConfig().getString("NewCheckpointReached");
				// Turns & colour codes in the stored name into § codes before the message is
				// built.
				checkpointName = checkpointName.replaceAll("&", "§");
				e.getPlayer().sendMessage(Messages.fixMessage(message, true, checkpointName));
				// At most one checkpoint is handled per move event.
				break;
				
			} //end forloop
		} //end if
	} //end void
	
	
	/**
	 * The stored Type is compared ignoring case; a Type that is neither SINGLE nor MULTI gives
	 * false.
	 */
	private boolean checkIfPlayerIsOnCheckpoint(SettingsManager settings, String parkourPlayerIsIn, Player player, Location goToLoc, int checkpointNum) {
		boolean bSingle = false;
		boolean bMulty = false;
			//Check for single checkpoint
		if (settings.getData().getString("ParkourMaker." + parkourPlayerIsIn + ".Checkpoints." + checkpointNum + ".Type").equalsIgnoreCase("SINGLE")) {
			// SINGLE uses the player's current location, not the move destination that MULTI uses.
			bSingle = checkForSingleCheckpoint(settings, parkourPlayerIsIn, player, checkpointNum);
		} else {
			//check for multy checkpoint
			if (settings.getData().getString("ParkourMaker." + parkourPlayerIsIn + ".Checkpoints." + checkpointNum + ".Type").equalsIgnoreCase("MULTI")) {
				bMulty = checkForMultyCheckpoint(settings, parkourPlayerIsIn, goToLoc, checkpointNum);
			} //end check for multy checkpoint
		} //end check for single checkpoint
		if (bSingle || bMulty)
			return true;
		else
			return false;
	}
	
	/**
	 * Compares the player's current block, not the move destination. X and Z are floored, so x =
	 * -0.5 gives -1, the block it lies in. Both Locations have yaw and pitch 0, so equals depends on
	 * world and coordinates.
	 */
	private boolean checkForSingleCheckpoint(SettingsManager settings, String parkourPlayerIsIn, Player player, int checkpointNum) {
		int playerX = (int)Math.floor(player.getLocation().getX());
		// Y is cast, not floored, which matches floor for Y of zero or more.
		int playerY = (int)player.getLocation().getY();
		int playerZ = (int)Math.floor(player.getLocation().getZ());
		World playerWorld = player.getWorld();
		Location playerLoc = new Location(playerWorld, playerX, playerY, playerZ);
		
		int X = settings.getData().getInt("ParkourMaker." + parkourPlayerIsIn + ".Checkpoints." + checkpointNum + ".X");
		int Y = settings.getData().getInt("ParkourMaker." + parkourPlayerIsIn + ".Checkpoints." + checkpointNum + ".Y");
		int Z = settings.getData().getInt("ParkourMaker." + parkourPlayerIsIn + ".Checkpoints." + checkpointNum + ".Z");
		World World = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker." + parkourPlayerIsIn + ".Checkpoints." + checkpointNum + ".World"));
		Location checkpointLoc = new Location(World, X, Y, Z);
		
		if (playerLoc.equals(checkpointLoc))
			return true;
		else
			return false;
	}
	
	/**
	 * True when the move destination lies inside the cuboid built from the two stored corners and
	 * Area.World.
	 */
	private boolean checkForMultyCheckpoint(SettingsManager settings, String parkourPlayerIsIn, Location goToLoc, int checkpointNum) {
		int CPMinX = settings.getData().getInt("ParkourMaker." + parkourPlayerIsIn + ".Checkpoints." + checkpointNum + ".FirstCorner.X");
		int CPMinY = settings.getData().getInt("ParkourMaker." + parkourPlayerIsIn + ".Checkpoints." + checkpointNum + ".FirstCorner.Y");
		int CPMinZ = settings.getData().getInt("ParkourMaker." + parkourPlayerIsIn + ".Checkpoints." + checkpointNum + ".FirstCorner.Z");
		World CPMinWorld = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker." + parkourPlayerIsIn + ".Checkpoints." + checkpointNum + ".FirstCorner.World"));
		
		int CPMaxX = settings.getData().getInt("ParkourMaker." + parkourPlayerIsIn + ".Checkpoints." + checkpointNum + ".SecoundCorner.X");
		int CPMaxY = settings.getData().getInt("ParkourMaker." + parkourPlayerIsIn + ".Checkpoints." + checkpointNum + ".SecoundCorner.Y");
		int CPMaxZ = settings.getData().getInt("ParkourMaker." + parkourPlayerIsIn + ".Checkpoints." + checkpointNum + ".SecoundCorner.Z");
		World CPMaxWorld = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker." + parkourPlayerIsIn + ".Checkpoints." + checkpointNum + ".SecoundCorner.World"));
		
		Location CPFirstCorner = new Location(CPMinWorld, CPMinX, CPMinY, CPMinZ);
		Location CPSecoundCorner = new Location(CPMaxWorld, CPMaxX, CPMaxY, CPMaxZ);
		
		World CPWorld = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker." + parkourPlayerIsIn + ".Checkpoints." + checkpointNum + ".Area.World"));
		
		CuboidSelection checkpointLoc = new CuboidSelection(CPWorld, CPFirstCorner, CPSecoundCorner);
		if (checkpointLoc.contains(goToLoc))
			return true;
		else
			return false;
	}
	
	
}
