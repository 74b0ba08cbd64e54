/*
 * Stores the text shown at the start of the parkour being built, made by joining every argument
 * after the first into ParkourMaker.<name>.Messages.Start. The checks run in the order sender
 * type, permission, argument count, then create mode.
 */
package me.obletix.parkourmaker.commands.creating;

import me.obletix.parkourmaker.Messages;
import me.obletix.parkourmaker.enums.MessagesE;
import me.obletix.parkourmaker.tools.UtilTools;
import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetStartMessage {

	public static void setStartMessage(CommandSender sender, String[] args,
			SettingsManager settings) {
		if (!(sender instanceof Player)) {
			 sender.sendMessage(Messages.getMessage(MessagesE.CLIENT_ONLY_COMMAND));
			return;
		}
		Player player = (Player) sender;
		int length = args.length;
		if (!(player.hasPermission("pm.*") || player.hasPermission("pm.create.*") || player
				.hasPermission("pm.create.setstartmessage"))) {
			player.sendMessage(Messages.getMessage(MessagesE.NO_PERMISSION));
			return;
		}
		if (length > 1) {
			String parkourName = settings.getData().getString("ParkourNameTemp.Maker "+player.getName());
			if(!UtilTools.isInCreateMode(parkourName,player)){return;}
			StringBuilder sb = new StringBuilder();
			// Starting at 1 leaves the first argument out of the text. Each word gets a space
			// after it, so args {x, Good, luck} store "Good luck " with a trailing space.
			for (int i = 1; i < length; i++) {
				sb.append(args[i]).append(" ");
			}
			String startMessage = sb.toString();
			settings.getData().set("ParkourMaker." + parkourName + ".Messages.Start", startMessage);
			settings.saveData();
			player.sendMessage(Messages.getMessage(MessagesE.START_MESSAGE_SET,parkourName));
		} else {
			player.sendMessage(Messages.getMessage(MessagesE.ARGUMENT_ERROR));
			player.sendMessage(Messages.getMessage(MessagesE.USAGE_SET_START_MESSAGE));
		}
	}
}
