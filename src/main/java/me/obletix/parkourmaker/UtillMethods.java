/*
 * Static helpers that keep each parkour's layout in the settings data tree under
 * "ParkourMaker.<name>" and read it back during play. The editing methods write the start, finish,
 * checkpoints, fallzones and finish teleport, and each one saves at its end. The play methods read
 * that data to detect finish and checkpoint hits, hand out rewards, build the reward message and
 * teleport the player. deleteFeature removes entries and recounts them. createParkour must run
 * first, because it writes checkpoint 1 (the start) and the counters. giveRewardsToPlayer fills
 * the map that prepareRewardInfoMSG later reads.
 */
package me.obletix.parkourmaker;

import com.sk89q.worldedit.bukkit.selections.CuboidSelection;
import com.sk89q.worldedit.bukkit.selections.Selection;

import java.util.HashMap;

import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Every member is static and holds no fields, so all state lives in the data tree reached through
 * the settings argument.
 */
public class UtillMethods
{
	/*
	 * PARKOUR CREATE
	 */
	public static void createParkour(SettingsManager settings, String[] args, Player player) //CREATE
	{
		// args[1] is the parkour name, so args needs at least two entries. The name is also stored
		// under a per-player key that holds the parkour this player last created.
		settings.getData().set("ParkourNameTemp.Maker "+player.getName(), args[1]);
		
		// Coordinates are cast to int, which truncates toward zero, so x = -3.2 is stored as -3.
		// The single-block checks truncate the player's position the same way, so both sides
		// agree.
		settings.getData().set("ParkourMaker."+args[1]+".Start.X", (int)player.getLocation().getX());
		settings.getData().set("ParkourMaker."+args[1]+".Start.Y", (int)player.getLocation().getY());
		settings.getData().set("ParkourMaker."+args[1]+".Start.Z", (int)player.getLocation().getZ());
		settings.getData().set("ParkourMaker."+args[1]+".Start.World", player.getLocation().getWorld().getName());
		
		settings.getData().set("ParkourMaker."+args[1]+".MakerName", player.getName());
		settings.getData().set("ParkourMaker."+args[1]+".Name", args[1]);
		
		// The counters start at 0 rewards, 1 checkpoint (the start written just below) and 0
		// fallzones.
		settings.getData().set("ParkourMaker."+args[1]+".Rewards.AmountOfRewards", 0);

		settings.getData().set("ParkourMaker."+args[1]+".Checkpoints.AmountOfCheckpoints", 1);
		
		settings.getData().set("ParkourMaker."+args[1]+".Fallzones.AmountOfFallzones", 0);
		
		// Checkpoint 1 is the start: an exact-block SINGLE checkpoint at position 1. deleteFeature
		// refuses to remove it because its Name is "Start".
		settings.getData().set("ParkourMaker."+args[1]+".Checkpoints.1.X", (int)player.getLocation().getX());
		settings.getData().set("ParkourMaker."+args[1]+".Checkpoints.1.Y", (int)player.getLocation().getY());
		settings.getData().set("ParkourMaker."+args[1]+".Checkpoints.1.Z", (int)player.getLocation().getZ());
		settings.getData().set("ParkourMaker."+args[1]+".Checkpoints.1.World", player.getLocation().getWorld().getName());
		settings.getData().set("ParkourMaker."+args[1]+".Checkpoints.1.Name", "Start");
		settings.getData().set("ParkourMaker."+args[1]+".Checkpoints.1.Type", "SINGLE");
		settings.getData().set("ParkourMaker."+args[1]+".Checkpoints.1.Position", 1);
		
		// The lobby location becomes the default finish teleport. If no lobby was ever stored, the
		// world is null and the coordinates read as 0.
		String lobbyWorld = settings.getData().getString("ParkourMaker.Lobby.World");
		int lobbyX = settings.getData().getInt("ParkourMaker.Lobby.X");
		int lobbyY = settings.getData().getInt("ParkourMaker.Lobby.Y");
		int lobbyZ = settings.getData().getInt("ParkourMaker.Lobby.Z");
		
		settings.getData().set("ParkourMaker."+args[1]+".FinishTeleport.X", lobbyX);
		settings.getData().set("ParkourMaker."+args[1]+".FinishTeleport.Y", lobbyY);
		settings.getData().set("ParkourMaker."+args[1]+".FinishTeleport.Z", lobbyZ);
		settings.getData().set("ParkourMaker."+args[1]+".FinishTeleport.World", lobbyWorld);
		
		// One save at the end persists all the values set above.
		settings.saveData();
	}
	
