/*
 * Records a fall zone for the parkour a player is building, taking its area from the player's
 * WorldEdit selection and its name from args[1]. addFallzone checks, in order, sender type,
 * permission, argument count, create mode, WorldEdit on the server and a selection. It then counts
 * the existing fall zones to get a starting index and calls writeFallzone. writeFallzone moves to
 * a free numbered key under ParkourMaker.<parkour>.Fallzones, stores the area and name there and
 * saves the data file.
 */
package me.obletix.parkourmaker.commands.creating;

import com.sk89q.worldedit.bukkit.selections.Selection;

import me.obletix.parkourmaker.Messages;
import me.obletix.parkourmaker.enums.MessagesE;
import me.obletix.parkourmaker.tools.UtilTools;
import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class AddFallzone {
	public static void addFallzone(CommandSender sender, String[] args, SettingsManager settings) {
		if (sender instanceof Player) {
			Player player = (Player) sender;
			int length = args.length;
			{
//Checking permission
				if ((player.hasPermission("pm.*")) || (player.hasPermission("pm.create.*")) || (player.hasPermission("pm.create.addfallzone"))) {
					// Only args[1] is read, so two arguments are enough; further arguments are
					// ignored and the stored name is that single word.
					if (length > 1) {
//Checking if player is making parkour
						String parkourName = settings.getData().getString("ParkourNameTemp.Maker " + player.getName());
						boolean doesExist = UtilTools.isInCreateMode(parkourName, player);
						if (!doesExist) {
							return;
							}
//Checking if server has WorldEdit
						boolean hasWorldEdit = UtilTools.doesServerHaveWorldEdit(player);
						if (!hasWorldEdit) {
							return;
							}
//Checking if selection exists
						Selection sel = UtilTools.getWorldEdit().getSelection(player);
						if(sel == null)
						{
							sender.sendMessage(Messages.getMessage(MessagesE.NO_WORLD_EDIT_SELECTION));
							return;
						}
//Checking how much falzones are made
						int i = 0;
						// Starting index for writeFallzone's probe: the number of existing fall
						// zone keys, or 1 when the section is missing. With keys 1 and 2 it starts
						// at 2, finds it taken and moves on to 3; an existing empty section leaves
						// it at 0.
						ConfigurationSection amountOfFzs = settings.getData().getConfigurationSection(
								"ParkourMaker." + parkourName + ".Fallzones");
						if(amountOfFzs != null)
						{
							for(String key : amountOfFzs.getKeys(false)){
								i = i + 1;
								}
							}
						else
						{
							i = 1;
						}
//Calling .writeFallzone to write it into the data file
						writeFallzone(settings, parkourName, i, sel, args[1]);
						// The confirmation shows the raw args[1]; no & to § replacement is done
						// here.
						player.sendMessage(Messages.getMessage(MessagesE.FALLZONE_ADDED, parkourName, args[1]));
					}
					else
					{
						player.sendMessage(Messages.getMessage(MessagesE.ARGUMENT_ERROR));
						player.sendMessage(Messages.getMessage(MessagesE.USAGE_ADD_FALLZONE));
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
	 * Stores only the selection's two corners with their world names, the selection world and the
	 * name; unlike a MULTI checkpoint, it writes no center point, yaw, position or type.
	 */
	private static void writeFallzone(SettingsManager settings, String parkourName, int amountOfFallzones, Selection sel, String fallzoneName)
	{
		// The index steps up while getString returns a value for ...Fallzones.<index>, so the
		// writes below go to the first index at or above the start value that has none.
		String check = settings.getData().getString("ParkourMaker." + parkourName + ".Fallzones." + amountOfFallzones);
		while(check != null)
		{
			amountOfFallzones++;
			check = settings.getData().getString("ParkourMaker." + parkourName + ".Fallzones." + amountOfFallzones);
		}
//Writing down area
		settings.getData().set("ParkourMaker." + parkourName + ".Fallzones." + amountOfFallzones + ".FirstCorner.X", (int)sel.getMinimumPoint().getX());
		settings.getData().set("ParkourMaker." + parkourName + ".Fallzones." + amountOfFallzones + ".FirstCorner.Y", (int)sel.getMinimumPoint().getY());
		settings.getData().set("ParkourMaker." + parkourName + ".Fallzones." + amountOfFallzones + ".FirstCorner.Z", (int)sel.getMinimumPoint().getZ());
		settings.getData().set("ParkourMaker." + parkourName + ".Fallzones." + amountOfFallzones + ".FirstCorner.World", sel.getMinimumPoint().getWorld().getName());
		settings.getData().set("ParkourMaker." + parkourName + ".Fallzones." + amountOfFallzones + ".SecoundCorner.X", (int)sel.getMaximumPoint().getX());
		settings.getData().set("ParkourMaker." + parkourName + ".Fallzones." + amountOfFallzones + ".SecoundCorner.Y", (int)sel.getMaximumPoint().getY());
		settings.getData().set("ParkourMaker." + parkourName + ".Fallzones." + amountOfFallzones + ".SecoundCorner.Z", (int)sel.getMaximumPoint().getZ());
		settings.getData().set("ParkourMaker." + parkourName + ".Fallzones." + amountOfFallzones + ".SecoundCorner.World", sel.getMaximumPoint().getWorld().getName());
		settings.getData().set("ParkourMaker." + parkourName + ".Fallzones." + amountOfFallzones + ".Area.World", sel.getWorld().getName());
//Writing down fallzone name
		settings.getData().set("ParkourMaker." + parkourName + ".Fallzones." + amountOfFallzones + ".Name", fallzoneName);
		settings.saveData();
	}
}
