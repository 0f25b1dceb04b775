/*
 * Drives the title menu through GameTest's newGame, press and frame helpers and checks MenuScene's
 * state machine: the sound prompt, wrapping selection, the help and about pages, the settings
 * volume, the exit question, the overwrite warning with the load that follows, and the line breaks
 * of UiScreen.drawRichText. Each test gets a fresh menu from menu() and reads MenuScene's public
 * fields and the static Config values, so key order alone decides where each press lands.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class MenuTest extends GameTest {

    /**
     * Each call starts a new game and returns its menu, so a test can come back to the sound
     * prompt after leaving it; the scene starts in PROMPT.
     */
    private MenuScene menu() {
        newGame();
        return game.menu;
    }

    @Test
    public void musicPromptAnswersSetTheSoundFlag() {
        MenuScene menu = menu();
        assertEquals(MenuScene.PROMPT, menu.state);
        press(Config.keyFire);
        assertTrue(Config.soundOn);
        assertEquals(MenuScene.MENU, menu.state);
        // A fresh menu is back at the prompt; right selects the other answer before fire, which
        // turns sound off.
        menu = menu();
        press(Config.keyRight, Config.keyFire);
        assertFalse(Config.soundOn);
        menu = menu();
        // The right soft key also answers the prompt, leaving sound off and going on to the menu.
        press(Config.keySoftRight);
        assertFalse(Config.soundOn);
        assertEquals(MenuScene.MENU, menu.state);
    }

    @Test
    public void menuWrapsBothWays() {
        final MenuScene menu = menu();
        // Fire answers the prompt and lands on entry 0; left from 0 wraps to the last entry, 5, so
        // the menu has six entries.
        press(Config.keyFire, Config.keyLeft);
        assertEquals(5, menu.selected);
        press(Config.keyDown);
        assertEquals(0, menu.selected);
        // A tap near the right end of the menu row steps the selection forward, from 0 to 1.
        game.pointerPressed(Config.screenWidth - 30, menu.menuY + 2);
        assertEquals(1, menu.selected);
    }

    @Test
    public void helpAndAboutShowAndReturn() {
        final MenuScene menu = menu();
        // Two rights after the prompt reach entry 2, and fire opens HELP.
        press(Config.keyFire, Config.keyRight, Config.keyRight, Config.keyFire);
        assertEquals(MenuScene.HELP, menu.state);
        // Soft right returns from help with entry 2 still selected; two more rights reach entry 4,
        // and the 5 key opens it just as fire would.
        press(Config.keySoftRight, Config.keyRight, Config.keyRight, Config.keyNum5);
        assertEquals(MenuScene.ABOUT, menu.state);
        // A tap in the bottom right corner closes ABOUT.
        game.pointerPressed(Config.screenWidth - 10, Config.screenHeight - 5);
        assertEquals(MenuScene.MENU, menu.state);
    }

    @Test
    public void settingsChangeTheMusicLevelWithinItsRange() {
        final MenuScene menu = menu();
        // The volume starts at 3 so that the single right inside settings gives a checkable 4;
        // entry 3 is settings.
        Config.volume = 3;
        press(Config.keyFire, Config.keyRight, Config.keyRight, Config.keyRight, Config.keyFire, Config.keyRight);
        assertEquals(MenuScene.SETTINGS, menu.state);
        assertEquals(4, Config.volume);
        // Further rights stop at volumeSteps instead of wrapping.
        press(Config.keyRight, Config.keyRight);
        assertEquals(Config.volumeSteps, Config.volume);
        // Seven lefts are more than the path down from volumeSteps, so the level must stop at 0
        // and not go negative.
        for (int i = 0; i < 7; i++) {
            press(Config.keyLeft);
        }
        // Fire leaves settings for the menu.
        assertEquals(0, Config.volume);
        press(Config.keyFire);
        assertEquals(MenuScene.MENU, menu.state);
    }

    @Test
    public void exitAsksAndBackReturnsToTheMenu() {
        final MenuScene menu = menu();
        // Left from entry 0 wraps to entry 5, whose fire opens the EXIT question.
        press(Config.keyFire, Config.keyLeft, Config.keyFire);
        assertEquals(MenuScene.EXIT, menu.state);
        // Right then fire picks the second answer, which goes back to the menu while the midlet's
        // sceneManager is still set.
        press(Config.keyRight, Config.keyFire);
        assertEquals(MenuScene.MENU, menu.state);
        assertFalse(midlet.sceneManager == null);
    }

    @Test
    public void newGameWarnsOverASaveThenLoadsToTheEnd() throws Exception {
        final MenuScene menu = menu();
        press(Config.keyFire);
        // An empty record store under saveName is enough to count as a save, so New Game now warns
        // first.
        RecordStore.openRecordStore(SceneManager.saveName, true).closeRecordStore();
        try {
            press(Config.keyFire);
            assertEquals(MenuScene.OVERWRITE, menu.state);
            // The right soft key declines the warning.
            press(Config.keySoftRight);
            assertEquals(MenuScene.MENU, menu.state);
            // Fire on entry 0 opens the warning again and the second fire accepts it, starting the
            // load.
            press(Config.keyFire, Config.keyFire);
        } finally {
            // The store is deleted in finally so a failed assertion cannot leave a save behind for
            // later tests.
            RecordStore.deleteRecordStore(SceneManager.saveName);
        }
        assertEquals(MenuScene.LOADING, menu.state);
        // The screen is kept in a local because the menu clears loadingScreen when loading ends;
        // 40 frames bound the wait.
        final UiScreen loading = menu.loadingScreen;
        for (int i = 0; i < 40 && menu.loadingScreen != null; i++) {
            frame();
        }
        assertEquals(100, loading.progress);
        assertNull(menu.loadingScreen);
    }

    @Test
    public void loadWithoutASaveStartsNothing() {
        final MenuScene menu = menu();
        // Entry 1 loads; with no record store, fire stays on MENU and builds no loading screen.
        press(Config.keyFire, Config.keyRight, Config.keyFire);
        assertEquals(MenuScene.MENU, menu.state);
        assertNull(menu.loadingScreen);
    }

    @Test
    public void richTextBreaksLinesAtSlashes() {
        // Rows are the font height plus 2 apart, so a band starting at 5 + 2 * lineHeight is the
        // third row of text drawn from y 5.
        final int lineHeight = Config.font.getHeight() + 2;
        // A slash pushes text down into that band, while the same letters without one leave it
        // blank.
        assertTrue(inked(drawn("ab/cd"), 5 + 2 * lineHeight));
        assertFalse(inked(drawn("abcd"), 5 + 2 * lineHeight));
        assertTrue(inked(drawn("+ab#cd"), 5 + lineHeight));
    }

    /**
     * Draws the body with an empty title at (5, 5) onto a new mutable image, which starts white,
     * the screen's width wide and 200 pixels high.
     */
    private static Image drawn(final String body) {
        final Image image = Image.createImage(Config.screenWidth, 200);
        UiScreen.drawRichText(image.getGraphics(), "", body, 5, 5);
        return image;
    }

    /**
     * Scans one font height of rows from top and returns true at the first pixel whose RGB, alpha
     * masked off, is not white.
     */
    private static boolean inked(final Image image, final int top) {
        final int[] row = new int[Config.screenWidth];
        for (int y = top; y < top + Config.font.getHeight(); y++) {
            image.getRGB(row, 0, row.length, 0, y, row.length, 1);
            for (final int pixel : row) {
                if ((pixel & 0xFFFFFF) != 0xFFFFFF) {
                    return true;
                }
            }
        }
        return false;
    }
}