	/*
	 * FINISHLINE
	 */
	public static void setFinishMULTY(SettingsManager settings, String parkourName, Selection selection, int cps) //FINISHLINE MULTY
	{
		// Writing an empty string over Finish drops the whole earlier finish section, so keys from
		// the other finish type do not linger. The nested sets that follow rebuild it as a
		// section.
		settings.getData().set("ParkourMaker."+parkourName+".Finish", "");
		// FirstCorner always takes the selection's minimum point and SecoundCorner its maximum.
		// checkForMultyFinish rebuilds the cuboid from these two corners.
		settings.getData().set("ParkourMaker."+parkourName+".Finish.FirstCorner.X", (int)selection.getMinimumPoint().getX());
		settings.getData().set("ParkourMaker."+parkourName+".Finish.FirstCorner.Y", (int)selection.getMinimumPoint().getY());
		settings.getData().set("ParkourMaker."+parkourName+".Finish.FirstCorner.Z", (int)selection.getMinimumPoint().getZ());
		settings.getData().set("ParkourMaker."+parkourName+".Finish.FirstCorner.World", selection.getMinimumPoint().getWorld().getName());
		
		settings.getData().set("ParkourMaker."+parkourName+".Finish.SecoundCorner.X", (int)selection.getMaximumPoint().getX());
		settings.getData().set("ParkourMaker."+parkourName+".Finish.SecoundCorner.Y", (int)selection.getMaximumPoint().getY());
		settings.getData().set("ParkourMaker."+parkourName+".Finish.SecoundCorner.Z", (int)selection.getMaximumPoint().getZ());
		settings.getData().set("ParkourMaker."+parkourName+".Finish.SecoundCorner.World", selection.getMaximumPoint().getWorld().getName());
		
		// Area.World is the world that checkForMultyFinish uses when it builds the
		// CuboidSelection.
		settings.getData().set("ParkourMaker."+parkourName+".Finish.Area.World", selection.getWorld().getName());
		settings.getData().set("ParkourMaker."+parkourName+".Finish.Type", "MULTY");
		
		/*
		 * Checkpoint
		 */
		if(settings.getData().getString("ParkourMaker."+parkourName+".Checkpoints.2.World") == null) //No finish checkpoint
		{
			// The count grows by one only when checkpoint 2 has no world yet, which is the first
			// time a finish is set. Setting the finish again overwrites checkpoint 2 and leaves
			// the count unchanged.
			settings.getData().set("ParkourMaker."+parkourName+".Checkpoints.AmountOfCheckpoints", (cps+1));
		}
		
		// The centre is the minimum corner plus half of each size, using integer division. For min
		// (10,64,20) with width 5, height 3 and length 4, that gives w=2, h=1, l=2 and a centre of
		// (12,65,22).
		int h = selection.getHeight()/2;
		int l = selection.getLength()/2;
		int w = selection.getWidth()/2;
		Location minLoc = selection.getMinimumPoint();
		Location centarLoc = new Location(minLoc.getWorld(), (minLoc.getX() + w), (minLoc.getY() + h), (minLoc.getZ() + l));
		
		// Checkpoint 2 is always the finish, at position 2, and its Type matches the finish type.
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints.2.X", (int)centarLoc.getX());
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints.2.Y", (int)centarLoc.getY());
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints.2.Z", (int)centarLoc.getZ());
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints.2.World", centarLoc.getWorld().getName());
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints.2.Name", "Finish");
		
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints.2.Type", "MULTY");
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints.2.Position", 2);
		
		settings.saveData();
	}
	public static void setFinishSINGLE(SettingsManager settings, String parkourName, Player player, int cps) //FINISHLINE SINGLE
	{
		// This clears the old finish section in the same way as the MULTY variant, so corner keys
		// from an earlier area finish are removed.
		settings.getData().set("ParkourMaker."+parkourName+".Finish", "");
		settings.getData().set("ParkourMaker."+parkourName+".Finish.X", (int)player.getLocation().getX());
		settings.getData().set("ParkourMaker."+parkourName+".Finish.Y", (int)player.getLocation().getY());
		settings.getData().set("ParkourMaker."+parkourName+".Finish.Z", (int)player.getLocation().getZ());
		settings.getData().set("ParkourMaker."+parkourName+".Finish.World", player.getLocation().getWorld().getName());
		settings.getData().set("ParkourMaker."+parkourName+".Finish.Type", "SINGLE");
		
		/*
		 * Checkpoint
		 */
		if(settings.getData().getString("ParkourMaker."+parkourName+".Checkpoints.2.World") == null) //No finish checkpoint
		{
			settings.getData().set("ParkourMaker."+parkourName+".Checkpoints.AmountOfCheckpoints", (cps+1));
		}
		
		// The finish checkpoint sits exactly on the player's block, with the same truncated
		// coordinates as Finish.X/Y/Z.
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints.2.X", (int)player.getLocation().getX());
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints.2.Y", (int)player.getLocation().getY());
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints.2.Z", (int)player.getLocation().getZ());
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints.2.World", player.getLocation().getWorld().getName());
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints.2.Name", "Finish");
		
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints.2"+".Type", "SINGLE");
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints.2"+".Position", 2);
				
		settings.saveData();
	}

