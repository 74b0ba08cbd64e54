// Stand-in for the Bukkit server API (the host's part): what a block holds besides its type.
package org.bukkit.block;

public interface BlockState {
}
