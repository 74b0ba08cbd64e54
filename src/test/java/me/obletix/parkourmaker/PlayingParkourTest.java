/*
 * Plays the finished Cave map built by buildCave as Alex, a player with only the join permission,
 * and checks each effect the plugin prints: teleports, flight and game-mode changes, titles,
 * sounds, rewards and chat. Moves are sent one at a time, so a test can tell which move caused a
 * reply. Later tests add checkpoints or change the finish through EditParkour before playing.
 */
package me.obletix.parkourmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;

/** Playing a parkour, its signs, and leaving the server. */
public class PlayingParkourTest extends ServerTestBase {

    @Test
    public void joinSignStartsTheParkour() {
        buildCave();
        run("join Bob");
        // Bob has neither op nor the join permission, so the join sign refuses him.
        assertSaw(run("click Bob 0 64 -3"), "Bob chat: [PM] You do not have the permission to do that!");
        run("fly Alex");
        List<String> join = run("click Alex 0 64 -3");
        // Joining sends Alex to the start block's centre, turns off flight, sets survival, and
        // plays the start title and a sound.
        assertSaw(join, "Alex teleport: world 0.5 64.0 0.5", "Alex allow-flight: false", "Alex flying: false",
                "Alex gamemode: SURVIVAL", "Alex chat: [PM] You entered the Cave parkour map good luck!",
                "Alex title: Good luck", "Alex sound: ENTITY_FIREWORK_TWINKLE");
        assertSaw(run("click Alex 0 64 -3"), "Alex chat: [PM] You are already in Cave parkour map!");
        // Clicking a block that holds no sign prints nothing.
        assertEquals(0, run("click Alex 5 64 -3").size());
    }

    @Test
    public void checkpointsCountOnceAndOnlyForward() {
        buildCave();
        // Ledge is added at position 2 from the box 7 64 -1 to 8 65 1, and Corner at position 3 on
        // block -1 64 3, because -0.5 floors to -1.
        run("Steve /pm EditParkour Cave", "select Steve 7 64 -1 8 65 1", "Steve /pm AddCheckpoint Multi Ledge 2",
                "tp Steve -0.5 64 3.5", "Steve /pm AddCheckpoint Single Corner 3", "Steve /pm EditParkour Done", "click Alex 0 64 -3");
        assertEquals(0, run("move Alex 5.5 64 0.5").size());
        // No report comes on the first move into block 5 64 0; the second move inside it reports
        // Half, and a third move inside it stays silent.
        assertSaw(run("move Alex 5.8 64 0.5"), "Alex chat: [PM] You have reached Half checkpoint good job!");
        assertEquals(0, run("move Alex 5.6 64 0.5").size());
        run("move Alex 6.5 64 0.5");
        assertSaw(run("move Alex 7.5 65 0.5"), "Alex chat: [PM] You have reached Ledge checkpoint good job!");
        // After Ledge, walking back over Half gives no reply, so checkpoints only count in
        // increasing position.
        assertEquals(0, run("move Alex 5.5 64 0.5", "move Alex 5.8 64 0.5").size());
        // Falling into the zone at y 60 returns Alex to the Ledge checkpoint rather than to the
        // start.
        assertSaw(run("move Alex 9 60 0.5"), "Alex teleport: world 8.5 65.0 0.5");
        // X 0.5 and 0.6 are in block 0, not Corner's block -1, so nothing is reported until Alex
        // moves to -0.5 and -0.6.
        assertEquals(0, run("move Alex 0.5 64 3.5", "move Alex 0.6 64 3.5").size());
        assertSaw(run("move Alex -0.5 64 3.5", "move Alex -0.6 64 3.5"),
                "Alex chat: [PM] You have reached Corner checkpoint good job!");
    }

    @Test
    public void fallzoneSendsBackToTheStartTheLastCheckpointOrTheFinish() {
        buildCave();
        run("click Alex 0 64 -3");
        // Falling before any checkpoint sends Alex to the start, and the chat still says last
        // checkpoint.
        assertSaw(run("move Alex 3 61 0"), "Alex teleport: world 0.5 64.0 0.5",
                "Alex chat: [PM] You have been teleported to your last checkpoint!");
        run("move Alex 5.5 64 0.5", "move Alex 5.8 64 0.5");
        assertSaw(run("move Alex 3 60 0"), "Alex teleport: world 5.5 64.0 0.5");
        run("block 5 64 0 STONE");
        // A stone now fills 5 64 0, so the return is raised one block to Y 65.0.
        assertSaw(run("move Alex 3 60 0"), "Alex teleport: world 5.5 65.0 0.5");
        // Y 59 lies below the fall zone, which spans 60 to 61, so nothing happens.
        assertEquals(0, run("move Alex 3 59 0").size());

        run("move Alex 10.5 64 0.5");
        // After reaching the finish at 10 64 0, a fall returns Alex to the finish block.
        assertSaw(run("move Alex 12 60 0.5"), "Alex teleport: world 10.5 64.0 0.5",
                "Alex chat: [PM] You have been teleported to your last checkpoint!");
    }

