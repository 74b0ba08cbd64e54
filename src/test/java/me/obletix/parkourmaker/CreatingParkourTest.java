/*
 * Drives the plugin with console lines in which an op builds a parkour map named Cave, then checks
 * the chat replies and the values written to data.yml on disk. Each test begins with startCave or
 * buildCave, so the lobby at 10 64 10 and the start at 0 64 0 already exist. run returns only the
 * lines printed during its own call, and data rereads the file on every call, so each assertion
 * sees the state left by the commands before it. Refusals are paired with a null or unchanged data
 * value to show that nothing was written.
 */
package me.obletix.parkourmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;

/** Building, editing and deleting a parkour. */
public class CreatingParkourTest extends ServerTestBase {

    /**
     * Reply expected when a player with no map in progress uses an editing command; tests add the
     * "Bob chat: " prefix to it.
     */
    private static final String NOT_EDITING = "[PM] You are not in the process of making or editing a parkour map!";

    @Test
    public void createParkourStartsEditModeAtThePlayersBlock() {
        // No lobby exists yet at this point, so the first CreateParkour must be refused; moving
        // startCave above this line would break the first assertion.
        run("join Steve op", "join Bob op");
        assertSaw(run("Steve /pm CreateParkour Cave"),
                "Steve chat: [PM] You must first create parkour lobby before creating parkour map!");
        startCave();
        // The in-progress entry is keyed by the maker's name and holds the map name, the start is
        // Steve's block, and the finish teleport defaults to the lobby, Z 10.
        assertEquals("Cave", data("ParkourNameTemp.Maker Steve"));
        assertEquals("0", data("ParkourMaker.Cave.Start.X"));
        assertEquals("10", data("ParkourMaker.Cave.FinishTeleport.Z"));
        // A second op cannot reuse a taken name, and Steve cannot open a second map while Cave is
        // open; the check on Hill below shows nothing was written for it.
        assertSaw(run("Bob /pm CreateParkour Cave"),
                "Bob chat: [PM] That parkour name is taken please chose another one!");
        assertSaw(run("Steve /pm CreateParkour Hill"),
                "Steve chat: [PM] You are already in process of creating a Cave parkour map!");
        assertNull(data("ParkourMaker.Hill"));
    }

    @Test
    public void setStartMovesTheStart() {
        startCave();
        run("join Bob op");
        assertSaw(run("Bob /pm SetStart"), "Bob chat: " + NOT_EDITING);
        // The coordinates 3.7 and -4.2 are stored as 3 and -5, so the start is the block under the
        // player, found by flooring rather than by cutting toward zero.
        run("tp Steve 3.7 65 -4.2", "Steve /pm SetStart");
        assertEquals("3", data("ParkourMaker.Cave.Start.X"));
        assertEquals("65", data("ParkourMaker.Cave.Start.Y"));
        assertEquals("-5", data("ParkourMaker.Cave.Start.Z"));
    }

    @Test
    public void setFinishTakesTheBlockOrTheSelection() {
        startCave();
        run("tp Steve 12 64 3");
        // "Maybe" fails the keyword check first; "Multi True" with no wand selection fails the
        // selection check; the null Finish afterwards shows neither attempt saved anything.
        assertSaw(run("Steve /pm SetFinish Single Maybe"),
                "Steve chat: [PM] Keywords that you are allowed to use are: True and False!");
        assertSaw(run("Steve /pm SetFinish Multi True"),
                "Steve chat: [PM] You didn't select two corners with your world edit wand please do that and try again!");
        assertNull(data("ParkourMaker.Cave.Finish"));
        assertSaw(run("Steve /pm SetFinish Single True"), "Steve chat: [PM] You successfully created Cave's finish line!");
        // A Single finish takes the player's block, so X is 12 after the teleport to 12 64 3.
        assertEquals("12", data("ParkourMaker.Cave.Finish.X"));
        assertEquals("true", data("ParkourMaker.Cave.Finish.InstantExit"));

        // The corners are given as (20,64,5) and (18,66,7), yet FirstCorner X is 18 and
        // SecoundCorner Y is 66, so the lower and higher value of each axis is stored regardless
        // of click order.
        run("select Steve 20 64 5 18 66 7", "Steve /pm SetFinish Multi False");
        assertEquals("Multi", data("ParkourMaker.Cave.Finish.Type"));
        assertEquals("18", data("ParkourMaker.Cave.Finish.FirstCorner.X"));
        assertEquals("66", data("ParkourMaker.Cave.Finish.SecoundCorner.Y"));
        assertEquals("false", data("ParkourMaker.Cave.Finish.InstantExit"));
        // A later SetFinish replaces the whole Finish section, so the Single-only X key is gone
        // after switching to Multi.
        assertNull(data("ParkourMaker.Cave.Finish.X"));
        // The type is checked before anything else, so "Double" gets the Single/Multi keyword
        // list.
        assertSaw(run("Steve /pm SetFinish Double True"),
                "Steve chat: [PM] Keywords that you are allowed to use are: Single and Multi!");
    }

