// Stand-in for WorldEdit (the host's part): a selected region of a world.
package com.sk89q.worldedit.bukkit.selections;

import org.bukkit.Location;
import org.bukkit.World;

public interface Selection {
    Location getMinimumPoint();

    Location getMaximumPoint();

    World getWorld();

    /** Size along x, in blocks. */
    int getWidth();

    /** Size along y, in blocks. */
    int getHeight();

    /** Size along z, in blocks. */
    int getLength();

    /** True when the location is in the same world and its block lies inside the region. */
    boolean contains(Location location);
}
