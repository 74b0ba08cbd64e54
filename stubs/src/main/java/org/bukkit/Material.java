// Stand-in for the Bukkit server API (the host's part): the block types the plug-in names and
// the common items a reward may give, with their numeric ids of Minecraft 1.8 to 1.12.
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), SAND(12), GRAVEL(13), LOG(17),
    GLASS(20), WOOL(35), GOLD_BLOCK(41), IRON_BLOCK(42), TNT(46), TORCH(50), DIAMOND_BLOCK(57),
    SIGN_POST(63), WALL_SIGN(68), EMERALD_BLOCK(133),
    IRON_SPADE(256), IRON_PICKAXE(257), IRON_AXE(258), FLINT_AND_STEEL(259), APPLE(260), BOW(261),
    ARROW(262), COAL(263), DIAMOND(264), IRON_INGOT(265), GOLD_INGOT(266), IRON_SWORD(267),
    WOOD_SWORD(268), STONE_SWORD(272), DIAMOND_SWORD(276), DIAMOND_SPADE(277),
    DIAMOND_PICKAXE(278), DIAMOND_AXE(279), STICK(280), GOLD_SWORD(283), BREAD(297),
    GOLDEN_APPLE(322), SIGN(323), CAKE(354), COOKIE(357), COOKED_BEEF(364), ENDER_PEARL(368),
    EXP_BOTTLE(384), EMERALD(388), FIREWORK(401);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    /** The material with that numeric id, or null when none has it. */
    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }
}
