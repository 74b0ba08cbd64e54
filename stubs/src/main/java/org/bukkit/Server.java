// Stand-in for the Bukkit server API (the host's part): the server the plug-in runs in.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {
    Logger getLogger();

    String getBukkitVersion();

    PluginManager getPluginManager();

    Collection<? extends Player> getOnlinePlayers();

    World getWorld(String name);

    int broadcastMessage(String message);

    CommandSender getConsoleSender();

    boolean dispatchCommand(CommandSender sender, String commandLine);
}
