package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import kuleGame.main.GameMidlet;

/**
 * The running game: one fullscreen canvas with a game-loop thread that repaints it about 16 times a
 * second and hands paint, keys and taps to the current screen.
 */
public final class SceneManager extends Canvas implements Runnable {

    public static final String saveName = "save";
    public static final int frameMillis = 60;

    public GameMidlet midlet;
    public boolean running = true;
    public MenuScene menu;

    public SceneManager(final GameMidlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        Config.screenWidth = getWidth();
        Config.screenHeight = getHeight();
        Config.keyFire = getKeyCode(FIRE);
        Config.keyUp = getKeyCode(UP);
        Config.keyDown = getKeyCode(DOWN);
        Config.keyLeft = getKeyCode(LEFT);
        Config.keyRight = getKeyCode(RIGHT);
        menu = new MainMenuScene(midlet, true);
    }

    public static boolean hasSave() {
        final String[] names = RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length; i++) {
            if (saveName.equals(names[i])) {
                return true;
            }
        }
        return false;
    }

    public final void run() {
        while (running) {
            final long start = System.currentTimeMillis();
            repaint();
            serviceRepaints();
            final long left = frameMillis - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(left > 0 ? left : 1);
            } catch (final InterruptedException e) {
                return;
            }
        }
    }

    protected final void sizeChanged(final int w, final int h) {
        Config.screenWidth = w;
        Config.screenHeight = h;
    }

    protected final void paint(final Graphics g) {
        g.setFont(Config.font);
        menu.paint(g);
    }

    protected final void keyPressed(final int keyCode) {
        menu.onKeyPressed(keyCode);
    }

    protected final void pointerPressed(final int x, final int y) {
        menu.onPointerPressed(x, y);
    }
}
