/*
 * Shared static helpers: loading of images and text resources, line, word and number parsing for
 * the data files, a random range, and drawing of shadowed text, translucent fills and numbers
 * built from digit images. The drawing helpers change the Graphics state they are given (font and
 * colour, and in drawNumber the clip) and do not restore it. The touch tests hand their boxes to
 * HitBox.overlaps with y before x and height before width.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static helpers shared by the screens.
 */
public final class GameUtil {

    /**
     * One generator shared by every caller of randomInt, so all draws come from a single sequence.
     */
    public static final Random rand = new Random();

    // Loads "<path>.png"; null when the resource is missing.
    public static Image loadImage(final String path) {
        try {
            // Any exception from Image.createImage, such as a missing resource, ends in the null
            // return, so callers must check the result.
            return Image.createImage(path.endsWith(".png") ? path : path + ".png");
        } catch (final Exception e) {
            return null;
        }
    }

    // The lines of a text resource in UTF-8, blank lines and lines starting with '#' left out.
    public static String[] readLines(final String path) {
        final Vector lines = new Vector();
        try {
            // getResourceAsStream gives null for a missing resource; the read below then throws,
            // and the catch rethrows it with the path.
            final InputStream in = GameUtil.class.getResourceAsStream(path);
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (int c = in.read(); c != -1; c = in.read()) {
                bytes.write(c);
            }
            in.close();
            final String text = new String(bytes.toByteArray(), "UTF-8");
            int start = 0;
            // i runs one past the end so that a last line with no newline still counts. trim also
            // drops the carriage return of CRLF line ends. The '#' test runs after trim, so
            // indented comment lines are skipped too.
            for (int i = 0; i <= text.length(); i++) {
                if (i == text.length() || text.charAt(i) == '\n') {
                    final String line = text.substring(start, i).trim();
                    if (line.length() > 0 && line.charAt(0) != '#') {
                        lines.addElement(line);
                    }
                    start = i + 1;
                }
            }
        } catch (final Exception e) {
            throw new RuntimeException(path + ": " + e);
        }
        final String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    // The space-separated words of a line.
    public static String[] words(final String line) {
        final Vector parts = new Vector();
        int start = 0;
        for (int i = 0; i <= line.length(); i++) {
            if (i == line.length() || line.charAt(i) == ' ') {
                // The i > start test drops the empty words that runs of spaces would make: "3  4"
                // gives "3" and "4".
                if (i > start) {
                    parts.addElement(line.substring(start, i));
                }
                start = i + 1;
            }
        }
        final String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    // The space-separated numbers of a line.
    public static int[] numbers(final String line) {
        final String[] parts = words(line);
        final int[] values = new int[parts.length];
        for (int i = 0; i < values.length; i++) {
            // Integer.parseInt throws NumberFormatException on any word that is not a whole
            // number.
            values[i] = Integer.parseInt(parts[i]);
        }
        return values;
    }

    // A random int from lo (inclusive) to hi (exclusive).
    public static int randomInt(final int lo, final int hi) {
        // The >>> 1 clears the sign bit so the remainder is never negative. hi must be above lo,
        // since hi == lo divides by zero. With lo 2 and hi 5 the result is 2 + r % 3, from 2 to 4.
        return lo + (rand.nextInt() >>> 1) % (hi - lo);
    }

    // Text in colour over a one-pixel shadow in shadowColour.
    public static void drawText(final Graphics g, final String text, final int x, final int y, final int anchor,
            final int colour, final int shadowColour) {
        g.setFont(Config.font);
        g.setColor(shadowColour);
        // The shadow goes first so that the text proper is drawn over it.
        g.drawString(text, x + 1, y + 1, anchor);
        g.setColor(colour);
        g.drawString(text, x, y, anchor);
    }

    // A rectangle in the translucent colour argb (alpha in the top byte).
    public static void fillAlphaRect(final Graphics g, final int x, final int y, final int w, final int h, final int argb) {
        // One row of the colour is built once and drawn h times; drawRGB with processAlpha true
        // blends it with what is below.
        final int[] row = new int[w];
        for (int i = 0; i < w; i++) {
            row[i] = argb;
        }
        for (int j = 0; j < h; j++) {
            g.drawRGB(row, 0, w, x, y + j, w, 1, true);
        }
    }

    // value in the digit cells 0..9 of digits (w x h each), starting at x, ending at x, or centred
    // on x, spacing pixels apart.
    public static void drawNumber(final Image digits, final Graphics g, final int value, final int x, final int y, final int w,
            final int h, final boolean leftAligned, final boolean centred, final int spacing) {
        // The sign is dropped; only the digits of the absolute value are drawn.
        final String text = String.valueOf(Math.abs(value));
        // Spacing falls only between digits: 123 with w 7 and spacing 1 is 3 * 8 - 1 = 23 px wide,
        // and centred on x 100 it starts at 100 - 11 = 89.
        final int width = text.length() * (w + spacing) - spacing;
        int left = leftAligned ? x : centred ? x - width / 2 : x - width;
        // Its callers draw numbers right after clipping a portrait or a bar: the digits show anyway.
        g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
        for (int i = 0; i < text.length(); i++, left += w + spacing) {
            // Each digit's cell is found by its offset from '0' times w along the strip's top row.
            g.drawRegion(digits, (text.charAt(i) - '0') * w, 0, w, h, 0, left, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    // Whether the point lies in the touch area; an area that is not active takes no taps.
    public static boolean inArea(final int x, final int y, final HitBox area, final boolean active) {
        return active && area != null && HitBox.overlaps(area.y, area.x, area.height, area.width, y, x, 0, 0);
    }

    // Whether two boxes (x, y, width, height) overlap, by HitBox.overlaps (which takes y before x).
    public static boolean intersects(final int x, final int y, final int w, final int h, final int x2, final int y2, final int w2,
            final int h2) {
        return HitBox.overlaps(y, x, h, w, y2, x2, h2, w2);
    }
}
