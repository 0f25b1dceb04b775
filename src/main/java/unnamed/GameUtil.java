package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static helpers shared by the screens.
 */
public final class GameUtil {

    public static final Random rand = new Random();

    // Loads "<path>.png"; null when the resource is missing.
    public static Image loadImage(final String path) {
        try {
            return Image.createImage(path.endsWith(".png") ? path : path + ".png");
        } catch (final Exception e) {
            return null;
        }
    }

    // A random int from lo (inclusive) to hi (exclusive).
    public static int randomInt(final int lo, final int hi) {
        return lo + (rand.nextInt() >>> 1) % (hi - lo);
    }

    // Text in colour over a one-pixel shadow in shadowColour.
    public static void drawText(final Graphics g, final String text, final int x, final int y, final int anchor,
            final int colour, final int shadowColour) {
        g.setFont(Config.font);
        g.setColor(shadowColour);
        g.drawString(text, x + 1, y + 1, anchor);
        g.setColor(colour);
        g.drawString(text, x, y, anchor);
    }

    // A rectangle in the translucent colour argb (alpha in the top byte).
    public static void fillAlphaRect(final Graphics g, final int x, final int y, final int w, final int h, final int argb) {
        final int[] row = new int[w];
        for (int i = 0; i < w; i++) {
            row[i] = argb;
        }
        for (int j = 0; j < h; j++) {
            g.drawRGB(row, 0, w, x, y + j, w, 1, true);
        }
    }

    // Whether the point lies in the touch area; an area that is not active takes no taps.
    public static boolean inArea(final int x, final int y, final HitBox area, final boolean active) {
        return active && area != null && HitBox.overlaps(area.y, area.x, area.height, area.width, y, x, 0, 0);
    }
}
