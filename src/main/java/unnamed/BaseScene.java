/*
 * Holds the current run of dialogue rows and steps through them. showDialogs starts at the first
 * row, paint draws the current row with drawLine, and fire, 5, the left soft key or any tap moves
 * to the next. When the last row closes, rows goes back to null, and a stage waiting from setStage
 * opens the artifact shop for that stage through game.scene.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A map's lines: onEvent(map, choice) picks rows of {text, speaker, cast index or null, c3,
 * speaker actor, c5}, shown one row a press in a box at the bottom of the screen, with the
 * speaker's name, the text in the +/# markup and the portrait of the cast member that row names.
 * A stage set while a line shows is acted on once the line is closed.
 */
public abstract class BaseScene {

    // The characters' portraits, by character id, loaded once.
    public static final Image[] portraits = new Image[Player.characters];

    static {
        for (int i = 0; i < portraits.length; i++) {
            // The images load in the static initializer, so every scene shares one array; drawLine
            // skips an entry that is null.
            portraits[i] = GameUtil.loadImage("/head/" + i);
        }
    }

    public Game game;
    public String[][] rows;
    public int row;
    /**
     * Empty by default, so a row that names a cast index needs setCast first.
     */
    public int[] cast = new int[0];
    /**
     * -1 means no stage is waiting; next acts only on values of 0 or more.
     */
    public int pendingStage = -1;

    public BaseScene(final Game game) {
        this.game = game;
    }

    public abstract void onEvent(int map, int choice);

    public final void setCast(final int[] cast) {
        this.cast = cast;
    }

    public final void showDialogs(final String[][] rows) {
        this.rows = rows;
        row = 0;
    }

    public final void setStage(final int stage) {
        pendingStage = stage;
    }

    public final void paint(final Graphics g) {
        if (rows != null) {
            drawLine(g, rows[row], cast);
        }
    }

    // The box with a row {text, speaker, cast index or null}, as the map's lines and the
    // cutscenes' scripts show it.
    public static void drawLine(final Graphics g, final String[] line, final int[] cast) {
        final int lineHeight = Config.font.getHeight() + 2;
        // The box is five text lines tall plus 10 px and ends 4 px above the bottom. With a 16 px
        // font, lineHeight is 18 and top is 640 - 90 - 14 = 536.
        final int top = Config.screenHeight - lineHeight * 5 - 14;
        if (line[2] != null) {
            // line[2] is an index into cast, and cast gives the character id that indexes
            // portraits.
            final Image portrait = portraits[cast[Integer.parseInt(line[2])]];
            if (portrait != null) {
                // The portrait is anchored by its bottom at the box's top, so it stands on the
                // box.
                g.drawImage(portrait, 8, top, Graphics.BOTTOM | Graphics.LEFT);
            }
        }
        Painter.drawPanel(g, 4, top, Config.screenWidth - 8, lineHeight * 5 + 10, true);
        g.setColor(0xFFFFFF);
        UiScreen.drawRichText(g, line[1], line[0], 12, top + 6);
    }

    public final void onKeyPressed(final int keyCode) {
        if (keyCode == Config.keyFire || keyCode == Config.keyNum5 || keyCode == Config.keySoftLeft) {
            next();
        }
    }

    public final void onPointerPressed(final int x, final int y) {
        next();
    }

    private void next() {
        // Past the last row the box closes. Only then is the waiting stage used, and it is reset
        // so the shop opens once.
        if (++row >= rows.length) {
            rows = null;
            if (pendingStage >= 0) {
                game.scene.artifactShopOpen = true;
                game.scene.screen = new ShopMenu(game.scene, pendingStage);
                pendingStage = -1;
            }
        }
    }
}