    @Test
    public void checkpointsTakeAFreeSlotAndAFreePosition() {
        startCave();
        run("tp Steve 5 64 0");
        assertSaw(run("Steve /pm AddCheckpoint Single Half 1"),
                "Steve chat: [PM] You successfully added Half checkpoint to the Cave parkour map!");
        // Position 1 is already held by Half, so the second checkpoint is refused, and a
        // non-numeric position is refused as well.
        assertSaw(run("Steve /pm AddCheckpoint Single Again 1"),
                "Steve chat: [PM] That position is already taken by another checkpoint try a diffrent checkpoint!");
        assertSaw(run("Steve /pm AddCheckpoint Single Again two"),
                "Steve chat: [PM] Position must be in number form!");
        // With corner X values 6 and 8, the stored checkpoint X is 7, halfway between them, while
        // FirstCorner keeps 6.
        run("select Steve 6 64 -1 8 66 3", "Steve /pm AddCheckpoint Multi Ledge 2");
        assertEquals("Ledge", data("ParkourMaker.Cave.Checkpoints.2.Name"));
        assertEquals("7", data("ParkourMaker.Cave.Checkpoints.2.X"));
        assertEquals("6", data("ParkourMaker.Cave.Checkpoints.2.FirstCorner.X"));

        run("Steve /pm DeleteFeature Checkpoint Half", "Steve /pm AddCheckpoint Single Top 3");
        // After Half is deleted, Top lands in slot 1 again while its Position is 3, so the slot
        // key is the lowest free number and does not follow the position given in the command.
        assertEquals("Top", data("ParkourMaker.Cave.Checkpoints.1.Name"));
        assertEquals("3", data("ParkourMaker.Cave.Checkpoints.1.Position"));
    }

    @Test
    public void fallzoneIsTheSelection() {
        startCave();
        assertSaw(run("Steve /pm AddFallzone Water"),
                "Steve chat: [PM] You didn't select two corners with your world edit wand please do that and try again!");
        // The fall zone is exactly the wand selection, from y 60 to 61, and it is saved under the
        // first free slot, 1.
        run("select Steve 0 60 -5 20 61 5");
        assertSaw(run("Steve /pm AddFallzone Water"), "Steve chat: [PM] You added fallzone Water to Cave parkour map!");
        assertEquals("Water", data("ParkourMaker.Cave.Fallzones.1.Name"));
        assertEquals("-5", data("ParkourMaker.Cave.Fallzones.1.FirstCorner.Z"));
        assertEquals("61", data("ParkourMaker.Cave.Fallzones.1.SecoundCorner.Y"));
    }

    @Test
    public void rewardsAreItemsOrCommands() {
        startCave();
        // The item reward stores ID 264 and amount 3 in slot 1 and the command in slot 2; the
        // command words are joined with a trailing space, which gives "say %player% won ".
        assertSaw(run("Steve /pm AddReward Item 264 3"), "Steve chat: [PM] Reward added to Cave parkour map!");
        run("Steve /pm AddReward Command say %player% won");
        assertEquals("264", data("ParkourMaker.Cave.Rewards.1.ItemType"));
        assertEquals("3", data("ParkourMaker.Cave.Rewards.1.Amount"));
        assertEquals("say %player% won ", data("ParkourMaker.Cave.Rewards.2.Command"));
        // Each malformed reward is refused before saving, which is why slot 3 stays empty.
        assertSaw(run("Steve /pm AddReward Item diamond 3"), "Steve chat: [PM] Item ID must be in number form!");
        assertSaw(run("Steve /pm AddReward Item 264 many"), "Steve chat: [PM] Item Amount must be in number form!");
        assertSaw(run("Steve /pm AddReward Potion speed"),
                "Steve chat: [PM] Keywords that you are allowed to use are: Item and Command!");
        assertNull(data("ParkourMaker.Cave.Rewards.3"));
    }