    @Test
    public void flyingIsStoppedUnlessAllowed() {
        buildCave();
        run("click Alex 0 64 -3", "move Alex 2 64 0.5", "fly Alex");
        // Flying is stopped and Alex goes back to the previous position, 2.0 64.0 0.5, unrounded.
        assertSaw(run("move Alex 3 66 0.5"), "Alex flying: false", "Alex allow-flight: false",
                "Alex teleport: world 2.0 64.0 0.5", "Alex chat: [PM] You can not fly while you are in the parkour!");
        run("click Steve 0 64 -3", "fly Steve");
        // Steve as op, and later Alex given the fly permission, may fly inside the map.
        assertEquals(0, run("move Steve 3 66 0.5").size());
        run("perm Alex pm.flyinparkour", "fly Alex");
        assertEquals(0, run("move Alex 3 66 0.5").size());
    }

    @Test
    public void finishGivesRewardsAndWaitsForTheExitSign() {
        buildCave();
        run("click Alex 0 64 -3");
        List<String> finish = run("move Alex 10.5 64 0.5");
        // Item ID 264 arrives as 3 DIAMOND, the command runs with %player% replaced by Alex, and
        // because the finish has no instant exit, no teleport follows.
        assertSaw(finish, "Alex item: 3 DIAMOND", "CONSOLE runs: /say Alex won",
                "Alex chat: [PM] You just got 3 diamond from finishing the Cave parkour map!", "Alex title: Well done",
                "Alex chat: [PM] You have finished the Cave parkour map good job!", "Alex sound: ENTITY_PLAYER_LEVELUP");
        assertNotSaw(finish, "teleport");
        assertEquals(0, run("move Alex 10.2 64 0.5").size());
    }

    @Test
    public void exitSignTakesTheFinishedPlayerOut() {
        buildCave();
        run("fly Alex", "click Alex 0 64 -3");
        // Before finishing, the exit sign does nothing.
        assertEquals(0, run("click Alex 2 64 -3").size());
        run("move Alex 10.5 64 0.5");
        // After finishing, the exit sign teleports Alex to the finish teleport location, the lobby
        // by default, and gives flight back.
        assertSaw(run("click Alex 2 64 -3"), "Alex teleport: world 10.5 64.0 10.5", "Alex allow-flight: true",
                "Alex gamemode: SURVIVAL");
        // Alex is out of the map, so further clicks and falls print nothing.
        assertEquals(0, run("click Alex 2 64 -3", "move Alex 12 60 0.5").size());
    }

    @Test
    public void singleFinishWithInstantExitTeleportsAtOnce() {
        buildCave();
        run("Steve /pm EditParkour Cave", "tp Steve 12 64 2", "Steve /pm SetFinish Single True",
                "tp Steve 20 64 20", "Steve /pm SetFinishTeleport", "Steve /pm EditParkour Done",
                "click Alex 0 64 -3", "move Alex 12.5 64 2.5");
        List<String> finish = run("move Alex 12.7 64 2.5");
        // With an instant-exit Single finish, the rewards and the teleport to the saved spot 20 64
        // 20 come in the same move.
        assertSaw(finish, "Alex item: 3 DIAMOND", "Alex teleport: world 20.5 64.0 20.5",
                "Alex chat: [PM] You have finished the Cave parkour map good job!");
        assertEquals(0, run("click Alex 2 64 -3").size());
    }

    @Test
    public void signsAreProtectedFromAllButTheirEditor() {
        buildCave();
        // The join and exit signs cannot be broken by players, nor by their maker outside edit
        // mode; during EditParkour, Steve can break both, and ordinary blocks stay breakable.
        assertSaw(run("break Alex 0 64 -3"), "Alex chat: [PM] You can not destroy that Sign!",
                "Alex could not break world 0 64 -3");
        assertSaw(run("break Steve 2 64 -3"), "Steve chat: [PM] You can not destroy that Sign!");
        run("Steve /pm EditParkour Cave");
        assertSaw(run("break Steve 2 64 -3"), "Steve broke world 2 64 -3");
        assertSaw(run("break Steve 0 64 -3"), "Steve broke world 0 64 -3");
        assertSaw(run("block 5 64 5 STONE", "break Alex 5 64 5"), "Alex broke world 5 64 5");
    }

    @Test
    public void quittingRestoresThePlayerAndDropsHalfBuiltParkours() {
        buildCave();
        run("fly Alex", "click Alex 0 64 -3");
        // Quitting while in the map gives flight back, sets survival and sends Alex to the lobby.
        assertSaw(run("quit Alex"), "Alex allow-flight: true", "Alex gamemode: SURVIVAL",
                "Alex teleport: world 10.5 64.0 10.5");
        run("join Alex", "perm Alex pm.general.joinparkour");
        // After rejoining, Alex can start Cave again, so the quit took Alex out of the map.
        assertSaw(run("click Alex 0 64 -3"), "Alex chat: [PM] You entered the Cave parkour map good luck!");

        // Steve quits while Hill is still being made, so Hill and his in-progress entry are
        // removed, while the finished Cave and Bob's open Mid stay.
        run("join Bob op", "Bob /pm CreateParkour Mid", "Steve /pm CreateParkour Hill", "quit Steve");
        assertNull(data("ParkourMaker.Hill"));
        assertNull(data("ParkourNameTemp.Maker Steve"));
        assertEquals("Cave", data("ParkourMaker.Cave.Name"));
        assertEquals("Mid", data("ParkourMaker.Mid.Name"));
    }
}
