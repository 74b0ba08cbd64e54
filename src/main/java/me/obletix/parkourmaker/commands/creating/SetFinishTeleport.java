/*
 * Sets where a player is sent after finishing the parkour they are building, under
 * ParkourMaker.<name>.FinishTeleport. The public method checks sender, permission and create mode.
 * It then either copies the lobby point stored by SetLobby, when the second word is DEFAULT, or
 * takes the player's own position through the private overload.
 */
package me.obletix.parkourmaker.commands.creating;

import me.obletix.parkourmaker.Messages;
import me.obletix.parkourmaker.enums.MessagesE;
import me.obletix.parkourmaker.tools.UtilTools;
import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetFinishTeleport {

	/**
	 * A single argument uses the player's position, and with a second argument only DEFAULT leads
	 * to a change.
	 */
	public static void setFinishTeleport(CommandSender sender, String[] args,
			SettingsManager settings) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(Messages.getMessage(MessagesE.CLIENT_ONLY_COMMAND));
			return;
		}
		Player player = (Player) sender;
		int length = args.length;
		if (!(player.hasPermission("pm.*") || player
				.hasPermission("pm.create.*") || player
				.hasPermission("pm.create.setfinishteleport"))) {
			player.sendMessage(Messages.getMessage(MessagesE.NO_PERMISSION));
			return;
		}
		String parkourName = settings.getData().getString(
				"ParkourNameTemp.Maker " + player.getName());
		if (!UtilTools.isInCreateMode(parkourName, player)) {
			return;
		}
		if (length > 1) {
			if (args[1].equalsIgnoreCase("DEFAULT")) {
				// The lobby keys are read as SetLobby writes them. If no lobby was set, getInt
				// gives 0 for each number and getString gives null for the world, and these are
				// copied as they are.
				String lobbyWorld = settings.getData().getString(
						"ParkourMaker.Lobby.World");
				int lobbyX = settings.getData().getInt("ParkourMaker.Lobby.X");
				int lobbyY = settings.getData().getInt("ParkourMaker.Lobby.Y");
				int lobbyZ = settings.getData().getInt("ParkourMaker.Lobby.Z");
				int lobbyYaw = settings.getData().getInt("ParkourMaker.Lobby.Yaw");

				settings.getData().set(
						"ParkourMaker." + parkourName + ".FinishTeleport.X",
						lobbyX);
				settings.getData().set(
						"ParkourMaker." + parkourName + ".FinishTeleport.Y",
						lobbyY);
				settings.getData().set(
						"ParkourMaker." + parkourName + ".FinishTeleport.Z",
						lobbyZ);
				settings.getData().set(
						"ParkourMaker." + parkourName + ".FinishTeleport.Yaw",
						lobbyYaw);
				settings.getData().set(
						"ParkourMaker." + parkourName + ".FinishTeleport.World",
						lobbyWorld);
				settings.saveData();
				player.sendMessage(Messages.getMessage(MessagesE.DEFAULT_FINISH_LOCATION_SET,parkourName));
				// Returning here keeps the one-argument branch below from overwriting the copied
				// lobby point with the player's position.
				return;
			} else {
				// TODO message
				return;
			}
		}
		// Only reached with fewer than two arguments, so this means exactly one; an empty array
		// gets the usage text.
		if (length > 0) {
			setFinishTeleport(settings,parkourName,player);
			player.sendMessage(Messages.getMessage(MessagesE.FINISH_LOCATION_CHANGED,parkourName));
		} else {
			player.sendMessage(Messages.getMessage(MessagesE.ARGUMENT_ERROR));
			player.sendMessage(Messages
					.getMessage(MessagesE.USAGE_SET_FINISH_TELEPORT));
		}
	}
	/**
	 * X and Z are the block the player stands in and yaw is truncated to int, the same way as the
	 * lobby and start points.
	 */
	private static void setFinishTeleport(SettingsManager settings, String parkourName, Player player) {
		settings.getData().set(
				"ParkourMaker." + parkourName + ".FinishTeleport.X",
				(int) Math.floor(player.getLocation().getX()));
		settings.getData().set(
				"ParkourMaker." + parkourName + ".FinishTeleport.Y",
				(int) player.getLocation().getY());
		settings.getData().set(
				"ParkourMaker." + parkourName + ".FinishTeleport.Z",
				(int) Math.floor(player.getLocation().getZ()));
		settings.getData().set(
				"ParkourMaker." + parkourName + ".FinishTeleport.Yaw",
				(int) player.getLocation().getYaw());
		settings.getData().set(
				"ParkourMaker." + parkourName + ".FinishTeleport.World",
				player.getLocation().getWorld().getName());
		settings.saveData();
	}
}
