// Stand-in for the Bukkit server API (the host's part): an amount of one item.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
    private final Material type;
    private final int amount;

    public ItemStack(Material type, int amount) {
        if (type == null) {
            throw new IllegalArgumentException("Material cannot be null");
        }
        this.type = type;
        this.amount = amount;
    }

    public ItemStack(int type, int amount) {
        this(Material.getMaterial(type), amount);
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }
}
