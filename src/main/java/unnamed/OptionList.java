/*
 * Draws the choices passed to draw and tracks the highlighted row. draw records their count, which
 * bounds the key and tap handlers, so it must run before input is handled.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A vertical choice list in Config.listArea, one row of Config.listRow px an option: the direction
 * keys move the highlight, a tap on a row selects it. draw leaves the clip on the list.
 */
public final class OptionList {

    public int selectedIndex;
    public int count;

    public final void draw(final Graphics g, final String[] options) {
        final HitBox area = Config.listArea;
        count = options.length;
        Painter.drawPanel(g, area.x, area.y, area.width, count * Config.listRow, true);
        g.setClip(area.x, area.y, area.width, count * Config.listRow);
        for (int i = 0; i < count; i++) {
            final int y = area.y + i * Config.listRow;
            if (i == selectedIndex) {
                // The highlight is the accent colour at alpha 0x80, blended over the panel.
                GameUtil.fillAlphaRect(g, area.x + 4, y + 4, area.width - 8, Config.listRow - 8, 0x80FF9100);
            }
            GameUtil.drawText(g, options[i], area.x + area.width / 2, y + (Config.listRow - Config.font.getHeight()) / 2,
                    Graphics.TOP | Graphics.HCENTER, i == selectedIndex ? 0xFFFFFF : 0xC0C0C0, 0);
        }
    }

    public final void onKeyPressed(final int key) {
        if ((key == Config.keyUp || key == Config.keyNum2) && selectedIndex > 0) {
            selectedIndex--;
        } else if ((key == Config.keyDown || key == Config.keyNum8) && selectedIndex < count - 1) {
            selectedIndex++;
        }
    }

    public final void onPointerPressed(final int x, final int y) {
        // With listArea.y 100 and listRow 30, a tap at y 165 gives row 2; taps outside the area
        // are rejected by inArea before row is used.
        final int row = (y - Config.listArea.y) / Config.listRow;
        if (GameUtil.inArea(x, y, Config.listArea, true) && row < count) {
            selectedIndex = row;
        }
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void reset() {
        selectedIndex = 0;
    }
}
