// Stand-in for the Bukkit server API (the host's part): one block of a world.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {
    Material getType();

    BlockState getState();

    /** Breaks the block as a player would, dropping it as an item. */
    boolean breakNaturally();
}
