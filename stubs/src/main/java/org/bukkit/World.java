// Stand-in for the Bukkit server API (the host's part): a world of blocks.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {
    String getName();

    Block getBlockAt(int x, int y, int z);
}
