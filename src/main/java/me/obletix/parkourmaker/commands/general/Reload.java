/*
 * Re-reads the data and config files through SettingsManager and confirms with PLUGIN_RELOADED. A
 * player needs pm.*, pm.create.* or pm.create.reload, which are create nodes rather than general
 * ones. Any non-player sender reloads without a permission check.
 */
package me.obletix.parkourmaker.commands.general;

import static me.obletix.parkourmaker.Messages.getMessage;

import me.obletix.parkourmaker.enums.MessagesE;
import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Reload {
    public static void reload(CommandSender sender, String[] args, SettingsManager settings) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (!player.hasPermission("pm.*") && !player.hasPermission("pm.create.*")
                    && !player.hasPermission("pm.create.reload")) {
                player.sendMessage(getMessage(MessagesE.NO_PERMISSION));
                return;
            }
            // Data is reloaded before config, and both finish before the confirmation is sent.
            settings.reloadData();
            settings.reloadConfig();
            player.sendMessage(getMessage(MessagesE.PLUGIN_RELOADED));
        } else {
            settings.reloadData();
            settings.reloadConfig();
            sender.sendMessage(getMessage(MessagesE.PLUGIN_RELOADED));
        }
    }
}
