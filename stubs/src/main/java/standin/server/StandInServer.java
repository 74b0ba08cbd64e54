// Stand-in for the host: a small Bukkit-like server. It loads one plug-in jar (or classes
// folder) the way a server does, routes commands and tab completion to it, fires events to the
// listeners it registered, and prints on the console, one line each, whatever a player or the
// console would see. It reads console lines from standard input; README lists them.
package standin.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.bukkit.selections.CuboidSelection;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server, PluginManager {
    private final File folder;
    private final Consumer<String> output;
    private final Logger logger = Logger.getAnonymousLogger();
    private final StandInWorld world = new StandInWorld("world", this);
    private final WorldEditPlugin worldEdit = new WorldEditPlugin();
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final List<Object[]> handlers = new ArrayList<>();
    private JavaPlugin plugin;

    private final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(String message) {
            print("console chat: " + message);
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public boolean hasPermission(String node) {
            return true;
        }
    };

    /** A server whose working folder is the given one; every line it prints goes to output. */
    public StandInServer(File folder, Consumer<String> output) {
        this.folder = folder;
        this.output = output;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] " + record.getMessage());
                if (record.getThrown() != null) {
                    StringWriter trace = new StringWriter();
                    record.getThrown().printStackTrace(new PrintWriter(trace));
                    for (String line : trace.toString().split("\\R")) {
                        print(line);
                    }
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Bukkit.setServer(this);
        worldEdit.init(this, new PluginDescriptionFile("WorldEdit", "stand-in", WorldEditPlugin.class.getName()),
                new File(folder, "plugins/WorldEdit"));
        plugins.put("WorldEdit", worldEdit);
    }

    /** Usage: java -jar stand-in-server.jar ParkourMaker.jar; console lines come on standard input. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.out::println);
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (!server.run(line)) {
                return;
            }
        }
        server.stop();
    }

    void print(String line) {
        output.accept(line.replaceAll("\u00A7.?", ""));
    }

    /**
     * Loads the plug-in from its jar or classes folder, in a class loader of its own that looks in
     * the plug-in first, and enables it. Its data folder is plugins/NAME under the working folder,
     * whose plugins folder the server makes.
     */
    public void load(File jar) throws Exception {
        new File(folder, "plugins").mkdirs();
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> found = findLoadedClass(name);
                    if (found == null) {
                        try {
                            found = findClass(name);
                        } catch (ClassNotFoundException e) {
                            return super.loadClass(name, resolve);
                        }
                    }
                    return found;
                }
            }
        };
        PluginDescriptionFile description;
        try (InputStream yml = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(yml);
        }
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
        plugins.put(description.getName(), plugin);
        // Bukkit calls onLoad before it enables a plug-in; this stub never calls onLoad and goes
        // straight to onEnable.
        plugin.onEnable();
    }

    /** Disables the plug-in. */
    public void stop() {
        plugin.onDisable();
    }

    /** Runs one console line; false once the server has stopped. */
    public boolean run(String line) {
        String[] words = line.trim().split(" +");
        try {
            if (words[0].isEmpty()) {
                return true;
            } else if (words[0].startsWith("/")) {
                command(console, line.trim().substring(1));
            } else if (words.length > 1 && words[1].startsWith("/")) {
                command(player(words[0]), line.trim().substring(words[0].length()).trim().substring(1));
            } else {
                switch (words[0]) {
                    case "stop":
                        stop();
                        return false;
                    case "join":
                        join(words[1], words.length > 2 && words[2].equals("op"));
                        break;
                    case "perm":
                        player(words[1]).permissions.add(words[2]);
                        break;
                    case "tab":
                        tab(player(words[1]), line.substring(line.indexOf('/') + 1));
                        break;
                    case "tp":
                        player(words[1]).teleport(location(words, 2, words.length > 5 ? Float.parseFloat(words[5]) : 0));
                        break;
                    case "move":
                        move(player(words[1]), location(words, 2, player(words[1]).getLocation().getYaw()));
                        break;
                    case "fly":
                        player(words[1]).setAllowFlight(true);
                        player(words[1]).setFlying(true);
                        break;
                    case "select":
                        worldEdit.setSelection(player(words[1]),
                                new CuboidSelection(world, location(words, 2, 0), location(words, 5, 0)));
                        break;
                    case "sign":
                        sign(player(words[1]), location(words, 2, 0), line.trim().split(" +", 6)[5]);
                        break;
                    case "click":
                        callEvent(new PlayerInteractEvent(player(words[1]), Action.RIGHT_CLICK_BLOCK,
                                location(words, 2, 0).getBlock()));
                        break;
                    case "break":
                        breakBlock(player(words[1]), location(words, 2, 0));
                        break;
                    case "block":
                        world.place(location(words, 1, 0), Material.valueOf(words[4]));
                        break;
                    case "quit":
                        callEvent(new PlayerQuitEvent(player(words[1])));
                        players.remove(words[1]);
                        print(words[1] + " left the game");
                        break;
                    default:
                        print("Unknown console line: " + line);
                }
            }
        } catch (RuntimeException e) {
            print("Cannot run \"" + line + "\": " + e);
        }
        return true;
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private Location location(String[] words, int from, float yaw) {
        return new Location(world, Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]),
                Double.parseDouble(words[from + 2]), yaw, 0);
    }

    private void join(String name, boolean op) {
        StandInPlayer player = new StandInPlayer(this, name, op, new Location(world, 0.5, 64, 0.5));
        players.put(name, player);
        print(name + " joined the game" + (op ? " (op)" : ""));
        callEvent(new PlayerJoinEvent(player));
    }

    private void command(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        String label = parts[0];
        if (!isPluginCommand(label)) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            // The boolean that onCommand returns is ignored here, and no permission from
            // plugin.yml is tested first. Bukkit checks that permission before it runs the
            // command, and sends the command's usage message when onCommand returns false.
            plugin.onCommand(sender, new Command(label.toLowerCase()), label, Arrays.copyOfRange(parts, 1, parts.length));
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            logger.log(Level.SEVERE, "Exception executing command '" + label + "' in plugin " + plugin.getName(), e);
        }
    }

    private void tab(StandInPlayer player, String commandLine) {
        String[] parts = commandLine.split(" ", -1);
        String[] args = parts.length > 1 ? Arrays.copyOfRange(parts, 1, parts.length) : new String[] {""};
        List<String> completions = plugin.onTabComplete(player, new Command(parts[0].toLowerCase()), parts[0], args);
        // A null result from the plug-in is printed as null here. Bukkit instead falls back to the
        // names of online players when a plug-in's completer returns null.
        print(player.getName() + " tab: " + completions);
    }

    private void move(StandInPlayer player, Location to) {
        player.teleported = false;
        callEvent(new PlayerMoveEvent(player, player.getLocation(), to));
        // A cancelled move is not undone here, and only a teleport during the event keeps the
        // player in place. Bukkit puts the player back at the from location when the event is
        // cancelled.
        if (!player.teleported) {
            player.setLocation(to);
        }
    }

    private void sign(StandInPlayer player, Location at, String text) {
        world.place(at, Material.SIGN_POST);
        String[] lines = {"", "", "", ""};
        String[] written = text.split("\\|", -1);
        System.arraycopy(written, 0, lines, 0, Math.min(4, written.length));
        StandInWorld.StandInBlock block = (StandInWorld.StandInBlock) at.getBlock();
        SignChangeEvent event = new SignChangeEvent(block, player, lines);
        callEvent(event);
        // The lines are written even if a listener cancelled the event. Bukkit leaves the sign as
        // it was in that case.
        block.writeSign(event.getLines());
    }

    private void breakBlock(StandInPlayer player, Location at) {
        BlockBreakEvent event = new BlockBreakEvent(at.getBlock(), player);
        callEvent(event);
        if (event.isCancelled()) {
            print(player.getName() + " could not break " + at.getBlock());
        } else {
            world.place(at, Material.AIR);
            print(player.getName() + " broke " + at.getBlock());
        }
    }

    /** Hands the event to every handler that takes it, in the order they were registered. */
    public void callEvent(Event event) {
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler[0], event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    logger.log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                            + plugin.getName(), e instanceof InvocationTargetException ? e.getCause() : e);
                }
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        Method[] methods = listener.getClass().getMethods();
        // Handlers run in the order their listeners were registered and, within one listener, in
        // method-name order. The owner argument and the EventHandler priority and ignoreCancelled
        // settings are all ignored. Bukkit orders handlers by priority and skips a cancelled event
        // for any handler that sets ignoreCancelled.
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        for (Method method : methods) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Object[] {listener, method});
            }
        }
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public String getBukkitVersion() {
        return "1.11.2-R0.1-SNAPSHOT";
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    @Override
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    @Override
    public int broadcastMessage(String message) {
        print("broadcast: " + message);
        return players.size();
    }

    @Override
    public CommandSender getConsoleSender() {
        return console;
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        print(sender.getName() + " runs: /" + commandLine);
        if (isPluginCommand(commandLine.trim().split(" ")[0])) {
            command(sender, commandLine.trim());
        }
        // This returns true even when no plug-in command matched and nothing ran, while Bukkit
        // returns false for an unknown command.
        return true;
    }

    private boolean isPluginCommand(String label) {
        return plugin.getDescription().getCommandNames().stream().anyMatch(label::equalsIgnoreCase);
    }
}
