/*
 * Darkens the whole screen with black at an opacity that moves by one tenth each call, for fades
 * in and out. fadeIn and fadeOut share the static step counter, so one fade must finish, which
 * puts step back to 0, before the other starts. A full fade takes steps + 1 calls.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Fades the screen from black and to black, one step per call. Each returns true on the call that
 * completes its fade, after which the fader is ready for the next fade.
 */
public final class ScreenFader {

    public static final int steps = 10;
    public static int step;

    public static boolean fadeIn(final Graphics g) {
        // At step 0 darkness is 10, fully black; on the call with step 10 darkness is 0 and the
        // fade reports done.
        return fade(g, steps - step);
    }

    public static boolean fadeOut(final Graphics g) {
        return fade(g, step);
    }

    private static boolean fade(final Graphics g, final int darkness) {
        g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
        // The alpha goes in the top byte of a black colour: darkness 5 gives 255 * 5 / 10 = 127,
        // so 0x7F000000.
        GameUtil.fillAlphaRect(g, 0, 0, Config.screenWidth, Config.screenHeight, (255 * darkness / steps) << 24);
        if (++step > steps) {
            step = 0;
            return true;
        }
        return false;
    }
}
