/*
 * Exercises the save point on map 4: its mark when the leader walks on or off, rest pricing below
 * and at the free limit, saving and loading there, level purchases with their caps and lock, and
 * closing the menu by key or tap. The helpers place the leader, open the menu and step through
 * messages, and savePoints.state numbers are read as the codes that the point's flow ends in.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class SavePointTest extends GameTest {

    // A new game on map 4 with the leader at (360, y); its save point is at 336..384, 560..584.
    private Game onMap4At(final int y) {
        // The frame after placing lets the map take in the new position before any key is pressed.
        onMap(4).world.party.leader.setPosition(360, y);
        frame();
        return game.game;
    }

    // Opens the save point's menu and picks its entry choice.
    private void choose(final int choice) {
        // Fire opens the point's menu, each down moves one entry, and the second fire picks it.
        press(Config.keyFire);
        for (int i = 0; i < choice; i++) {
            press(Config.keyDown);
        }
        press(Config.keyFire);
    }

    // Lets the message show, then closes it.
    private void next() {
        // The frame draws the message first, since a message box ignores keys until it has been
        // shown.
        frame();
        press(Config.keyFire);
    }

    /**
     * Reads one screen pixel with its alpha dropped.
     */
    private int pixel(final int x, final int y) {
        final int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    private void walkDownOntoIt() {
        // Down is held without release until the hero can interact, at most 40 frames.
        game.keyPressed(Config.keyDown);
        for (int i = 0; i < 40 && !game.hero.canInteract; i++) {
            frame();
        }
    }

    @Test
    public void walkingOntoASavePointMarksItAndWalkingOffClearsIt() {
        // y 480 is above the point's 560 to 584 band, so walking down reaches it.
        final Game world = onMap4At(480);
        walkDownOntoIt();
        assertTrue(world.savePoints.selected[0]);
        // The colour at the top centre, and the one at 17, -46 from the point's corner shifted by
        // the camera, show it is marked.
        assertEquals(0xC8A060, pixel(Config.screenWidth / 2, 20));
        assertEquals(0xFFD040, pixel(336 + 17 + world.camera.offsetX, 560 - 46 + world.camera.offsetY));
        // Down is still held, so the leader walks on until he leaves; below y 584 the mark and the
        // top colour are gone.
        for (int i = 0; i < 40 && game.hero.canInteract; i++) {
            frame();
        }
        assertTrue(world.world.party.leader.y > 584);
        assertFalse(world.savePoints.selected[0]);
        assertFalse(0xC8A060 == pixel(Config.screenWidth / 2, 20));
    }

    @Test
    public void restIsFreeThenPaidThenRefusedForTooLittleMoney() {
        final Game world = onMap4At(566);
        // At a new game's level the rest is free: two messages, the popup closes, hp is full and
        // money stays 0.
        Player.hp[0] = 10;
        choose(0);
        next();
        next();
        frame();
        assertNull(world.popup);
        assertEquals(Player.getPrimary(0), Player.hp[0]);
        assertEquals(0, Player.money);
        // At freeSaveLimit with 55 hp and no mp missing, the cost is 55 / 10 = 5 times
        // saveCostFactor, using integer division.
        Player.levels[0] = Config.freeSaveLimit;
        Player.hp[0] = Player.getPrimary(0) - 55;
        Player.mp[0] = Player.getSecondary(0);
        Player.money = 1000;
        choose(0);
        next();
        // The extra fire agrees to pay.
        press(Config.keyFire);
        assertEquals(1000 - 55 / 10 * Config.saveCostFactor, Player.money);
        next();
        frame();
        assertNull(world.popup);
        assertEquals(Player.getPrimary(0), Player.hp[0]);
        // With hp 0 the cost exceeds 10 money, so the flow ends in state 7 and neither money nor
        // hp changes.
        Player.hp[0] = 0;
        Player.money = 10;
        choose(0);
        next();
        press(Config.keyFire);
        assertEquals(7, world.savePoints.state);
        next();
        frame();
        assertNull(world.popup);
        assertEquals(10, Player.money);
        assertEquals(0, Player.hp[0]);
    }

    @Test
    public void savingThereAndLoadingResumesThere() {
        final Game world = onMap4At(480);
        walkDownOntoIt();
        game.keyReleased(Config.keyDown);
        // The leader's y on the point is recorded before saving, which ends in state 8.
        final int y = world.world.party.leader.y;
        Player.money = 77;
        choose(1);
        assertEquals(8, world.savePoints.state);
        newGame();
        // Through the prompt to entry 1, the new game loads the save, and playUntilTheMap brings
        // up its map.
        press(Config.keyFire, Config.keyRight, Config.keyFire);
        playUntilTheMap();
        assertEquals(4, game.game.map.id);
        // The saved x 360 and y come back, and one frame later the leader is on the point again
        // with the saved money.
        assertEquals(360, game.game.world.party.leader.x);
        assertEquals(y, game.game.world.party.leader.y);
        frame();
        assertTrue(game.hero.canInteract);
        assertEquals(77, Player.money);
    }

    @Test
    public void aLevelIsBoughtAndRefusedAtTheMaxAndTheLockedLevel() {
        final Game world = onMap4At(566);
        Player.money = 1000;
        // Buying from level 1 to 2 costs 1 * upgradeCostFactor and returns to the level menu,
        // state 9.
        choose(2);
        press(Config.keyFire);
        next();
        press(Config.keyFire);
        assertEquals(2, Player.getLevel(0));
        assertEquals(1000 - Config.upgradeCostFactor, Player.money);
        next();
        frame();
        assertEquals(9, world.savePoints.state);
        game.upgradesUnlocked = true;
        // At limit, even unlocked, fire is refused with state 15.
        Player.levels[0] = Player.limit;
        press(Config.keyFire);
        assertEquals(15, world.savePoints.state);
        next();
        frame();
        assertNull(world.popup);
        game.upgradesUnlocked = false;
        // Without the unlock, unlockLevel is refused with state 14; money stays 900, the result of
        // 1000 minus the single purchase.
        Player.levels[0] = Player.unlockLevel;
        choose(2);
        press(Config.keyFire);
        assertEquals(14, world.savePoints.state);
        next();
        frame();
        assertNull(world.popup);
        assertEquals(Player.unlockLevel, Player.getLevel(0));
        assertEquals(900, Player.money);
    }

    @Test
    public void restCostsWhatThePartyLacksAndIsFreeBelowTheLimit() {
        final Game world = onMap4At(566);
        final Hero hero = game.hero;
        // A second member is added to the party, so the rest covers two members.
        hero.secondType = 2;
        choose(0);
        frame();
        // A new game's first rest ends in state 2.
        assertEquals(2, world.savePoints.state);
        next();
        frame();
        // Below freeSaveLimit with 25 mp taken from member 2, the rest ends in state 3 and leaves
        // everyone fully rested; at the limit the same choice gives state 4.
        Player.levels[0] = Config.freeSaveLimit - 1;
        Player.mp[2] -= 25;
        assertEquals(20 * 8 + 10 * 8 + 25, hero.getSaveCostBase());
        choose(0);
        frame();
        assertEquals(3, world.savePoints.state);
        next();
        next();
        frame();
        assertTrue(hero.isFullyRested());
        Player.levels[0] = Config.freeSaveLimit;
        choose(0);
        frame();
        assertEquals(4, world.savePoints.state);
    }

    @Test
    public void levelPricesAndCapsFollowTheLevelAndTheUnlock() {
        final Game world = onMap4At(566);
        Player.levels[0] = 7;
        choose(2);
        press(Config.keyFire);
        frame();
        // The price scales with the level: level 7 costs 7 * upgradeCostFactor.
        assertEquals(7 * Config.upgradeCostFactor, world.savePoints.cost);
        // Each row gives the level, whether the shop is on, and the expected state: without the
        // shop, unlockLevel and limit - 1 may buy (10) and limit is refused (15); with it, both
        // give 14.
        final int[][] cases = { { Player.unlockLevel, 0, 10 }, { Player.limit - 1, 0, 10 }, { Player.limit, 0, 15 },
                { Player.unlockLevel, 1, 14 }, { Player.limit, 1, 14 } };
        for (int i = 0; i < cases.length; i++) {
            // Each case restarts from state 9, so one fire reruns the level choice.
            world.savePoints.state = 9;
            Player.levels[0] = cases[i][0];
            Config.shopEnabled = cases[i][1] == 1;
            press(Config.keyFire);
            assertEquals(cases[i][2], world.savePoints.state);
        }
        // With upgrades unlocked, unlockLevel may be bought again.
        game.upgradesUnlocked = true;
        world.savePoints.state = 9;
        Player.levels[0] = Player.unlockLevel;
        press(Config.keyFire);
        assertEquals(10, world.savePoints.state);
    }

    @Test
    public void theBackKeyAndAreaCloseAndATapOnARowChoosesIt() {
        final Game world = onMap4At(566);
        choose(2);
        // The right soft key closes the menu; then a tap in backArea closes it, and a tap one
        // listRow down picks entry 1, which saves.
        press(Config.keySoftRight);
        assertNull(world.popup);
        press(Config.keyFire);
        game.pointerPressed(Config.backArea.x + 5, Config.backArea.y + 5);
        frame();
        assertNull(world.popup);
        press(Config.keyFire);
        game.pointerPressed(Config.listArea.x + 5, Config.listArea.y + Config.listRow + 5);
        frame();
        assertEquals(8, world.savePoints.state);
        assertTrue(SceneManager.hasSave());
    }
}
