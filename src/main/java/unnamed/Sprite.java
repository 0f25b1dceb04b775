/*
 * Loads a sprite sheet and its action list once, then plays one action at a time. setAction
 * restarts an action, nextFrame steps through it with wrap-around, and paint draws the current
 * cell anchored at posX, posY.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An animated sprite: a strip of equal cells in a PNG and a .sprite text file that gives the
 * cell size on its first line ("width height") and then one action a line, as the cell numbers it
 * plays in turn. frame is the place in the current action. The position is the bottom centre.
 */
public class Sprite {

    public Image image;
    public int frameWidth;
    public int frameHeight;
    public int[][] actions;
    public int action;
    public int frame;
    public int posX;
    public int posY;
    public boolean visible = true;

    public Sprite(final String spriteFile, final String pngFile) {
        image = GameUtil.loadImage(pngFile);
        final String[] lines = GameUtil.readLines(spriteFile);
        final int[] size = GameUtil.numbers(lines[0]);
        frameWidth = size[0];
        frameHeight = size[1];
        actions = new int[lines.length - 1][];
        for (int i = 1; i < lines.length; i++) {
            actions[i - 1] = GameUtil.numbers(lines[i]);
        }
        // Starts on the first frame of the first action.
        setAction(0);
    }

    public final void setAction(final int action) {
        this.action = action;
        // The frame goes back to 0 because the new action may have fewer frames than the old
        // index.
        frame = 0;
    }

    public final void setFrame(final int frame) {
        this.frame = frame;
    }

    public void setPosition(final int x, final int y) {
        posX = x;
        posY = y;
    }

    public final int frameCount() {
        return actions[action].length;
    }

    public final void nextFrame() {
        // With 4 frames the index runs 0, 1, 2, 3, 0.
        frame = (frame + 1) % frameCount();
    }

    public final void paint(final Graphics g) {
        if (!visible || image == null) {
            return;
        }
        // Cells are numbered row by row. A 96-pixel-wide image with 32-pixel cells has 3 columns,
        // so cell 4 is at x 32 and in the second row.
        final int columns = image.getWidth() / frameWidth;
        final int cell = actions[action][frame];
        g.drawRegion(image, cell % columns * frameWidth, cell / columns * frameHeight, frameWidth, frameHeight, 0,
                posX, posY, Graphics.BOTTOM | Graphics.HCENTER);
    }
}
