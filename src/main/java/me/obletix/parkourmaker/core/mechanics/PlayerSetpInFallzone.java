/*
 * Two move listeners catch a player whose move ends inside a stored fall-zone cuboid and teleport
 * them back. The first works for players in a running parkour, listed in
 * PlayerJoinParkour.playerInWitchParkour, and sends them to the start or to the checkpoint whose
 * Position equals their PlayerStepOnCheckpoint.currentCheckpoint value. The second works for
 * players listed in PlayerReachFinishLine.forExitSignTp and sends them to that parkour's finish.
 * Both rebuild each zone from settings data under ParkourMaker.<parkour>.Fallzones on every move,
 * stop at the first zone that contains the destination, and send the PlayerFallsInFallZone config
 * message.
 */
package me.obletix.parkourmaker.core.mechanics;

import com.sk89q.worldedit.bukkit.selections.CuboidSelection;

import me.obletix.parkourmaker.Messages;
import me.obletix.parkourmaker.core.creating.PlayerJoinParkour;
import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class PlayerSetpInFallzone implements Listener{
	
	
	/**
	 * Shared settings singleton: getData() holds parkour layouts (start, checkpoints, zones,
	 * finish) and getConfig() holds the player messages.
	 */
	SettingsManager settings = SettingsManager.getInstance();
	
	@EventHandler //set player back to checkpoint if he falls into fallzone
	public void onStepInFallZone(PlayerMoveEvent e) {
		
		// Keyed by player name; null means the player is not in a parkour, so the event is
		// ignored.
		String parkourPlayerIsIn = PlayerJoinParkour.playerInWitchParkour.get(e.getPlayer().getName());
		if (parkourPlayerIsIn ==null) 
			return;
		// getConfigurationSection returns null when the path is absent, so a parkour with no fall
		// zones ends the handler here.
		ConfigurationSection fzs = settings.getData().getConfigurationSection("ParkourMaker." + parkourPlayerIsIn + ".Fallzones");
		if (fzs == null) 
			return;
		// getKeys(false) yields only the direct children, so each key is one fall zone whose
		// fields sit one level below it.
		for (String s : fzs.getKeys(false)) { //get all fallzones in witch parkour player is
			//------------------------------Load FallZone------------------------------
			int FZMinX = settings.getData().getInt("ParkourMaker." + parkourPlayerIsIn + ".Fallzones." + s +  ".FirstCorner.X");
			int FZMinY = settings.getData().getInt("ParkourMaker." + parkourPlayerIsIn + ".Fallzones." + s +  ".FirstCorner.Y");
			int FZMinZ = settings.getData().getInt("ParkourMaker." + parkourPlayerIsIn + ".Fallzones." + s +  ".FirstCorner.Z");
			World FZMinWorld = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker." + parkourPlayerIsIn + ".Fallzones." + s +  ".FirstCorner.World"));
			
			int FZMaxX = settings.getData().getInt("ParkourMaker." + parkourPlayerIsIn + ".Fallzones." + s +  ".SecoundCorner.X");
			int FZMaxY = settings.getData().getInt("ParkourMaker." + parkourPlayerIsIn + ".Fallzones." + s +  ".SecoundCorner.Y");
			int FZMaxZ = settings.getData().getInt("ParkourMaker." + parkourPlayerIsIn + ".Fallzones." + s +  ".SecoundCorner.Z");
			World FZMaxWorld = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker." + parkourPlayerIsIn + ".Fallzones." + s +  ".SecoundCorner.World"));
			
			Location FZFirstCorner = new Location(FZMinWorld, FZMinX, FZMinY, FZMinZ);
			Location FZSecoundCorner = new Location(FZMaxWorld, FZMaxX, FZMaxY, FZMaxZ);
			
			// The selection's world is read from Area.World, separate from the worlds stored with
			// each corner.
			World FZWorld = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker." + parkourPlayerIsIn + ".Fallzones." + s +  ".Area.World"));
			
			// The cuboid is rebuilt from settings on every move event; nothing is cached between
			// events.
			CuboidSelection fallZone = new CuboidSelection(FZWorld, FZFirstCorner, FZSecoundCorner);
			//------------------------------End Load FallZone------------------------------
			if (!fallZone.contains(e.getTo())) //Check if player is in fallzone
				continue;
			// Holds the Position of the last checkpoint reached; 0 stands for the start, which the
			// branch below treats apart from the checkpoints.
			int cpPosition = PlayerStepOnCheckpoint.currentCheckpoint.get(e.getPlayer().getName()); //get position of the last reached checkpoint
			ConfigurationSection cps = settings.getData().getConfigurationSection("ParkourMaker." + parkourPlayerIsIn + ".Checkpoints");
			// Start path: the stored start block is used as is, with no search upward for air.
			if (cpPosition == 0) { //if current checkpoint is start
				World World = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker." + parkourPlayerIsIn + ".Start.World"));
				int X = settings.getData().getInt("ParkourMaker." + parkourPlayerIsIn + ".Start.X");
				int Y = settings.getData().getInt("ParkourMaker." + parkourPlayerIsIn + ".Start.Y");
				int Z = settings.getData().getInt("ParkourMaker." + parkourPlayerIsIn + ".Start.Z");
				int Yaw = settings.getData().getInt("ParkourMaker." + parkourPlayerIsIn + ".Start.Yaw");
				// The stored block coordinates are shifted: X 10 becomes 10.5 and Z 10 becomes
				// 10.5. Pitch is always 0.
				double x = X+0.5;
				double z = Z+0.5;
				// Pitch 0 makes the player look level; yaw comes from the stored start.
				e.getPlayer().teleport(new Location(World, x, Y, z, Yaw, 0));
			} else if (cps != null) { //only if parkour has checkpoints
				// Checkpoint keys are not matched directly; each entry's stored Position is
				// compared with cpPosition.
				for (String j : cps.getKeys(false)) { //get checkpoints in parkour
					// Position is stored as a string and parsed, so a non-numeric value throws
					// NumberFormatException here.
					if (cpPosition != Integer.parseInt(settings.getData().getString("ParkourMaker." + parkourPlayerIsIn + ".Checkpoints." + j + ".Position"))) 
						continue; //only the last reached checkpoint is used
					int X = settings.getData().getInt("ParkourMaker." + parkourPlayerIsIn + ".Checkpoints." + j + ".X");
					int Y = settings.getData().getInt("ParkourMaker." + parkourPlayerIsIn + ".Checkpoints." + j + ".Y");
					int Z = settings.getData().getInt("ParkourMaker." + parkourPlayerIsIn + ".Checkpoints." + j + ".Z");
					int Yaw = settings.getData().getInt("ParkourMaker." + parkourPlayerIsIn + ".Checkpoints." + j + ".Yaw");
					World World = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker." + parkourPlayerIsIn + ".Checkpoints." + j + ".World"));
					double x = X+0.5;
					double z = Z+0.5;
					// Centred on the block like the start, e.g. stored X 10, Z -4 gives x 10.5, z
					// -3.5.
					Location checkpointLoc = new Location(World, x, Y, z, Yaw, 0);
					// Raises the target one block at a time until it is in air, e.g. a checkpoint
					// at Y 64 with solid blocks at 64 and 65 and air at 66 puts the player at Y
					// 66.
					while (checkpointLoc.getBlock().getType() != Material.AIR) {
						checkpointLoc.setY(checkpointLoc.getY()+1);			
					}
					e.getPlayer().teleport(checkpointLoc);
					// Only the first checkpoint with a matching Position is used.
					break;
				} //end for
			}
			
			//send info msg
			String message = settings.getConfig().getString("PlayerFallsInFallZone");
			// Sent once a zone matched, whether or not a teleport happened above.
			e.getPlayer().sendMessage(Messages.fixMessage(message, false));
			
			// Stops after the first containing zone, so one event gives at most one teleport and
			// one message.
			break;
		} //end for
	} //end void
	
	@EventHandler //if player goes from exit sign into a fallzone, send him back to finish
	public void onStepInFallZoneWithExitSign(PlayerMoveEvent e) {
		
		// Maps a player name to the parkour whose finish they are sent back to; null means the
		// player has no such entry.
		String exitParkourName = PlayerReachFinishLine.forExitSignTp.get(e.getPlayer().getName());
		if (exitParkourName == null) 
			return;
		ConfigurationSection fzs = settings.getData().getConfigurationSection("ParkourMaker." + exitParkourName + ".Fallzones");
		if (fzs == null) 
			return;
		// Same zone loading as in onStepInFallZone, but under the parkour named by the exit-sign
		// entry.
		for (String s : fzs.getKeys(false)) { //get all fallzones in witch parkour player is
			//------------------------------Load FallZone------------------------------
			int FZMinX = settings.getData().getInt("ParkourMaker." + exitParkourName + ".Fallzones." + s +  ".FirstCorner.X");
			int FZMinY = settings.getData().getInt("ParkourMaker." + exitParkourName + ".Fallzones." + s +  ".FirstCorner.Y");
			int FZMinZ = settings.getData().getInt("ParkourMaker." + exitParkourName + ".Fallzones." + s +  ".FirstCorner.Z");
			World FZMinWorld = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker." + exitParkourName + ".Fallzones." + s +  ".FirstCorner.World"));
			
			int FZMaxX = settings.getData().getInt("ParkourMaker." + exitParkourName + ".Fallzones." + s +  ".SecoundCorner.X");
			int FZMaxY = settings.getData().getInt("ParkourMaker." + exitParkourName + ".Fallzones." + s +  ".SecoundCorner.Y");
			int FZMaxZ = settings.getData().getInt("ParkourMaker." + exitParkourName + ".Fallzones." + s +  ".SecoundCorner.Z");
			World FZMaxWorld = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker." + exitParkourName + ".Fallzones." + s +  ".SecoundCorner.World"));
			
			Location FZFirstCorner = new Location(FZMinWorld, FZMinX, FZMinY, FZMinZ);
			Location FZSecoundCorner = new Location(FZMaxWorld, FZMaxX, FZMaxY, FZMaxZ);
			
			World FZWorld = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker." + exitParkourName + ".Fallzones." + s +  ".Area.World"));
			
			CuboidSelection fallZone = new CuboidSelection(FZWorld, FZFirstCorner, FZSecoundCorner);
			//------------------------------End Load FallZone------------------------------
			if (!fallZone.contains(e.getTo())) //Check if player is in fallzone
				continue;
			//Load finish line
			Location finishLine = null;
			// Finish.Type picks SINGLE, one stored block, or MULTI, a cuboid area; the match
			// ignores case.
			if (settings.getData().getString("ParkourMaker." + exitParkourName + ".Finish.Type").equalsIgnoreCase("SINGLE")) { 
				int X = settings.getData().getInt("ParkourMaker." + exitParkourName + ".Finish.X");
				int Y = settings.getData().getInt("ParkourMaker." + exitParkourName + ".Finish.Y");
				int Z = settings.getData().getInt("ParkourMaker." + exitParkourName + ".Finish.Z");
				int Yaw = settings.getData().getInt("ParkourMaker." + exitParkourName + ".Finish.Yaw");
				World World = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker." + exitParkourName + ".Finish.World"));
				double x = X+0.5;
				double z = Z+0.5;
				// Centred on the finish block, e.g. X 7, Z 12 gives 7.5, 12.5, with level pitch.
				finishLine = new Location(World, x, Y, z, Yaw, 0);
			} else if (settings.getData().getString("ParkourMaker." + exitParkourName + ".Finish.Type").equalsIgnoreCase("MULTI")) { 
				//-----Get area for finish-----
				int FLMinX = settings.getData().getInt("ParkourMaker." + exitParkourName + ".Finish.FirstCorner.X");
				int FLMinY = settings.getData().getInt("ParkourMaker." + exitParkourName + ".Finish.FirstCorner.Y");
				int FLMinZ = settings.getData().getInt("ParkourMaker." + exitParkourName + ".Finish.FirstCorner.Z");
				World FLMinWorld = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker." + exitParkourName + ".Finish.FirstCorner.World"));
				
				int FLMaxX = settings.getData().getInt("ParkourMaker." + exitParkourName + ".Finish.SecoundCorner.X");
				int FLMaxY = settings.getData().getInt("ParkourMaker." + exitParkourName + ".Finish.SecoundCorner.Y");
				int FLMaxZ = settings.getData().getInt("ParkourMaker." + exitParkourName + ".Finish.SecoundCorner.Z");
				World FLMaxWorld = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker." + exitParkourName + ".Finish.SecoundCorner.World"));
				
				Location FLFirstCorner = new Location(FLMinWorld, FLMinX, FLMinY, FLMinZ);
				Location FLSecoundCorner = new Location(FLMaxWorld, FLMaxX, FLMaxY, FLMaxZ);
				
				World FLWorld = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker." + exitParkourName + ".Finish.Area.World"));
				
				// The finish area is built the same way as a fall zone, from two corners and
				// Area.World.
				CuboidSelection finishSel = new CuboidSelection(FLWorld, FLFirstCorner, FLSecoundCorner);
				//-----End getting area for finish-----
				
				int Yaw = settings.getData().getInt("ParkourMaker." + exitParkourName + ".Finish.Yaw");
				// Integer halves of the finish area give a point near its middle. For example, a
				// selection 5 wide, 3 tall and 7 long gives w=2, h=1, l=3. From min point
				// (100,64,200) the target is then (102.5,65,203.5).
				int h = (finishSel.getHeight() / 2);
				int l = (finishSel.getLength() / 2);
				int w = (finishSel.getWidth() / 2);
				// Offsets are added to the minimum point, the corner with the lowest X, Y and Z,
				// so they move the target inward toward the middle.
				Location minLoc = finishSel.getMinimumPoint();
				double x = w+0.5;
				double z = l+0.5;
				// The world comes from the minimum point of the selection rather than from a
				// stored world name.
				finishLine = new Location(minLoc.getWorld(), (minLoc.getX()+x), (minLoc.getY()+h), (minLoc.getZ()+z), Yaw, 0);
			}
			//End loading finish line

			while (finishLine.getBlock().getType() != Material.AIR) {
				// Same upward search as for checkpoints, so a finish point inside a block is
				// lifted to the first air block above it.
				finishLine.setY(finishLine.getY()+1);			
			}
			
			
			// Both finish types end here after the upward search.
			e.getPlayer().teleport(finishLine);
			
			
			
			//send info msg
			String message = settings.getConfig().getString("PlayerFallsInFallZone");
			e.getPlayer().sendMessage(Messages.fixMessage(message, false));
			
			// Only the first containing zone is handled per event.
			break;
		} //end outside for
	} //end void

} //end class
