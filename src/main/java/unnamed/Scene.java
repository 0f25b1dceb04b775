/*
 * Subclasses get their SceneManager when built and answer paint, keys and taps. The manager calls
 * dispose once, after the paint that raises SceneFlags.finished, and then switches to the map.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// A full-screen scene that the SceneManager shows until it raises SceneFlags.finished.
public abstract class Scene {

    public SceneManager sceneManager;

    public Scene(final SceneManager sceneManager) {
        this.sceneManager = sceneManager;
    }

    public abstract void paint(Graphics g);

    public abstract void onKeyPressed(int keyCode);

    public abstract void onPointerPressed(int x, int y);

    public abstract void dispose();
}
