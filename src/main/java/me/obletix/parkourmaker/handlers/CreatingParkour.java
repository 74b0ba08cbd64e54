/*
 * Bukkit listener that finishes building a parkour map with its join sign, protects registered
 * join signs from being broken, and sends players who right-click one to the map's start. A
 * maker's in-progress map name is kept in the SettingsManager data under "ParkourNameTemp.Maker
 * <player>". Writing [setJoinSign] on a sign finishes the map: it writes the configured sign text,
 * reorders checkpoints, registers the name under parkourNames and clears that temp entry. The
 * break and interact handlers recognise a join sign by rebuilding each registered map's four
 * expected lines and comparing them with the sign's lines. Operators who join are told when
 * VersionChecker reports a newer release.
 */
package me.obletix.parkourmaker.handlers;

import java.util.HashMap;

import me.obletix.parkourmaker.Main;
import me.obletix.parkourmaker.tools.VersionChecker;
import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;

/**
 * Holds no per-event state of its own; all parkour data is read from and written to the shared
 * SettingsManager data on every event.
 */
public class CreatingParkour implements Listener {

    private SettingsManager settings = SettingsManager.getInstance();
    /**
     * Maps a player's name to the parkour they joined through a sign; in this class it is only
     * written, in onTryToJoinParkour, and a later join replaces the earlier entry.
     */
    public static HashMap<String, String> playerInWitchParkour = new HashMap<String, String>();
    /**
     * Read once when the listener is built, so later changes to the NoPermission config text are
     * not picked up by this instance.
     */
    private String noPermission = Main.getMyConfig().getString("NoPermission");

    public CreatingParkour(Plugin p) {
        // Registration happens here, so creating the object is enough to make every @EventHandler
        // below receive events.
        p.getServer().getPluginManager().registerEvents(this, p);
    }

