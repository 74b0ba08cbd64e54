/*
 * Records where the parkour being built starts, taken from the player's location, as block X/Y/Z,
 * yaw and world under ParkourMaker.<name>.Start. Sender type and permission are checked first,
 * then create mode, and then the point is written and saved.
 */
package me.obletix.parkourmaker.commands.creating;

import me.obletix.parkourmaker.Messages;
import me.obletix.parkourmaker.enums.MessagesE;
import me.obletix.parkourmaker.tools.UtilTools;
import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetStart {

	public static void setStart(CommandSender sender, String[] args,
			SettingsManager settings) {
		if (!(sender instanceof Player)) {
			 sender.sendMessage(Messages.getMessage(MessagesE.CLIENT_ONLY_COMMAND));
			return;
		}
		Player player = (Player) sender;
		int length = args.length;
		if (!(player.hasPermission("pm.*") || player.hasPermission("pm.create.*") || player
				.hasPermission("pm.create.setstart"))) {
			player.sendMessage(Messages.getMessage(MessagesE.NO_PERMISSION));
			return;
		}
		// Only an empty argument array is rejected, and further words are ignored.
		if (length > 0) {
			String parkourName = settings.getData().getString("ParkourNameTemp.Maker "+player.getName());
			// The name comes from the per-player ParkourNameTemp key, so the point goes to the
			// parkour this player is making. If isInCreateMode returns false, nothing is written.
			if(!UtilTools.isInCreateMode(parkourName,player)){return;}
			// X and Z are the block the player stands in, e.g. 12.9 gives 12 and -12.9 gives -13.
			settings.getData().set("ParkourMaker." + parkourName + ".Start.X", (int) Math.floor(player.getLocation().getX()));
			settings.getData().set("ParkourMaker." + parkourName + ".Start.Y", (int) player.getLocation().getY());
			settings.getData().set("ParkourMaker." + parkourName + ".Start.Z", (int) Math.floor(player.getLocation().getZ()));
			settings.getData().set("ParkourMaker." + parkourName + ".Start.Yaw", (int) player.getLocation().getYaw());
			settings.getData().set("ParkourMaker." + parkourName + ".Start.World", player.getLocation().getWorld().getName());
			settings.saveData();
			player.sendMessage(Messages.getMessage(MessagesE.START_LOCATION_SET,parkourName));
		} else {
			player.sendMessage(Messages.getMessage(MessagesE.ARGUMENT_ERROR));
			player.sendMessage(Messages.getMessage(MessagesE.USAGE_SET_START));
		}
	}
}
