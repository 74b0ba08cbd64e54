// Stand-in for the Bukkit server API (the host's part): a player's inventory.
package org.bukkit.inventory;

import java.util.HashMap;

public interface PlayerInventory {
    /** Adds the items; the map holds what did not fit. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
