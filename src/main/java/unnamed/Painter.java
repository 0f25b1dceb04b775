package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Panels and frames drawn by the menus.
 */
public final class Painter {

    // A framed panel: with body, its translucent body and the frame are drawn; without, the frame
    // alone is drawn again over the contents.
    public static void drawPanel(final Graphics g, final int x, final int y, final int w, final int h, final boolean body) {
        if (body) {
            GameUtil.fillAlphaRect(g, x, y, w, h, 0xC0102040);
        }
        g.setColor(0xC8A060);
        g.drawRect(x, y, w - 1, h - 1);
        g.setColor(0x604020);
        g.drawRect(x + 1, y + 1, w - 3, h - 3);
    }
}
