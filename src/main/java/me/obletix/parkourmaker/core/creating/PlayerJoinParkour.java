package me.obletix.parkourmaker.core.creating;

import java.util.HashMap;
import java.util.Map;

import me.obletix.parkourmaker.Messages;
import me.obletix.parkourmaker.core.mechanics.PlayerStepOnCheckpoint;
import me.obletix.parkourmaker.enums.MessagesE;
import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Joins a player to a parkour when they right-click a sign whose four lines match one parkour's
 * configured sign text.
 */
public class PlayerJoinParkour implements Listener {

    /**
     * Shared settings instance, so every listener reads and writes the same data file.
     */
    SettingsManager settings = SettingsManager.getInstance();
    /**
     * Keyed by player name. PlayerLeavesServer puts null here instead of removing the entry, so a
     * null value also means "not in a parkour".
     */
    public static Map<String, String> playerInWitchParkour = new HashMap<>(); //STRING = player name, STRING VALUE = Name of the parkour that he is playing
    /**
     * Filled at join and read back on quit to restore flight.
     */
    public static Map<String, Boolean> playerFlyStateBeforeJoining = new HashMap<>(); //STRING = player name, Boolean VALUE = Fly state before joining the map
    /**
     * Filled at join and read back on quit to restore the game mode.
     */
    public static Map<String, GameMode> playerGMBeforeJoining = new HashMap<>(); //STRING = Player name, GameMode VALUE = Player GameMode before joining


    //Listener for the join parkour
    @EventHandler
    public void onTryToJoinParkour(PlayerInteractEvent e) {

        //Stops if it isnt a right click
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK) { //If the action isnt a right click
            // Past this point the action is RIGHT_CLICK_BLOCK, so getClickedBlock() refers to the
            // clicked block.
            return; //Stops the handler (return)
        }