    @EventHandler
    public void onParkourSignCreate(SignChangeEvent e){

        // Only a sign whose first line is [setJoinSign], in any letter case, is handled; all other
        // signs are left as typed.
        if(e.getLine(0).equalsIgnoreCase("[setJoinSign]")){

            // The temp entry links this sign to the create command; null means the player has no
            // map in progress, so the sign keeps its typed text.
            String name = settings.getData().getString("ParkourNameTemp.Maker " + e.getPlayer().getName());
            if(name == null){

                e.getPlayer().sendMessage(ChatColor.GRAY + "[PM]" + ChatColor.RED + " You are not i process of making a parkour map!");
                e.getPlayer().sendMessage(ChatColor.GRAY + "[PM]" + ChatColor.RED + " First stand on the start block of parkour map and type in next:");
                e.getPlayer().sendMessage(ChatColor.GRAY + "[PM]" + ChatColor.RED + " /PM CreateParkour <ParkourName>");
            }else{

                boolean finishSet = true;
                boolean signTextSet = true;

                // Finish.Type decides which key proves the finish exists: SINGLE needs
                // Finish.World and MULTY needs Finish.Area.World; any other type skips the check
                // and leaves finishSet true.
                if(settings.getData().getString("ParkourMaker." + name + ".Finish.Type").equals("SINGLE")){

                    if(!(settings.getData().getString("ParkourMaker." + name + ".Finish.World") != null)){

                        e.getPlayer().sendMessage(ChatColor.GRAY + "[PM]" + ChatColor.RED + " Setup Error!");
                        e.getPlayer().sendMessage(ChatColor.GRAY + "[PM]" + ChatColor.RED + " You have to set finish line before creating join sign!");
                        e.getBlock().breakNaturally();
                        finishSet = false;
                    }

                }else if(settings.getData().getString("ParkourMaker." + name + ".Finish.Type").equals("MULTY")) {

                    if (!(settings.getData().getString("ParkourMaker." + name + ".Finish.Area.World") != null)) {

                        e.getPlayer().sendMessage(ChatColor.GRAY + "[PM]" + ChatColor.RED + " Setup Error!");
                        e.getPlayer().sendMessage(ChatColor.GRAY + "[PM]" + ChatColor.RED + " You have to set finish line before creating join sign!");
                        e.getBlock().breakNaturally();
                        finishSet = false;
                    }
                }

                // This check runs even if the finish check failed, so the player can get both
                // errors for one sign.
                if(!(settings.getData().getString("ParkourMaker." + name + ".SignText.1") != null)){

                    e.getPlayer().sendMessage(ChatColor.GRAY + "[PM]" + ChatColor.RED + " Setup Error!");
                    e.getPlayer().sendMessage(ChatColor.GRAY + "[PM]" + ChatColor.RED + " You have to set" + " at least 1 line of text on sign before exiting creating join sign!");
                    e.getBlock().breakNaturally();
                    signTextSet = false;
                }

                // Nothing is saved unless both checks pass; otherwise the temp entry stays, so the
                // player can fix the setup and place a new sign.
                if(finishSet && signTextSet) {

                    String line1 = settings.getData().getString("ParkourMaker." + name + ".SignText.1");
                    String line2 = settings.getData().getString("ParkourMaker." + name + ".SignText.2", "");
                    String line3 = settings.getData().getString("ParkourMaker." + name + ".SignText.3", "");
                    String line4 = settings.getData().getString("ParkourMaker." + name + ".SignText.4", "");

                    // Example: "&aJoin %name%" for map Tower becomes "§aJoin Tower". The same
                    // rebuild is repeated in onBreakSign and onTryToJoinParkour and must stay
                    // identical there, or placed signs stop matching.
                    line1 = line1.replaceAll("%name%", name).replaceAll("&", "§");
                    line2 = line2.replaceAll("%name%", name).replaceAll("&", "§");
                    line3 = line3.replaceAll("%name%", name).replaceAll("&", "§");
                    line4 = line4.replaceAll("%name%", name).replaceAll("&", "§");

                    // Setting the event's lines replaces everything the player typed, including
                    // the [setJoinSign] marker.
                    e.setLine(0, line1);
                    e.setLine(1, line2);
                    e.setLine(2, line3);
                    e.setLine(3, line4);

                    // getInt gives 0 when the count is missing; the loop then does nothing and
                    // checkpoint 2 gets position 0. With 4 checkpoints, 3 gets position 2, 4 gets
                    // 3, and 2 gets 4.
                    int checkpointPossition = settings.getData().getInt("ParkourMaker." + name + ".Checkpoints.AmountOfCheckpoints");
                    //Checkpoints from 3 on move one position down, checkpoint 2 becomes the last one
                    for (int i = 3; i <= checkpointPossition; i++) {
                        settings.getData().set("ParkourMaker." + name + ".Checkpoints." + i + ".Position", i - 1);
                    }

                    settings.getData().set("ParkourMaker." + name + ".Checkpoints.2.Position", checkpointPossition);
                    // Being listed under parkourNames is what lets the break and interact handlers
                    // recognise this map's sign; the key and the value are both the name.
                    settings.getData().set("parkourNames." + name, name);
                    // Clearing the temp entry ends the session, so another [setJoinSign] sign from
                    // this player gets the not-in-process message.
                    settings.getData().set("ParkourNameTemp.Maker " + e.getPlayer().getName(), null);
                    // Saved at once so the new map and its sign survive a restart.
                    settings.saveData();

                    e.getPlayer().sendMessage(ChatColor.GRAY + "[PM]" + ChatColor.GOLD + " Congratulations you successfully made " + ChatColor.GREEN + name + ChatColor.GOLD + " parkour map!");
                }
            }
        }
    }

