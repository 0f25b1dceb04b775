/*
 * Draws the shared window chrome: a black full-screen backdrop, soft-key labels in the bottom
 * corners, and framed panels.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Panels and frames drawn by the menus.
 */
public final class Painter {

    // Soft-key labels by the index the screens pass.
    public static final String[] softKeyLabels = { "返回", "", "", "", "确定", "购买", "出售", "", "使用" };

    // The dark screen behind a window.
    public static void drawWindow(final Graphics g) {
        // The clip is reset first, so the fill covers the screen whatever clip an earlier draw
        // left.
        g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
        g.setColor(0);
        g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
    }

    public static void drawLeftSoftKey(final Graphics g, final int label) {
        GameUtil.drawText(g, softKeyLabels[label], 4, Config.screenHeight - 4, Graphics.BOTTOM | Graphics.LEFT, 0xFFFFFF, 0);
    }

    public static void drawRightSoftKey(final Graphics g, final int label) {
        GameUtil.drawText(g, softKeyLabels[label], Config.screenWidth - 4, Config.screenHeight - 4, Graphics.BOTTOM | Graphics.RIGHT,
                0xFFFFFF, 0);
    }

    // A framed panel: with body, its translucent body and the frame are drawn; without, the frame
    // alone is drawn again over the contents.
    public static void drawPanel(final Graphics g, final int x, final int y, final int w, final int h, final boolean body) {
        if (body) {
            // The body is a dark colour at alpha 0xC0, so the scene shows faintly through it.
            GameUtil.fillAlphaRect(g, x, y, w, h, 0xC0102040);
        }
        g.setColor(0xC8A060);
        // drawRect covers w + 1 by h + 1 pixels, so w - 1 keeps the outer frame inside the panel;
        // the inner frame sits 1 px further in.
        g.drawRect(x, y, w - 1, h - 1);
        g.setColor(0x604020);
        g.drawRect(x + 1, y + 1, w - 3, h - 3);
    }
}
