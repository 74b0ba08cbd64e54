// Stand-in for the Bukkit server API (the host's part): the kind of click.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK
}
