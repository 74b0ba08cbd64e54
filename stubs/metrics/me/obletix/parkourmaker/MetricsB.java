// Stand-in for the client of a second plug-in statistics service, which no registry serves in
// the form Main calls. It sends nothing; it ships in the plug-in jar as the real client would.
package me.obletix.parkourmaker;

import org.bukkit.plugin.java.JavaPlugin;

public class MetricsB {

    public MetricsB(JavaPlugin plugin) {
    }
}
