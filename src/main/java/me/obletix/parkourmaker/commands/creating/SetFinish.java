/*
 * Handles the command that sets the finish of the parkour the player is building, as either a
 * WorldEdit region or the player's own block, under ParkourMaker.<name>.Finish. setFinish checks
 * sender, permission, create mode and both keywords, then calls setFinishMULTI or setFinishSINGLE
 * and records the type last. Both helpers rebuild the Finish section from scratch.
 */
package me.obletix.parkourmaker.commands.creating;

import com.sk89q.worldedit.bukkit.selections.Selection;

import me.obletix.parkourmaker.Messages;
import me.obletix.parkourmaker.enums.MessagesE;
import me.obletix.parkourmaker.tools.UtilTools;
import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetFinish {

	/**
	 * Expects args as [first argument, MULTI or SINGLE, True or False]; for example {x, single,
	 * true} stores the player's block with InstantExit true and Type "single". Every rejected case
	 * sends its messages and returns before any data is written.
	 */
	public static void setFinish(CommandSender sender, String[] args,
			SettingsManager settings) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(Messages.getMessage(MessagesE.CLIENT_ONLY_COMMAND));
			return;
		}
		Player player = (Player) sender;
		int length = args.length;
		if (!(player.hasPermission("pm.*") || player
				.hasPermission("pm.create.*") || player
				.hasPermission("pm.create.setfinish"))) {
			player.sendMessage(Messages.getMessage(MessagesE.NO_PERMISSION));
			return;
		}
		// The parkour is found through a per-player key, and the command goes on only if
		// isInCreateMode returns true for it.
		String parkourName = settings.getData().getString(
				"ParkourNameTemp.Maker " + player.getName());
		if (!UtilTools.isInCreateMode(parkourName, player)) {
			return;
		}
		if (length > 2) {
			// The state word is checked before the type word, so if both are wrong only the
			// finish-state hint is shown. Because of this check, stringToBoolean only ever
			// receives some casing of True or False.
			if (args[2].equalsIgnoreCase("True")
					|| args[2].equalsIgnoreCase("False")) {
				if (args[1].equalsIgnoreCase("MULTI")) {
					if (!UtilTools.doesServerHaveWorldEdit(player)) {
						return;
					}
					// A null selection means the player has marked no region, so nothing is
					// written.
					Selection selection = UtilTools.getWorldEdit().getSelection(player);
					if(selection == null){
						sender.sendMessage(Messages.getMessage(MessagesE.NO_WORLD_EDIT_SELECTION));
						return;
					}
					setFinishMULTI(settings,parkourName,selection,UtilTools.stringToBoolean(args[2]),player);
				} else if (args[1].equalsIgnoreCase("SINGLE")) {
					setFinishSINGLE(settings,parkourName,player,UtilTools.stringToBoolean(args[2]));
				} else {
					player.sendMessage(Messages
							.getMessage(MessagesE.ARGUMENT_ERROR));
					player.sendMessage(Messages
							.getMessage(MessagesE.ALLOWED_KEYWORD_TYPES));
					return;
				}
				// Written after the helper because the helper replaces the whole Finish section,
				// which would erase a Type stored earlier. args[1] is kept as typed, so "multi" is
				// saved in lower case.
				settings.getData().set(
						"ParkourMaker." + parkourName + ".Finish.Type",
						args[1]);
				settings.saveData();
				player.sendMessage(Messages.getMessage(MessagesE.FINISH_SET, parkourName));

			} else {
				player.sendMessage(Messages
						.getMessage(MessagesE.ARGUMENT_ERROR));
				player.sendMessage(Messages
						.getMessage(MessagesE.ALLOWED_KEYWORDS_FINISH_STATE));
				return;
			}
		} else {
			player.sendMessage(Messages.getMessage(MessagesE.ARGUMENT_ERROR));
			player.sendMessage(Messages.getMessage(MessagesE.USAGE_SET_FINISH));
		}

	}
	/**
	 * FirstCorner gets the selection's smallest value on each axis and SecoundCorner the largest.
	 * For example, a region marked from (10,70,5) to (2,64,9) saves 2,64,5 and 10,70,9. Yaw comes
	 * from the player, not the selection.
	 */
	private static void setFinishMULTI(SettingsManager settings, String parkourName, Selection selection,  boolean intantExit, Player player){
		// Setting Finish to an empty string first drops every key left from an earlier finish,
		// such as single-point X/Y/Z when switching to MULTI.
		settings.getData().set("ParkourMaker." + parkourName + ".Finish",
				"");
		settings.getData().set(
				"ParkourMaker." + parkourName + ".Finish."
						+ "FirstCorner.X", (int) selection.getMinimumPoint().getX());
		settings.getData().set(
				"ParkourMaker." + parkourName + ".Finish."
						+ "FirstCorner.Y", (int) selection.getMinimumPoint().getY());
		settings.getData().set(
				"ParkourMaker." + parkourName + ".Finish."
						+ "FirstCorner.Z", (int) selection.getMinimumPoint().getZ());
		settings.getData().set(
				"ParkourMaker." + parkourName + ".Finish."
						+ "FirstCorner.World",
						selection.getMinimumPoint().getWorld().getName());
		settings.getData().set(
				"ParkourMaker." + parkourName + ".Finish."
						+ "SecoundCorner.X", (int) selection.getMaximumPoint().getX());
		settings.getData().set(
				"ParkourMaker." + parkourName + ".Finish."
						+ "SecoundCorner.Y", (int) selection.getMaximumPoint().getY());
		settings.getData().set(
				"ParkourMaker." + parkourName + ".Finish."
						+ "SecoundCorner.Z", (int) selection.getMaximumPoint().getZ());
		settings.getData().set(
				"ParkourMaker." + parkourName + ".Finish."
						+ "SecoundCorner.World",
				selection.getMaximumPoint().getWorld().getName());
		settings.getData().set(
				"ParkourMaker." + parkourName + ".Finish." + "Yaw",
				(int) player.getLocation().getYaw());
		settings.getData().set(
				"ParkourMaker." + parkourName + ".Finish.Area.World",
				selection.getWorld().getName());
		settings.getData().set(
				"ParkourMaker." + parkourName + ".Finish." + "InstantExit",
				intantExit);
		settings.saveData();
	}
	/**
	 * Uses the block the player stands in as the single finish point.
	 */
	private static void setFinishSINGLE(SettingsManager settings, String parkourName, Player player, boolean intantExit){
		// Same reset as in setFinishMULTI, so corner keys from an earlier region finish do not
		// linger.
		settings.getData().set("ParkourMaker." + parkourName + ".Finish",
				"");
		settings.getData().set(
				"ParkourMaker." + parkourName + ".Finish."
						+ "X", (int) Math.floor(player.getLocation().getX()));
		// Y is cast rather than floored, so 64.7 becomes 64.
		settings.getData().set(
				"ParkourMaker." + parkourName + ".Finish."
						+ "Y", (int) player.getLocation().getY());
		settings.getData().set(
				"ParkourMaker." + parkourName + ".Finish."
						+ "Z", (int) Math.floor(player.getLocation().getZ()));
		settings.getData().set(
				"ParkourMaker." + parkourName + ".Finish." + "Yaw",
				(int) player.getLocation().getYaw());
		settings.getData().set(
				"ParkourMaker." + parkourName + ".Finish.World",
				player.getLocation().getWorld().getName());
		settings.getData().set(
				"ParkourMaker." + parkourName + ".Finish." + "InstantExit",
				intantExit);
		settings.saveData();
	}
}
