/*
 * Saves the player's current block position, yaw and world as the one global lobby under
 * ParkourMaker.Lobby, once the sender is known to be a player with a create permission. Unlike the
 * other create commands, it needs no parkour in create mode.
 */
package me.obletix.parkourmaker.commands.creating;

import me.obletix.parkourmaker.Messages;
import me.obletix.parkourmaker.enums.MessagesE;
import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetLobby {

	public static void setLobby(CommandSender sender, String[] args, SettingsManager settings){
		if (!(sender instanceof Player)) {
			 sender.sendMessage(Messages.getMessage(MessagesE.CLIENT_ONLY_COMMAND));
			return;
		}
		Player player = (Player) sender;
		int length = args.length;
		if (!(player.hasPermission("pm.*") || player.hasPermission("pm.create.*") || player
				.hasPermission("pm.create.setlobby"))) {
			player.sendMessage(Messages.getMessage(MessagesE.NO_PERMISSION));
			return;
		}
		// One argument or more is accepted, and any extra words are ignored.
		if (length > 0) {
			// These block values are what SetFinishTeleport DEFAULT copies into a parkour.
			settings.getData().set("ParkourMaker.Lobby."+"X", (int) Math.floor(player.getLocation().getX()));
			// Y is cast rather than floored, so a height of 70.9 is stored as 70.
			settings.getData().set("ParkourMaker.Lobby."+"Y", (int) player.getLocation().getY());
			settings.getData().set("ParkourMaker.Lobby."+"Z", (int) Math.floor(player.getLocation().getZ()));
			// Yaw is truncated toward zero, so -45.8 is stored as -45.
			settings.getData().set("ParkourMaker.Lobby."+"Yaw", (int) player.getLocation().getYaw());
			settings.getData().set("ParkourMaker.Lobby."+"World", player.getLocation().getWorld().getName());
			settings.saveData();
            player.sendMessage(Messages.getMessage(MessagesE.LOBBY_SET));
		} else {
			player.sendMessage(Messages
					.getMessage(MessagesE.ARGUMENT_ERROR));
            player.sendMessage(Messages
            		.getMessage(MessagesE.USAGE_SET_LOBBY));
		}
	}
}
