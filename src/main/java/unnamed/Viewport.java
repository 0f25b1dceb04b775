/*
 * Lays out a scrolling grid of item cells and maps keys and taps to the selected index. The paint
 * methods store ids for the key and tap handlers, so a paint must precede them. first() decides
 * which row of the list the grid starts at, and every draw and hit test works from it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The item grid: columns x rows cells from (x, y), the icons of a list of item ids (the first
 * character of each name) and the cursor on selected. Keys move the cursor and wrap around the
 * list; a tap on an icon selects it. A list longer than the grid scrolls by rows.
 */
public final class Viewport {

    public static final int cellSize = 24;

    public int x;
    public int y;
    public int columns;
    public int rows;
    public int selected;
    public int[] ids = new int[0];

    public Viewport(final int x, final int y, final int columns, final int rows) {
        this.x = x;
        this.y = y;
        this.columns = columns;
        this.rows = rows;
    }

    public final void resetSelection() {
        selected = 0;
    }

    public final void dispose() {
        ids = null;
    }

    // The first index shown: the cursor's row is at most the last row shown.
    private int first() {
        // With 4 columns and 3 rows, selected 17 is in row 4, so first is (4 - 3 + 1) * 4 = 8 and
        // rows 2 to 4 show. Selected 5 is in row 1 and gives max(0, -1) = 0.
        return Math.max(0, selected / columns - rows + 1) * columns;
    }

    public final void paint(final Graphics g) {
        for (int i = 0; i < columns * rows; i++) {
            g.setColor(0x203040);
            // Cells are drawn 2 pixels smaller than cellSize, which leaves gaps between them.
            g.fillRect(x + i % columns * cellSize, y + i / columns * cellSize, cellSize - 2, cellSize - 2);
        }
    }

    public final void paintItems(final Graphics g) {
        // A fresh id array is built on every paint.
        paintItems(g, idsOf(Inventory.items));
    }

    public final void paintEquipment(final Graphics g) {
        paintItems(g, idsOf(Inventory.equipment));
    }

    // The icons of ids. selected is kept within the list, so that it still names an entry when
    // the last one has gone.
    public final void paintItems(final Graphics g, final int[] ids) {
        this.ids = ids;
        if (selected >= ids.length) {
            selected = Math.max(0, ids.length - 1);
        }
        final int first = first();
        // Stops at the grid's capacity or at the list's end, whichever comes first.
        for (int i = first; i < ids.length && i < first + columns * rows; i++) {
            GameUtil.drawText(g, Config.itemData[ids[i]][1].substring(0, 1), x + (i - first) % columns * cellSize + cellSize / 2 - 1,
                    y + (i - first) / columns * cellSize + 3, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 0);
        }
    }

    public final void paintCursor(final Graphics g) {
        if (ids.length > 0) {
            // The position within the visible window, not within the list.
            final int cell = selected - first();
            g.setColor(0xFF9100);
            g.drawRect(x + cell % columns * cellSize - 1, y + cell / columns * cellSize - 1, cellSize, cellSize);
        }
    }

    public final void onKeyPressed(final int keyCode) {
        int step = 0;
        if (keyCode == Config.keyLeft || keyCode == Config.keyNum4) {
            step = -1;
        } else if (keyCode == Config.keyRight || keyCode == Config.keyNum6) {
            step = 1;
        } else if (keyCode == Config.keyUp || keyCode == Config.keyNum2) {
            step = -columns;
        } else if (keyCode == Config.keyDown || keyCode == Config.keyNum8) {
            step = columns;
        }
        if (step != 0 && ids.length > 0) {
            // Java's % keeps the sign, so adding the length before the second % makes the wrap
            // non-negative. Selected 1, step -4, length 6 gives -3, then 3.
            selected = ((selected + step) % ids.length + ids.length) % ids.length;
        }
    }

    public final void onPointerPressed(final int pointerX, final int pointerY) {
        final int column = (pointerX - x) / cellSize;
        final int row = (pointerY - y) / cellSize;
        final int index = first() + row * columns + column;
        if (pointerX >= x && pointerY >= y && column < columns && row < rows && index < ids.length) {
            selected = index;
        }
    }

    private static int[] idsOf(final Vector[] list) {
        // Reads only the first Vector of the array and parses each element's string as an id.
        final int[] ids = new int[list[0].size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = Integer.parseInt(list[0].elementAt(i).toString());
        }
        return ids;
    }
}
