// Stand-in for the Bukkit server API (the host's part): a player's game mode.
package org.bukkit;

public enum GameMode {
    SURVIVAL
}
