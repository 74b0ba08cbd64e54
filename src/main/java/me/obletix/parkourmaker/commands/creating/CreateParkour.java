/*
 * Handles the create command: the sender must be a player with permission, give a name, have a
 * lobby set, pick an unused name and not already be editing a parkour. Only after every check
 * passes does writeInfoInData run. It puts the player into create mode under that name and writes
 * the new parkour's start point, maker, name and empty feature sections. It also copies the lobby
 * position in as the finish teleport, then saves once.
 */
package me.obletix.parkourmaker.commands.creating;

import me.obletix.parkourmaker.Messages;
import me.obletix.parkourmaker.enums.MessagesE;
import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CreateParkour {

	/**
	 * Creates a new parkour at the player's location: <PARKOURNAME>
	 */
	public static void createParkour(CommandSender sender, String[] args, final SettingsManager settings) {
		if (sender instanceof Player) {
			Player player = (Player) sender;
			int l = args.length;
			// Need Permission
			if (player.hasPermission("pm.*") || player.hasPermission("pm.create.*") || player.hasPermission("pm.create.createparkour")) {

				if (l > 1) {

					// The lobby has to exist because writeInfoInData copies its world and
					// coordinates into FinishTeleport; without it the world would be null and each
					// coordinate would be read as 0.
					if (settings.getData().getString("ParkourMaker.Lobby.World") == null) {
						player.sendMessage(Messages.getMessage(MessagesE.NO_LOBBY));
						return;
					}

					/**
					 * Check if the name does not exist
					 */
					if (settings.getData().getString("ParkourMaker." + args[1] + ".Name") != null) {
						player.sendMessage(Messages.getMessage(MessagesE.ARGUMENT_ERROR));
						player.sendMessage(Messages.getMessage(MessagesE.PARKOUR_NAME_TAKEN));
						return;
					}

					/**
					 * If the player tries to create more then 1 parkour
					 */
					if (settings.getData().getString("ParkourNameTemp.Maker " + player.getName()) != null) {
						// The ParkourNameTemp entry is the player's create/edit mode marker, so
						// one player can work on only one parkour at a time.
						player.sendMessage(Messages.getMessage(MessagesE.ARGUMENT_ERROR));
						String parkourName = settings.getData().getString("ParkourNameTemp.Maker " + player.getName());
						player.sendMessage(Messages.getMessage(MessagesE.ALREADY_CREATING_A_MAP, parkourName));
						return;
					}
					// args[1] is used as is for both the path segment and the stored name, so a
					// name containing a dot is split by the configuration into nested sections.
					writeInfoInData(player, args, settings);

					player.sendMessage(Messages.getMessage(MessagesE.PARKOUR_CREATED, args[1]));
					return;
				} else {
					player.sendMessage(Messages.getMessage(MessagesE.ARGUMENT_ERROR));
					player.sendMessage(Messages.getMessage(MessagesE.USAGE_CREATE_PARKOUR));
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
	 * Writes every key for the new parkour and makes the player its maker in ParkourNameTemp,
	 * saving once at the end.
	 */
	private static void writeInfoInData(Player player, String[] args, final SettingsManager settings) {
		/**
		 * Writing in the ParkourNameTemp section underneath the player name.
		 */
		settings.getData().set("ParkourNameTemp.Maker " + player.getName(), args[1]);

		/**
		 * Setting the default stats of the parkour.
		 */
		// Getting the location
		settings.getData().set("ParkourMaker." + args[1] + ".Start.X", (int) Math.floor(player.getLocation().getX()));
		// X and Z are the block the player stands in, so an X of -12.6 is stored as -13. Pitch is
		// not stored.
		settings.getData().set("ParkourMaker." + args[1] + ".Start.Y", (int) player.getLocation().getY());
		settings.getData().set("ParkourMaker." + args[1] + ".Start.Z", (int) Math.floor(player.getLocation().getZ()));
		// Y and yaw are cast rather than floored, so they truncate toward zero: a yaw of -90.7 is
		// stored as -90.
		settings.getData().set("ParkourMaker." + args[1] + ".Start.Yaw", (int) player.getLocation().getYaw());
		settings.getData().set("ParkourMaker." + args[1] + ".Start.World", player.getLocation().getWorld().getName());
		settings.getData().set("ParkourMaker." + args[1] + ".MakerName", player.getName());
		settings.getData().set("ParkourMaker." + args[1] + ".Name", args[1]);
		// These empty strings are placeholders; getConfigurationSection returns null for a plain
		// string value, which is why DeleteFeature checks its sections for null.
		settings.getData().set("ParkourMaker." + args[1] + ".Rewards", "");
		settings.getData().set("ParkourMaker." + args[1] + ".Fallzones", "");
		settings.getData().set("ParkourMaker." + args[1] + ".Checkpoints", "");
		// Setting the exit teleport
		final String lobbyWorld = settings.getData().getString("ParkourMaker.Lobby.World");
		// getInt yields 0 for a missing key, but the earlier lobby check ensures the world at
		// least is present.
		final int lobbyX = settings.getData().getInt("ParkourMaker.Lobby.X");
		final int lobbyY = settings.getData().getInt("ParkourMaker.Lobby.Y");
		final int lobbyZ = settings.getData().getInt("ParkourMaker.Lobby.Z");
		final int lobbyYaw = settings.getData().getInt("ParkourMaker.Lobby.Yaw");

		settings.getData().set("ParkourMaker." + args[1] + ".FinishTeleport.X", lobbyX);
		settings.getData().set("ParkourMaker." + args[1] + ".FinishTeleport.Y", lobbyY);
		settings.getData().set("ParkourMaker." + args[1] + ".FinishTeleport.Z", lobbyZ);
		settings.getData().set("ParkourMaker." + args[1] + ".FinishTeleport.Yaw", lobbyYaw);
		settings.getData().set("ParkourMaker." + args[1] + ".FinishTeleport.World", lobbyWorld);
		settings.saveData();
	}

}
