// Stand-in for the Bukkit server API (the host's part): the four text lines of a sign.
package org.bukkit.block;

public interface Sign extends BlockState {
    String getLine(int index);
}
