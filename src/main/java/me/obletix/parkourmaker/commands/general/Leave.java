/*
 * Handles leaving a parkour. A player registered in the shared playerInWitchParkour map is
 * unregistered and gets back the flight permission and game mode that PlayerJoinParkour saved at
 * join. The player is then teleported to the stored lobby. All checks run before any state
 * changes, so a refused leave keeps the player registered.
 */
package me.obletix.parkourmaker.commands.general;

import static me.obletix.parkourmaker.Messages.fixMessage;
import static me.obletix.parkourmaker.Messages.getMessage;
import static me.obletix.parkourmaker.core.creating.PlayerJoinParkour.playerFlyStateBeforeJoining;
import static me.obletix.parkourmaker.core.creating.PlayerJoinParkour.playerGMBeforeJoining;
import static me.obletix.parkourmaker.core.creating.PlayerJoinParkour.playerInWitchParkour;
import static org.bukkit.ChatColor.BLUE;
import static org.bukkit.ChatColor.GREEN;

import me.obletix.parkourmaker.enums.MessagesE;
import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Leave {
    public static void leave(CommandSender sender, String[] args, SettingsManager settings) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            int length = args.length;
            if (!player.hasPermission("pm.*") && !player.hasPermission("pm.general.*")
                    && !player.hasPermission("pm.general.leaveparkour")) {
                player.sendMessage(getMessage(MessagesE.NO_PERMISSION));
                return;
            }
            // Any non-empty args passes this check; only the empty case prints the usage.
            if (length > 0) {
                String parkourName = playerInWitchParkour.get(player.getName());
                // A null here covers both never having joined and an earlier leave or lobby, since
                // those store null rather than removing the key.
                if (parkourName == null) {
                    String message = settings.getConfig().getString("NotInAParkourMap");
                    player.sendMessage(fixMessage(message, false));

                    return;
                }
                // Only the world entry is tested for presence; missing X, Y, Z or Yaw entries read
                // as 0 through getInt.
                if (settings.getData().getString("ParkourMaker.Lobby.World") == null) {
                    player.sendMessage(getMessage(MessagesE.SETUP_ERROR));
                    String message = settings.getConfig().getString("NoLobbyMessage");
                    player.sendMessage(fixMessage(message, false));
                    return;
                }
                // Null is stored instead of removing the entry, so the player name stays as a key
                // but later lookups read it as not in a parkour.
                playerInWitchParkour.put(player.getName(), null);
                // Flight and game mode come from the maps filled at join, keyed by player name
                // like playerInWitchParkour.
                boolean flyState = playerFlyStateBeforeJoining.get(player.getName());
                player.setAllowFlight(flyState);
                GameMode gm = playerGMBeforeJoining.get(player.getName());
                player.setGameMode(gm);


                World lobbyWorld = Bukkit.getServer()
                        .getWorld(settings.getData().getString("ParkourMaker.Lobby.World"));
                int x = settings.getData().getInt("ParkourMaker.Lobby.X");
                int y = settings.getData().getInt("ParkourMaker.Lobby.Y");
                int z = settings.getData().getInt("ParkourMaker.Lobby.Z");
                int yaw = settings.getData().getInt("ParkourMaker.Lobby.Yaw");
                // Stored x 10 and z 10 give 10.5 and 10.5; y is used as stored.
                double bX = x + 0.5;
                double bZ = z + 0.5;
                // Pitch is fixed at 0 so the player arrives looking level; the integer yaw sets
                // the facing.
                Location lobbyLoc = new Location(lobbyWorld, bX, y, bZ, yaw, 0);
                player.teleport(lobbyLoc);
                String message = settings.getConfig().getString("LeaveParkor");
                // %parkourName% is replaced by the name in blue followed by green, so the name
                // stands out and the rest of the message continues in green.
                message = message.replace("%parkourName%", BLUE + parkourName + GREEN);
                player.sendMessage(fixMessage(message, true));
            } else {
                player.sendMessage(getMessage(MessagesE.ARGUMENT_ERROR));
                player.sendMessage(getMessage(MessagesE.USAGE_LEAVE));
            }
        } else {
            sender.sendMessage(getMessage(MessagesE.CLIENT_ONLY_COMMAND));
        }
    }
}
