// Stand-in for the host: the server's one world, where every block is air until placed.
package standin.server;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;

class StandInWorld implements World {
    private final String name;
    private final StandInServer server;
    private final Map<String, Material> types = new HashMap<>();
    private final Map<String, String[]> signs = new HashMap<>();

    StandInWorld(String name, StandInServer server) {
        this.name = name;
        this.server = server;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new StandInBlock(x, y, z);
    }

    /** Places a block of that type there; a sign starts with four empty lines. */
    void place(Location at, Material type) {
        place((int) Math.floor(at.getX()), (int) Math.floor(at.getY()), (int) Math.floor(at.getZ()), type);
    }

    private void place(int x, int y, int z, Material type) {
        String key = x + " " + y + " " + z;
        types.put(key, type);
        signs.remove(key);
        if (type == Material.SIGN_POST || type == Material.WALL_SIGN) {
            signs.put(key, new String[] {"", "", "", ""});
        }
    }

    class StandInBlock implements Block {
        private final int x;
        private final int y;
        private final int z;

        StandInBlock(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        private String key() {
            return x + " " + y + " " + z;
        }

        @Override
        public Material getType() {
            Material type = types.get(key());
            return type == null ? Material.AIR : type;
        }

        @Override
        public BlockState getState() {
            final String[] lines = signs.get(key());
            if (lines == null) {
                return new BlockState() {
                };
            }
            return new Sign() {
                @Override
                public String getLine(int index) {
                    return lines[index];
                }
            };
        }

        /** Writes the sign's lines, if the block is still a sign. */
        void writeSign(String[] lines) {
            if (signs.containsKey(key())) {
                signs.put(key(), lines.clone());
                server.print("sign " + this + ": " + String.join(" | ", lines));
            }
        }

        @Override
        public boolean breakNaturally() {
            Material type = getType();
            if (type == Material.AIR) {
                return false;
            }
            // Unlike Bukkit, which drops the block's items in the world, this stub drops nothing
            // and only prints the type that would drop.
            place(x, y, z, Material.AIR);
            server.print("block " + this + " broken, drops " + type);
            return true;
        }

        @Override
        public String toString() {
            return name + " " + key();
        }
    }
}