    @Test
    public void signTextNeedsTheNameAndShortLines() {
        startCave();
        assertSaw(run("Steve /pm AddSignText 1 Join %name%"),
                "Steve chat: [PM] You added text to line 1 of Cave parkour map sign!");
        assertEquals("Join %name% ", data("ParkourMaker.Cave.SignText.1"));
        // "A very long line" has 16 characters, one more than the 15 allowed.
        assertSaw(run("Steve /pm AddSignText 2 A very long line"),
                "Steve chat: [PM] You can only put up to 15 character per line!");
        // Line numbers outside 1 to 4 and non-numeric line numbers get different replies.
        assertSaw(run("Steve /pm AddSignText 5 Hi"), "Steve chat: [PM] There is no 5 sign line use numbers from 1 to 4!");
        assertSaw(run("Steve /pm AddSignText one Hi"), "Steve chat: [PM] Sign line must be in number form from 1 to 4!");
        assertSaw(run("Steve /pm AddSignText 1 Jump"),
                "Steve chat: [PM] At least one line on the sign has to have the '%name%'!");
        assertNull(data("ParkourMaker.Cave.SignText.1"));
        assertNull(data("ParkourMaker.Cave.SignText.4"));
    }

    @Test
    public void startAndWinMessagesAreSaved() {
        startCave();
        assertSaw(run("Steve /pm SetStartMessage &aGood luck"),
                "Steve chat: [PM] Start message for Cave parkour map has been set!");
        assertSaw(run("Steve /pm SetWinMessage Well done"),
                "Steve chat: [PM] Win message for Cave parkour map has been set!");
        // Colour codes such as &a are stored as typed, and each message ends with the trailing
        // space added by word joining.
        assertEquals("&aGood luck ", data("ParkourMaker.Cave.Messages.Start"));
        assertEquals("Well done ", data("ParkourMaker.Cave.Messages.Win"));
    }

    @Test
    public void finishTeleportIsThePlayersSpotOrTheLobby() {
        startCave();
        run("tp Steve 30 70 -8");
        // With no argument, the finish teleport becomes the player's block, here 30 70 -8.
        assertSaw(run("Steve /pm SetFinishTeleport"),
                "Steve chat: [PM] You successfully changed the parkour after finish teleport location for Cave parkour map!");
        assertEquals("30", data("ParkourMaker.Cave.FinishTeleport.X"));
        assertEquals("-8", data("ParkourMaker.Cave.FinishTeleport.Z"));
        // "Default" puts the finish teleport back to the lobby, 10 and 10.
        assertSaw(run("Steve /pm SetFinishTeleport Default"),
                "Steve chat: [PM] Teleport location after finish has been set to default lobby location for Cave parkour map!");
        assertEquals("10", data("ParkourMaker.Cave.FinishTeleport.X"));
        assertEquals("10", data("ParkourMaker.Cave.FinishTeleport.Z"));
    }

    @Test
    public void deleteFeatureRemovesRewardsCheckpointsAndFallzones() {
        buildCave();
        // buildCave ends by placing the join sign, which leaves edit mode, so DeleteFeature needs
        // EditParkour first.
        run("Steve /pm EditParkour Cave");
        assertSaw(run("Steve /pm DeleteFeature Reward 1"),
                "Steve chat: [PM] You successfully deleted reward under the id 1 from Cave parkour map!");
        // Lower-case "half" still deletes "Half", so checkpoint names match regardless of case.
        assertSaw(run("Steve /pm DeleteFeature Checkpoint half"),
                "Steve chat: [PM] You successfully deleted checkpoint Half from Cave parkour map!");
        assertSaw(run("Steve /pm DeleteFeature Fallzone Water"),
                "Steve chat: [PM] You successfully deleted fallzone Water from Cave parkour map!");
        assertNull(data("ParkourMaker.Cave.Rewards.1"));
        assertNull(data("ParkourMaker.Cave.Checkpoints.1"));
        assertNull(data("ParkourMaker.Cave.Fallzones.1"));
        // Reward 2 keeps its slot after reward 1 is deleted; slots are not renumbered.
        assertEquals("Command", data("ParkourMaker.Cave.Rewards.2.Type"));
        // Repeating each delete now reports not found, and Finish is not a deletable feature.
        assertSaw(run("Steve /pm DeleteFeature Reward 1"), "Steve chat: [PM] Reward with that name was not found!");
        assertSaw(run("Steve /pm DeleteFeature Checkpoint Half"),
                "Steve chat: [PM] Checkpoint with that position was not found!");
        assertSaw(run("Steve /pm DeleteFeature Fallzone Water"),
                "Steve chat: [PM] Fallzone with that name was not found!");
        assertSaw(run("Steve /pm DeleteFeature Finish 1"),
                "Steve chat: [PM] Keywords that you are allowed to use are: Reward, Checkpoint and Fallzone!");
    }

