// Stand-in for WorldEdit (the host's part): the box of blocks between two corners.
package com.sk89q.worldedit.bukkit.selections;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Floors both corners to blocks and sorts each axis into min and max, so sizes count inclusively
 * (x 0 to 20 gives width 21) and contains tests a location's block.
 */
public class CuboidSelection implements Selection {
    private final World world;
    private final int[] min;
    private final int[] max;

    public CuboidSelection(World world, Location first, Location second) {
        this.world = world;
        int[] a = block(first);
        int[] b = block(second);
        min = new int[] {Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.min(a[2], b[2])};
        max = new int[] {Math.max(a[0], b[0]), Math.max(a[1], b[1]), Math.max(a[2], b[2])};
    }

    private static int[] block(Location location) {
        return new int[] {(int) Math.floor(location.getX()), (int) Math.floor(location.getY()),
                (int) Math.floor(location.getZ())};
    }

    @Override
    public Location getMinimumPoint() {
        return new Location(world, min[0], min[1], min[2]);
    }

    @Override
    public Location getMaximumPoint() {
        return new Location(world, max[0], max[1], max[2]);
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public int getWidth() {
        return max[0] - min[0] + 1;
    }

    @Override
    public int getHeight() {
        return max[1] - min[1] + 1;
    }

    @Override
    public int getLength() {
        return max[2] - min[2] + 1;
    }

    @Override
    public boolean contains(Location location) {
        if (!Objects.equals(world, location.getWorld())) {
            return false;
        }
        int[] at = block(location);
        for (int i = 0; i < 3; i++) {
            if (at[i] < min[i] || at[i] > max[i]) {
                return false;
            }
        }
        return true;
    }
}
