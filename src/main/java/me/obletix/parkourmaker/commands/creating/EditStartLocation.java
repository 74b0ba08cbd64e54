/*
 * Records the editing player's current position as a parkour's start, writing it to the shared
 * data configuration as the Start entry and again as checkpoint 1, then saving. The steps run in a
 * fixed order: player check, permission check, argument check, then the create-mode check for the
 * parkour name.
 */
package me.obletix.parkourmaker.commands.creating;

import me.obletix.parkourmaker.Messages;
import me.obletix.parkourmaker.enums.MessagesE;
import me.obletix.parkourmaker.tools.UtilTools;
import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class EditStartLocation {

    public static void editStartLocation(CommandSender sender, String[] args, SettingsManager settings) {
        if (sender instanceof Player) {
            Player p = (Player) sender;
            int length = args.length;
            if (!p.hasPermission("pm.*") && !p.hasPermission("pm.create.*") && !p.hasPermission("pm.create.editstartlocation")) {
                p.sendMessage(Messages.getMessage(MessagesE.NO_PERMISSION));
                return;
            }
            String parkourName;
            // The arguments are only required to be non-empty. The parkour name is read from the
            // player's ParkourNameTemp entry, not from args.
            if (length > 0) {
                parkourName = settings.getData().getString("ParkourNameTemp.Maker " + p.getName());
            } else {
                p.sendMessage(Messages.getMessage(MessagesE.ARGUMENT_ERROR));
                p.sendMessage(Messages.getMessage(MessagesE.USAGE_SET_START));
                return;
            }
            // If the player is not in create mode for that name, nothing is written.
            boolean doesExist = UtilTools.isInCreateMode(parkourName, p);
            if (!doesExist)
                return;

            // The int casts truncate toward zero, so X = -3.7 is stored as -3, not -4.
            settings.getData().set("ParkourMaker." + parkourName + ".Start.X", (int) p.getLocation().getX());
            settings.getData().set("ParkourMaker." + parkourName + ".Start.Y", (int) p.getLocation().getY());
            settings.getData().set("ParkourMaker." + parkourName + ".Start.Z", (int) p.getLocation().getZ());
            settings.getData().set("ParkourMaker." + parkourName + ".Start.World", p.getLocation().getWorld().getName());

            // Checkpoint 1 copies the start point with position 1 and type Single, replacing
            // whatever checkpoint 1 held before.
            settings.getData().set("ParkourMaker." + parkourName + ".Checkpoints.1.X", (int) p.getLocation().getX());
            settings.getData().set("ParkourMaker." + parkourName + ".Checkpoints.1.Y", (int) p.getLocation().getY());
            settings.getData().set("ParkourMaker." + parkourName + ".Checkpoints.1.Z", (int) p.getLocation().getZ());
            settings.getData().set("ParkourMaker." + parkourName + ".Checkpoints.1.World", p.getLocation().getWorld().getName());
            settings.getData().set("ParkourMaker." + parkourName + ".Checkpoints.1.Name", "Start");
            settings.getData().set("ParkourMaker." + parkourName + ".Checkpoints.1.Type", "Single");
            settings.getData().set("ParkourMaker." + parkourName + ".Checkpoints.1.Position", 1);

            settings.saveData();
            p.sendMessage(Messages.getMessage(MessagesE.START_LOCATION_SET, parkourName));
        } else {
            // Non-player senders have no location to record.
            sender.sendMessage(Messages.getMessage(MessagesE.CLIENT_ONLY_COMMAND));
            return;
        }
    }
}
