// Stand-in for the Bukkit server API (the host's part): the sound names the plug-in looks up,
// those of Minecraft 1.8 and those of 1.9 and later.
package org.bukkit;

public enum Sound {
    FIREWORK_TWINKLE, LEVEL_UP, ENTITY_FIREWORK_TWINKLE, ENTITY_PLAYER_LEVELUP
}
