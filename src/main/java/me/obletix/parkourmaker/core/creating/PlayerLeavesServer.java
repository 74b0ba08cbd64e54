package me.obletix.parkourmaker.core.creating;

import me.obletix.parkourmaker.core.mechanics.PlayerReachFinishLine;
import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * On quit, restores a player who is still in a parkour or waiting at an exit sign. If the player
 * was creating a parkour, it also deletes that parkour if it is not completely set up.
 */
public class PlayerLeavesServer implements Listener {

    SettingsManager settings = SettingsManager.getInstance();


    @EventHandler
    public void onLeaveParkour(PlayerQuitEvent e) {

        String parkourName = PlayerJoinParkour.playerInWitchParkour.get(e.getPlayer().getName());
        if (parkourName != null) {
            // Set to null rather than removed. PlayerJoinParkour treats a null value as "not in a
            // parkour", so the player can join again later.
            PlayerJoinParkour.playerInWitchParkour.put(e.getPlayer().getName(), null);


            //Recovers fly state
            boolean flyState = PlayerJoinParkour.playerFlyStateBeforeJoining.get(e.getPlayer().getName());
            // Restores the values saved by PlayerJoinParkour at join time.
            e.getPlayer().setAllowFlight(flyState);
            //Recovers Gamemode
            GameMode gm = PlayerJoinParkour.playerGMBeforeJoining.get(e.getPlayer().getName());
            e.getPlayer().setGameMode(gm);


            //Teleport to lobby
            //Get the coordinates of the lobby from save
            World lobbyWorld = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker.Lobby.World"));
            // The lobby is stored under the reserved key "Lobby" and gets the same offsets as a
            // parkour start. For example, X=0 and Z=0 give x=0.5 and z=0.5.
            int lobbyX = settings.getData().getInt("ParkourMaker.Lobby.X");
            int lobbyY = settings.getData().getInt("ParkourMaker.Lobby.Y");
            int lobbyZ = settings.getData().getInt("ParkourMaker.Lobby.Z");
            int lobbyYaw = settings.getData().getInt("ParkourMaker.Lobby.Yaw");

            //Teleport the player to the lobby
            double x = lobbyX + 0.5;
            double z = lobbyZ + 0.5;
            Location lobbyLoc = new Location(lobbyWorld, x, lobbyY, z, lobbyYaw, 0);
            e.getPlayer().teleport(lobbyLoc);

        }



        //Player finished the parkour but hasn't used the exit sign yet
        String exitParkourName = PlayerReachFinishLine.forExitSignTp.get(e.getPlayer().getName());
        // Separate from the block above: a player who finished but never clicked the exit sign is
        // handled here.
        if (exitParkourName != null) {
            //Set the player to null in the "forExitSignTp" list
            PlayerReachFinishLine.forExitSignTp.put(e.getPlayer().getName(), null);

            //Recovers fly state
            boolean flyState = PlayerJoinParkour.playerFlyStateBeforeJoining.get(e.getPlayer().getName());
            e.getPlayer().setAllowFlight(flyState);
            //Recovers Gamemode
            GameMode gm = PlayerJoinParkour.playerGMBeforeJoining.get(e.getPlayer().getName());
            e.getPlayer().setGameMode(gm);

            //Teleports the player after finishing the parkour
            PlayerReachFinishLine.teleportPlayerAfterFinish(settings, exitParkourName, e.getPlayer());
        }



        //Parkour non set will be deleted
        //When a player leaves the server the status "Creating parkour" will removed
        String editingParkourName = settings.getData().getString("ParkourNameTemp." + "Maker " + e.getPlayer().getName());
        // Runs only when the quitting player was mid-creation. The check below covers only the
        // parkour they were creating.
        if (editingParkourName != null) {
            //Gets the created parkours (just if there are some)
            ConfigurationSection parkourNames = settings.getData().getConfigurationSection("ParkourMaker");
            // "Lobby" shares this section with the parkours, so it is skipped below.
            if (parkourNames != null) {

                //Checks if every parkour created it is set ( if is not it will deleted )
                for (String createdParkour : parkourNames.getKeys(false)) {

                    //Prevents the deletion of the lobby (We dont want to delete the lobby!)
                    if (!createdParkour.equals("Lobby") && createdParkour.equals(editingParkourName)) {
                        //Checks if the Finish, sign text and exit of the parkour are set, if not then it will deleted from the config

                        boolean finishSet = true;
                        boolean signTextSet = true;
                        // A parkour is kept only if it has a finish type, sign line 1, and either
                        // InstantExit or ExitSignPlaced true. Booleans that are missing read as
                        // false.
                        boolean instantExit = true;


                        if (settings.getData().getString("ParkourMaker." + createdParkour + ".Finish.Type") == null) { //Finish type if isnt set put this in FALSE
                            finishSet = false;
                        }
                        if (settings.getData().getString("ParkourMaker." + createdParkour + ".SignText.1") == null) { //Sign text 1 if is not set put this FALSE
                            signTextSet = false;
                        }
                        if (!settings.getData().getBoolean("ParkourMaker." + createdParkour + ".Finish.InstantExit") && !settings.getData().getBoolean("ParkourMaker." + createdParkour + ".Finish.ExitSignPlaced")) { //If auto return is false and Exit sign isn't placed put this FALSE
                            instantExit = false;
                        }



                        //If one of this are false (some statement before) Then it will be deleted from the config
                        if (finishSet == false || signTextSet == false || instantExit == false) {
                            //Delete this parkour (Not set TOTALLY)
                            settings.getData().set("ParkourMaker." + createdParkour, null);
                            // Both the settings and the "parkourNames" entry are removed, so the
                            // join listener no longer matches a deleted parkour.
                            settings.getData().set("parkourNames." + createdParkour, null);
                        }

                    }
                }


            }
            //After checking parkour not set > The player will not creating a parkour anymore (Data creating set null)
            settings.getData().set("ParkourNameTemp." + "Maker " + e.getPlayer().getName(), null);

            // A single save covers all deletions and the cleared creation marker.
            settings.saveData();
        }
    }

}
