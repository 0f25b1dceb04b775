/*
 * Builds one SceneManager, shows it and runs it on its own thread. Stopping only sets the
 * manager's running flag to false, so its loop can end.
 */
package kuleGame.main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.SceneManager;

/**
 * The MIDlet: creates the one SceneManager, shows it and starts its loop.
 */
public final class GameMidlet extends MIDlet {

    public SceneManager sceneManager;

    protected void startApp() {
        // startApp runs again after every pause, and this check keeps it to one manager and one
        // thread.
        if (sceneManager == null) {
            sceneManager = new SceneManager(this);
            Display.getDisplay(this).setCurrent(sceneManager);
            new Thread(sceneManager).start();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(final boolean unconditional) {
        if (sceneManager != null) {
            // The loop sees this flag, so destroyApp stops it without waiting on the thread.
            sceneManager.running = false;
        }
    }

    // Called by the menu's exit confirmation.
    public final void exit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
