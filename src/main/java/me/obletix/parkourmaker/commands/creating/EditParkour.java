package me.obletix.parkourmaker.commands.creating;

import me.obletix.parkourmaker.Messages;
import me.obletix.parkourmaker.enums.MessagesE;
import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class EditParkour {

	/**
	 * Handles the edit-parkour command. DONE leaves edit mode once the setup checks pass, and any
	 * other argument is taken as the name of the parkour to enter.
	 */
	public static void editParkour(CommandSender sender, String[] args, final SettingsManager settings) {
		if (sender instanceof Player) {
			Player player = (Player) sender;
			int l = args.length;
			// Need permission
			if (player.hasPermission("pm.*") || player.hasPermission("pm.create.*") || player.hasPermission("pm.create.editparkour")) {
				if (l > 1) {
					/**
					 * Checking if the send command from the player is DONE or
					 * not
					 */
					if (args[1].equalsIgnoreCase("DONE")) {
						/**
						 * Making sure the player is in edit mode
						 */
						String parkourName = settings.getData().getString("ParkourNameTemp.Maker " + player.getName());
						if (parkourName == null) {
							player.sendMessage(Messages.getMessage(MessagesE.ARGUMENT_ERROR));
							player.sendMessage(Messages.getMessage(MessagesE.NOT_IN_EDIT_MODE));
							return;
						}

						/***
						 * Checks that there is a finish line, text on the sign
						 * and a way to exit (instant exit or an exit sign).
						 */
						// Checking for the finish area

						if (settings.getData().getString("ParkourMaker." + parkourName + ".Finish.Area.World") == null && settings.getData().getString("ParkourMaker." + parkourName + ".Finish.World") == null) {
							player.sendMessage(Messages.getMessage(MessagesE.SETUP_ERROR));
							player.sendMessage(Messages.getMessage(MessagesE.NO_FINISH_LINE_SET));
							return;
						}

						// Checking for the sign text
						if (settings.getData().getString("ParkourMaker." + parkourName + ".SignText." + 1) == null) {
							player.sendMessage(Messages.getMessage(MessagesE.SETUP_ERROR));
							player.sendMessage(Messages.getMessage(MessagesE.NO_TEXT_ON_SIGN));
							return;
						}

						// Checking if the player can exit.
						if (settings.getData().getBoolean("ParkourMaker." + parkourName + ".Finish.InstantExit") == false && settings.getData().getBoolean("ParkourMaker." + parkourName + ".Finish.ExitSignPlaced") == false) {
							player.sendMessage(Messages.getMessage(MessagesE.SETUP_ERROR));
							player.sendMessage(Messages.getMessage(MessagesE.NEEDS_EXIT_SIGN));
							return;
						}

						/**
						 * Sending the player feedback and taking him out of
						 * create mode.
						 */
						player.sendMessage(Messages.getMessage(MessagesE.PARKOUR_EDITED, parkourName));
						// Removing ParkourNameTemp ends create mode. The message above already has
						// the parkour name, so the order does not matter.
						settings.getData().set("ParkourNameTemp.Maker " + player.getName(), null);
						settings.saveData();
						return;

					} else {
						/**
						 * Checking if the parkour exists or not
						 */
						if (settings.getData().getString("ParkourMaker." + args[1] + ".Name") == null) {
							player.sendMessage(Messages.getMessage(MessagesE.ARGUMENT_ERROR));
							player.sendMessage(Messages.getMessage(MessagesE.PARKOUR_DOES_NOT_EXIST, args[1]));
							return;
						}

						/**
						 * Making the player be in create mode
						 */
						settings.getData().set("ParkourNameTemp.Maker " + player.getName(), args[1]);
						settings.saveData();

						player.sendMessage(Messages.getMessage(MessagesE.ENTERED_EDIT_MODE, args[1]));
						return;
					}

				} else {
					player.sendMessage(Messages.getMessage(MessagesE.ARGUMENT_ERROR));
					player.sendMessage(Messages.getMessage(MessagesE.USAGE_EDIT_PARKOUR));
					return;
				}
			} else {
				player.sendMessage(Messages.getMessage(MessagesE.NO_PERMISSION));
				return;
			}
		} else {
			sender.sendMessage(Messages.getMessage(MessagesE.CLIENT_ONLY_COMMAND));
		}

	}
}
