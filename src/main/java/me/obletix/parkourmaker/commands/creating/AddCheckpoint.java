/*
 * Registers a checkpoint for the parkour a player is currently building: args[1] chooses SINGLE or
 * MULTI, args[2] names the checkpoint and args[3] gives its position number. addCheckpoint checks,
 * in order, sender type, permission, argument count, create mode, that the position is an unused
 * integer, and for MULTI a WorldEdit selection, stopping at the first failure. It then passes a
 * starting index to one of two private writers. Each writer moves to a free numbered key under
 * ParkourMaker.<parkour>.Checkpoints, writes the fields there and saves the data file.
 */
package me.obletix.parkourmaker.commands.creating;

import com.sk89q.worldedit.bukkit.selections.Selection;

import me.obletix.parkourmaker.Messages;
import me.obletix.parkourmaker.enums.MessagesE;
import me.obletix.parkourmaker.tools.UtilTools;
import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class AddCheckpoint {

	public static void addCheckpoint(CommandSender sender, String[] args, SettingsManager settings) {
		if (sender instanceof Player) {
			Player player = (Player) sender;
			int length = args.length;
			{
//Checking permission
				if ((player.hasPermission("pm.*")) || (player.hasPermission("pm.create.*")) || (player.hasPermission("pm.create.addcheckpoint"))) {
					// args[3] is read below, so at least four arguments are required; any
					// arguments after it are ignored, and args[0] is never read here.
					if (length > 3) {
//Checking if player is making parkour now
						String parkourName = settings.getData().getString("ParkourNameTemp.Maker " + player.getName());
						// The parkour name comes from the ParkourNameTemp.Maker <player name>
						// entry; when isInCreateMode returns false, this method ends without
						// sending anything itself.
						boolean doesExist = UtilTools.isInCreateMode(parkourName, player);
						if (!doesExist) {
							return;
							}
//Checking number of checkpoints registered already
						int i = 0;
						// The count is only a starting index for the writers' probe, not the final
						// key. With keys 1 and 2 it is 2, which is taken, so the writer moves on
						// to 3; with keys 1 and 3 it is 2, which is free and used. A missing
						// section gives 1, while an existing empty section leaves it at 0.
						ConfigurationSection amountOfCps = settings.getData().getConfigurationSection(
								"ParkourMaker." + parkourName + ".Checkpoints");
						if(amountOfCps != null)
						{
							for(String key : amountOfCps.getKeys(false)){
								i = i + 1;
								}
							}
						else
						{
							i = 1;
						}
//Checking if position argument is an integer
						if(!UtilTools.isInt(args[3]))
							{
							player.sendMessage(Messages.getMessage(MessagesE.ARGUMENT_ERROR));
							player.sendMessage(Messages.getMessage(MessagesE.MUST_BE_INTEGER));
							return;
							}
//Checking if position is taken
						ConfigurationSection checkpoints = settings.getData().getConfigurationSection(
								"ParkourMaker." + parkourName + ".Checkpoints");
						// Each stored Position is read back as text and compared with the raw
						// args[3], ignoring case; any match ends the command before any data
						// changes.
						if(amountOfCps != null){
							for(String key : checkpoints.getKeys(false)){
								String checkpointPos = settings.getData().getString("ParkourMaker." +  parkourName + ".Checkpoints." + key + ".Position");
								if(args[3].equalsIgnoreCase(checkpointPos))
								{
									player.sendMessage(Messages.getMessage(MessagesE.POSITION_TAKEN));
									return;
								}
							}
						}
//Goes to MULTI or SINGLE createing (MULTI == server must have WorldEdit and player a selection)
						if(args[1].equalsIgnoreCase("MULTI"))
						{
							// MULTI needs both WorldEdit on the server and a current selection by
							// the player; without a selection the sender is told so and nothing is
							// stored.
							boolean hasWorldEdit = UtilTools.doesServerHaveWorldEdit(player);
							if (!hasWorldEdit) {
								return;
								}
							Selection sel = UtilTools.getWorldEdit().getSelection(player);
							if(sel == null)
							{
								sender.sendMessage(Messages.getMessage(MessagesE.NO_WORLD_EDIT_SELECTION));
								
								return;
							}
							addCheckpointMULTI(settings, parkourName, i, sel, args, player);

						}
						else if(args[1].equalsIgnoreCase("SINGLE"))
						{
							addCheckpointSINGLE(settings, parkourName, i, player, args);
						}
						else
						{
							player.sendMessage(Messages.getMessage(MessagesE.ARGUMENT_ERROR));
							player.sendMessage(Messages.getMessage(MessagesE.ALLOWED_KEYWORD_TYPES));
							return;
						}
						// Reached only after one of the writers has run, because the unknown-type
						// branch returns first. The name shown has every & turned into §, while
						// the stored Name keeps the & as typed.
						player.sendMessage(Messages.getMessage(MessagesE.CHECKPOINT_ADDED, parkourName, args[2].replaceAll("&", "§")));
					}
					else
					{
						player.sendMessage(Messages.getMessage(MessagesE.ARGUMENT_ERROR));
						player.sendMessage(Messages.getMessage(MessagesE.USAGE_ADD_CHECKPOINT));
					}
				}
				else
				{
					player.sendMessage(Messages.getMessage(MessagesE.NO_PERMISSION));
				}
			}
		}
		else
		{
			sender.sendMessage(Messages.getMessage(MessagesE.CLIENT_ONLY_COMMAND));
		}
	}
	/**
	 * Writes a checkpoint covering the WorldEdit selection: both corners with their worlds, the
	 * selection world, a center point stored as X, Y and Z, the player's current yaw, and the
	 * name, position and type from args.
	 */
	private static void addCheckpointMULTI(SettingsManager settings, String parkourName, int amountOfCheckpoints, Selection sel, String[] args, Player player)
	{
		// The index rises by one while getString returns a value for ...Checkpoints.<index>; every
		// field below is written at the first index that has none.
		String check = settings.getData().getString("ParkourMaker." + parkourName + ".Checkpoints." + amountOfCheckpoints);
		while(check != null)
		{
			amountOfCheckpoints++;
			check = settings.getData().getString("ParkourMaker." + parkourName + ".Checkpoints." + amountOfCheckpoints);
		}
//Creating area
		settings.getData().set("ParkourMaker." + parkourName + ".Checkpoints." + amountOfCheckpoints + ".FirstCorner.X", (int)sel.getMinimumPoint().getX());
		settings.getData().set("ParkourMaker." + parkourName + ".Checkpoints." + amountOfCheckpoints + ".FirstCorner.Y", (int)sel.getMinimumPoint().getY());
		settings.getData().set("ParkourMaker." + parkourName + ".Checkpoints." + amountOfCheckpoints + ".FirstCorner.Z", (int)sel.getMinimumPoint().getZ());
		settings.getData().set("ParkourMaker." + parkourName + ".Checkpoints." + amountOfCheckpoints + ".FirstCorner.World", sel.getMinimumPoint().getWorld().getName());
		settings.getData().set("ParkourMaker." + parkourName + ".Checkpoints." + amountOfCheckpoints + ".SecoundCorner.X", (int)sel.getMaximumPoint().getX());
		settings.getData().set("ParkourMaker." + parkourName + ".Checkpoints." + amountOfCheckpoints + ".SecoundCorner.Y", (int)sel.getMaximumPoint().getY());
		settings.getData().set("ParkourMaker." + parkourName + ".Checkpoints." + amountOfCheckpoints + ".SecoundCorner.Z", (int)sel.getMaximumPoint().getZ());
		settings.getData().set("ParkourMaker." + parkourName + ".Checkpoints." + amountOfCheckpoints + ".SecoundCorner.World", sel.getMaximumPoint().getWorld().getName());
		settings.getData().set("ParkourMaker." + parkourName + ".Checkpoints." + amountOfCheckpoints + ".Area.World", sel.getWorld().getName());
//Creating center pos
		int h = sel.getHeight() / 2;
		// Half sizes use integer division, so a selection from X 10 to 14 (width 5) gives an
		// offset of 2 and a center X of 12. The width offset is added to X, the height offset to Y
		// and the length offset to Z of the minimum corner.
		int l = sel.getLength() / 2;
		int w = sel.getWidth() / 2;
		Location minLoc = sel.getMinimumPoint();
		Location centarLoc = new Location(minLoc.getWorld(), minLoc.getX() + w, minLoc.getY() + h, minLoc.getZ() + l);
		settings.getData().set("ParkourMaker." + parkourName + ".Checkpoints." + amountOfCheckpoints + ".X", (int)centarLoc.getX());
		settings.getData().set("ParkourMaker." + parkourName + ".Checkpoints." + amountOfCheckpoints + ".Y", (int)centarLoc.getY());
		settings.getData().set("ParkourMaker." + parkourName + ".Checkpoints." + amountOfCheckpoints + ".Z", (int)centarLoc.getZ());
		settings.getData().set("ParkourMaker." + parkourName + ".Checkpoints." + amountOfCheckpoints + ".Yaw", (int)player.getLocation().getYaw());
		settings.getData().set("ParkourMaker." + parkourName + ".Checkpoints." + amountOfCheckpoints + ".World", centarLoc.getWorld().getName());
//Setting various rest of the checkpoint
		settings.getData().set("ParkourMaker." + parkourName + ".Checkpoints." + amountOfCheckpoints + ".Name", args[2]);
		// addCheckpoint has already run args[3] through UtilTools.isInt before calling this, and
		// the value is stored as a number; Type keeps args[1] with the player's own
		// capitalization.
		settings.getData().set("ParkourMaker." + parkourName + ".Checkpoints." + amountOfCheckpoints + ".Position", Integer.parseInt(args[3]));
		settings.getData().set("ParkourMaker." + parkourName + ".Checkpoints." + amountOfCheckpoints + ".Type", args[1]);
		settings.saveData();
	}
	private static void addCheckpointSINGLE(SettingsManager settings, String parkourName, int amountOfCheckpoints, Player player, String[] args)
	{
		String check = settings.getData().getString("ParkourMaker." + parkourName + ".Checkpoints." + amountOfCheckpoints);
		while(check != null)
		{
			amountOfCheckpoints++;
			check = settings.getData().getString("ParkourMaker." + parkourName + ".Checkpoints." + amountOfCheckpoints);
		}
		
		// X and Z are the block the player stands in, so X = -3.7 is stored as -4.
		settings.getData().set("ParkourMaker." + parkourName + ".Checkpoints." + amountOfCheckpoints + ".X", (int)Math.floor(player.getLocation().getX()));
		// Y is only cast to int, which drops the fraction, so standing at Y 64.5 stores 64; unlike
		// X and Z, it is not passed through Math.floor.
		settings.getData().set("ParkourMaker." + parkourName + ".Checkpoints." + amountOfCheckpoints + ".Y", (int)player.getLocation().getY());
		settings.getData().set("ParkourMaker." + parkourName + ".Checkpoints." + amountOfCheckpoints + ".Z", (int)Math.floor(player.getLocation().getZ()));
		settings.getData().set("ParkourMaker." + parkourName + ".Checkpoints." + amountOfCheckpoints + ".Yaw", (int)player.getLocation().getYaw());
		settings.getData().set("ParkourMaker." + parkourName + ".Checkpoints." + amountOfCheckpoints + ".World", player.getLocation().getWorld().getName());

		settings.getData().set("ParkourMaker." + parkourName + ".Checkpoints." + amountOfCheckpoints + ".Name", args[2]);
		settings.getData().set("ParkourMaker." + parkourName + ".Checkpoints." + amountOfCheckpoints + ".Position", Integer.parseInt(args[3]));
		settings.getData().set("ParkourMaker." + parkourName + ".Checkpoints." + amountOfCheckpoints + ".Type", args[1]);
		settings.saveData();
	}
}
