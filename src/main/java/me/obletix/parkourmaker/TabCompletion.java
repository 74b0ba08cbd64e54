/*
 * Builds fixed suggestion lists once and filters them case-insensitively by the prefix the player
 * is typing. Main routes by argument count: commands for the first word, firstArgument for the
 * second word based on the command in args[0], and secondArgument for the third. Each call returns
 * a new sorted list. Parkour names are read live from the data file's "parkourNames" section. The
 * static lists stay empty until addTabCompletion runs, so before that only parkour names and the
 * fixed "Done", "Default", "True" and "False" words can be suggested.
 */
package me.obletix.parkourmaker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.command.Command;
import org.bukkit.configuration.ConfigurationSection;

public class TabCompletion {

    /**
     * Static lists shared by all players; they are filled by addTabCompletion and only read
     * afterwards.
     */
    private static List<String> commandList = new ArrayList<>();
    private static List<String> areaTypeAargumentsList = new ArrayList<>();
    private static List<String> rewardArgumentList = new ArrayList<>();
    private static List<String> linesArgumentList = new ArrayList<>();
    private static List<String> featuresArgumentList = new ArrayList<>();

    /**
     * Each helper fills a different list, so their order does not affect results.
     */
    public static void addTabCompletion() {
        addArgumentsToListLines();
        addArgumentsToListAreaType();
        addArgumentsToListReward();
        addArgumentsToListFeatures();
        addCommandsToList();
    }

    // === BASED ON FIRST ARGUMENT ===
    public static List<String> firstArgument(Command cmd, String[] args, SettingsManager settings) {

        // "Done" is offered only for EditParkour.
        final String done = "Done";
        final String Default = "Default";

        // === LIST FOR ALL ARGUMENTS ===
        ArrayList<String> arguments = new ArrayList<>();


        // Each command has an empty-word branch that returns the whole list and a non-empty branch
        // that filters by prefix. For example, ["AddCheckpoint","mu"] yields ["Multi"].
        if ((args[0].equalsIgnoreCase("SetFinish") || args[0].equalsIgnoreCase("AddCheckpoint")) && !args[1].equals("")) {
            for (String s : areaTypeAargumentsList) {
                if (s.toLowerCase().startsWith(args[1].toLowerCase())) {
                    arguments.add(s);
                }
            }

        } else if ((args[0].equalsIgnoreCase("SetFinish") || args[0].equalsIgnoreCase("AddCheckpoint")) && args[1].equals("")) {
            for (String s : areaTypeAargumentsList) {
                arguments.add(s);
            }
        } else if(args[0].equalsIgnoreCase("AddReward") && !args[1].equals("")) {
            for (String s : rewardArgumentList) {
                if (s.toLowerCase().startsWith(args[1].toLowerCase())) {
                    arguments.add(s);
                }
            }
        } else if(args[0].equalsIgnoreCase("AddReward") && args[1].equals("")){
            for (String s : rewardArgumentList) {
                    arguments.add(s);
            }
        } else if(args[0].equalsIgnoreCase("AddSignText") && !args[1].equals("")) {
            for (String s : linesArgumentList) {
                if (s.toLowerCase().startsWith(args[1].toLowerCase())) {
                    arguments.add(s);
                }
            }
        } else if (args[0].equalsIgnoreCase("AddSignText") && args[1].equals("")) {
            for (String s : linesArgumentList) {
                    arguments.add(s);
            }
        } else if (args[0].equalsIgnoreCase("DeleteFeature") && args[1].equals("")) {
            for (String s : featuresArgumentList) {
                    arguments.add(s);
            }
        } else if (args[0].equalsIgnoreCase("DeleteFeature") && !args[1].equals("")) {
            for (String s : featuresArgumentList) {
                if (s.toLowerCase().startsWith(args[1].toLowerCase())) {
                    arguments.add(s);
                }
            }
        } else if (args[0].equalsIgnoreCase("SetFinishTeleport") && args[1].equals("")) {
            arguments.add(Default);
        } else if (args[0].equalsIgnoreCase("SetFinishTeleport") && !args[1].equals("")) {
            // Only "Default" is suggested, and only while it still matches the typed prefix, such
            // as "de".
            if (Default.toLowerCase().startsWith(args[1].toLowerCase())) arguments.add(Default);
        } else if (!(!args[0].equalsIgnoreCase("EditParkour") && !args[0].equalsIgnoreCase("DeleteParkour")) && !args[1].equals("")) {

            // The condition above reduces to args[0] being EditParkour or DeleteParkour with a
            // non-empty word.
            ConfigurationSection parkourNames = settings.getData().getConfigurationSection("parkourNames");
            // The section is absent until a parkour name is saved, giving an empty list, and then
            // "Done" is not offered either.
            if (parkourNames != null) {
                // Only the top-level keys are parkour names; nested paths are left out.
                for (String s : parkourNames.getKeys(false)) {
                    if (s.toLowerCase().startsWith(args[1].toLowerCase())) {
                        arguments.add(s);
                    }
                }
                if (args[0].equalsIgnoreCase("EditParkour")) {
                    if (done.toLowerCase().startsWith(args[1].toLowerCase())) arguments.add(done);
                }
            }
        } else if ((args[0].equalsIgnoreCase("EditParkour") || args[0].equalsIgnoreCase("DeleteParkour")) && args[1].equals("")) {
            ConfigurationSection parkourNames = settings.getData().getConfigurationSection("parkourNames");
            if (parkourNames != null) {
                for (String s : parkourNames.getKeys(false)) {
                    arguments.add(s);
                }
                 if (args[0].equalsIgnoreCase("EditParkour")) arguments.add(done);
            }
        }
        // String natural order puts uppercase before lowercase, so a key "alpha" sorts after
        // "Done".
        Collections.sort(arguments);

        return arguments;
    }