    @EventHandler
    public void onBreakSign(BlockBreakEvent e){

        // Only these two sign block types are checked; breaking any other block is never cancelled
        // here.
        if(e.getBlock().getType() == Material.SIGN_POST || e.getBlock().getType() == Material.WALL_SIGN) {

            Sign sign = (Sign) e.getBlock().getState();

            ConfigurationSection parkourNames = settings.getData().getConfigurationSection("parkourNames");

            if(parkourNames != null) {

                boolean matchesTheName = false;
                String parqName = "";

                // The first map whose four rebuilt lines all equal the sign's lines, ignoring
                // case, is taken; an empty configured line matches only a blank sign line.
                for(String parkourName : parkourNames.getKeys(false)) {

                    String line1 = settings.getData().getString("ParkourMaker." + parkourName + ".SignText.1");
                    String line2 = settings.getData().getString("ParkourMaker." + parkourName + ".SignText.2", "");
                    String line3 = settings.getData().getString("ParkourMaker." + parkourName + ".SignText.3", "");
                    String line4 = settings.getData().getString("ParkourMaker." + parkourName + ".SignText.4", "");

                    line1 = line1.replaceAll("%name%",parkourName).replaceAll("&", "§");
                    line2 = line2.replaceAll("%name%",parkourName).replaceAll("&", "§");
                    line3 = line3.replaceAll("%name%",parkourName).replaceAll("&", "§");
                    line4 = line4.replaceAll("%name%",parkourName).replaceAll("&", "§");

                    boolean line1Matches = false;
                    boolean line2Matches = false;
                    boolean line3Matches = false;
                    boolean line4Matches = false;

                    if(line1.equalsIgnoreCase(sign.getLine(0))){
                        line1Matches = true;
                    }

                    if(line2.equalsIgnoreCase(sign.getLine(1))){
                        line2Matches = true;
                    }

                    if(line3.equalsIgnoreCase(sign.getLine(2))){
                        line3Matches = true;
                    }

                    if(line4.equalsIgnoreCase(sign.getLine(3))){
                        line4Matches = true;
                    }

                    if(line1Matches && line2Matches && line3Matches && line4Matches){
                        matchesTheName = true;
                        // parqName starts empty and the loop stops right after this, so it ends up
                        // equal to the single matched name.
                        parqName += parkourName;
                        break;
                    }
                }

                // Breaking a registered join sign is allowed only for a player whose in-progress
                // parkour has the same name, ignoring case. Once onParkourSignCreate clears the
                // maker's temp entry, the maker is blocked too.
                if(matchesTheName){

                    // Example: a player with "Tower" in progress may break a sign matching map
                    // "tower" but is stopped from breaking one for "Cliff".
                    String parkourName = settings.getData().getString("ParkourNameTemp.Maker " + e.getPlayer().getName());
                    if(parkourName != null) {

                        if(!(parkourName.equalsIgnoreCase(parqName))) {

                            // The text comes from the plugin config key exactly as it is spelled
                            // here.
                            String message = Main.getMyConfig().getString("OnUnableToDestrySign");
                            e.getPlayer().sendMessage(ChatColor.GRAY + "[PM] " + ChatColor.RED + message);
                            e.setCancelled(true);
                        }
                    }else{

                        String message = Main.getMyConfig().getString("OnUnableToDestrySign");
                        e.getPlayer().sendMessage(ChatColor.GRAY + "[PM] " + ChatColor.RED + message);
                        e.setCancelled(true);
                    }
                }
            }
        }
    }

