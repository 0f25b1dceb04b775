package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An animated sprite: a strip of equal frames in a PNG and a .sprite text file that gives the
 * frame size on its first line ("width height") and then one action a line, as the frame numbers
 * it plays in turn. The position is the sprite's bottom centre.
 */
public final class Sprite {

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
        final Vector lines = new Vector();
        try {
            final InputStream in = getClass().getResourceAsStream(spriteFile);
            final StringBuffer line = new StringBuffer();
            for (int c = in.read(); c != -1; c = in.read()) {
                if (c == '\n') {
                    lines.addElement(line.toString().trim());
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            }
            lines.addElement(line.toString().trim());
            in.close();
        } catch (final Exception e) {
            throw new RuntimeException("sprite " + spriteFile + ": " + e);
        }
        final int[] size = numbers((String) lines.elementAt(0));
        frameWidth = size[0];
        frameHeight = size[1];
        final Vector list = new Vector();
        for (int i = 1; i < lines.size(); i++) {
            if (((String) lines.elementAt(i)).length() > 0) {
                list.addElement(numbers((String) lines.elementAt(i)));
            }
        }
        actions = new int[list.size()][];
        list.copyInto(actions);
        setAction(0);
    }

    private static int[] numbers(final String line) {
        final Vector parts = new Vector();
        int start = 0;
        for (int i = 0; i <= line.length(); i++) {
            if (i == line.length() || line.charAt(i) == ' ') {
                if (i > start) {
                    parts.addElement(line.substring(start, i));
                }
                start = i + 1;
            }
        }
        final int[] values = new int[parts.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = Integer.parseInt((String) parts.elementAt(i));
        }
        return values;
    }

    public final void setAction(final int action) {
        this.action = action;
        frame = actions[action][0];
    }

    public final void setFrame(final int frame) {
        this.frame = frame;
    }

    public final void setPosition(final int x, final int y) {
        posX = x;
        posY = y;
    }

    // Steps to the action's next frame; a frame set apart from the action holds.
    public final void nextFrame() {
        final int[] frames = actions[action];
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] == frame) {
                frame = frames[(i + 1) % frames.length];
                return;
            }
        }
    }

    public final void paint(final Graphics g) {
        if (!visible || image == null) {
            return;
        }
        final int columns = image.getWidth() / frameWidth;
        g.drawRegion(image, frame % columns * frameWidth, frame / columns * frameHeight, frameWidth, frameHeight, 0,
                posX, posY, Graphics.BOTTOM | Graphics.HCENTER);
    }
}
