/*
 * Checks when a MessageBox reports itself closed and two HitBox helpers: the static overlap test
 * with its edge rules and drawBorder with its offsets. drawMessage draws the box and returns
 * whether it is closed, so each assertion reads the state left by the key presses before it.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MessageBoxTest extends GameTest {

    @Test
    public void closesOnlyOnKeysAfterItIsShownAndByItself() {
        final Graphics g = Image.createImage(Config.screenWidth, Config.screenHeight).getGraphics();
        final MessageBox box = new MessageBox();
        // Fire before the first drawMessage is ignored, so the first draw still reports the box
        // open.
        box.onKeyPressed(Config.keyFire);
        assertFalse(box.drawMessage("x", g));
        // Once shown, up is not a closing key.
        box.onKeyPressed(Config.keyUp);
        assertFalse(box.drawMessage("x", g));
        // The right soft key closes it, and drawMessage keeps returning true until reset.
        box.onKeyPressed(Config.keySoftRight);
        assertTrue(box.drawMessage("x", g));
        assertTrue(box.drawMessage("x", g));
        // After reset no key is pressed at all; within 52 draws the box closes by itself.
        box.reset();
        boolean closed = false;
        for (int i = 0; i < 52; i++) {
            closed = box.drawMessage("x", g);
        }
        assertTrue(closed);
    }

    @Test
    public void overlapsCountsTheLeftAndTopEdgesOnly() {
        // A point inside the box overlaps, and so does a zero-width box that reaches only y 0;
        // boxes starting at y 10 or x 10, or ending at x -1, do not, so the far edges at 10 are
        // excluded.
        assertTrue(HitBox.overlaps(0, 0, 10, 10, 5, 5, 0, 0));
        assertTrue(HitBox.overlaps(0, 0, 10, 10, 0, -5, 0, 5));
        assertFalse(HitBox.overlaps(0, 0, 10, 10, 0, 10, 0, 0));
        assertFalse(HitBox.overlaps(0, 0, 10, 10, 10, 0, 0, 0));
        assertFalse(HitBox.overlaps(0, 0, 10, 10, -6, 0, 5, 5));
    }

    @Test
    public void drawBorderOutlinesTheBoxMovedByTheOffsets() {
        final Image image = Image.createImage(40, 40);
        // The 20 by 20 box at (5, 5) moved by (3, 4) has its corner at (8, 9), which is red; (18,
        // 19) lies inside the box and stays white, so only the outline is drawn.
        new HitBox(5, 5, 20, 20).drawBorder(image.getGraphics(), 3, 4);
        final int[] pixels = new int[2];
        image.getRGB(pixels, 0, 1, 8, 9, 1, 1);
        image.getRGB(pixels, 1, 1, 18, 19, 1, 1);
        assertEquals(0xFF0000, pixels[0] & 0xFFFFFF);
        assertEquals(0xFFFFFF, pixels[1] & 0xFFFFFF);
    }
}
