/*
 * Enforces parkour rules while a player is in a course, through four PlayerMoveEvent handlers that
 * each look up the player's course name in CreatingParkour.playerInWitchParkour and return at once
 * when it is null. Reaching the finish gives rewards, shows the win title and message, teleports
 * the player and clears their course entry. Stepping on a checkpoint stores its Position in
 * currentCheckpoint, and entering a fall zone teleports the player back to the checkpoint with
 * that Position. Flying is switched off unless the player holds a fly permission, and all course
 * data is read from the keys under ParkourMaker.<course> in the settings data.
 */
package me.obletix.parkourmaker.handlers;

import com.sk89q.worldedit.bukkit.selections.CuboidSelection;

import java.util.HashMap;
import java.util.Map;

import me.obletix.parkourmaker.Main;
import me.obletix.parkourmaker.UtillMethods;
import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.Plugin;

public class ParkourMechanics implements Listener {
	
	private SettingsManager settings = SettingsManager.getInstance();
	/**
	 * Maps a player name to the Position of the furthest checkpoint they reached; the checkpoint
	 * and fall-zone handlers unbox get() directly, so an entry must exist before an in-course
	 * player moves, or a NullPointerException is thrown.
	 */
	public static Map<String,Integer> currentCheckpoint = new HashMap<String,Integer>();
	
	public ParkourMechanics(Plugin plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}				
	
	@EventHandler
    public void onFinishStep(PlayerMoveEvent e) {
		String parkourPlayerIsIn = CreatingParkour.playerInWitchParkour.get(e.getPlayer().getName());
		if (parkourPlayerIsIn == null) {return;}
		// e.getTo() is tested rather than the player's current location, so the finish triggers on
		// the move that enters it.
		boolean onFinish = UtillMethods.checkIfPlayerIsOnFinishLine(settings, parkourPlayerIsIn, e.getPlayer(), e.getTo());
		// After this branch the player's course entry is set to null, so every handler here skips
		// that player on later moves.
		if (onFinish) {			
			//Give Rewards:
			int amountOfRewards = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Rewards.AmountOfRewards");
			// The same map is passed to both calls, so whatever giveRewardsToPlayer puts into it
			// is what prepareRewardInfoMSG reads to build the message.
			HashMap<Integer, HashMap<String,Integer>> rewards = new HashMap<Integer, HashMap<String,Integer>>();
			UtillMethods.giveRewardsToPlayer(rewards, parkourPlayerIsIn, settings, amountOfRewards, e.getPlayer());
			String msg = UtillMethods.prepareRewardInfoMSG(rewards, parkourPlayerIsIn);
			if (msg != null) {
				e.getPlayer().sendMessage(msg);
			}
			//Show "Win Message"
			String winMessage = settings.getData().getString("ParkourMaker."+parkourPlayerIsIn+".Messages.Win");
			if (winMessage != null) {
				e.getPlayer().sendTitle(ChatColor.GOLD+winMessage,null);
			}
			//TP to teleportTo if its sets
			UtillMethods.teleportPlayerAfterFinish(settings, parkourPlayerIsIn, e.getPlayer());
			//Set Player in playerInWitchParkour HashMap to null
			CreatingParkour.playerInWitchParkour.put(e.getPlayer().getName(), null);
			//Send Message
			String message2 = Main.getMyConfig().getString("ParkourWinMessage");
			// The GOLD after the name restores the message colour, e.g. "You finished
			// %parkourName%!" with course Tower shows Tower in green and the rest in gold.
			message2 = message2.replace("%parkourName%", ChatColor.GREEN+parkourPlayerIsIn+ChatColor.GOLD);
			e.getPlayer().sendMessage(ChatColor.GRAY+"[PM] "+ChatColor.GOLD+message2);
			//Play sound:			
			UtillMethods.playWinSound(e.getPlayer());

		}		
    }
	
	@EventHandler
	public void onStepOnCheckpoint(PlayerMoveEvent e) {
		String parkourPlayerIsIn = CreatingParkour.playerInWitchParkour.get(e.getPlayer().getName());
		if (parkourPlayerIsIn == null) {return;}
		//loop trought checkpoints
		ConfigurationSection cps = settings.getData().getConfigurationSection("ParkourMaker."+parkourPlayerIsIn+".Checkpoints");
		// The section holds the AmountOfCheckpoints counter beside the checkpoint entries; the
		// other keys are parsed with Integer.parseInt, so they must be numeric.
		if (cps.getKeys(false).size() > 0) {
			for (String s : cps.getKeys(false)) {
				//get key that is filed with checkpoint data
				if (s.equals("AmountOfCheckpoints")) {continue;}							
				//get name of the current checkpoint					
				String cpName = settings.getData().getString("ParkourMaker."+parkourPlayerIsIn+".Checkpoints."+s+".Name");						
				//skip the start and finish checkpoints
				if (cpName.equals("Finish") || cpName.equals("Start")) {continue;}
				boolean isOnCheckpoint = UtillMethods.checkIfPlayerIsOnCheckpoint(settings, parkourPlayerIsIn, e.getPlayer(), e.getTo(),Integer.parseInt(s));
				//if he is.. check position												
				if (isOnCheckpoint) {
					int cpPosition = Integer.parseInt(settings.getData().getString("ParkourMaker."+parkourPlayerIsIn+".Checkpoints."+s+".Position"));
					// Returning on an equal Position keeps the message from being resent on every
					// move made while standing on the same checkpoint.
					if (cpPosition == currentCheckpoint.get(e.getPlayer().getName())) {return;}
					// Only a higher Position advances progress: with 2 stored, stepping on 3
					// stores 3 and sends the message, while stepping on 1 falls to the else branch
					// and changes nothing.
					if (cpPosition >= currentCheckpoint.get(e.getPlayer().getName())) {
						//set the players new currentCheckpoint						
						currentCheckpoint.put(e.getPlayer().getName(), cpPosition);
						//send the player the message that he reached a new checkpoint
						String checkpointName = settings.getData().getString("ParkourMaker."+parkourPlayerIsIn+".Checkpoints."+s+".Name");
						String message = Main.getMyConfig().getString("NewCheckpointReached");
						message = message.replace("%checkpoint%",
								ChatColor.BLUE + checkpointName + ChatColor.GREEN);
						e.getPlayer().sendMessage(ChatColor.GRAY + "[PM] " + ChatColor.GREEN + message);
						return;
					} else {
						return;
					}					
				} 				
			}
		} else {
			return;
		}
	}	
	
