// Stand-in for the client of a plug-in statistics service, which no registry serves in the form
// Main calls. It sends nothing; it ships in the plug-in jar as the real client would.
package me.obletix.parkourmaker;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class Metrics {

    public Metrics(Plugin plugin) throws IOException {
    }

    /** Would start sending statistics; sends nothing. */
    public boolean start() throws IOException {
        return true;
    }
}
