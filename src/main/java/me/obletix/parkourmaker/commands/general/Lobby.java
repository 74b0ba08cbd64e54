/*
 * Teleports a permitted player to the lobby stored in the data file and sends the configured lobby
 * message. The target is centred on the block with a +0.5 offset on x and z. Any active
 * registration in playerInWitchParkour is cleared first. Unlike Leave, this command leaves the
 * flight permission and game mode saved at join as they are.
 */
package me.obletix.parkourmaker.commands.general;

import static me.obletix.parkourmaker.Messages.fixMessage;
import static me.obletix.parkourmaker.Messages.getMessage;
import static me.obletix.parkourmaker.core.creating.PlayerJoinParkour.playerInWitchParkour;

import me.obletix.parkourmaker.enums.MessagesE;
import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Lobby {
    public static void lobby(CommandSender sender, String[] args, SettingsManager settings) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            int length = args.length;
            if (!player.hasPermission("pm.*") && !player.hasPermission("pm.general.*")
                    && !player.hasPermission("pm.general.lobby")) {
                player.sendMessage(getMessage(MessagesE.NO_PERMISSION));
                return;
            }
            if (length > 0) {
                // This check runs before the parkour entry is touched, so without a lobby world
                // the player stays registered in their parkour.
                if (settings.getData().getString("ParkourMaker.Lobby.World") == null) {
                    player.sendMessage(getMessage(MessagesE.SETUP_ERROR));
                    String message = settings.getConfig().getString("NoLobbyMessage");
                    player.sendMessage(fixMessage(message, false));
                    return;
                }
                String parkourName = playerInWitchParkour.get(player.getName());
                // Clearing writes null instead of removing the key, as Leave does, so a later
                // Leave reports the player as not in a parkour.
                if (parkourName != null) {
                    playerInWitchParkour.put(player.getName(), null);
                }
                World lobbyWorld = Bukkit.getServer()
                        .getWorld(settings.getData().getString("ParkourMaker.Lobby.World"));
                int x = settings.getData().getInt("ParkourMaker.Lobby.X");
                int y = settings.getData().getInt("ParkourMaker.Lobby.Y");
                int z = settings.getData().getInt("ParkourMaker.Lobby.Z");
                int yaw = settings.getData().getInt("ParkourMaker.Lobby.Yaw");
                // Stored x 10 and z 10 give 10.5 and 10.5.
                double bX = x + 0.5;
                double bZ = z + 0.5;
                // Pitch 0 gives a level view; y stays at the stored integer block height.
                Location lobbyLoc = new Location(lobbyWorld, bX, y, bZ, yaw, 0);
                player.teleport(lobbyLoc);
                String message = settings.getConfig().getString("LobbyMessage");
                player.sendMessage(fixMessage(message, true));
            } else {
                player.sendMessage(getMessage(MessagesE.ARGUMENT_ERROR));
                player.sendMessage(getMessage(MessagesE.USAGE_LOBBY));
            }
        } else {
            sender.sendMessage(getMessage(MessagesE.CLIENT_ONLY_COMMAND));
        }
    }
}
