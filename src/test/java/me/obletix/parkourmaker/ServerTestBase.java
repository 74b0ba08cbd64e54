package me.obletix.parkourmaker;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import standin.server.StandInServer;

/**
 * Starts the stand-in server in a fresh folder with the built plug-in, loaded anew for each test,
 * and types console lines into it. The update check points at a local port where nothing listens.
 */
public abstract class ServerTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected final List<String> output = new ArrayList<>();
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        start("http://127.0.0.1:1/");
    }

    /** Starts a server (again) in the same folder, its update check asking that address. */
    protected void start(String updateUrl) throws Exception {
        System.setProperty("parkourmaker.updateUrl", updateUrl);
        server = new StandInServer(folder.getRoot(), output::add);
        server.load(new File(System.getProperty("pm.plugin.classes")));
    }

    /** Runs the console lines and returns what they printed. */
    protected List<String> run(String... lines) {
        int from = output.size();
        for (String line : lines) {
            server.run(line);
        }
        return new ArrayList<>(output.subList(from, output.size()));
    }

    /** The value data.yml holds on disk at that path, as text. */
    protected String data(String path) {
        return YamlConfiguration.loadConfiguration(new File(folder.getRoot(), "plugins/ParkourMaker/data.yml"))
                .getString(path);
    }

    protected static void assertSaw(List<String> out, String... lines) {
        List<String> trimmed = new ArrayList<>();
        for (String line : out) {
            trimmed.add(line.trim());
        }
        for (String line : lines) {
            assertTrue("expected \"" + line + "\" in " + out, trimmed.contains(line));
        }
    }

    protected static void assertNotSaw(List<String> out, String fragment) {
        for (String line : out) {
            assertTrue("did not expect \"" + fragment + "\" in " + out, !line.contains(fragment));
        }
    }

    /** Steve (op) with a lobby at 10 64 10, creating Cave with its start at 0 64 0. */
    protected void startCave() {
        run("join Steve op", "tp Steve 10 64 10", "Steve /pm SetLobby", "tp Steve 0 64 0",
                "Steve /pm CreateParkour Cave");
    }

    /**
     * The whole Cave: sign text, titles, checkpoint 1 at 5 64 0, a fall zone below (y 60 to 61),
     * a Multi finish at 10 64 0 without instant exit, two rewards, the exit sign at 2 64 -3 and the
     * join sign at 0 64 -3. Alex may join.
     */
    protected void buildCave() {
        startCave();
        run("Steve /pm AddSignText 1 Join %name%", "Steve /pm SetStartMessage Good luck",
                "Steve /pm SetWinMessage Well done", "tp Steve 5 64 0", "Steve /pm AddCheckpoint Single Half 1",
                "select Steve 0 60 -5 20 61 5", "Steve /pm AddFallzone Water", "select Steve 10 64 0 10 64 0",
                "Steve /pm SetFinish Multi False", "Steve /pm AddReward Item 264 3",
                "Steve /pm AddReward Command say %player% won", "sign Steve 2 64 -3 [setExitSign]",
                "sign Steve 0 64 -3 [setJoinSign]", "join Alex", "perm Alex pm.general.joinparkour");
    }
}