    @EventHandler
    public void onTryToJoinParkour(PlayerInteractEvent e) {

        // Left clicks and clicks in the air are ignored, which also means the clicked block below
        // is never null.
        if(e.getAction() != Action.RIGHT_CLICK_BLOCK){
            return;
        }

        // Any sign passes here, not only join signs; telling them apart happens after the
        // permission check.
        if(e.getClickedBlock().getState() instanceof Sign){

            Sign sign = (Sign) e.getClickedBlock().getState();

            // The permission check comes before matching, so a player without it gets the
            // noPermission message for any sign they right-click, even one unrelated to parkour.
            if(!(e.getPlayer().hasPermission("parkourmaker.*") || e.getPlayer().hasPermission("parkourmaker.general.*") || e.getPlayer().hasPermission("parkourmaker.general.joinparkour"))){

                e.getPlayer().sendMessage(ChatColor.GRAY + "[PM] " + ChatColor.RED + noPermission);
            }else{

                //Check if info on the sign matches

                ConfigurationSection parkourNames = settings.getData().getConfigurationSection("parkourNames");

                if(parkourNames != null) {

                    boolean matchesTheName = false;
                    String nameP = "";

                    // Same matching as in onBreakSign; the two loops must be kept the same so
                    // breaking and joining agree on which signs are join signs.
                    for(String parkourName : parkourNames.getKeys(false)) {

                        String line1 = settings.getData().getString("ParkourMaker." + parkourName + ".SignText.1");
                        String line2 = settings.getData().getString("ParkourMaker." + parkourName + ".SignText.2", "");
                        String line3 = settings.getData().getString("ParkourMaker." + parkourName + ".SignText.3", "");
                        String line4 = settings.getData().getString("ParkourMaker." + parkourName + ".SignText.4", "");

                        line1 = line1.replaceAll("%name%",parkourName).replaceAll("&", "§");
                        line2 = line2.replaceAll("%name%",parkourName).replaceAll("&", "§");
                        line3 = line3.replaceAll("%name%",parkourName).replaceAll("&", "§");
                        line4 = line4.replaceAll("%name%",parkourName).replaceAll("&", "§");

                        boolean line1Matches = false;
                        boolean line2Matches = false;
                        boolean line3Matches = false;
                        boolean line4Matches = false;

                        if(line1.equalsIgnoreCase(sign.getLine(0))){
                            line1Matches = true;
                        }

                        if(line2.equalsIgnoreCase(sign.getLine(1))){
                            line2Matches = true;
                        }

                        if(line3.equalsIgnoreCase(sign.getLine(2))){
                            line3Matches = true;
                        }

                        if(line4.equalsIgnoreCase(sign.getLine(3))){
                            line4Matches = true;
                        }

                        if(line1Matches && line2Matches && line3Matches && line4Matches){
                            matchesTheName = true;
                            nameP = parkourName;
                            break;
                        }
                    }

                    if(matchesTheName){

                        Player player = e.getPlayer();

                        // The start coordinates are stored as ints, so the teleport lands on the
                        // block corner, with yaw and pitch left at zero.
                        World World = Bukkit.getServer().getWorld(settings.getData().getString("ParkourMaker." + nameP + ".Start.World"));
                        int X = settings.getData().getInt("ParkourMaker." + nameP + ".Start.X");
                        int Y = settings.getData().getInt("ParkourMaker." + nameP + ".Start.Y");
                        int Z = settings.getData().getInt("ParkourMaker." + nameP + ".Start.Z");

                        player.teleport(new Location(World, X,Y,Z));

                        // Records the map and resets the checkpoint to 1, so any progress from an
                        // earlier run is overwritten.
                        playerInWitchParkour.put(e.getPlayer().getName(),nameP);
                        ParkourMechanics.currentCheckpoint.put(player.getName(),1);

                        String message = Main.getMyConfig().getString("ParkourStartMessage");
                        // The name is shown in green and the colour is set back to gold so the
                        // rest of the message stays gold.
                        message = message.replaceAll("%parkourName%", ChatColor.GREEN + nameP + ChatColor.GOLD);
                        player.sendMessage(ChatColor.GRAY + "[PM] " + ChatColor.GOLD + message);

                        String startMessage = settings.getData().getString("ParkourMaker." + nameP + ".Messages.Start");
                        if(startMessage != null){
                            // A title is shown only when the map has its own Start message; the
                            // subtitle is left empty.
                            player.sendTitle(ChatColor.GOLD + startMessage, null);
                        }

                        // Sound constant names differ between server versions, so they are looked
                        // up by string; on versions other than these three no sound is played.
                        if(Bukkit.getBukkitVersion().contains("1.8")) {
                            player.playSound(player.getLocation(), Sound.valueOf("FIREWORK_TWINKLE"), 2F, 1.2F);
                        } else if(Bukkit.getBukkitVersion().contains("1.9")){
                            player.playSound(player.getLocation(), Sound.valueOf("ENTITY_FIREWORK_TWINKLE"), 2F, 1.2F);
                        } else if(Bukkit.getBukkitVersion().contains("1.10")) {
                            player.playSound(player.getLocation(), Sound.valueOf("ENTITY_FIREWORK_TWINKLE"), 2F, 1.2F);
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void onOwnerJoin(PlayerJoinEvent e){
        if(e.getPlayer().isOp()) {
            // The check runs each time an operator joins; only the result 2 leads to the notice,
            // and any other result sends nothing.
            int update = VersionChecker.checkUpdate(VersionChecker.pluginID);
            String oldVersion = Main.getInstance().getDescription().getVersion();
            String newVersion = VersionChecker.getNewVersion();
            if (update == 2) {
                e.getPlayer().sendMessage(ChatColor.GRAY + "[PM] " + ChatColor.RED + "There is a new version of the Parkour Maker plugin, you are running " + oldVersion + "!");
                e.getPlayer().sendMessage(ChatColor.GRAY + "[PM] " + ChatColor.RED + newVersion + " version of Parkour Maker is out!");
                e.getPlayer().sendMessage(ChatColor.GRAY + "[PM] " + ChatColor.RED + "Download it at: " + ChatColor.GOLD + "https://www.spigotmc.org/resources/parkour-maker.21424/");
            }
        }
    }
}
