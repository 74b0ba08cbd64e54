package me.obletix.parkourmaker.core.mechanics;

import me.obletix.parkourmaker.Messages;
import me.obletix.parkourmaker.enums.MessagesE;
import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Handles creating exit signs and using them to leave a finished parkour when instant exit is off.
 */
public class PlayerClickOnExitSign implements Listener {

    SettingsManager settings = SettingsManager.getInstance();


    //Used when the parkour has no instant exit (autoReturn: false)
    //Listener for click on a sign (in this case the click on the sign exits you from the parkour)
    @EventHandler //If your intentions are about this type of sign (exit sign)
    public void onExitFromParkour(PlayerInteractEvent e) {

        //Stops if it isnt a right click
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK) {  //If the action isnt a right click
            return; //Stops the handler (return)
        }


        //If the Player has click on a sign do...
        //Stops if doesnt click on a sign
        if (e.getClickedBlock().getState() instanceof Sign) { //if the sign is a sign block
            // Only players with a non-null entry in forExitSignTp can exit, and only at a sign
            // written for their own parkour.
            Sign sign = (Sign) e.getClickedBlock().getState();

            //Checks the name of the parkour from exit sign
            String parkourName = PlayerReachFinishLine.forExitSignTp.get(e.getPlayer().getName());


            //Checks if the player has already broke the finish. (Passed the finish)
            if (parkourName != null) { //If the player has passed the finish line
                //The exit sign text must match the one written in onCreateExitSign
                //Checks if the exit sign matches (if it does...)
                String line1 = "§4Exit Sign";
                String line2 = "§4for";
                // The third line carries the parkour name. For example, parkour "Cave" gives
                // "§9Cave", so another parkour's exit sign does nothing.
                String line3 = "§9" + parkourName;
                String line4 = "§4Click to Exit";

                boolean matchesTheName = false;
                boolean line1Matches = false;
                boolean line2Matches = false;
                boolean line3Matches = false;
                boolean line4Matches = false;


                //Checks if the line of the clicked sign is equal the parkour line (just in the selected parkour)
                if (line1.equalsIgnoreCase(sign.getLine(0))) {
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
                    if (line2Matches) {
                        if (line3Matches) {
                            if (line4Matches) {
                                // All four lines must match.
                                matchesTheName = true;
                            }
                        }
                    }
                }

                //If the exit sign clicked has the name of the finished parkour the player will be teleported out
                if (matchesTheName) {
                    // After teleporting, the null value marks that no exit is pending anymore,
                    // which PlayerLeavesServer also relies on.
                    PlayerReachFinishLine.teleportPlayerAfterFinish(settings, parkourName, e.getPlayer());
                    //Set the player to null in the "forExitSignTp" list
                    PlayerReachFinishLine.forExitSignTp.put(e.getPlayer().getName(), null);
                }

            }

        }

    }


    //Turns a sign written with "[setExitSign]" into the exit sign of the parkour being created
    @EventHandler //If your intentions are about this type of sign (exit sign)
    public void onCreateExitSign(SignChangeEvent e) {

        //The word "[setExitSign]" must be unique
        if (e.getLine(0).equalsIgnoreCase("[setExitSign]")) { //Checks if you write in the sign '[setExitSign]'

            // A player counts as creating a parkour only while "ParkourNameTemp.Maker <player>"
            // holds that parkour's name.
            String name = settings.getData().getString("ParkourNameTemp." + "Maker " + e.getPlayer().getName());
            if (name == null) {
                e.getPlayer().sendMessage(Messages.getMessage(MessagesE.NOT_IN_PROCESS_OF_CREATING_PM));
            } else { //Parkour name detected

                //Executes if the Finish line is already set
                boolean finishSet = true;
                //Error setting up the parkour
                if (settings.getData().getString("ParkourMaker." + name + ".Finish.Type") == null) { //Finish type if isnt set put this in FALSE
                    // An exit sign needs a finish line first. The sign is broken so it cannot stay
                    // behind as a plain "[setExitSign]" sign.
                    e.getPlayer().sendMessage(Messages.getMessage(MessagesE.SETUP_ERROR));
                    e.getPlayer().sendMessage(Messages.getMessage(MessagesE.NEED_FINISH_LINE_BEFORE_SIGN_PLACE));
                    e.getBlock().breakNaturally();
                    finishSet = false;
                }


                //If finish line is set do these statements
                if (finishSet) {
                    //If instantExit (autoExit parameter) "FALSE" then user will select a exit sign clicking on this type of exit sign
                    boolean instantExit = settings.getData().getBoolean("ParkourMaker." + name + ".Finish.InstantExit");
                    // A missing InstantExit reads as false, so the exit sign is accepted unless
                    // instant exit was explicitly enabled.
                    if (instantExit == false) {
                        //Exit sign
                        e.setLine(0, "§4Exit Sign");
                        e.setLine(1, "§4for");
                        e.setLine(2, "§9" + name);
                        e.setLine(3, "§4Click to Exit");


                        //If the exit sign is placed then set is placed to true
                        settings.getData().set("ParkourMaker." + name + ".Finish.ExitSignPlaced", true);
                        // Saved immediately, so the flag is already on disk when later checks read
                        // it.
                        settings.saveData();
                    } else {
                        //Error dont need exit sign
                        e.getPlayer().sendMessage(Messages.getMessage(MessagesE.SETUP_ERROR));
                        e.getPlayer().sendMessage(Messages.getMessage(MessagesE.DONT_NEED_EXIT_SIGN));
                        e.getBlock().breakNaturally();
                    }
                }
            }
        }
    }

}
