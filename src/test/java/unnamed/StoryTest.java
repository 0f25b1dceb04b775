/*
 * Plays cutscenes, held by Game as a StoryScene, through the game loop: chapter one after a new
 * game, every cutscene id loaded from a save, dialogue and caption paging, cutscenes that play
 * once per game even across a load, waits and NPC walks, and scenes that hand the story on and
 * change the party. playScene is the shared driver, pressing fire every third frame and counting
 * frames, so a count of 5000 marks a stall.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class StoryTest extends GameTest {

    // Frames with fire now and then until the cutscene of id is over; the frames it took.
    private int playScene(final int id) {
        int frames = 0;
        // The loop also ends when storyId changes, so a scene that hands on to another counts as
        // over.
        for (; frames < 5000 && game.game.story != null && game.game.storyId == id; frames++) {
            frame();
            if (frames % 3 == 0) {
                game.keyPressed(Config.keyFire);
            }
        }
        return frames;
    }

    @Test
    public void aNewGamePlaysChapterOneAfterTheMapIntroAndEndsOnTheMap() {
        newGame();
        press(Config.keyFire, Config.keyFire);
        playUntilTheMap();
        final Game world = game.game;
        assertEquals(1, world.storyId);
        assertTrue(world.screenDark);
        assertEquals("第一章", world.story.caption[0]);
        assertTrue(playScene(1) < 5000);
        assertNull(world.story);
        assertSame(world, game.screen);
        assertEquals(2, Player.sceneId);
        assertEquals(4, world.map.id);
        assertTrue(world.world.party.leader.visible);
    }

    @Test
    public void everyCutscenePlaysFromASaveToItsEnd() {
        newGame().startGame(false);
        // Negative i picks the specials and the rest give 2 * i + 1: i = 0 gives 1 and i = 73
        // gives 147; id 59 is skipped.
        final int[] specials = { 372, -498, -496, -199, -99, -8, 39 };
        for (int i = -specials.length; i < 74; i++) {
            final int id = i < 0 ? specials[i + specials.length] : i * 2 + 1;
            if (id == 59) {
                continue;
            }
            // Sound is on only for the last special, 39.
            Config.soundOn = i == -1;
            Player.sceneId = id;
            Player.mapId = 4;
            Player.x = 360;
            Player.y = 480;
            game.hero.firstType = 0;
            game.hero.secondType = 1;
            game.hero.thirdType = 3;
            game.flags = new Flags();
            // Each id is saved with map 4, a fixed position, a fixed party and fresh flags;
            // loading must start exactly that cutscene.
            new PanelStep(game).run();
            game.startGame(true);
            assertEquals("id " + id, id, game.game.storyId);
            assertNotNull("id " + id, game.game.story);
            assertTrue("id " + id + " stalls", playScene(id) < 5000);
        }
    }

    @Test
    public void dialogueHoldsUntilFireAndCaptionsPageOnFire() {
        newGame().startGame(false);
        final Graphics g = screen.getGraphics();
        final StoryScene scene = new StoryScene(game.game);
        scene.setScript(new String[][] { { "a", "b", null }, { "c", "d", null }, { "e", "f", null } });
        assertFalse(scene.runDialogTo(g, 2));
        assertEquals(0, scene.dialogLine);
        scene.pressed = true;
        // One press is not enough to finish; after a second press a further call returns true and
        // moves to phase 1.
        assertFalse(scene.runDialogTo(g, 2));
        scene.pressed = true;
        scene.runDialogTo(g, 2);
        assertTrue(scene.runDialogTo(g, 2));
        assertEquals(1, scene.phase);
        scene.pressed = true;
        assertTrue(scene.runDialog(g));
        // The slash splits the caption into pages; two presses page through it and captionPage
        // returns to 0.
        scene.showCaption(new String[] { "x/y", "" });
        assertFalse(scene.runCaption(g));
        scene.pressed = true;
        assertFalse(scene.runCaption(g));
        scene.pressed = true;
        assertTrue(scene.runCaption(g));
        assertEquals(0, scene.captionPage);
        // A hold time passes by itself; then one press closes the line.
        scene.setScript(new String[][] { { "a", "b", null }, { "c", "d", null } });
        // A hold time of 2 passes in two runs without any key, and then one press closes the first
        // line.
        scene.setHoldTime(2);
        scene.runDialog(g);
        scene.runDialog(g);
        scene.pressed = true;
        scene.runDialog(g);
        assertEquals(1, scene.dialogLine);
    }

    // 37, then 39 with music, which plays to the end it has without music; 372 hands back to 37, which
    // does not play again, also after a load, nor does 39; the id moves on at each map entered until 41 plays.
    @Test
    public void aCutscenePlaysOnceAGameAlsoAfterALoad() {
        Config.soundOn = true;
        newGame().startGame(false);
        game.screen = game.game;
        Player.sceneId = 37;
        // Entering the map plays the cutscene of the current sceneId.
        game.game.changeState(5, 0);
        playScene(37);
        enterAMap();
        playScene(39);
        assertEquals(40, Player.sceneId);
        assertEquals(7, game.game.map.id);
        // enterAMap raises 371 to 372, which hands back to 37 without playing it.
        Player.sceneId = 371;
        enterAMap();
        assertEquals(372, game.game.storyId);
        frame();
        assertEquals(37, Player.sceneId);
        assertNull(game.game.story);
        // After a save and load the story stays empty.
        new PanelStep(game).run();
        game.startGame(true);
        assertNull(game.game.story);
        // Ids 38 to 40 enter maps with no cutscene; only 41 plays.
        for (int id = 38; id <= 41; id++) {
            enterAMap();
            assertEquals(id == 41, game.game.story != null);
        }
    }

    // As an exit does: the story id moves on by one, and the map is entered.
    private void enterAMap() {
        Player.sceneId++;
        game.game.changeState(5, 0);
    }

    @Test
    public void waitsRearmAndWalksStopAtTheirTarget() {
        newGame().startGame(false);
        game.game.changeState(4, 0);
        final StoryScene scene = game.game.story;
        // waitFrames returns true on each third call and rearms, so the second round counts again
        // from 1.
        for (int round = 0; round < 2; round++) {
            for (int i = 1; i < 3; i++) {
                assertFalse(scene.waitFrames(3));
            }
            assertTrue(scene.waitFrames(3));
        }
        scene.placeNpc(0, 100, 300, 4);
        int calls = 1;
        // Walking up from 300 to 290 takes four calls, stops exactly on 290 and leaves action 5.
        while (!scene.walkNpcUp(0, 290)) {
            calls++;
        }
        assertEquals(290, scene.actor(0).y);
        assertEquals(4, calls);
        assertEquals(5, scene.actor(0).action);
        // The leader is already above 200, so walking down there returns true at once.
        assertTrue(scene.walkNpcDown(0, 200));
    }

    @Test
    public void scenesHandTheStoryOnAndChangeTheParty() {
        newGame().startGame(false);
        final Game world = game.game;
        game.screen = world;
        world.changeState(4, 0);
        // Ending chapter one moves the scene id to 2 and clears the story.
        world.sceneDone = true;
        frame();
        assertEquals(2, Player.sceneId);
        assertNull(world.story);
        // y 26 is at the top edge, so walking up leaves for map 5 and starts story 3.
        world.world.party.leader.setPosition(360, 26);
        game.keyPressed(Config.keyUp);
        frame();
        assertEquals(5, world.map.id);
        assertEquals(3, world.storyId);
        // Id 372 resolves to 37, and playing it moves the id to 38.
        Player.sceneId = 372;
        world.changeState(5, 0);
        frame();
        assertEquals(37, world.storyId);
        playScene(37);
        assertEquals(38, Player.sceneId);
        // Scene 35 ends on map 7 with the id at 36.
        Player.sceneId = 35;
        world.changeState(5, 0);
        playScene(35);
        assertEquals(7, world.map.id);
        assertEquals(36, Player.sceneId);
        // Member slot 2 takes type 3 and gets a party member; dismissing it leaves one type.
        world.world.party.assignMember(2, 3);
        assertEquals(3, game.hero.secondType);
        assertNotNull(world.world.party.secondMember);
        world.world.party.dismissMember(2);
        assertEquals(1, game.hero.getTypeCount());
    }
}
