/*
 * Answers the help subcommand by sending colored command summaries to the sender. help lets a
 * player through if they hold any one of three permission nodes. With a second argument it sends
 * one numbered page through printOneHelpPage, and otherwise the full list through printHelpPage.
 * Non-player senders skip the permission check and always get the full list. Pages and the full
 * list are separate hard-coded text, so a new command has to be added in both places to appear in
 * each view.
 */
package me.obletix.parkourmaker.commands.general;

import static me.obletix.parkourmaker.Messages.getMessage;
import static org.bukkit.ChatColor.AQUA;
import static org.bukkit.ChatColor.GOLD;
import static org.bukkit.ChatColor.GREEN;
import static org.bukkit.ChatColor.RED;

import me.obletix.parkourmaker.enums.MessagesE;
import me.obletix.parkourmaker.tools.UtilTools;
import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Help {
    /**
     * A player passes with pm.*, pm.general.* or pm.general.help, since the refusal fires only
     * when all three are missing. args[1] carries the page, so with args {"help", "2"} length is 2
     * and page 2 is printed, while args {"help"} falls through to the full list.
     */
    public static void help(CommandSender sender, String[] args, SettingsManager settings) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            int length = args.length;
            if (!player.hasPermission("pm.*") && !player.hasPermission("pm.general.*")
                    && !player.hasPermission("pm.general.help")) {
                player.sendMessage(getMessage(MessagesE.NO_PERMISSION));
                return;
            }
            if (length > 1) {
                // Checking with isInt before parseInt keeps a value like "two" away from
                // Integer.parseInt, which would otherwise throw; the sender gets the argument
                // error and the integer hint instead.
                if (!UtilTools.isInt(args[1])) {
                    player.sendMessage(getMessage(MessagesE.ARGUMENT_ERROR));
                    player.sendMessage(getMessage(MessagesE.MUST_BE_INT_HELP));
                    return;
                }
                printOneHelpPage(player, Integer.parseInt(args[1]));
            } else {
                printHelpPage(player);
            }
        } else {
            // Non-player senders such as the console get the full list whatever their arguments,
            // with no permission check.
            printHelpPage(sender);
        }
    }

    /**
     * Prints one of four fixed pages chosen by exact match on page. Any other integer, including
     * 0, negatives or 5, lands in the final branch and produces the argument error plus the
     * page-not-found message. Each header hard-codes the total "/4", so adding a page means
     * editing every header and adding a branch.
     */
    private static void printOneHelpPage(CommandSender player, int page) {
        if (page == 1) {
            // The header puts red dashes around a gold-bracketed green title; each command line
            // that follows shows the syntax in aqua and the description in gold.
            player.sendMessage(RED + "------------------- " + GOLD + "[" + GREEN + "Help page 1/4" + GOLD + "]"
                    + RED + " -------------------");
            player.sendMessage(AQUA + "/PM Help <Page> " + GOLD
                    + "- Used to display a help page for Parkour Maker plugin.");
            player.sendMessage(
                    AQUA + "/PM CreateParkour <ParkourName> " + GOLD + "- Used to create a parkour map.");
            player.sendMessage(AQUA + "/PM SetStart " + GOLD + "- Used to set start location of the parkour map.");
            player.sendMessage(
                    AQUA + "/PM SetFinish <Type> <InstantExit> " + GOLD + "- Used to set a finish line of the parkour map.");
            player.sendMessage(AQUA + "/PM AddReward <Type> <ID> <Amount> or <Type> <Command> "
                    + GOLD + "- Used to set a rewards for the parkour map.");

        } else if (page == 2) {
            player.sendMessage(RED + "------------------- " + GOLD + "[" + GREEN + "Help page 2/4" + GOLD + "]"
                    + RED + " -------------------");
            player.sendMessage(AQUA + "/PM SetStartMessage <Message> " + GOLD
                    + "- Used to set a starting message for the parkour map.");
            player.sendMessage(
                    AQUA + "/PM SetWinMessage <Message> " + GOLD + "- Used to create a win message for the parkour map.");
            player.sendMessage(AQUA + "/PM AddCheckpoint <Type> <CheckpointName> <Position> "
                    + GOLD + "- Used to set a parkour map checkpoints.");
            player.sendMessage(AQUA + "/PM AddSignText <Line> <Text> "
                    + GOLD + "- Used to set text on the sign of the parkour map.");
            player.sendMessage(AQUA + "/PM AddFallzone <FallzoneName> "
                    + GOLD + "- Used to set a parkour map fallzones.");
        } else if (page == 3) {
            player.sendMessage(RED + "------------------- " + GOLD + "[" + GREEN + "Help page 3/4" + GOLD + "]"
                    + RED + " -------------------");
            player.sendMessage(AQUA + "/PM DeleteFeature <Type> <Name/ID> " + GOLD
                    + "- Used to delete existing feature of parkour map.");
            player.sendMessage(AQUA + "/PM SetFinishTeleport " + GOLD
                    + "- Used to set a teleport location after player finishes parkour map.");
            player.sendMessage(
                    AQUA + "/PM SetLobby " + GOLD + "- Used to set a server lobby for the parkour maps.");
            player.sendMessage(AQUA + "/PM Lobby " + GOLD + "- Teleports you to the parkour lobby.");
            player.sendMessage(AQUA + "/PM Leave " + GOLD + "- Used to leave parkour map you are in.");
        } else if (page == 4) {
            player.sendMessage(RED + "------------------- " + GOLD + "[" + GREEN + "Help page 4/4" + GOLD + "]"
                    + RED + " -------------------");
            player.sendMessage(AQUA + "/PM List " + GOLD + "- Displays a list of all the parkour maps.");
            player.sendMessage(AQUA + "/PM EditParkour <ParkourName> " + GOLD
                    + "- Used to edit a existing parkour map.");
            player.sendMessage(AQUA + "/PM DeleteParkour <ParkourName> " + GOLD
                    + "- Used to delete a parkour map.");
            player.sendMessage(AQUA + "/PM Reload " + GOLD + "- Used to reload the config and data files.");
        } else {
            player.sendMessage(getMessage(MessagesE.ARGUMENT_ERROR));
            player.sendMessage(getMessage(MessagesE.HELP_PAGE_NOT_FOUND));
        }
    }

    /**
     * Sends every command on one screen, starting with the configurable ALL_COMMANDS heading and
     * an empty line as a spacer. The order differs from the paged view: SetStart comes after
     * DeleteFeature here but sits on page 1 there. The method is public, so callers other than
     * help can show the list directly.
     */
    public static void printHelpPage(CommandSender player) {
        player.sendMessage(getMessage(MessagesE.ALL_COMMANDS));
        player.sendMessage("");
        player.sendMessage(AQUA + "/PM Help <Page > " + GOLD + "- Used to display a help page for Parkour Maker plugin.");
        player.sendMessage(AQUA + "/PM CreateParkour <ParkourName> " + GOLD + "- Used to create a parkour map.");
        player.sendMessage(AQUA + "/PM SetFinish <Type> <InstantExit> " + GOLD + "- Used to set a finish line of the parkour map.");
        player.sendMessage(AQUA + "/PM AddReward <Type> <ID> <Amount> or <Type> <Command> " + GOLD + "- Used to set a rewards for the parkour map.");
        player.sendMessage(AQUA + "/PM SetStartMessage <Message> " + GOLD + "- Used to set a starting message for the parkour map.");
        player.sendMessage(AQUA + "/PM SetWinMessage <Message> " + GOLD + "- Used to create a win message for the parkour map.");
        player.sendMessage(AQUA + "/PM AddCheckpoint <Type> <CheckpointName> <Position> " + GOLD + "- Used to set a parkour map checkpoints.");
        player.sendMessage(AQUA + "/PM AddSignText <Line> <Text> " + GOLD + "- Used to set text on the sign of the parkour map.");
        player.sendMessage(AQUA + "/PM AddFallzone <FallzoneName> " + GOLD + "- Used to set a parkour map fallzones.");
        player.sendMessage(AQUA + "/PM DeleteFeature <Type> <Name/ID> " + GOLD + "- Used to delete existing feature of parkour map.");
        player.sendMessage(AQUA + "/PM SetStart " + GOLD + "- Used to set start location of the parkour map.");
        player.sendMessage(AQUA + "/PM SetFinishTeleport " + GOLD + "- Used to set a teleport location after player finishes parkour map.");
        player.sendMessage(AQUA + "/PM SetLobby " + GOLD + "- Used to set a server lobby for the parkour maps.");
        player.sendMessage(AQUA + "/PM Lobby " + GOLD + "- Teleports you to the parkour lobby.");
        player.sendMessage(AQUA + "/PM Leave " + GOLD + "- Used to leave parkour map you are in.");
        player.sendMessage(AQUA + "/PM List " + GOLD + "- Displays a list of all the parkour maps.");
        player.sendMessage(AQUA + "/PM EditParkour <ParkourName> " + GOLD + "- Used to edit a existing parkour map.");
        player.sendMessage(AQUA + "/PM DeleteParkour <ParkourName> " + GOLD + "- Used to delete a parkour map.");
        player.sendMessage(AQUA + "/PM Reload " + GOLD + "- Used to reload the config and data files.");
    }
}
