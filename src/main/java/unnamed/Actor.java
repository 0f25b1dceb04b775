/*
 * Keeps a sprite's world position and draws it shifted by a shared Camera. Each draw also moves
 * its animation on one frame unless hold is set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A party member or NPC on the map: a sprite at a world position (its feet), drawn through the
 * camera. Actions 0..3 walk down, up, right and left; 4..7 stand facing the same ways.
 */
public final class Actor extends Sprite {

    public Camera camera;
    public int x;
    public int y;
    /**
     * While true, draw keeps showing the current frame and does not advance it.
     */
    public boolean hold;
    public int choice;

    public Actor(final String path, final Camera camera) {
        super(path + ".sprite", path + ".png");
        this.camera = camera;
    }

    public final void setPosition(final int x, final int y) {
        this.x = x;
        this.y = y;
    }

    public final void moveBy(final int dx, final int dy) {
        x += dx;
        y += dy;
    }

    public final void draw(final Graphics g) {
        // The screen position is the world position plus the camera offset: x 100 with offsetX -40
        // paints at 60.
        posX = x + camera.offsetX;
        posY = y + camera.offsetY;
        paint(g);
        if (!hold) {
            nextFrame();
        }
    }
}
