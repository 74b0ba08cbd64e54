// Stand-in for the Bukkit server API (the host's part): a plug-in the server has loaded.
package org.bukkit.plugin;

import java.io.File;

import org.bukkit.Server;

public interface Plugin {
    String getName();

    File getDataFolder();

    PluginDescriptionFile getDescription();

    Server getServer();
}
