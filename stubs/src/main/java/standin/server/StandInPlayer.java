// Stand-in for the host: a player on the stand-in server. Whatever he would see or undergo is
// printed on the console.
package standin.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final boolean op;
    final Set<String> permissions = new HashSet<>();
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean allowFlight;
    private boolean flying;
    boolean teleported;

    StandInPlayer(StandInServer server, String name, boolean op, Location location) {
        this.server = server;
        this.name = name;
        this.op = op;
        this.location = location;
    }

    private void show(String what) {
        server.print(name + " " + what);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        show("chat: " + message);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public boolean hasPermission(String node) {
        // Ops pass every node here; on Bukkit, a node whose default is false or not-op is not
        // granted to ops unless set explicitly.
        return op || permissions.contains(node);
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    void setLocation(Location location) {
        this.location = location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public boolean teleport(Location to) {
        location = to.clone();
        teleported = true;
        show("teleport: " + (to.getWorld() == null ? "null" : to.getWorld().getName()) + " " + to.getX() + " "
                + to.getY() + " " + to.getZ());
        return true;
    }

    @Override
    public boolean getAllowFlight() {
        return allowFlight;
    }

    @Override
    public void setAllowFlight(boolean flight) {
        allowFlight = flight;
        show("allow-flight: " + flight);
    }

    @Override
    public boolean isFlying() {
        return flying;
    }

    @Override
    public void setFlying(boolean value) {
        // Flying is set even without allowed flight, where Bukkit throws IllegalArgumentException.
        flying = value;
        show("flying: " + value);
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public void setGameMode(GameMode mode) {
        gameMode = mode;
        show("gamemode: " + mode);
    }

    @Override
    public void sendTitle(String title, String subtitle) {
        show("title: " + title + (subtitle == null ? "" : " / " + subtitle));
    }

    @Override
    public void playSound(Location at, Sound sound, float volume, float pitch) {
        show("sound: " + sound);
    }

    @Override
    public PlayerInventory getInventory() {
        return new PlayerInventory() {
            @Override
            public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
                for (ItemStack item : items) {
                    show("item: " + item.getAmount() + " " + item.getType());
                }
                // Always returns an empty map, so every stack counts as fitting, while a real
                // inventory returns the stacks that found no room.
                return new HashMap<>();
            }
        };
    }
}
