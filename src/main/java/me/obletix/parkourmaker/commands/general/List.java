/*
 * Lists parkour names for a permitted player from the data file's parkourNames section. When that
 * section is missing or empty it sends the configured no-maps message instead. Console senders are
 * refused.
 */
package me.obletix.parkourmaker.commands.general;

import static me.obletix.parkourmaker.Messages.fixMessage;
import static me.obletix.parkourmaker.Messages.getMessage;
import static org.bukkit.ChatColor.DARK_GRAY;
import static org.bukkit.ChatColor.GOLD;

import me.obletix.parkourmaker.enums.MessagesE;
import me.obletix.parkourmaker.tools.UtilTools;
import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class List {
    public static void list(CommandSender sender, String[] args, SettingsManager settings) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            int length = args.length;
            if (!player.hasPermission("pm.*") && !player.hasPermission("pm.general.*")
                    && !player.hasPermission("pm.general.list")) {
                player.sendMessage(getMessage(MessagesE.NO_PERMISSION));
                return;
            }
            if (length > 0) {
                ConfigurationSection parkourNames = settings.getData().getConfigurationSection("parkourNames");
                // The null check comes first, so a data file without the section never reaches
                // isCompletelyEmpty.
                if (parkourNames == null || UtilTools.isCompletelyEmpty(parkourNames)) {
                    String message = settings.getConfig().getString("NoParkourMaps");
                    player.sendMessage(fixMessage(message, false));
                } else {
                    String message = settings.getConfig().getString("ParkourMaps");
                    player.sendMessage(fixMessage(message, true));
                    // getKeys(true) also walks nested sections and returns full dotted paths: a
                    // section "Jump" holding a child "Start" yields both "Jump" and "Jump.Start"
                    // as separate lines.
                    for (String names : parkourNames.getKeys(true)) {
                        player.sendMessage(DARK_GRAY + "- " + GOLD + names);
                    }
                }
            } else {
                player.sendMessage(getMessage(MessagesE.ARGUMENT_ERROR));
                player.sendMessage(getMessage(MessagesE.USAGE_LIST));
            }
        } else {
            sender.sendMessage(getMessage(MessagesE.CLIENT_ONLY_COMMAND));
        }
    }
}
