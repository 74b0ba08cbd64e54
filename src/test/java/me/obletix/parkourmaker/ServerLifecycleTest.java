/*
 * Checks what the plugin does when it is enabled, disabled and reloaded, how its version check
 * reports to the console and to ops, and which commands are refused and why. Tests either read the
 * startup output directly or restart the plugin in the same folder with a chosen version address,
 * then inspect the files written under plugins/ParkourMaker.
 */
package me.obletix.parkourmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** Enable and disable, reload, the update check and the refusals. */
public class ServerLifecycleTest extends ServerTestBase {

    @Test
    public void enableWritesFilesAndDisableSavesAndReleasesEveryone() throws Exception {
        // The default version address gets no answer, so startup reports that the latest version
        // could not be found, then loads normally.
        assertSaw(output, "[INFO] [PM] Unable to detect the latest version of Parkour Maker!",
                "[INFO] [PM] Ether your server is not connected to the internet or the spigot servers are down!",
                "[INFO] [PM] Plugin successfully loaded!");
        File dataFolder = new File(folder.getRoot(), "plugins/ParkourMaker");
        assertTrue(new File(dataFolder, "data.yml").isFile());
        assertTrue(new File(dataFolder, "config.yml").isFile());
        File config = new File(dataFolder, "config.yml");
        // A 9000-character comment line and a final key are appended; the check after stop shows
        // the config file is written back whole, past that length.
        String longConfig = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8) + "\n# "
                + new String(new char[9000]).replace('\0', 'x') + "\nLastKey: 'kept'";
        Files.write(config.toPath(), longConfig.getBytes(StandardCharsets.UTF_8));
        buildCave();
        // At stop time Alex is playing Cave and Steve is editing it.
        run("click Alex 0 64 -3", "Steve /pm EditParkour Cave");

        assertSaw(run("stop"), "[INFO] [PM] Plugin successfully disabled!");
        assertTrue(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8).trim().endsWith("LastKey: 'kept'"));
        // Stopping clears the edit entry but keeps Cave as a finished map, and Alex no longer gets
        // fall-zone teleports afterwards.
        assertNull(data("ParkourNameTemp.Maker Steve"));
        assertEquals("Cave", data("parkourNames.Cave"));
        assertNotSaw(run("move Alex 7 60 0.5"), "Alex teleport");
    }

    @Test
    public void reloadReadsDataAndMessagesFromDisk() throws Exception {
        startCave();
        File dataFolder = new File(folder.getRoot(), "plugins/ParkourMaker");
        File config = new File(dataFolder, "config.yml");
        String text = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        // The lobby message is rewritten and data.yml emptied on disk, so after Reload the new
        // text appears and the lobby is missing.
        Files.write(config.toPath(), text.replace("This server does not have a lobby!", "No lobby yet!")
                .getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dataFolder, "data.yml").toPath(), new byte[0]);

        assertSaw(run("/pm Reload"), "console chat: [PM] Plugin files have been reloaded!");
        assertSaw(run("Steve /pm Lobby"), "Steve chat: [PM] Setup Error!", "Steve chat: [PM] No lobby yet!");
    }

    @Test
    public void updateCheckTellsConsoleAndOperatorsOfANewerVersion() throws Exception {
        HttpServer versions = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The answer is kept in a one-element array so the handler's lambda reads the value the
        // test changes later.
        final String[] answer = {"9.9"};
        versions.createContext("/", exchange -> {
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        versions.start();
        try {
            String address = "http://127.0.0.1:" + versions.getAddress().getPort() + "/version?resource=";
            output.clear();
            // The plugin restarts in the same folder and asks the local server; a newer version is
            // reported to the console.
            start(address);
            assertSaw(output, "[INFO] [PM] There is a new version of the Parkour Maker plugin, you are running 1.0!",
                    "[INFO] [PM] 9.9 version of Parkour Maker is out!",
                    "[INFO] [PM] Download it at: https://www.spigotmc.org/resources/parkour-maker.21424/");
            List<String> join = run("join Steve op", "join Alex");
            assertSaw(join, "Steve chat: [PM] There is a new version of the Parkour Maker plugin, you are running 1.0!",
                    "Steve chat: [PM] 9.9 version of Parkour Maker is out!",
                    "Steve chat: [PM] Download it at: https://www.spigotmc.org/resources/parkour-maker.21424/");
            // Alex is not an op, so Alex gets no update notice.
            assertNotSaw(join, "Alex chat");

            // When the answer matches the running version, the console says up to date and an op
            // joining gets no chat.
            answer[0] = "1.0";
            output.clear();
            start(address);
            assertSaw(output, "[INFO] [PM] No new version found Parkour Maker is up to date!");
            assertNotSaw(run("join Bob op"), "Bob chat");
        } finally {
            versions.stop(0);
        }
    }

    @Test
    public void refusalsNameTheReason() {
        run("join Alex");
        // An unknown subcommand, a missing permission and a command typed at the console each get
        // their own refusal.
        assertSaw(run("Alex /pm Fly"), "Alex chat: [PM] Invalid Command!");
        assertSaw(run("Alex /pm"), "Alex chat: [PM] You do not have the permission to do that!");
        assertSaw(run("Alex /pm SetLobby"), "Alex chat: [PM] You do not have the permission to do that!");
        assertSaw(run("Alex /pm Reload"), "Alex chat: [PM] You do not have the permission to do that!");
        assertSaw(run("/pm CreateParkour Cave"), "console chat: [PM] This plugin has only player usable commands!");
    }
}
