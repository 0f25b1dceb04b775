/*
 * Draws a battle sprite and the text above it. show sets the text and its colour, and BattleScene
 * clears the text at every turn.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A hero or an enemy on the battle field, its feet at (posX, posY). Over it shows what the last
 * action did to it: a number, or a level-up line. A fallen unit is no longer drawn.
 */
public class BattleUnit extends Sprite {

    public boolean dead;
    public String text;
    public int textColour;

    public BattleUnit(final String path, final int x, final int y) {
        super(path + ".sprite", path + ".png");
        setPosition(x, y);
    }

    public final void show(final String text, final int colour) {
        this.text = text;
        textColour = colour;
    }

    public final void draw(final Graphics g) {
        // A fallen unit stops animating and is no longer drawn, but its last text still shows at
        // its place.
        if (!dead) {
            paint(g);
            nextFrame();
        }
        if (text != null) {
            // The text sits one font height above the top of the frame, centred on posX.
            GameUtil.drawText(g, text, posX, posY - frameHeight - Config.font.getHeight(), Graphics.TOP | Graphics.HCENTER,
                    textColour, 0);
        }
    }
}
