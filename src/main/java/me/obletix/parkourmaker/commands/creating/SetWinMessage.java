/*
 * Stores the text shown on winning the parkour being built, under
 * ParkourMaker.<name>.Messages.Win, built from all arguments after the first. It uses the same
 * check order as SetStartMessage: sender type, permission, at least two arguments, then create
 * mode.
 */
package me.obletix.parkourmaker.commands.creating;

import me.obletix.parkourmaker.Messages;
import me.obletix.parkourmaker.enums.MessagesE;
import me.obletix.parkourmaker.tools.UtilTools;
import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetWinMessage {

	public static void setWinMessage(CommandSender sender, String[] args,
			SettingsManager settings) {
		if (!(sender instanceof Player)) {
			 sender.sendMessage(Messages.getMessage(MessagesE.CLIENT_ONLY_COMMAND));
			return;
		}
		Player player = (Player) sender;
		int length = args.length;
		if (!(player.hasPermission("pm.*") || player.hasPermission("pm.create.*") || player
				.hasPermission("pm.create.setwinmessage"))) {
			player.sendMessage(Messages.getMessage(MessagesE.NO_PERMISSION));
			return;
		}
		// At least two arguments are needed because the first is never part of the message.
		if (length > 1) {
			String parkourName = settings.getData().getString("ParkourNameTemp.Maker "+player.getName());
			if(!UtilTools.isInCreateMode(parkourName,player)){return;}
			StringBuilder sb = new StringBuilder();
			// Each copied word is followed by a space, so the saved text always ends in one; args
			// {x, Well, done} give "Well done ".
			for (int i = 1; i < length; i++) {
				sb.append(args[i]).append(" ");
			}
			String winMessage = sb.toString();
			settings.getData().set("ParkourMaker." + parkourName + ".Messages.Win", winMessage);
			settings.saveData();
			player.sendMessage(Messages.getMessage(MessagesE.WIN_MESSAGE_SET,parkourName));
		} else {
			player.sendMessage(Messages.getMessage(MessagesE.ARGUMENT_ERROR));
			player.sendMessage(Messages.getMessage(MessagesE.USAGE_SET_WIN_MESSAGE));
		}
	}
}
