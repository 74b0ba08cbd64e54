// Stand-in for the Bukkit server API (the host's part): a player on the server.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/**
 * Declares only a few of Bukkit's Player methods, with matching signatures.
 */
public interface Player extends CommandSender {
    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    boolean getAllowFlight();

    void setAllowFlight(boolean flight);

    boolean isFlying();

    void setFlying(boolean flying);

    GameMode getGameMode();

    void setGameMode(GameMode mode);

    void sendTitle(String title, String subtitle);

    void playSound(Location location, Sound sound, float volume, float pitch);

    PlayerInventory getInventory();
}
