/*
 * Draws centered text panels: drawTitleBox is a static header, while drawMessage shows a wrapped
 * box that the caller repaints each frame until it reports closing, after its frame limit or when
 * a key or touch arrives while the box is active. Only reset clears closed and frames, so it must
 * run before an instance is reused.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MessageBox
{
    public boolean closed;
    public boolean active;
    public int frames;

    public static void drawTitleBox(final String text, final Graphics g) {
        // Width is the title length plus two reference glyphs; for example, a 4-character title
        // gets 6 glyph widths, one spare on each side.
        final int width = (text.length() + 2) * Config.font.charWidth('\u56fd');
        final int height = Config.font.getHeight() + 5 + 2 + 3;
        Painter.drawPanel(g, (Config.screenWidth >> 1) - (width >> 1), 20, width, height, true);
        GameUtil.drawText(g, text, (Config.screenWidth >> 1) + 2, 27, Graphics.TOP | Graphics.HCENTER, 16777215, 0);
    }

    public final void reset() {
        this.frames = 0;
        this.closed = false;
        this.active = false;
    }

    public final void onPointerPressed(final int x, final int y) {
        if (this.active && x > 0 && y > 0) {
            this.closed = true;
        }
    }

    public final boolean drawMessage(final String text, final Graphics g) {
        int boxWidth = 0;
        if (Config.layout == 1) {
            boxWidth = 220;
        }
        else if (Config.layout == 2) {
            boxWidth = 170;
        }
        // the box closes by itself after about 50 frames
        if (this.frames++ > 50) {
            this.closed = true;
        }
        // Captured before drawing so the frame that closes the box still paints it and then
        // reports true.
        final boolean wasClosed = this.closed;
        if (this.closed) {
            this.active = false;
        }
        else {
            this.active = true;
        }
        int lines = 1;
        int lineWidth = 0;
        for (int i = 0; i < text.length(); ++i) {
            lineWidth = Config.font.charWidth(text.charAt(i)) + lineWidth;
            // Counts wrapped lines with the same threshold as the drawing loop, boxWidth - 30:
            // with boxWidth 220 a line breaks once its width reaches 190 px.
            if ((lineWidth >= boxWidth - 30 && i != text.length() - 1) || (i == text.length() - 1 && lineWidth == 0)) {
                ++lines;
                lineWidth = 0;
            }
        }
        final int left = (Config.screenWidth >> 1) - (boxWidth >> 1);
        // Panel height is lines * (font height + 3) + 6, and top centers that height vertically.
        final int top = (Config.screenHeight >> 1) - (lines * (Config.font.getHeight() + 3) + 6 >> 1);
        Painter.drawPanel(g, left, top, boxWidth, lines * (Config.font.getHeight() + 3) + 6, true);
        g.setColor(16777215);
        if (lines == 1) {
            GameUtil.drawText(g, text, Config.screenWidth >> 1, top + 4, Graphics.TOP | Graphics.HCENTER, 16777215, 0);
        }
        else {
            int offsetX = 0;
            int offsetY = 0;
            for (int j = 0; j < text.length(); ++j) {
                GameUtil.drawText(g, String.valueOf(text.charAt(j)), left + 12 + offsetX, top + 4 + offsetY, Graphics.TOP | Graphics.LEFT, 16777215, 0);
                offsetX += Config.font.charWidth(text.charAt(j));
                if (offsetX >= boxWidth - 30) {
                    offsetY = Config.font.getHeight() + 3 + offsetY;
                    offsetX = 0;
                }
            }
        }
        return wasClosed;
    }

    public final void onKeyPressed(final int keyCode) {
        if (this.active && (keyCode == Config.keyFire || keyCode == Config.keySoftLeft || keyCode == Config.keySoftRight || keyCode == Config.keyNum5)) {
            this.closed = true;
        }
    }
}