	/*
	 * CHECKPOINT
	 */
	public static void addCheckpointMULTY(SettingsManager settings, String parkourName, int amountOfCheckpoints,
			Selection selection, String[] args) //CHECKPOINT MULTY
	{
		// realAmount keeps the count that was passed in. That value, not the index actually used,
		// is written back at the end.
		int realAmount = amountOfCheckpoints;
		
		// The loop probes upward from the passed count until nothing is stored at an index. The
		// new entry therefore takes the first free index at or above that count and never
		// overwrites one. Example: with 1, 2 and 3 stored and 3 passed, it probes 3 (taken), then
		// 4 (free), and writes index 4.
		String check = settings.getData().getString("ParkourMaker."+parkourName+".Checkpoints."+amountOfCheckpoints);
		while(check != null)
		{
			amountOfCheckpoints++;
			check = settings.getData().getString("ParkourMaker."+parkourName+".Checkpoints."+amountOfCheckpoints);
		}
		
		// The area checkpoint stores both corners and the world, which checkForMultyCheckpoint
		// uses to rebuild the cuboid.
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints."+amountOfCheckpoints+".FirstCorner.X", (int)selection.getMinimumPoint().getX());
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints."+amountOfCheckpoints+".FirstCorner.Y", (int)selection.getMinimumPoint().getY());
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints."+amountOfCheckpoints+".FirstCorner.Z", (int)selection.getMinimumPoint().getZ());
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints."+amountOfCheckpoints+".FirstCorner.World", selection.getMinimumPoint().getWorld().getName());
		
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints."+amountOfCheckpoints+".SecoundCorner.X", (int)selection.getMaximumPoint().getX());
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints."+amountOfCheckpoints+".SecoundCorner.Y", (int)selection.getMaximumPoint().getY());
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints."+amountOfCheckpoints+".SecoundCorner.Z", (int)selection.getMaximumPoint().getZ());
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints."+amountOfCheckpoints+".SecoundCorner.World", selection.getMaximumPoint().getWorld().getName());
		
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints."+amountOfCheckpoints+".Area.World", selection.getWorld().getName());
		
		// A centre point is computed the same way as for the area finish, so an area checkpoint
		// also has plain X/Y/Z values.
		int h = selection.getHeight()/2;
		int l = selection.getLength()/2;
		int w = selection.getWidth()/2;
		Location minLoc = selection.getMinimumPoint();
		Location centarLoc = new Location(minLoc.getWorld(), (minLoc.getX() + w), (minLoc.getY() + h), (minLoc.getZ() + l));
		
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints."+amountOfCheckpoints+".X", (int)centarLoc.getX());
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints."+amountOfCheckpoints+".Y", (int)centarLoc.getY());
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints."+amountOfCheckpoints+".Z", (int)centarLoc.getZ());
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints."+amountOfCheckpoints+".World", centarLoc.getWorld().getName());
		
		// args[1] is the type, args[2] the name and args[3] the position, so args needs at least
		// four entries. Position is stored as the raw string, and deleteFeature matches against
		// that string.
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints."+amountOfCheckpoints+".Name", args[2]);
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints."+amountOfCheckpoints+".Position", args[3]);
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints."+amountOfCheckpoints+".Type", args[1]);
		
		// The counter is set to the value the caller passed, so the caller decides what count is
		// stored.
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints.AmountOfCheckpoints", realAmount);
		
		settings.saveData();
	}
	public static void addCheckpointSINGLE(SettingsManager settings, String parkourName, int amountOfCheckpoints,
			Player player, String[] args) //CHECKPOINT SINGLE
	{
		int realAmount = amountOfCheckpoints;
		
		// This uses the same upward probe as the area variant, so a taken index is never
		// overwritten.
		String check = settings.getData().getString("ParkourMaker."+parkourName+".Checkpoints."+amountOfCheckpoints);
		while(check != null)
		{
			amountOfCheckpoints++;
			check = settings.getData().getString("ParkourMaker."+parkourName+".Checkpoints."+amountOfCheckpoints);
		}
		
		// Only the truncated block coordinates and world are stored. checkForSingleCheckpoint
		// needs an exact match on these.
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints."+amountOfCheckpoints+".X", (int)player.getLocation().getX());
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints."+amountOfCheckpoints+".Y", (int)player.getLocation().getY());
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints."+amountOfCheckpoints+".Z", (int)player.getLocation().getZ());
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints."+amountOfCheckpoints+".World", player.getLocation().getWorld().getName());
		
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints."+amountOfCheckpoints+".Name", args[2]);
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints."+amountOfCheckpoints+".Position", args[3]);
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints."+amountOfCheckpoints+".Type", args[1]);
		
		settings.getData().set("ParkourMaker."+parkourName+".Checkpoints.AmountOfCheckpoints", realAmount);
		
		settings.saveData();
	}
	
