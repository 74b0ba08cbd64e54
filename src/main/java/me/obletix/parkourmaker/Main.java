/*
 * Bukkit plugin entry point that sets up shared settings on enable, fills the message and
 * tab-completion tables, starts update checking and two metrics clients, and registers event
 * listeners. On disable it saves language and data files, then clears per-player parkour state.
 * Commands named "PM" are dispatched by matching the first argument to a CommandsE constant and
 * passing sender, args and settings to a static handler. Tab completion picks a TabCompletion
 * method by argument count. The settings field is assigned only in onEnable, so the command, tab
 * and disable paths all rely on onEnable having run first.
 */
package me.obletix.parkourmaker;

import java.io.IOException;

import me.obletix.parkourmaker.commands.creating.AddCheckpoint;
import me.obletix.parkourmaker.commands.creating.AddFallzone;
import me.obletix.parkourmaker.commands.creating.AddReward;
import me.obletix.parkourmaker.commands.creating.AddSignText;
import me.obletix.parkourmaker.commands.creating.CreateParkour;
import me.obletix.parkourmaker.commands.creating.DeleteFeature;
import me.obletix.parkourmaker.commands.creating.DeleteParkour;
import me.obletix.parkourmaker.commands.creating.EditParkour;
import me.obletix.parkourmaker.commands.creating.SetFinish;
import me.obletix.parkourmaker.commands.creating.SetFinishTeleport;
import me.obletix.parkourmaker.commands.creating.SetLobby;
import me.obletix.parkourmaker.commands.creating.SetStart;
import me.obletix.parkourmaker.commands.creating.SetStartMessage;
import me.obletix.parkourmaker.commands.creating.SetWinMessage;
import me.obletix.parkourmaker.commands.general.Help;
import me.obletix.parkourmaker.commands.general.Leave;
import me.obletix.parkourmaker.commands.general.List;
import me.obletix.parkourmaker.commands.general.Lobby;
import me.obletix.parkourmaker.commands.general.Reload;
import me.obletix.parkourmaker.core.EventRegister;
import me.obletix.parkourmaker.core.creating.PlayerJoinParkour;
import me.obletix.parkourmaker.enums.CommandsE;
import me.obletix.parkourmaker.enums.MessagesE;
import me.obletix.parkourmaker.tools.VersionChecker;
import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Assigned at the start of onEnable; getInstance returns null until then.
     */
    private static Plugin instance;
    private SettingsManager settings;

    @Override
    public void onEnable() {
        // === INIT OBJECTS ===
        instance = this;
        // The singleton is configured with this plugin before the field is read by command
        // handlers, tab completion and onDisable.
        settings = SettingsManager.getInstance();
        settings.setup(this);

        // === ADDING DATA ===
        Messages.addMessages();
        // Appends to TabCompletion's static lists on every call, so a second call in the same
        // class loader would list each suggestion twice.
        TabCompletion.addTabCompletion();

        // === CHECK FOR UPDATES AND METRICS ===
        VersionChecker.sendUpdateMessage();
        // Two separate metrics clients are started; a failure of the first is only logged, so
        // enabling continues.
        connectToMCStats();
        new MetricsB(this);

        // === REGISTER EVENTS ===
        new EventRegister(this);

        Bukkit.getLogger().info("[PM] Plugin successfully loaded!");
    }

    @Override
    public void onDisable() {
        // === SAVING ALL THE DATA ===
        settings.saveLanguageWithComments();
        // Language is saved before data; disconnectPlayersFromParkour may then call saveData again
        // for each player it clears from edit mode.
        settings.saveData();

        // === CLEANING UP PLAYERS IF THEY WERE PLAYING ON ONE OF THE PARKOURS ===
        disconnectPlayersFromParkour();
        Bukkit.getLogger().info("[PM] Plugin successfully disabled!");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // Stays true when args[0] names a known command. It is set false only when the lookup
        // fails.
        boolean commandFound = true;

        // === CHECK IF THIS IS VALID PARKOURMAKER COMMAND ===
        if (cmd.getName().equalsIgnoreCase("PM")) {

            // === CHECK IF THERE IS FIRST ARGUMENT ===
            int length = args.length;
            // A bare "/pm" shows the help page instead of the invalid-command message.
            if (length < 1) {

                // === IF SOMEONE TRIES TO KNOW HELP PRINT THAT OUT ===
                if (sender instanceof Player) {
                    Player player = (Player) sender;

                    // Any of the wildcard "pm.*", the group "pm.general.*" or the exact
                    // "pm.general.help" node grants the help page.
                    if (player.hasPermission("pm.*") || player.hasPermission("pm.general.*") || player.hasPermission("pm.general.help")) {
                    Help.printHelpPage(player);
                        return true;
                    } else {
                        player.sendMessage(Messages.getMessage(MessagesE.NO_PERMISSION));
                        return true;
                    }
                    // if sender wasn't player, that means it is console and we don't have to check for permissions
                } else { Help.printHelpPage(sender); return true;}
            } else {
                // === EXECUTE SPECIFIC COMMAND ===
                CommandsE command = null;
                // The argument is upper-cased before lookup, so "/pm setStart" resolves to
                // SETSTART. An unknown word makes valueOf throw, which is caught and turned into
                // the invalid-command reply.
                try { command = CommandsE.valueOf(args[0].toUpperCase());
                } catch (Exception e) { commandFound = false; }

                // === ONLY IF THE COMMAND WAS RECOGNIZED ===
                if(commandFound) {
                    // === ALL COMMANDS EXECUTE ===
                    switch (command) {
                        // Every case returns true, so only an unrecognised word, or a constant
                        // without a case here, reaches the invalid-command message below.
                        case ADDCHECKPOINT: AddCheckpoint.addCheckpoint(sender, args, settings); return true;
                        case ADDFALLZONE: AddFallzone.addFallzone(sender, args, settings); return true;
                        case ADDREWARD: AddReward.addReward(sender, args, settings); return true;
                        case ADDSIGNTEXT: AddSignText.addSignText(sender, args, settings); return true;
                        case CREATEPARKOUR: CreateParkour.createParkour(sender, args, settings); return true;
                        case DELETEFEATURE: DeleteFeature.deleteFeature(sender, args, settings); return true;
                        case DELETEPARKOUR: DeleteParkour.deleteParkour(sender, args, settings); return true;
                        case EDITPARKOUR: EditParkour.editParkour(sender, args, settings); return true;
                        case SETSTART: SetStart.setStart(sender, args, settings); return true;
                        case SETFINISH: SetFinish.setFinish(sender, args, settings); return true;
                        case SETFINISHTELEPORT: SetFinishTeleport.setFinishTeleport(sender, args, settings); return true;
                        case SETLOBBY: SetLobby.setLobby(sender, args, settings); return true;
                        case SETSTARTMESSAGE: SetStartMessage.setStartMessage(sender, args, settings); return true;
                        case SETWINMESSAGE: SetWinMessage.setWinMessage(sender, args, settings); return true;
                        case HELP: Help.help(sender, args, settings); return true;
                        case LEAVE: Leave.leave(sender, args, settings); return true;
                        case LIST: List.list(sender, args, settings); return true;
                        case LOBBY: Lobby.lobby(sender, args, settings); return true;
                        case RELOAD: Reload.reload(sender, args, settings); return true;
                    }
                }

                // === SENDS INVALID COMMAND MESSAGE TO SENDER ===
                String message = settings.getConfig().getString("InvalidCommand");
                // The reply text comes from the "InvalidCommand" key of the settings config rather
                // than from the Messages table.
                sender.sendMessage(Messages.fixMessage(message, false));
                return true;
            }
        }
        // Returning false for any other command name lets Bukkit show that command's usage text.
        return false;
    }

    @Override
    public java.util.List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("PM")) {
            // args includes the word being typed. For "/pm setfinish Si", args is
            // ["setfinish","Si"], length 2, so firstArgument runs. Length 3 or more goes to
            // secondArgument, which reads only args[2].
            if (args.length > 2) {
                return TabCompletion.secondArgument(cmd, args, settings);
            } else if (args.length > 1) {
                return TabCompletion.firstArgument(cmd, args, settings);
            } else {
                return TabCompletion.commands(cmd, args);
            }
        }
        // Null lets Bukkit fall back to its default suggestions for commands other than "PM".
        return null;
    }

    // === GETTING THE PLUGIN INSTANCE ===
    public static Plugin getInstance() {
        return instance;
    }

    // === GETTING THE MESSAGES CONFIG ===
    public static FileConfiguration getMyConfig() {
        return SettingsManager.getInstance().getConfig();
    }

    // === CONNECT TO METRICS ===
    private void connectToMCStats() {
        try {
            // The Metrics constructor can throw IOException, which is caught below so the plugin
            // still loads.
            Metrics metrics = new Metrics(this);
            metrics.start();
        } catch (IOException e) {
            Bukkit.getLogger().info("[PM] Failed to start metrics!");
        }
    }

    // === DISCONNECT PLAYERS FROM THEIR PARKOUR ===
    private void disconnectPlayersFromParkour() {
        for (Player pl: Bukkit.getServer().getOnlinePlayers())  {
            // The map is keyed by player name; the entry is set to null rather than removed, so
            // the key remains.
            String parkourName = PlayerJoinParkour.playerInWitchParkour.get(pl.getName());
            if (parkourName != null) PlayerJoinParkour.playerInWitchParkour.put(pl.getName(), null);

            // A "ParkourNameTemp.Maker <name>" entry in the data file marks a player who is
            // editing a parkour. It is cleared and saved player by player.
            String editingParkourName = settings.getData().getString("ParkourNameTemp.Maker " + pl.getName());
            if (editingParkourName != null) {
                settings.getData().set("ParkourNameTemp.Maker " + pl.getName(), null);
                settings.saveData();
            }
        }
    }
}
