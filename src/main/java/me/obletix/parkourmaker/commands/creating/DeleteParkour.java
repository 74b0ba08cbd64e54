/*
 * Deletes a parkour named by exactly one argument, once it is confirmed to exist through its Name
 * key. If the sender is editing that parkour, their edit-mode marker is cleared first. The
 * parkour's whole ParkourMaker section and its parkourNames entry are then removed and saved.
 * Afterwards any player whose entry in PlayerJoinParkour.playerInWitchParkour points at it is set
 * to null in memory. The placed sign is not touched; the player is told to remove it.
 */
package me.obletix.parkourmaker.commands.creating;

import me.obletix.parkourmaker.Messages;
import me.obletix.parkourmaker.core.creating.PlayerJoinParkour;
import me.obletix.parkourmaker.enums.MessagesE;
import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DeleteParkour {

	public static void deleteParkour(CommandSender sender, String[] args, final SettingsManager settings) {

		if (sender instanceof Player) {
			Player player = (Player) sender;
			int l = args.length;

			/**
			 * Checking if the player has permission or not
			 */
			if (player.hasPermission("pm.*") || player.hasPermission("pm.create.*") || player.hasPermission("pm.create.deleteparkour")) {
				// Exactly two arguments are required, so a name followed by extra words is
				// rejected with the usage message.
				if (l == 2) {

					if (settings.getData().getString("ParkourMaker." + args[1] + ".Name") == null) {
						player.sendMessage(Messages.getMessage(MessagesE.ARGUMENT_ERROR));
						player.sendMessage(Messages.getMessage(MessagesE.PARKOUR_DOES_NOT_EXIST, args[1]));
						return;
					}

					/**
					 * Checks if the player is in edit mode, and if he is on a
					 * parkour that will be now deleted, then it will remove the
					 * player from edit mode.
					 */
					if (settings.getData().getString("ParkourNameTemp.Maker " + player.getName()) != null) {
						// Only the sender's own marker is checked; other players whose marker
						// names this parkour keep it.
						if (settings.getData().getString("ParkourNameTemp.Maker " + player.getName()).equals(args[1])) {
							settings.getData().set("ParkourNameTemp.Maker " + player.getName(), null);
						}
					}

					// Nulling the root path drops start, finish, sign text and all features in one
					// step.
					settings.getData().set("ParkourMaker." + args[1], null);
					settings.getData().set("parkourNames." + args[1], null);
					settings.saveData();

					/* Clears the deleted parkour from the playerInWitchParkour data. */
					if (PlayerJoinParkour.playerInWitchParkour != null) {
						for (String playersNamesInParkour : PlayerJoinParkour.playerInWitchParkour.keySet()) {
							// Calling equals on args[1] rather than on the map value tolerates
							// players whose value is already null.
							if (args[1].equals(PlayerJoinParkour.playerInWitchParkour.get(playersNamesInParkour))) {
								// The player stays in the map with a null value instead of being
								// removed.
								PlayerJoinParkour.playerInWitchParkour.put(playersNamesInParkour, null);
							}
						}
					}

					player.sendMessage(Messages.getMessage(MessagesE.PARKOUR_DELETED, args[1]));
					player.sendMessage(Messages.getMessage(MessagesE.REMOVE_SIGN, args[1]));
					return;

				} else {
					player.sendMessage(Messages.getMessage(MessagesE.ARGUMENT_ERROR));
					player.sendMessage(Messages.getMessage(MessagesE.USAGE_DELETE_PARKOUR));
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
