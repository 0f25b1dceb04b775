package unnamed;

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
        this.progress = 1;
    }
    
    public abstract void update();
    
    public final void setView(final Renderable view) {
        this.view = view;
        // A new random threshold from GameUtils.randomInt(20, 80) is drawn every time a view is
        // set.
        this.threshold = GameUtils.randomInt(20, 80);
    }
    
    /**
     * done/full and finished/thresholdReached each flip once. Nothing here clears them, so the
     * caller must consume them.
     */
    public final void render(final com.a.a.e.o g) {
        if (this.progress >= 100 && !this.full) {
            this.progress = 100;
            this.done = true;
            this.full = true;
        }
        if (this.progress >= this.threshold && !this.thresholdReached) {
            this.finished = true;
            this.thresholdReached = true;
        }
        this.view.render(g);
    }
    
    // In the body text '+' switches to red, '#' back to white and '/' starts a new line.
    public static void drawRichText(final com.a.a.e.o g, final String title, final String body, final int x, final int y) {
        g.a(title, x, y, 20);
        int offsetY = Globals.font.getHeight() + 2;
        int offsetX = 0;
        for (int i = 0; i < body.length(); ++i) {
            if (body.charAt(i) == '+') {
                // The color is left set after return, and the title uses whatever color was
                // current.
                g.setColor(16711680);
            }
            else if (body.charAt(i) == '#') {
                g.setColor(16777215);
            }
            else if (body.charAt(i) != '/') {
                g.a(body.charAt(i), x + offsetX, y + offsetY, 20);
                offsetX += Globals.font.a(body.charAt(i));
            }
            if (offsetX > Globals.screenWidth - Globals.font.a('\u56fd') * 2 || (body.charAt(i) == '/' && offsetX != 0)) {
                if ((Globals.font.getHeight() + 2) * offsetY > Globals.font.getHeight() - 5) {
                    offsetY += Globals.font.getHeight() + 2;
                }
                offsetX = 0;
            }
        }
    }
}