	/*
	 * FINISH TELEPORT
	 */
	public static void setFinishTeleport(SettingsManager settings, String parkourName, Player player) //FINISH TELEPORT
	{
		// This overwrites the lobby default that createParkour copied in, using the player's
		// current block.
		settings.getData().set("ParkourMaker."+parkourName+".FinishTeleport.X", (int)player.getLocation().getX());
		settings.getData().set("ParkourMaker."+parkourName+".FinishTeleport.Y", (int)player.getLocation().getY());
		settings.getData().set("ParkourMaker."+parkourName+".FinishTeleport.Z", (int)player.getLocation().getZ());
		settings.getData().set("ParkourMaker."+parkourName+".FinishTeleport.World", player.getLocation().getWorld().getName());
		
		settings.saveData();
	}
	
	/*
	 * FALLZONE
	 */
	public static void addFallzone(SettingsManager settings, String parkourName, int amountOfFallzones,
			Selection selection) //ADD FALLZONE
	{
		int realAmount = amountOfFallzones;
		
		// The same upward probe runs over the Fallzones indices, so a new fallzone takes the first
		// free index at or above the passed count.
		String check = settings.getData().getString("ParkourMaker."+parkourName+".Fallzones."+amountOfFallzones);
		while(check != null)
		{
			amountOfFallzones++;
			check = settings.getData().getString("ParkourMaker."+parkourName+".Fallzones."+amountOfFallzones);
		}
		
		// A fallzone stores only its corners and world, with no centre point.
		settings.getData().set("ParkourMaker."+parkourName+".Fallzones."+amountOfFallzones+".FirstCorner.X", (int)selection.getMinimumPoint().getX());
		settings.getData().set("ParkourMaker."+parkourName+".Fallzones."+amountOfFallzones+".FirstCorner.Y", (int)selection.getMinimumPoint().getY());
		settings.getData().set("ParkourMaker."+parkourName+".Fallzones."+amountOfFallzones+".FirstCorner.Z", (int)selection.getMinimumPoint().getZ());
		settings.getData().set("ParkourMaker."+parkourName+".Fallzones."+amountOfFallzones+".FirstCorner.World", selection.getMinimumPoint().getWorld().getName());
		
		settings.getData().set("ParkourMaker."+parkourName+".Fallzones."+amountOfFallzones+".SecoundCorner.X", (int)selection.getMaximumPoint().getX());
		settings.getData().set("ParkourMaker."+parkourName+".Fallzones."+amountOfFallzones+".SecoundCorner.Y", (int)selection.getMaximumPoint().getY());
		settings.getData().set("ParkourMaker."+parkourName+".Fallzones."+amountOfFallzones+".SecoundCorner.Z", (int)selection.getMaximumPoint().getZ());
		settings.getData().set("ParkourMaker."+parkourName+".Fallzones."+amountOfFallzones+".SecoundCorner.World", selection.getMaximumPoint().getWorld().getName());
		
		settings.getData().set("ParkourMaker."+parkourName+".Fallzones."+amountOfFallzones+".Area.World", selection.getWorld().getName());
		
		// As with checkpoints, the count written back is the one passed in, not the index used.
		settings.getData().set("ParkourMaker."+parkourName+".Fallzones.AmountOfFallzones", realAmount);
		
		settings.saveData();
	}
	
