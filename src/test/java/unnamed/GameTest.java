/*
 * Gives each battle test a fresh SceneManager on one shared headless emulator. Each frame paints
 * into an off-screen image that tests read pixels from. Keys go straight to the manager, each
 * followed by one frame. After every test, restore removes the save and resets the settings that
 * tests change.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import kuleGame.main.GameMidlet;

import org.junit.After;
import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.cldc.sms.Connection;

// Starts the game in headless MicroEmulator once; each test drives a SceneManager of its own.
public abstract class GameTest {

    protected static GameMidlet midlet;
    protected SceneManager game;
    protected Image screen;

    @BeforeClass
    public static void startEmulator() {
        // The static midlet keeps the emulator to one start for all test classes.
        if (midlet == null) {
            // Uses an in-memory record store and a 360 x 640 device.
            Headless.main(new String[] { "--rms", "memory", "--resizableDevice", "360", "640", "--appclassloader", "system",
                    "kuleGame.main.GameMidlet" });
            midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
            // Frames come only from frame() calls made by the tests.
            midlet.sceneManager.running = false;
        }
    }

    // Drops the save and puts back the settings that tests change.
    @After
    public void restore() throws Exception {
        if (SceneManager.hasSave()) {
            RecordStore.deleteRecordStore(SceneManager.saveName);
        }
        Connection.paid = false;
        Config.encounterRate = 50;
        Config.ultimateUnlocked = false;
        Config.shopEnabled = true;
        Config.soundOn = false;
    }

    protected SceneManager newGame() {
        game = new SceneManager(midlet);
        // Code that reaches the manager through the midlet finds this new one.
        midlet.sceneManager = game;
        // A screen-sized image that frame() paints into.
        screen = Image.createImage(Config.screenWidth, Config.screenHeight);
        return game;
    }

    protected void press(final int... keys) {
        for (final int key : keys) {
            game.keyPressed(key);
            // One frame after each key, so the key takes effect before the next one.
            frame();
        }
    }

    // A new game shown on map mapId, with no cutscene due (story id 2).
    protected Game onMap(final int mapId) {
        newGame().startGame(false);
        Player.sceneId = 2;
        game.game.changeState(mapId, 0);
        game.screen = game.game;
        return game.game;
    }

    // Frames until the map shows, pressing fire now and then.
    protected void playUntilTheMap() {
        for (int i = 0; i < 2000 && game.screen != game.game; i++) {
            frame();
            // Fire is pressed on every tenth frame, starting with the first.
            if (i % 10 == 0) {
                game.keyPressed(Config.keyFire);
            }
        }
    }

    protected void frame() {
        game.paint(screen.getGraphics());
    }

    // Whether the band of the screen from y, 20 pixels high, holds red text.
    protected boolean redAt(final int y) {
        final int[] pixels = new int[Config.screenWidth * 20];
        screen.getRGB(pixels, 0, Config.screenWidth, 0, y, Config.screenWidth, 20);
        for (int i = 0; i < pixels.length; i++) {
            // Masks out alpha and matches only pure red.
            if ((pixels[i] & 0xFFFFFF) == 0xFF0000) {
                return true;
            }
        }
        return false;
    }
}
