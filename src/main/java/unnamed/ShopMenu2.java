/*
 * Keeps the quantity the player picks for one item and the total it costs. paint sets the unit
 * price and the most that may be taken, draws the box, and records rowY. Key and tap handlers read
 * that state, so taps count only on the row from the last paint. reset puts the quantity back to 1
 * for a new item.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The quantity picker over an item: left and right change the quantity by one, up and down by ten,
 * within 1 and the most that may be taken; the total is the quantity times the unit price.
 */
public final class ShopMenu2 {

    public int quantity = 1;
    public int price;
    public int maximum = 1;
    // Top of the quantity row, where taps change the quantity.
    public int rowY;

    public final void reset() {
        quantity = 1;
    }

    public final int getTotalPrice() {
        // Plain int product, such as 12 * 35 = 420.
        return quantity * price;
    }

    private void change(final int by) {
        // Clamps to 1..maximum: at 95 with maximum 99, up (+10) gives 105 and stays at 99. A
        // maximum below 1 still leaves 1.
        quantity = Math.max(1, Math.min(maximum, quantity + by));
    }

    public final void onKeyPressed(final int keyCode) {
        if (keyCode == Config.keyLeft || keyCode == Config.keyNum4) {
            change(-1);
        } else if (keyCode == Config.keyRight || keyCode == Config.keyNum6) {
            change(1);
        } else if (keyCode == Config.keyUp || keyCode == Config.keyNum2) {
            change(10);
        } else if (keyCode == Config.keyDown || keyCode == Config.keyNum8) {
            change(-10);
        }
    }

    // A tap on the left half of the quantity row takes one off, on the right half adds one.
    public final void onPointerPressed(final int x, final int y) {
        // rowY is 0 until paint has run once.
        if (y >= rowY && y < rowY + Config.font.getHeight()) {
            // The halves are split at the screen's centre, not the box's.
            change(x < Config.screenWidth >> 1 ? -1 : 1);
        }
    }

    // The box over the item panel: name, unit price, quantity and total.
    public final void paint(final Graphics g, final String name, final int price, final int maximum) {
        this.price = price;
        this.maximum = maximum;
        // Clamps a quantity left over from an item with a larger maximum before it is drawn or
        // priced.
        change(0);
        final int left = Config.originX + 23;
        final int top = Config.originY + 163;
        final int lineHeight = Config.font.getHeight() + 8;
        // The quantity row is the third text line. A tap test in onPointerPressed uses this value.
        rowY = top + 12 + lineHeight * 2;
        Painter.drawPanel(g, left, top, 194, 131, true);
        GameUtil.drawText(g, name, left + 97, top + 12, Graphics.TOP | Graphics.HCENTER, 0xFF9100, 0);
        GameUtil.drawText(g, "单价 " + price, left + 97, top + 12 + lineHeight, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 0);
        GameUtil.drawText(g, "数量 < " + quantity + " >", left + 97, rowY, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 0);
        GameUtil.drawText(g, "总价 " + getTotalPrice(), left + 97, rowY + lineHeight, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 0);
    }
}