        //Stops if doesnt click on a sign
        //If the Player has click on a sign do...
        if (e.getClickedBlock().getState() instanceof Sign) {
            Sign sign = (Sign) e.getClickedBlock().getState();

            // The keys of "parkourNames" are the parkour names; each parkour's settings live under
            // "ParkourMaker.<name>".
            ConfigurationSection parkourNames = settings.getData().getConfigurationSection("parkourNames");
            if (parkourNames != null) { //If there is a parkour created

                boolean matchesTheName = false;
                // Only read when matchesTheName is true, so this empty value is never used to
                // build a config path.
                String nameP = ""; //Parkour Name

                //Checks if the parkour sign matches with each line in the created parkours
                for (String parkourName : parkourNames.getKeys(false)) { //For each existing parkour
                    //Gets the lines of the parkour created from the config
                    String line1 = settings.getData().getString("ParkourMaker." + parkourName + ".SignText.1");
                    String line2 = settings.getData().getString("ParkourMaker." + parkourName + ".SignText.2");
                    String line3 = settings.getData().getString("ParkourMaker." + parkourName + ".SignText.3");
                    String line4 = settings.getData().getString("ParkourMaker." + parkourName + ".SignText.4");
                    // The stored template is turned into the text the sign shows: "%name%" becomes
                    // the parkour name and '&' becomes '§'. For example, "&a%name%" for parkour
                    // "Cave" gives "§aCave".
                    line1 = line1.replace("%name%", parkourName).replaceAll("&", "§");
                    line2 = line2.replace("%name%", parkourName).replaceAll("&", "§");
                    line3 = line3.replace("%name%", parkourName).replaceAll("&", "§");
                    line4 = line4.replace("%name%", parkourName).replaceAll("&", "§");

                    boolean line1Matches = false;
                    boolean line2Matches = false;
                    boolean line3Matches = false;
                    boolean line4Matches = false;


                    //Checks if the line of the clicked sign is equal the parkour line (just in the selected parkour)
                    if (line1.equalsIgnoreCase(sign.getLine(0))) {
                        // Comparison ignores case, but colour codes must still match exactly.
                        line1Matches = true;
                    }

                    //Checks if the line of the clicked sign is equal the parkour line (just in the selected parkour)
                    if (line2.equalsIgnoreCase(sign.getLine(1))) {
                        line2Matches = true;
                    }

                    //Checks if the line of the clicked sign is equal the parkour line (just in the selected parkour)
                    if (line3.equalsIgnoreCase(sign.getLine(2))) {
                        line3Matches = true;
                    }

                    //Checks if the line of the clicked sign is equal the parkour line (just in the selected parkour)
                    if (line4.equalsIgnoreCase(sign.getLine(3))) {
                        line4Matches = true;
                    }


                    //If all the lines of the clicked sign matches with the parkour lines then set matchesTheName to true
                    if (line1Matches) {
                        // All four lines must match. The loop breaks on the first match, so if two
                        // parkours share identical sign text, the one listed first under
                        // "parkourNames" wins.
                        if (line2Matches) {
                            if (line3Matches) {
                                if (line4Matches) {
                                    matchesTheName = true;
                                    nameP = parkourName;
                                    break;
                                }
                            }
                        }
                    }

                }


                //If the clicked sign matches with one parkour then do...
                if (matchesTheName) {

                    //Only joins if the player isn't already in a parkour (the sign may be clicked several times)
                    if (playerInWitchParkour.get(e.getPlayer().getName()) == null) {
                        //Checks the use permission
                        if (e.getPlayer().hasPermission("pm.*")
                                || e.getPlayer().hasPermission("pm.general.*")
                                || e.getPlayer().hasPermission("pm.general.joinparkour")) {

                            // Reached only for a matching sign, a player not already in a parkour,
                            // and a player holding one of the three join permissions.
                            Player player = e.getPlayer();
                            //Get the coordinates from save
                            World World = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker." + nameP + ".Start.World"));
                            // Coordinates are stored as whole numbers, so any fractional position
                            // is lost.
                            int X = settings.getData().getInt("ParkourMaker." + nameP + ".Start.X");
                            int Y = settings.getData().getInt("ParkourMaker." + nameP + ".Start.Y");
                            int Z = settings.getData().getInt("ParkourMaker." + nameP + ".Start.Z");
                            int Yaw = settings.getData().getInt("ParkourMaker." + nameP + ".Start.Yaw");
                            // Offsets the stored block coordinates. For example, X=10 and Z=-4
                            // give x=10.5 and z=-3.5. Pitch is always 0.
                            double x = X + 0.5;
                            double z = Z + 0.5;

                            //Teleport the player to the parkour selected
                            player.teleport(new Location(World, x, Y, z, Yaw, 0));

                            //Adds the player to 'playerInWitchParkour' record
                            playerInWitchParkour.put(e.getPlayer().getName(), nameP);

                            //The player is at the 0 checkpoint
                            PlayerStepOnCheckpoint.currentCheckpoint.put(player.getName(), 0);


                            //Gives the player a MESSAGE, TITLE, Etc..
                            //Save the real FlyState before join
                            playerFlyStateBeforeJoining.put(e.getPlayer().getName(), e.getPlayer().getAllowFlight());
                            //Disable flying
                            e.getPlayer().setAllowFlight(false);
                            // The allow-flight value is saved above before it is cleared. Swapping
                            // that order would store false, and quitting would then restore false.
                            e.getPlayer().setFlying(false);

                            //Save the gm of the player before joining
                            playerGMBeforeJoining.put(e.getPlayer().getName(), e.getPlayer().getGameMode());
                            //Set gm survival
                            player.setGameMode(GameMode.SURVIVAL);

                            //Sends message to player about joining the parkour!
                            String message = settings.getConfig().getString("ParkourStartMessage");
                            // Uses the server-wide start message from config. The start title
                            // below is set per parkour.
                            player.sendMessage(Messages.fixMessage(message, true, nameP));

                            //Sends the start title message
                            String startMessage = settings.getData().getString("ParkourMaker." + nameP + ".Messages.Start");
                            // The start title is optional per parkour; without it no title is
                            // sent.
                            if (startMessage != null) {
                                startMessage = startMessage.replaceAll("&", "§");
                                // A null subtitle sends the title alone.
                                player.sendTitle(ChatColor.GOLD + startMessage, null);
                            }


                            //Sound (the sound name depends on the server version)
                            if (Bukkit.getBukkitVersion().contains("1.8")) {
                                //This instruction just works on 1.8
                                player.playSound(player.getLocation(), Sound.valueOf("FIREWORK_TWINKLE"), 2, 1.2f);
                            } else if (Bukkit.getBukkitVersion().contains("1.9") || Bukkit.getBukkitVersion().contains("1.10") || Bukkit.getBukkitVersion().contains("1.11")) {
                                //This instruction just works on 1.9 - 1.11
                                player.playSound(player.getLocation(), Sound.valueOf("ENTITY_FIREWORK_TWINKLE"), 2, 1.2f);
                            }

                        } else {
                            //Sends message to player about NO PERMISSION
                            e.getPlayer().sendMessage(Messages.getMessage(MessagesE.NO_PERMISSION));
                        }
                    } else {
                        //Send message to user about ALREADY IN PARKOUR
                        String message = settings.getConfig().getString("AlreadyInParkourMap");
                        // Names the parkour the player is already in, which may differ from the
                        // sign just clicked.
                        e.getPlayer().sendMessage(Messages.fixMessage(message, false, playerInWitchParkour.get(e.getPlayer().getName())));
                    }

                }
            }
        }
    }


}
