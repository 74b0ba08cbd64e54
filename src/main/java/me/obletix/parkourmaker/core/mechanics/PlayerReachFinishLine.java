/*
 * Detects, on each player move, whether a player in a parkour has reached its finish, then rewards
 * them and ends their run. The move handler looks up the player's parkour in
 * PlayerJoinParkour.playerInWitchParkour and tests either one block or a cuboid area, depending on
 * the stored finish type. On a finish it hands out item and command rewards, sends the reward
 * summary, win title and win message, and plays a sound. The player is then either teleported at
 * once, with flight and game mode restored, or recorded in forExitSignTp. In both cases their
 * parkour entry is set to null, so later moves return early.
 */
package me.obletix.parkourmaker.core.mechanics;

import com.sk89q.worldedit.bukkit.selections.CuboidSelection;

import java.util.HashMap;
import java.util.Map;

import me.obletix.parkourmaker.Messages;
import me.obletix.parkourmaker.core.creating.PlayerJoinParkour;
import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerReachFinishLine implements Listener {
	private SettingsManager settings = SettingsManager.getInstance();
	
	/**
	 * Filled only when the parkour's InstantExit is false. It keeps the parkour name that a later
	 * teleportPlayerAfterFinish call needs, because the player's entry in playerInWitchParkour is
	 * cleared on finish.
	 */
	public static Map <String, String > forExitSignTp = new HashMap<String, String>(); //Player, Parkour

	@EventHandler
	public void onFinishStep(PlayerMoveEvent e) {
		// Players in no parkour, or whose entry was nulled after finishing, get null here. This
		// handler runs on every move, so the early return keeps that cheap.
		String parkourPlayerIsIn = PlayerJoinParkour.playerInWitchParkour.get(e.getPlayer().getName());
		if(parkourPlayerIsIn == null) {
			return;
		}
		// The multi check tests e.getTo(), the destination of the move, while the single check
		// reads the player's own location instead.
		boolean onFinish = checkIfPlayerIsOnFinishLine(settings, parkourPlayerIsIn, e.getPlayer(), e.getTo());
		
		
		if(onFinish) {
			
			// giveRewardsToPlayer fills this map by reward number, and prepareRewardInfoMSG reads
			// it. When it stays empty (command-only rewards or none), no reward info is sent.
			HashMap<Integer, HashMap<String,Integer>> rewards = new HashMap<Integer, HashMap<String,Integer>>();
			
			giveRewardsToPlayer(rewards, parkourPlayerIsIn, settings, e.getPlayer());
			
			String msg = prepareRewardInfoMSG(rewards, parkourPlayerIsIn);
			if(msg != null)
				e.getPlayer().sendMessage(msg);
			
			String winMessage = settings.getData().getString("ParkourMaker." + parkourPlayerIsIn + ".Messages.Win");
			if(winMessage != null) {
			   	// Turns & colour codes into section signs, so "&aWell done" becomes "§aWell done".
			   	winMessage = winMessage.replaceAll("&", "§");
					e.getPlayer().sendTitle(ChatColor.GOLD + winMessage, null);
			}
			
			// getBoolean yields false for a missing key, so by default the player is stored for a
			// later teleport rather than moved now.
			if(settings.getData().getBoolean("ParkourMaker." + parkourPlayerIsIn + ".Finish.InstantExit")) {
				teleportPlayerAfterFinish(settings, parkourPlayerIsIn, e.getPlayer());
			}else{
				forExitSignTp.put(e.getPlayer().getName(), parkourPlayerIsIn);
			}
				
			// Storing null instead of removing the key makes the lookup above return null, so
			// further moves do nothing.
			PlayerJoinParkour.playerInWitchParkour.put(e.getPlayer().getName(), null);
			
			String message2 = settings.getConfig().getString("ParkourWinMessage");
			
			e.getPlayer().sendMessage(Messages.fixMessage(message2, true, parkourPlayerIsIn));
			
			playWinSound(e.getPlayer());
		}
	}

	private static boolean checkIfPlayerIsOnFinishLine(SettingsManager settings, String parkourPlayerIsIn,
			Player player, Location goToLoc) {
		boolean bSingle = false;
		boolean bMulty = false;
		// Any type other than SINGLE or MULTI leaves both flags false, so the player can never
		// finish.
		if(settings.getData().getString("ParkourMaker."+parkourPlayerIsIn+".Finish.Type").equalsIgnoreCase("SINGLE")) {
			bSingle = checkForSingleFinish(settings, parkourPlayerIsIn, player);
			
		}else if(settings.getData().getString("ParkourMaker."+parkourPlayerIsIn+".Finish.Type").equalsIgnoreCase("MULTI")){
			bMulty = checkForMultiFinish(settings, parkourPlayerIsIn, goToLoc);
		}
		if(!bSingle && !bMulty) {
			return false;
		}else{
			return true;
		}
	}

	private static boolean checkForSingleFinish(SettingsManager settings, String parkourPlayerIsIn, Player player) {
		// X and Z are floored to the block, so 12.8 becomes 12 and -3.7 becomes -4. Both locations
		// then have yaw and pitch 0, so equals compares only the world and these whole
		// coordinates.
		int playerX = (int) Math.floor(player.getLocation().getX());
		// Y is truncated, not floored, so 64.9 gives 64 but -0.5 gives 0.
		int playerY = (int) player.getLocation().getY();
		int playerZ = (int) Math.floor(player.getLocation().getZ());
		
		World playerWorld = player.getWorld();
		
		Location playerLoc = new Location(playerWorld,playerX,playerY,playerZ);
		
		int X = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Finish.X");
		int Y = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Finish.Y");
		int Z = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Finish.Z");
		
		World World = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker."+parkourPlayerIsIn+".Finish.World"));
		
		Location finishLine = new Location(World, X, Y, Z);
		
		// Only an exact block match counts: a player at 12.8, 65.2, -3.7 becomes 12, 65, -4, and
		// must equal the stored X, Y, Z in the same world.
		if(playerLoc.equals(finishLine)) {
			
			return true;
		}else{
			return false;
		}
		
		
	}

	private static boolean checkForMultiFinish(SettingsManager settings, String parkourPlayerIsIn, Location goToLoc) {
		int FLMinX = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Finish.FirstCorner.X");
		int FLMinY = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Finish.FirstCorner.Y");
		int FLMinZ = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Finish.FirstCorner.Z");
		
		World FLMinWorld = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker."+parkourPlayerIsIn+".Finish.FirstCorner.World"));
		
		int FLMaxX = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Finish.SecoundCorner.X");
		int FLMaxY = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Finish.SecoundCorner.Y");
		int FLMaxZ = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Finish.SecoundCorner.Z");
		
		World FLMaxWorld = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker."+parkourPlayerIsIn+".Finish.SecoundCorner.World"));
		
		Location FLFirstCorner   = new Location(FLMinWorld, FLMinX, FLMinY, FLMinZ);
		Location FLSecoundCorner = new Location(FLMaxWorld, FLMaxX, FLMaxY, FLMaxZ);
		
		// The selection's world comes from a separate Finish.Area.World key, not from either
		// corner's world.
		World FLWorld = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker."+parkourPlayerIsIn+".Finish.Area.World"));
		
		CuboidSelection finishLine = new CuboidSelection(FLWorld, FLFirstCorner, FLSecoundCorner);
		
		// Because goToLoc is the move's destination, the finish fires on the very step that enters
		// the area.
		if(finishLine.contains(goToLoc)) {
			return true;
		}else{
			return false;
		}
		
	}

	
	

	private String prepareRewardInfoMSG(HashMap<Integer, HashMap<String, Integer>> rewards, String parkourPlayerIsIn) {
			String message = "";
		   if(!rewards.isEmpty()) {
				
				StringBuilder sb = new StringBuilder();
				  
			    for (Integer count : rewards.keySet()) {
			        for (String reward : rewards.get(count).keySet()) {
			            // Each entry adds "amount name, ", so a reward of 3 of "diamond" gives "3
			            // diamond, ".
			            sb.append(rewards.get(count).get(reward)).append(" ").append(reward).append(", ");     
			        }   
			    }

			    // Cuts the trailing ", ", turning "3 diamond, 1 stick, " into "3 diamond, 1
			    // stick". The map is non-empty here and each inner map holds one entry, so the
			    // builder always has those two characters. Order follows HashMap iteration, not
			    // reward number.
			    String rew = sb.substring(0, sb.length() - 2);
			    
			    message = settings.getConfig().getString("RewardInfoMessage");
			    
			    message = Messages.fixMessage(message, true, parkourPlayerIsIn, rew);
			    


			    return message;
			} 
		   
		   return null;
		
	}

	private static void giveRewardsToPlayer(HashMap<Integer, HashMap<String, Integer>> rewards, String parkourPlayerIsIn,
			SettingsManager settings, Player player) {
		
		// With no Rewards section, rews is null and nothing is given.
		ConfigurationSection rews = settings.getData().getConfigurationSection("ParkourMaker." + parkourPlayerIsIn + ".Rewards");
		
		if(rews != null) {
			// getKeys(false) returns only the direct children, one key per reward.
			for(String r : rews.getKeys(false)) {
				String type = settings.getData().getString("ParkourMaker."+parkourPlayerIsIn+".Rewards."+r+".Type");
				if(type.equalsIgnoreCase("ITEM")) {
					String itemID = settings.getData().getString("ParkourMaker."+parkourPlayerIsIn+".Rewards."+r+".ItemType");
					int itemAmount = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Rewards."+r+".Amount");	
					
					Bukkit.broadcastMessage(itemID);
					// AddReward stores the numeric item id, so "264" gives the material with id 264,
					// DIAMOND.
					ItemStack item = new ItemStack(Material.getMaterial(Integer.parseInt(itemID)), itemAmount);
					
					HashMap<String, Integer> rewardInfo = new HashMap<String, Integer>();
					// The display name is the material constant, lowercased with underscores
					// turned into spaces, so GOLD_INGOT becomes "gold ingot".
					rewardInfo.put(item.getType().toString().toLowerCase().replace('_', ' ') , item.getAmount());
					// Reward keys must parse as integers. Each reward gets its own inner map, so
					// two rewards of the same material are both listed.
					rewards.put(Integer.parseInt(r), rewardInfo);
					player.getInventory().addItem(item);
					item = null;
				}else if(type.equalsIgnoreCase("COMMAND")) {
					String command = settings.getData().getString("ParkourMaker."+parkourPlayerIsIn+".Rewards."+r+".Command");
					
					// A command "give %player% 5" for a player named p1 becomes "give p1 5".
					command = command.replaceAll("%player%", player.getName());
					
					// Runs as the console, so the command does not depend on the player's own
					// permissions.
					Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command);
				}
			}
		}
		
	}


	public static void teleportPlayerAfterFinish(SettingsManager settings, String parkourPlayerIsIn, Player player) {
		World lobbyWorld = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker."+parkourPlayerIsIn+".FinishTeleport.World"));
		int lobbyX = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".FinishTeleport.X");
		int lobbyY = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".FinishTeleport.Y");
		int lobbyZ = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".FinishTeleport.Z");
		// Yaw is read as a whole number, and pitch is fixed at 0 below.
		int lobbyYaw = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".FinishTeleport.Yaw");
		
		
		// With X 10 and Z 10 stored, the player lands at x 10.5 and z 10.5.
		double x = lobbyX + 0.5;
		double z = lobbyZ + 0.5;
		
		Location lobbyLoc = new Location(lobbyWorld, x, lobbyY, z, lobbyYaw, 0);
		
		player.teleport(lobbyLoc);
		
		// Flight permission and game mode are restored from the values PlayerJoinParkour keeps
		// under the player's name.
		boolean flyState = PlayerJoinParkour.playerFlyStateBeforeJoining.get(player.getName());
		
		player.setAllowFlight(flyState);
		
		
		GameMode gm = PlayerJoinParkour.playerGMBeforeJoining.get(player.getName());
		
		player.setGameMode(gm);
	}
	
	@SuppressWarnings("deprecation")
	private static void playWinSound(Player player) {
		// Picks the sound constant by the server version string, since the level-up sound is
		// LEVEL_UP on 1.8 and ENTITY_PLAYER_LEVELUP on 1.9 to 1.11. Sound.valueOf with a string
		// avoids referring to a constant that exists in only one API. Other versions play nothing.
		// Volume is 2 and pitch 1.4.
		if(Bukkit.getBukkitVersion().contains("1.8")){
			player.playSound(player.getLocation(), Sound.valueOf("LEVEL_UP"), 2, 1.4f);
		}else if(Bukkit.getBukkitVersion().contains("1.9")){
			player.playSound(player.getLocation(), Sound.valueOf("ENTITY_PLAYER_LEVELUP"), 2, 1.4f);
		}else if(Bukkit.getBukkitVersion().contains("1.10")){
			player.playSound(player.getLocation(), Sound.valueOf("ENTITY_PLAYER_LEVELUP"), 2, 1.4f);
		}else if(Bukkit.getBukkitVersion().contains("1.11")){
			player.playSound(player.getLocation(), Sound.valueOf("ENTITY_PLAYER_LEVELUP"), 2, 1.4f);
		}
	}
	
	

}