    public static List<String> commands(Command cmd, String[] args) {

        // === LIST FOR ALL ARGUMENTS ===
        ArrayList<String> commands = new ArrayList<>();
        // An empty first word lists all commands; otherwise "set" yields SetFinish,
        // SetFinishTeleport, SetLobby, SetStart, SetStartMessage and SetWinMessage.
        if (!args[0].equals("")) {
            for (String s : commandList) {
                if (s.toLowerCase().startsWith(args[0].toLowerCase()) ) {
                    commands.add(s);
                }
            }
        } else {
            for (String s : commandList) {
                commands.add(s);
            }
        }
        Collections.sort(commands);

        return commands;
    }

    /**
     * Only SetFinish gets suggestions here, "True" or "False" by prefix; every other command
     * returns an empty list, so nothing is suggested.
     */
    public static List<String> secondArgument(Command cmd, String[] args, SettingsManager settings) {

        final String tru = "True";
        final String fal = "False";

        // === LIST FOR ALL ARGUMENTS ===
        ArrayList<String> arguments = new ArrayList<>();

        if (args[0].equalsIgnoreCase("SetFinish") && args[2].equals("")) {
            arguments.add(tru);
            arguments.add(fal);
        } else if (args[0].equalsIgnoreCase("SetFinish") && !args[2].equals("")) {
            if (tru.toLowerCase().startsWith(args[2].toLowerCase())) arguments.add(tru);
            if (fal.toLowerCase().startsWith(args[2].toLowerCase())) arguments.add(fal);
        }

        Collections.sort(arguments);
        return arguments;
    }

    // === ADD ARGUMENTS TO LIST METHODS ===

    private static void addArgumentsToListLines() {
        // Sign line numbers offered for AddSignText.
        linesArgumentList.add("1");
        linesArgumentList.add("2");
        linesArgumentList.add("3");
        linesArgumentList.add("4");
    }

    private static void addArgumentsToListAreaType() {
        areaTypeAargumentsList.add("Single");
        areaTypeAargumentsList.add("Multi");
    }

    private static void addArgumentsToListReward() {
        rewardArgumentList.add("Item");
        rewardArgumentList.add("Command");
    }

    private static void addArgumentsToListFeatures() {
        featuresArgumentList.add("Reward");
        featuresArgumentList.add("Checkpoint");
        featuresArgumentList.add("Fallzone");
    }

    private static void addCommandsToList() {
        // Each entry, once upper-cased, matches a case in Main's command switch, so a completed
        // name dispatches.
        commandList.add("CreateParkour");
        commandList.add("SetFinish");
        commandList.add("AddReward");
        commandList.add("SetStartMessage");
        commandList.add("SetWinMessage");
        commandList.add("AddCheckpoint");
        commandList.add("AddFallzone");
        commandList.add("AddSignText");
        commandList.add("SetFinishTeleport");
        commandList.add("DeleteFeature");
        commandList.add("SetStart");
        commandList.add("SetLobby");
        commandList.add("Lobby");
        commandList.add("List");
        commandList.add("Leave");
        commandList.add("EditParkour");
        commandList.add("DeleteParkour");
        commandList.add("Reload");
        commandList.add("Help");
    }
}
