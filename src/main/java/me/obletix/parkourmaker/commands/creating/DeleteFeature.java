/*
 * Handles the delete-feature command for the parkour the player is currently editing. After the
 * permission and edit-mode checks, it needs a type keyword and an id. The private deleteFeature
 * matches the keyword against REWARD, CHECKPOINT or FALLZONE and removes the first matching entry
 * from that section. featureDeleted builds the confirmation text, which is returned to the public
 * method to send. Not-found and unknown-keyword messages are sent directly, with null returned so
 * the caller sends nothing more.
 */
package me.obletix.parkourmaker.commands.creating;

import me.obletix.parkourmaker.Messages;
import me.obletix.parkourmaker.enums.MessagesE;
import me.obletix.parkourmaker.tools.UtilTools;
import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class DeleteFeature {

	/**
	 * Deletes a feature of the parkour in edit mode: <TYPE> <ID>
	 */
	public static void deleteFeature(CommandSender sender, String[] args, final SettingsManager settings) {
		if (sender instanceof Player) {
			Player player = (Player) sender;
			int l = args.length;

			// Need permission
			if (player.hasPermission("pm.*") || player.hasPermission("pm.create.*") || player.hasPermission("pm.create.deletefeature")) {
				String parkourName = settings.getData().getString("ParkourNameTemp.Maker " + player.getName());

				/**
				 * Checking if the player is in create mode or not
				 */
				boolean doesExist = UtilTools.isInCreateMode(parkourName, player);
				// The edit-mode check runs before the argument count check, so a player not
				// editing gets only that check's outcome even with too few arguments.
				if (doesExist == false) {
					return;
				}

				if (l > 2) {
					String endMessage = deleteFeature(settings, parkourName, player, args);
					// Null means a message was already sent inside deleteFeature.
					if (endMessage != null) {
						player.sendMessage(endMessage);
					}
				} else {
					/**
					 * If the length is less than 3 then throw an error message.
					 */
					player.sendMessage(Messages.getMessage(MessagesE.ARGUMENT_ERROR));
					player.sendMessage(Messages.getMessage(MessagesE.USAGE_DELETED_FEATURE));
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

	/**
	 * Deletes the feature
	 */
	private static String deleteFeature(final SettingsManager settings, String parkourName, Player player, String[] args) {
		/**
		 * KEYWORD = REWARD
		 */
		if (args[1].equalsIgnoreCase("REWARD")) {
			// A null section means no rewards exist, either because the path is absent or because
			// it still holds the empty string placeholder from creation.
			ConfigurationSection rewards = settings.getData().getConfigurationSection("ParkourMaker." + parkourName + ".Rewards");

			boolean didntFoundRew = true;
			String res = "";
			if (rewards != null) {
				for (String reward : rewards.getKeys(false)) {
					// Rewards match on their key, ignoring case; the stored key is used for
					// deletion and in the reply, so typing "diamond" removes and reports a key
					// stored as "Diamond".
					if (reward.equalsIgnoreCase(args[2])) {
						didntFoundRew = false;
						settings.getData().set("ParkourMaker." + parkourName + ".Rewards." + reward, null);
						settings.saveData();
						res = featureDeleted(player, args[1], parkourName, reward);
						break;
					}
				}
			}

			if (didntFoundRew) {
				player.sendMessage(Messages.getMessage(MessagesE.REWARD_NOT_FOUND));
				return null;
			} else {
				return res;
			}
		}
		/**
		 * KEYWORD = CHECKPOINT
		 */
		if (args[1].equalsIgnoreCase("CHECKPOINT")) {
			String checkpointName;
			ConfigurationSection checkpoints = settings.getData().getConfigurationSection("ParkourMaker." + parkourName + ".Checkpoints");

			boolean didntFoundCp = true;
			String res = "";
			if (checkpoints != null) {
				for (String checkpoint : checkpoints.getKeys(false)) {
					// Checkpoints match on their stored Name value rather than their key; an entry
					// without a Name yields null, which equalsIgnoreCase treats as no match.
					checkpointName = settings.getData().getString("ParkourMaker." + parkourName + ".Checkpoints." + checkpoint + ".Name");

					if (args[2].equalsIgnoreCase(checkpointName)) {
						didntFoundCp = false;
						// Setting the key to null removes the whole checkpoint subsection, not
						// just its name.
						settings.getData().set("ParkourMaker." + parkourName + ".Checkpoints." + checkpoint, null);
						settings.saveData();
						res = featureDeleted(player, args[1], parkourName, checkpointName);
						// The loop stops at the first match, so if two checkpoints share a name
						// only one is removed per command.
						break;
					}
				}
			}

			if (didntFoundCp) {
				player.sendMessage(Messages.getMessage(MessagesE.CHECKPOINT_NOT_FOUND));
				return null;
			} else {
				return res;
			}
		}
		/**
		 * KEYWORD = FALLZONE
		 */
		if (args[1].equalsIgnoreCase("FALLZONE")) {
			String fallzoneName;
			ConfigurationSection fallzones = settings.getData().getConfigurationSection("ParkourMaker." + parkourName + ".Fallzones");

			boolean didntFoundFz = true;
			String res = "";
			if (fallzones != null) {
				for (String fallzone : fallzones.getKeys(false)) {
					fallzoneName = settings.getData().getString("ParkourMaker." + parkourName + ".Fallzones." + fallzone + ".Name");

					if (args[2].equalsIgnoreCase(fallzoneName)) {
						didntFoundFz = false;
						settings.getData().set("ParkourMaker." + parkourName + ".Fallzones." + fallzone, null);
						settings.saveData();
						res = featureDeleted(player, args[1], parkourName, fallzoneName);
						break;
					}
				}
			}

			if (didntFoundFz) {
				player.sendMessage(Messages.getMessage(MessagesE.FALLZONE_NOT_FOUND));
				return null;
			} else {
				return res;
			}
		} else {
			player.sendMessage(Messages.getMessage(MessagesE.ARGUMENT_ERROR));
			player.sendMessage(Messages.getMessage(MessagesE.ALLOWED_KEYWORD_FEATURES));
			return null;
		}
	}

	/**
	 * Writes message when the feature was removed.
	 */
	private static String featureDeleted(Player player, String type, String parkourName, String id) {
		if (type.equalsIgnoreCase("REWARD")) {
			return Messages.getMessage(MessagesE.FEATURE_DELETED_REWARD, parkourName, id);
		}
		if (type.equalsIgnoreCase("CHECKPOINT")) {
			return Messages.getMessage(MessagesE.FEATURE_DELETED_CHECKPOINT, parkourName, id);
		}
		if (type.equalsIgnoreCase("FALLZONE")) {
			return Messages.getMessage(MessagesE.FEATURE_DELETED_FALLZONE, parkourName, id);
		}
		// Only reached for a type other than the three keywords; deleteFeature calls this only
		// after one of them matched.
		return null;
	}
}