	@EventHandler
	public void onStepInFallZone(PlayerMoveEvent e) {
		String parkourPlayerIsIn = CreatingParkour.playerInWitchParkour.get(e.getPlayer().getName());
		if (parkourPlayerIsIn == null) {return;}
		// The stored counter, not the number of keys, decides whether any fall zone is checked.
		int amountOfFallzones = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Fallzones.AmountOfFallzones");
		ConfigurationSection fzs = settings.getData().getConfigurationSection("ParkourMaker."+parkourPlayerIsIn+".Fallzones");
		if (amountOfFallzones > 0) {
			for (String s : fzs.getKeys(false)) {
				//get key that is filed with fallzones data
				if (s.equals("AmountOfFallzones")) {continue;}
				//get First Corner
				int FZMinX = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Fallzones."+s+".FirstCorner.X");
				int FZMinY = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Fallzones."+s+".FirstCorner.Y");
				int FZMinZ = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Fallzones."+s+".FirstCorner.Z");
				World FZMinWorld = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker."+parkourPlayerIsIn+".Fallzones."+s+".FirstCorner.World"));							
				//get Second Corner
				int FZMaxX = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Fallzones."+s+".SecoundCorner.X");
				int FZMaxY = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Fallzones."+s+".SecoundCorner.Y");
				int FZMaxZ = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Fallzones."+s+".SecoundCorner.Z");
				World FZMaxWorld = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker."+parkourPlayerIsIn+".Fallzones."+s+".SecoundCorner.World"));
				
				// Corners are built from whole-block coordinates, while the cuboid's own world
				// comes from the separate Area.World key.
				Location FZFirstCorner = new Location(FZMinWorld,FZMinX,FZMinY,FZMinZ);
				Location FZSecoundCorner = new Location(FZMaxWorld,FZMaxX,FZMaxY,FZMaxZ);
				
				World FZWorld = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker."+parkourPlayerIsIn+".Fallzones."+s+".Area.World"));
				CuboidSelection fallZone = new CuboidSelection(FZWorld,FZFirstCorner,FZSecoundCorner);
				if (fallZone.contains(e.getTo())) {
					//set player to last checkpoint:
					int cpPosition = currentCheckpoint.get(e.getPlayer().getName());
					ConfigurationSection cps = settings.getData().getConfigurationSection("ParkourMaker."+parkourPlayerIsIn+".Checkpoints");		
					for (String j : cps.getKeys(false)) {
						if (j.equals("AmountOfCheckpoints")) {continue;}						
						// Position is stored as a string and parsed, and the first checkpoint
						// whose Position equals the player's stored one is the respawn point.
						if (cpPosition == (Integer.parseInt(settings.getData().getString("ParkourMaker."+parkourPlayerIsIn+".Checkpoints."+j+".Position")))) {
							int X = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Checkpoints."+j+".X");
							int Y = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Checkpoints."+j+".Y");
							int Z = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Checkpoints."+j+".Z");
							World World = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker."+parkourPlayerIsIn+".Checkpoints."+j+".World"));
							Location checkpointLoc = new Location(World,X,Y,Z);
							//move player so he is not in a block
							while (checkpointLoc.getBlock().getType() != Material.AIR) {
								checkpointLoc.setY(checkpointLoc.getY()+1);
							}
							//Teleport
							e.getPlayer().teleport(checkpointLoc);
							break;
						}
					}

					// The fall message is sent even when no checkpoint matched the stored Position
					// and no teleport happened.
					String message = Main.getMyConfig().getString("PlayerFallsInFallZone");
					e.getPlayer().sendMessage(ChatColor.GRAY + "[PM] " + ChatColor.RED
							+ message);
					return;
				} 				
				
			}
			
		} else {
			return;
		}
	}
	
	@EventHandler
	public void onTryToFly(PlayerMoveEvent e) {
		
		String parkourPlayerIsIn = CreatingParkour.playerInWitchParkour.get(e.getPlayer().getName());
		if (parkourPlayerIsIn == null) {return;}
		// Any one of the three permissions exempts the player from the fly check.
		if (e.getPlayer().hasPermission("parkourmaker.*")|| e.getPlayer().hasPermission("parkourmaker.general.*") || e.getPlayer().hasPermission("parkourmaker.general.flyinparkour")) {return;}
		if (e.getPlayer().isFlying()) {
			// Only the current flight is stopped; the check runs again on every move, so resumed
			// flight is cancelled on the next move with another message.
			e.getPlayer().setFlying(false);
			String message = Main.getMyConfig().getString("PlayreTriesToFlyInParkourMap");
			e.getPlayer().sendMessage(ChatColor.GRAY + "[PM] " + ChatColor.RED
					+ message);
		}
		
		
	}
	
}