	/*
	 * PLAY
	 */
	public static String prepareRewardInfoMSG(HashMap<Integer, HashMap<String, Integer>> rewards, String parkourPlayerIsIn)
	{
		// When there is nothing to list, the method returns null rather than a message, so callers
		// have to check for it.
		String message = "";
		if(!rewards.isEmpty())
		{
			StringBuilder sb = new StringBuilder();
			
			// Pairs are appended as "amount name, " in map iteration order. For {1:{"diamond":3},
			// 2:{"stone":10}} this builds "3 diamond, 10 stone, ", and the last two characters are
			// then cut off.
			for(Integer count : rewards.keySet())
			{
				for(String reward : rewards.get(count).keySet())
				{
					sb.append(rewards.get(count).get(reward) + " " + reward + ", ");
				}
			}
			String rew = sb.substring(0, sb.length() - 2);
			
			message = Main.getMyConfig().getString("RewardInfoMessage");
			// replaceAll treats each placeholder as a regular expression. Each inserted value gets
			// its own colour, and the text switches back to gold after it.
			message = message.replaceAll("%parkourName%", ChatColor.GREEN+parkourPlayerIsIn+ChatColor.GOLD);
			message = message.replaceAll("%rewards%", ChatColor.BLUE+rew+ChatColor.GOLD);
			message = ChatColor.GRAY+"[PM] "+ChatColor.GOLD+message;
			return message;
		}
		else
		{
			return null;
		}
	}
	public static void giveRewardsToPlayer(HashMap<Integer, HashMap<String, Integer>> rewards, String parkourPlayerIsIn,
			SettingsManager settings, int amountOfRewards, Player player)
	{
		// amountOfRewards only decides whether to look at all. The rewards handed out are whatever
		// keys the Rewards section actually holds.
		if(amountOfRewards > 0) //CHECK REWARD
		{
			ConfigurationSection rews = settings.getData().getConfigurationSection("ParkourMaker."+parkourPlayerIsIn+".Rewards");
			// getKeys(false) lists only direct children, which are the reward keys plus the
			// counter key skipped below.
			for(String r : rews.getKeys(false))
			{
				if(!r.equalsIgnoreCase("AmountOfRewards"))
				{
					String type = settings.getData().getString("ParkourMaker."+parkourPlayerIsIn+".Rewards."+r+".Type");
					if(type.equals("ITEM"))
					{
						int itemID = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Rewards."+r+".ID");
						int itemAmount = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Rewards."+r+".Amount");
						// The item is built from the stored numeric item id and the stored amount.
						ItemStack item = new ItemStack(itemID, itemAmount);
						
						HashMap<String, Integer> rewardInfo = new HashMap<>();
						// The item's type name is recorded in lower case with underscores turned
						// into spaces, so DIAMOND_SWORD becomes "diamond sword". The entry is
						// keyed by the reward key parsed as an int, so reward keys must be
						// numeric.
						rewardInfo.put(item.getType().toString().toLowerCase().replace('_', ' '), item.getAmount());
						rewards.put(Integer.parseInt(r), rewardInfo);
						
						player.getInventory().addItem(item);
						
						item = null;
					}
					else if(type.equals("COMMAND"))
					{
						String command = settings.getData().getString("ParkourMaker."+parkourPlayerIsIn+".Rewards."+r+".Command");
						// Every %player% in the command is replaced by the player's name. The
						// command is then run as the console sender, not as the player.
						command = command.replaceAll("%player%", player.getName());
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command);
					}
				}
			}
		}
	}
	public static boolean checkIfPlayerIsOnFinishLine(SettingsManager settings, String parkourPlayerIsIn, Player player,
			Location goToLoc)
	{
		// At most one branch runs. If the type is neither SINGLE nor MULTY, both flags stay false
		// and the result is false. Finish.Type must already be stored, since equals is called on
		// the value read.
		boolean bSingle = false;
		boolean bMulty = false;
		//Check type first
		if(settings.getData().getString("ParkourMaker."+parkourPlayerIsIn+".Finish.Type").equals("SINGLE")) //SINGLE
		{
			bSingle = checkForSingleFinish(settings, parkourPlayerIsIn, player);
		}
		else if(settings.getData().getString("ParkourMaker."+parkourPlayerIsIn+".Finish.Type").equals("MULTY")) //MULTY
		{
			bMulty = checkForMultyFinish(settings, parkourPlayerIsIn, goToLoc);
		}
		
		if(bSingle || bMulty) //FINISH FOR MULTY AND SINGLE
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	private static boolean checkForSingleFinish(SettingsManager settings, String parkourPlayerIsIn, Player player)
	{
		// The player's position is truncated the same way the stored coordinates were. Both
		// Locations are built with pitch and yaw 0, so equals is decided by the world and the
		// three block coordinates, with no tolerance.
		int playerX = (int) player.getLocation().getX();
		int playerY = (int) player.getLocation().getY();
		int playerZ = (int) player.getLocation().getZ();
		World playerWorld = player.getWorld();
		
		Location playerLoc = new Location(playerWorld, playerX, playerY, playerZ);
		
		int X = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Finish.X");
		int Y = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Finish.Y");
		int Z = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Finish.Z");
		// The stored world name is looked up on the server, and the result is compared with the
		// player's world through Location.equals.
		World World = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker."+parkourPlayerIsIn+".Finish.World"));
		
		Location finishLine = new Location(World, X, Y, Z);
		
		if(playerLoc.equals(finishLine)) //FINISH SINGLE
		{
			return true;
		}
		return false;
	}
	private static boolean checkForMultyFinish(SettingsManager settings, String parkourPlayerIsIn, Location goToLoc)
	{
		// The stored corners rebuild the finish cuboid. The test uses goToLoc, not the player's
		// current position.
		int FLMinX = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Finish.FirstCorner.X");
		int FLMinY = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Finish.FirstCorner.Y");
		int FLMinZ = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Finish.FirstCorner.Z");
		World FLMinWorld = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker."+parkourPlayerIsIn+".Finish.FirstCorner.World"));
		
		int FLMaxX = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Finish.SecoundCorner.X");
		int FLMaxY = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Finish.SecoundCorner.Y");
		int FLMaxZ = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Finish.SecoundCorner.Z");
		World FLMaxWorld = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker."+parkourPlayerIsIn+".Finish.SecoundCorner.World"));
				
		Location FLFirstCorner = new Location(FLMinWorld, FLMinX, FLMinY, FLMinZ);
		Location FLSecoundCorner = new Location(FLMaxWorld, FLMaxX, FLMaxY, FLMaxZ);
		World FLWorld = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker."+parkourPlayerIsIn+".Finish.Area.World"));
		CuboidSelection finishLine = new CuboidSelection(FLWorld, FLFirstCorner, FLSecoundCorner);

		if(finishLine.contains(goToLoc)) //FINISH MULTY
		{
			return true;
		}
		return false;
	}
	public static void playWinSound(Player player)
	{
		// Sound constant names differ between server versions, so the name is chosen by the
		// version string and resolved with valueOf. If no listed marker matches, no sound plays.
		if(Bukkit.getBukkitVersion().contains("1.8"))
		{
			player.playSound(player.getLocation(), Sound.valueOf("LEVEL_UP"), 2.0F, 1.4F);
		}
		else if(Bukkit.getBukkitVersion().contains("1.9"))
		{
			player.playSound(player.getLocation(), Sound.valueOf("ENTITY_PLAYER_LEVELUP"), 2.0F, 1.4F);
		}
		else if(Bukkit.getBukkitVersion().contains("1.10"))
		{
			player.playSound(player.getLocation(), Sound.valueOf("ENTITY_PLAYER_LEVELUP"), 2.0F, 1.4F);
		}
	}
	public static void teleportPlayerAfterFinish(SettingsManager settings, String parkourPlayerIsIn, Player player)
	{
		// The player is teleported to whole-number coordinates, which is the block's corner rather
		// than its centre, with pitch and yaw 0.
		World lobbyWorld = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker."+parkourPlayerIsIn+".FinishTeleport.World"));
		int lobbyX = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".FinishTeleport.X");
		int lobbyY = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".FinishTeleport.Y");
		int lobbyZ = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".FinishTeleport.Z");
		
		Location lobbyLoc = new Location(lobbyWorld, lobbyX, lobbyY, lobbyZ);
		
		player.teleport(lobbyLoc);
	}
	//CHECKPOINT
	public static boolean checkIfPlayerIsOnCheckpoint(SettingsManager settings, String parkourPlayerIsIn, Player player,
			Location goToLoc, int checkpointNum)
	{
		// This chooses between the exact-block and area tests by the Type stored for
		// checkpointNum, and that Type must exist.
		boolean bSingle = false;
		boolean bMulty = false;
		//Check type first
		if(settings.getData().getString("ParkourMaker."+parkourPlayerIsIn+".Checkpoints."+checkpointNum+".Type").equals("SINGLE")) //SINGLE
		{
			bSingle = checkForSingleCheckpoint(settings, parkourPlayerIsIn, player, checkpointNum);
		}
		else if(settings.getData().getString("ParkourMaker."+parkourPlayerIsIn+".Checkpoints."+checkpointNum+".Type").equals("MULTY")) //MULTY
		{
			bMulty = checkForMultyCheckpoint(settings, parkourPlayerIsIn, goToLoc, checkpointNum);
		}
		
		if(bSingle || bMulty) //Checkpoint
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	private static boolean checkForSingleCheckpoint(SettingsManager settings, String parkourPlayerIsIn, Player player,
			int checkpointNum)
	{
		// This uses the same truncate-and-equals test as the single finish, so only an exact block
		// match counts.
		int playerX = (int) player.getLocation().getX();
		int playerY = (int) player.getLocation().getY();
		int playerZ = (int) player.getLocation().getZ();
		World playerWorld = player.getWorld();
		
		Location playerLoc = new Location(playerWorld, playerX, playerY, playerZ);
		
		int X = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Checkpoints."+checkpointNum+".X");
		int Y = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Checkpoints."+checkpointNum+".Y");
		int Z = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Checkpoints."+checkpointNum+".Z");
		World World = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker."+parkourPlayerIsIn
				+".Checkpoints."+checkpointNum+".World"));
		
		Location checkpointLoc = new Location(World, X, Y, Z);
		
		if(playerLoc.equals(checkpointLoc)) //Checkpoint SINGLE
		{
			return true;
		}
		return false;
	}
	private static boolean checkForMultyCheckpoint(SettingsManager settings, String parkourPlayerIsIn, Location goToLoc,
			int checkpointNum)
	{
		// The cuboid is rebuilt from the checkpoint's stored corners, and goToLoc is tested
		// against it.
		int CPMinX = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Checkpoints."+checkpointNum+".FirstCorner.X");
		int CPMinY = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Checkpoints."+checkpointNum+".FirstCorner.Y");
		int CPMinZ = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Checkpoints."+checkpointNum+".FirstCorner.Z");
		World CPMinWorld = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker."+parkourPlayerIsIn
				+".Checkpoints."+checkpointNum+".FirstCorner.World"));
		
		int CPMaxX = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Checkpoints."+checkpointNum+".SecoundCorner.X");
		int CPMaxY = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Checkpoints."+checkpointNum+".SecoundCorner.Y");
		int CPMaxZ = settings.getData().getInt("ParkourMaker."+parkourPlayerIsIn+".Checkpoints."+checkpointNum+".SecoundCorner.Z");
		World CPMaxWorld = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker."+parkourPlayerIsIn
				+".Checkpoints."+checkpointNum+".SecoundCorner.World"));
				
		Location CPFirstCorner = new Location(CPMinWorld, CPMinX, CPMinY, CPMinZ);
		Location CPSecoundCorner = new Location(CPMaxWorld, CPMaxX, CPMaxY, CPMaxZ);
		World CPWorld = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker."+parkourPlayerIsIn+".Checkpoints."
				+checkpointNum+".Area.World"));
		CuboidSelection checkpointLoc = new CuboidSelection(CPWorld, CPFirstCorner, CPSecoundCorner);

		if(checkpointLoc.contains(goToLoc)) //MULTY CHECKPOINT REACHED
		{
			return true;
		}
		return false;
	}

	
	/*
	 * DELETE
	 */
	public static String deleteFeature(SettingsManager settings, String parkourName, Player player, String[] args)
	{
		// args[1] must be exactly REWARD, CHECKPOINT or FALLZONE, and args[2] is the id or
		// position. On success the method returns that keyword. On failure it messages the player
		// and returns "".
		if(args[1].equals("REWARD")) //REWARD DELETE
		{
			ConfigurationSection rewards = settings.getData().getConfigurationSection("ParkourMaker."+parkourName+".Rewards");
			boolean didntFoundRew = true;
			for(String reward : rewards.getKeys(false))
			{
				// The reward key is compared with args[2] ignoring case.
				if(reward.equalsIgnoreCase(args[2]))
				{
					settings.getData().set("ParkourMaker."+parkourName+".Rewards."+args[2], null);
					settings.saveData();
							
					//Count the amount of rewards.
					ConfigurationSection rews = settings.getData().getConfigurationSection("ParkourMaker."+parkourName+".Rewards");
					// The count covers every remaining direct key, including AmountOfRewards, and
					// then drops one for the counter. Example: keys AmountOfRewards, 1, 2, 3 with
					// 2 deleted leaves three keys, which stores 2.
					int i = 0;
					for(String r : rews.getKeys(false))
					{
						i++;
					}
					
					settings.getData().set("ParkourMaker."+parkourName+".Rewards."+"AmountOfRewards", (i-1));
					settings.saveData();
					didntFoundRew = false;
					// The loop stops at the first match, so it does not keep iterating a section
					// that was just changed.
					break;
				}
			}
			if(didntFoundRew)
			{
				player.sendMessage(ChatColor.GRAY + "[PM]"+ ChatColor.RED+" Reward with that id was not found!");
				return "";
			}
			else
			{
				return "REWARD";
			}
		}
		else if(args[1].equals("CHECKPOINT")) //CHECKPOINT DELETE
		{
			ConfigurationSection checkpoints = settings.getData().getConfigurationSection("ParkourMaker."+parkourName+".Checkpoints");
			boolean didntFoundCp = true;
			for(String checkpoint : checkpoints.getKeys(false))
			{
				// Checkpoints are matched by their stored Position string, not by their key. The
				// counter key has no Position, so it reads as null and never matches.
				if(args[2].equalsIgnoreCase(settings.getData().getString("ParkourMaker."+parkourName+".Checkpoints."+checkpoint+".Position")))
				{
					// The start and finish are protected by their Name values "Start" and
					// "Finish", which are written by createParkour and the setFinish methods.
					if(settings.getData().getString("ParkourMaker."+parkourName+".Checkpoints."+checkpoint+".Name")
							.equals("Start") || settings.getData().getString("ParkourMaker."+parkourName+".Checkpoints."
									+checkpoint+".Name").equals("Finish"))
					{
						player.sendMessage(ChatColor.GRAY + "[PM]"+ ChatColor.RED+" Start and Finish Checkpoints can not be deleted!");
						return "";
					}
					
					settings.getData().set("ParkourMaker."+parkourName+".Checkpoints."+checkpoint, null);
					settings.saveData();
					
					//Count the amount of Checkpoints.
					ConfigurationSection cps = settings.getData().getConfigurationSection("ParkourMaker."+parkourName+".Checkpoints");
					int i = 0;
					for(String r : cps.getKeys(false))
					{
						i++;
					}
					
					// As with rewards, the remaining keys are counted minus the
					// AmountOfCheckpoints key itself.
					settings.getData().set("ParkourMaker."+parkourName+".Checkpoints."+"AmountOfCheckpoints", (i-1));
					settings.saveData();
					didntFoundCp = false;
					break;
				}
			}
			if(didntFoundCp)
			{
				player.sendMessage(ChatColor.GRAY + "[PM]"+ ChatColor.RED+" Checkpoint with that position was not found!");
				return "";
			}
			else
			{
				return "CHECKPOINT";
			}
		}
		else if(args[1].equals("FALLZONE")) //FALLZONE DELETE
		{
			ConfigurationSection fallzones = settings.getData().getConfigurationSection("ParkourMaker."+parkourName+".Fallzones");
			boolean didntFoundFz = true;
			for(String fallzone : fallzones.getKeys(false))
			{
				// Fallzones are matched by their key, ignoring case, because they store no
				// position.
				if(args[2].equalsIgnoreCase(fallzone))
				{
					settings.getData().set("ParkourMaker."+parkourName+".Fallzones."+fallzone, null);
					settings.saveData();
							
					//Count the amount of fallzones.
					ConfigurationSection fzs = settings.getData().getConfigurationSection("ParkourMaker."+parkourName+".Fallzones");
					int i = 0;
					for(String r : fzs.getKeys(false))
					{
						i++;
					}
					
					// The stored count is the number of remaining keys minus the AmountOfFallzones
					// key.
					settings.getData().set("ParkourMaker."+parkourName+".Fallzones."+"AmountOfFallzones", (i-1));
					settings.saveData();
					didntFoundFz = false;
					break;
				}
			}
			if(didntFoundFz)
			{
				player.sendMessage(ChatColor.GRAY + "[PM]"+ ChatColor.RED+" Fallzone with that id was not found!");
				return "";
			}
			else
			{
				return "FALLZONE";
			}
		}
		else
		{
			// Any other keyword deletes nothing and lists the three accepted keywords.
			player.sendMessage(ChatColor.GRAY + "[PM]"+ ChatColor.RED+" Argument Error!");
			player.sendMessage(ChatColor.GRAY + "[PM]"+ ChatColor.RED+" Keywords that you are allowed to use are: "
			+ChatColor.BLUE+"REWARD, CHECKPOINT"+ChatColor.RED+" and "+ChatColor.BLUE+"FALLZONE"+ChatColor.RED+"!");
			return "";
		}
	}
}
