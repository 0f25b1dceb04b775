/*
 * Drives the game through key, pointer and frame calls to check play on the map: the new-game
 * intro, the exits between maps 4 and 5, blocked points, NPC and companion lines, dialogue paging,
 * and resuming a save. Each test starts from state built by the GameTest helpers and reads its
 * results off game.game, which holds the map, camera, dialog and party, and off the static Player
 * fields. The load test sets those statics, the hero and a flag, runs a PanelStep, starts a new
 * game and expects them all back.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class WorldTest extends GameTest {

    /**
     * Places the leader at (x, y) on the map that onMap(mapId) prepares, then returns the Game
     * screen so the caller can read its map, dialog and camera.
     */
    private Game onMap(final int mapId, final int x, final int y) {
        onMap(mapId).world.party.leader.setPosition(x, y);
        return game.game;
    }

    @Test
    public void newGamePlaysTheMapIntroThenShowsTheFirstMap() {
        newGame();
        press(Config.keyFire, Config.keyFire);
        playUntilTheMap();
        assertSame(game.game, game.screen);
        assertEquals(SceneFlags.nextState, game.game.map.id);
        assertEquals(1, Player.sceneId);
        assertTrue(SceneManager.hasSave());
    }

    @Test
    public void walkingThroughAnExitChangesTheMapAndBack() {
        final Game world = onMap(4, 360, 480);
        // The check at the end expects sceneId to have gone from 200 to 202 over the two
        // crossings.
        Player.sceneId = 200;
        game.keyPressed(Config.keyUp);
        // The loop is capped at 200 frames so a blocked exit fails the assertion instead of
        // hanging, and it stops on the first frame the map id changes.
        for (int i = 0; i < 200 && world.map.id == 4; i++) {
            frame();
        }
        assertEquals(5, world.map.id);
        assertEquals(world.map.entries[1][1], world.world.party.leader.y);
        assertTrue(world.camera.offsetY < 0);
        game.keyReleased(Config.keyUp);
        game.keyPressed(Config.keyDown);
        for (int i = 0; i < 200 && world.map.id == 5; i++) {
            frame();
        }
        assertEquals(4, world.map.id);
        // Player.y is checked here, not the leader, so the static must already hold map 4's entry
        // point entries[2][1].
        assertEquals(world.map.entries[2][1], Player.y);
        assertEquals(202, Player.sceneId);
    }

    @Test
    public void wallsAndEdgesStopTheLeader() {
        final GameMap map = new GameMap(4);
        assertTrue(map.free(360, 480));
        assertFalse(map.free(200, 250));
        // Below (200, 250), y 316 is still blocked and y 319 is free, so the blocked band ends
        // between those two values.
        assertFalse(map.free(200, 250 + 60 + 6));
        assertTrue(map.free(200, 250 + 63 + 6));
        assertFalse(map.free(30, 200));
        // One past map.height is not free, so the bottom edge blocks like a wall.
        assertFalse(map.free(360, map.height + 1));
        final Game world = onMap(4, 200, 330);
        game.keyPressed(Config.keyUp);
        for (int i = 0; i < 10; i++) {
            frame();
        }
        // Ten frames walking up from y 330 must leave the leader at y 318 (312 + 6) or lower,
        // short of the band checked above.
        assertTrue(world.world.party.leader.y >= 312 + 6);
    }

    @Test
    public void talkingToAnNpcShowsItsLineUntilFire() {
        final Game world = onMap(4, 360, 430);
        press(Config.keyFire);
        assertEquals("美女", world.dialog.rows[0][1]);
        press(Config.keyUp);
        // While a line is open, Up does not move the leader, so y stays at 430.
        assertEquals(430, world.world.party.leader.y);
        press(Config.keyFire);
        assertNull(world.dialog.rows);
    }

    @Test
    public void aStrayExitRaisesTheCompanionsHint() {
        final Game world = onMap(4, 40, 480);
        game.keyPressed(Config.keyLeft);
        for (int i = 0; i < 10; i++) {
            frame();
        }
        assertEquals(4, world.map.id);
        assertEquals("路云轻", world.dialog.rows[0][1]);
        assertEquals(0, world.dialog.cast[0]);
        // The leader is held at least one tile from the left edge, and map 4 stays loaded.
        assertTrue(world.world.party.leader.x >= GameMap.tileSize);
    }

    @Test
    public void linesPageOnePressAndKeepTheirStageUntilClosed() {
        final Game world = onMap(4, 360, 480);
        // Event 4 with argument 0 leaves stage 9 pending while the lines that follow play.
        world.dialog.onEvent(4, 0);
        assertEquals(9, world.dialog.pendingStage);
        world.dialog.showDialogs(new String[][] { { "a", "b", null, null, "100", "6" }, { "c", "d", null, null, "100", "6" } });
        press(Config.keyFire);
        // One Fire moves the dialog from row 0 to row 1, one line per press.
        assertEquals(1, world.dialog.row);
        // A pointer press on the last row closes the dialog as well.
        game.pointerPressed(10, 10);
        assertNull(world.dialog.rows);
    }

    @Test
    public void loadResumesTheSavedMapPositionAndParty() {
        final Game world = onMap(7, 300, 500);
        Player.x = 300;
        Player.y = 500;
        Player.money = 1234;
        Player.sceneId = 42;
        // A second hero type must come back as a type count of 2 and a second party member.
        game.hero.secondType = 1;
        game.flags.setFlag("dongxue", true);
        new PanelStep(game).run();
        newGame();
        // Unlike the two Fire presses of a new game, Right before the second Fire takes the load
        // path.
        press(Config.keyFire, Config.keyRight, Config.keyFire);
        playUntilTheMap();
        assertEquals(7, game.game.map.id);
        assertEquals(300, game.game.world.party.leader.x);
        assertEquals(500, Player.y);
        assertEquals(1234, Player.money);
        assertEquals(42, Player.sceneId);
        assertEquals(2, game.hero.getTypeCount());
        assertNotNull(game.game.world.party.secondMember);
        assertEquals(Boolean.TRUE, game.flags.table.get("dongxue"));
        // Loading builds a new Game instead of reusing the one that was saved.
        assertNotSame(world, game.game);
    }
}