    @Test
    public void joinSignFinishesTheParkourOnceItIsComplete() {
        startCave();
        List<String> early = run("sign Steve 2 64 -3 [setExitSign]");
        // An exit sign placed before any finish is refused and the sign block is broken, dropping
        // a SIGN_POST.
        assertSaw(early, "Steve chat: [PM] You have to set finish line before creating that sign!",
                "block world 2 64 -3 broken, drops SIGN_POST");
        run("tp Steve 10 64 0", "Steve /pm SetFinish Single False");
        List<String> noText = run("sign Steve 0 64 -3 [setJoinSign]");
        // With no sign text and a no-instant-exit finish but no exit sign, the join sign reports
        // both problems at once.
        assertSaw(noText, "Steve chat: [PM] You have to set at least 1 line of text on sign before exiting edit mode!",
                "Steve chat: [PM] You have to set exit sign since your finish line is set to no instant exit!");
        run("Steve /pm AddSignText 2 Play %name%");
        assertSaw(run("sign Steve 0 64 -3 [setJoinSign]"),
                "Steve chat: [PM] You have to set exit sign since your finish line is set to no instant exit!");
        // Without the exit sign the map is not completed, so no parkourNames entry exists yet.
        assertNull(data("parkourNames.Cave"));

        assertSaw(run("sign Steve 2 64 -3 [setExitSign]"), "sign world 2 64 -3: Exit Sign | for | Cave | Click to Exit");
        assertEquals("true", data("ParkourMaker.Cave.Finish.ExitSignPlaced"));
        assertSaw(run("sign Steve 0 64 -3 [setJoinSign]"), "sign world 0 64 -3:  | Play Cave  |  |",
                "Steve chat: [PM]  Congratulations you successfully made Cave parkour map!");
        assertEquals("Cave", data("parkourNames.Cave"));
        assertNull(data("ParkourNameTemp.Maker Steve"));
        // Once the map is complete, Steve is no longer making one, so another join sign is
        // refused.
        assertSaw(run("sign Steve 0 64 -6 [setJoinSign]"), "Steve chat: [PM] You are not in process of making a parkour map!");
    }

    @Test
    public void exitSignIsRefusedWithInstantExit() {
        startCave();
        run("tp Steve 10 64 0", "Steve /pm SetFinish Single True");
        // An instant-exit finish makes the exit sign unneeded, so it is refused and broken.
        assertSaw(run("sign Steve 2 64 -3 [setExitSign]"),
                "Steve chat: [PM] This parkour map has instant finish enabled you don't need exit sign!",
                "block world 2 64 -3 broken, drops SIGN_POST");
    }

    @Test
    public void editParkourChecksBeforeLeavingEditMode() {
        startCave();
        // Leaving edit mode requires a finish line first, then at least one line of sign text.
        assertSaw(run("Steve /pm EditParkour Done"),
                "Steve chat: [PM] You have to set finish line before exiting edit mode!");
        run("join Bob op");
        assertSaw(run("Bob /pm EditParkour Hill"), "Bob chat: [PM] Hill parkour map does not exist!");
        assertSaw(run("Bob /pm EditParkour Done"), "Bob chat: [PM] You are currently not in the edit mode!");
        // Any op may open an existing map for editing, not only its maker.
        assertSaw(run("Bob /pm EditParkour Cave"),
                "Bob chat: [PM] You enter parkour edit mode, you are currently editing Cave parkour map!");
        run("tp Bob 10 64 0", "Bob /pm SetFinish Single True");
        assertSaw(run("Bob /pm EditParkour Done"),
                "Bob chat: [PM] You have to set at least 1 line of text on sign before exiting edit mode!");
        run("Bob /pm AddSignText 1 %name%");
        assertSaw(run("Bob /pm EditParkour Done"), "Bob chat: [PM] You have finished editing Cave parkour map!");
        assertNull(data("ParkourNameTemp.Maker Bob"));
    }

    @Test
    public void deleteParkourRemovesItAndReleasesItsPlayers() {
        buildCave();
        run("click Alex 0 64 -3");
        assertSaw(run("Steve /pm DeleteParkour Hill"), "Steve chat: [PM] Hill parkour map does not exist!");
        assertSaw(run("Steve /pm DeleteParkour Cave"), "Steve chat: [PM] You successfully deleted Cave parkour map!",
                "Steve chat: [PM] Please remove the sign with Cave name!");
        assertNull(data("ParkourMaker.Cave"));
        assertNull(data("parkourNames.Cave"));
        // Moving Alex into the old fall zone prints nothing about Alex, which shows the deletion
        // took Alex out of the map.
        assertNotSaw(run("move Alex 5.5 60 0.5"), "Alex");
    }
}
