/*
 * Base for screens that track a progress value: subclasses implement update, and render turns
 * progress reaching 100 and progress passing a random threshold into one-shot flags before
 * painting the view set by setView. drawRichText is a separate helper for color-marked, wrapped
 * text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class UiScreen
{
    public int progress;
    public boolean finished;
    public boolean done;
    public boolean full;
    public boolean thresholdReached;
    private int threshold;
    public Renderable view;
    
    public UiScreen() {
        // progress starts at 1, and setView must run before render because render paints view.
        this.progress = 1;
    }
    
    public abstract void update();
    
    public final void setView(final Renderable view) {
        this.view = view;
        // A new random threshold from GameUtil.randomInt(20, 80) is drawn every time a view is
        // set.
        this.threshold = GameUtil.randomInt(20, 80);
    }
    
    public final void render(final Graphics g) {
        // Clamps progress to 100 and raises done once; full keeps this from repeating, and nothing
        // here clears it.
        if (this.progress >= 100 && !this.full) {
            this.progress = 100;
            this.done = true;
            this.full = true;
        }
        if (this.progress >= this.threshold && !this.thresholdReached) {
            this.finished = true;
            this.thresholdReached = true;
        }
        this.view.paint(g);
    }
    
    // In the body text '+' switches to red, '#' back to white and '/' starts a new line.
    public static void drawRichText(final Graphics g, final String title, final String body, final int x, final int y) {
        g.drawString(title, x, y, Graphics.TOP | Graphics.LEFT);
        // The body starts one line (font height + 2) below the title; color markers take no width,
        // and the last color chosen stays set on g after return.
        int offsetY = Config.font.getHeight() + 2;
        int offsetX = 0;
        for (int i = 0; i < body.length(); ++i) {
            if (body.charAt(i) == '+') {
                g.setColor(16711680);
            }
            else if (body.charAt(i) == '#') {
                g.setColor(16777215);
            }
            else if (body.charAt(i) != '/') {
                g.drawChar(body.charAt(i), x + offsetX, y + offsetY, Graphics.TOP | Graphics.LEFT);
                offsetX += Config.font.charWidth(body.charAt(i));
            }
            // A line wraps once x passes the screen width minus two reference glyphs, or at '/'
            // unless the line is still empty.
            if (offsetX > Config.screenWidth - Config.font.charWidth('\u56fd') * 2 || (body.charAt(i) == '/' && offsetX != 0)) {
                if ((Config.font.getHeight() + 2) * offsetY > Config.font.getHeight() - 5) {
                    offsetY += Config.font.getHeight() + 2;
                }
                offsetX = 0;
            }
        }
    }
}
