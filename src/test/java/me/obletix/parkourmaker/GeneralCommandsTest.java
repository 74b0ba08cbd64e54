/*
 * Checks the general commands that ops and permitted players use: the help listing and its pages,
 * the lobby teleport, the list of finished maps, leaving a map, and tab completion of each
 * argument. Each test joins Steve as op or calls buildCave, then compares the chat, teleport,
 * flight and game-mode lines that run returns.
 */
package me.obletix.parkourmaker;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

/** Help, lobby, list, leave and tab completion. */
public class GeneralCommandsTest extends ServerTestBase {

    @Test
    public void helpShowsEveryCommandOrOnePage() {
        run("join Steve op");
        // With no subcommand, the whole listing is printed, and Reload is among its lines.
        assertSaw(run("Steve /pm"), "Steve chat: [PM] All commands from the plugin Parkour Maker:",
                "Steve chat: /PM Reload - Used to reload the config and data files.");
        assertSaw(run("Steve /pm Help"), "Steve chat: /PM CreateParkour <ParkourName> - Used to create a parkour map.");
        List<String> page = run("Steve /pm Help 4");
        assertSaw(page, "Steve chat: ------------------- [Help page 4/4] -------------------");
        // Page 4 is the last page and prints five lines in all, its header included.
        assertEquals(5, page.size());
        assertSaw(run("Steve /pm Help x"), "Steve chat: [PM] Help page has to be a number!");
        // A non-numeric page and a page above 4 get different replies.
        assertSaw(run("Steve /pm Help 9"), "Steve chat: [PM] That help page does not exist!");
    }

    @Test
    public void lobbyIsSavedAndTakesPlayersOutOfTheirParkour() {
        run("join Steve op");
        // Before any lobby exists, two lines are printed: a setup error and the reason.
        assertSaw(run("Steve /pm Lobby"), "Steve chat: [PM] Setup Error!",
                "Steve chat: [PM] This server does not have a lobby!");
        buildCave();
        assertEquals("10", data("ParkourMaker.Lobby.X"));
        run("perm Alex pm.general.lobby", "click Alex 0 64 -3");

        // The lobby teleport centres on the block, turning 10 64 10 into 10.5 64.0 10.5.
        assertSaw(run("Alex /pm Lobby"), "Alex teleport: world 10.5 64.0 10.5",
                "Alex chat: [PM] Welcome to the parkour Lobby!");
        // The join sign works again without an "already in" reply, so Lobby took Alex out of Cave.
        assertSaw(run("click Alex 0 64 -3"), "Alex chat: [PM] You entered the Cave parkour map good luck!");
    }

    @Test
    public void listNamesTheFinishedParkours() {
        run("join Steve op");
        assertSaw(run("Steve /pm List"), "Steve chat: [PM] There are no parkour maps on this server!");
        buildCave();
        assertSaw(run("Steve /pm List"), "Steve chat: [PM] List of all available parkour maps:", "Steve chat: - Cave");
    }

    @Test
    public void leaveRestoresFlightAndGameModeAtTheLobby() {
        buildCave();
        run("perm Alex pm.general.leaveparkour");
        assertSaw(run("Alex /pm Leave"), "Alex chat: [PM] You are not in a parkour map!");
        // Alex flies before joining, so the Leave below is expected to give allow-flight back.
        run("fly Alex", "click Alex 0 64 -3");

        assertSaw(run("Alex /pm Leave"), "Alex allow-flight: true", "Alex gamemode: SURVIVAL",
                "Alex teleport: world 10.5 64.0 10.5",
                "Alex chat: [PM] You left Cave parkour map and have been teleported to the lobby!");
        // After leaving, a second Leave is refused because Alex is in no map.
        assertSaw(run("Alex /pm Leave"), "Alex chat: [PM] You are not in a parkour map!");
    }

    @Test
    public void tabCompletesEachArgument() throws Exception {
        buildCave();
        // An extra name, Old, is written straight into data.yml and then reloaded, so the
        // EditParkour completion below must come from the reloaded file.
        File dataFile = new File(folder.getRoot(), "plugins/ParkourMaker/data.yml");
        YamlConfiguration stored = YamlConfiguration.loadConfiguration(dataFile);
        stored.set("parkourNames.Old.Map", "Old");
        stored.save(dataFile);
        run("/pm Reload");
        // Completions keep only the options that start with the typed text and come out in
        // alphabetical order.
        assertSaw(run("tab Steve /pm Set"),
                "Steve tab: [SetFinish, SetFinishTeleport, SetLobby, SetStart, SetStartMessage, SetWinMessage]");
        assertSaw(run("tab Steve /pm "), "Steve tab: [AddCheckpoint, AddFallzone, AddReward, AddSignText, "
                + "CreateParkour, DeleteFeature, DeleteParkour, EditParkour, Help, Leave, List, Lobby, Reload, "
                + "SetFinish, SetFinishTeleport, SetLobby, SetStart, SetStartMessage, SetWinMessage]");
        assertSaw(run("tab Steve /pm AddCheckpoint "), "Steve tab: [Multi, Single]");
        // Prefix matching ignores case, so "m" gives Multi.
        assertSaw(run("tab Steve /pm SetFinish m"), "Steve tab: [Multi]");
        assertSaw(run("tab Steve /pm AddReward "), "Steve tab: [Command, Item]");
        assertSaw(run("tab Steve /pm AddSignText "), "Steve tab: [1, 2, 3, 4]");
        assertSaw(run("tab Steve /pm DeleteFeature "), "Steve tab: [Checkpoint, Fallzone, Reward]");
        assertSaw(run("tab Steve /pm SetFinishTeleport d"), "Steve tab: [Default]");
        // EditParkour offers every stored map name plus Done.
        assertSaw(run("tab Steve /pm EditParkour "), "Steve tab: [Cave, Done, Old]");
        assertSaw(run("tab Steve /pm DeleteParkour c"), "Steve tab: [Cave]");
        assertSaw(run("tab Steve /pm SetFinish Single t"), "Steve tab: [True]");
        // Free-form arguments such as the item ID get no suggestions.
        assertSaw(run("tab Steve /pm AddReward Item "), "Steve tab: []");
    }
}
