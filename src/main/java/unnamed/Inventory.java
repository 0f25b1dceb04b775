/*
 * Keeps the carried items and the owned equipment as parallel lists of ids and counts, both held
 * as strings. It looks up kind, name, price and text in Config.itemData by id, and sums the
 * equipment bonuses for the battle stats. addItem routes each id to the list its kind picks, while
 * removeItem works on whichever list the caller passes.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * What the party carries: items (kinds 0 and 1) and equipment (kind 2), each a pair of lists,
 * [0] the item ids and [1] their counts, both as strings. Equipment is worn as soon as it is owned:
 * its bonuses count for every party member.
 */
public final class Inventory {

    public static Vector[] items = { new Vector(), new Vector() };
    public static Vector[] equipment = { new Vector(), new Vector() };

    public static int getKind(final int id) {
        // Column 0 of an item's row in Config.itemData is its kind and column 2 its price;
        // drawItemInfo shows column 1 as the name and column 3 as the text.
        return Integer.parseInt(Config.itemData[id][0]);
    }

    public static int getPrice(final int id) {
        return Integer.parseInt(Config.itemData[id][2]);
    }

    public static boolean isEquipped(final int id) {
        return equipment[0].indexOf(String.valueOf(id)) >= 0;
    }

    // The bonus in column (attack, defense, most hp, most mp, luck) of all the equipment owned.
    public static int getBonus(final int column) {
        int bonus = 0;
        for (int i = 0; i < equipment[0].size(); i++) {
            // Equipment ids index BattleData.equipmentBonuses from id 17 on, so the row used is id
            // - 17.
            bonus += BattleData.equipmentBonuses[Integer.parseInt(equipment[0].elementAt(i).toString()) - 17][column];
        }
        return bonus;
    }

    // One more of the item id, in the list its kind belongs to.
    public static void addItem(final String id) {
        final Vector[] list = getKind(Integer.parseInt(id)) == 2 ? equipment : items;
        final int at = list[0].indexOf(id);
        if (at < 0) {
            list[0].addElement(id);
            list[1].addElement("1");
        } else {
            // Counts are kept as strings, so each change parses the count, adds one and writes it
            // back.
            list[1].setElementAt(String.valueOf(Integer.parseInt(list[1].elementAt(at).toString()) + 1), at);
        }
    }

    // One fewer of the item id in list (all of it when all is set); at 0 the entry leaves the list.
    public static void removeItem(final Vector[] list, final String id, final boolean all) {
        // The id must be in list: otherwise indexOf gives -1 and elementAt throws.
        final int at = list[0].indexOf(id);
        final int count = Integer.parseInt(list[1].elementAt(at).toString()) - 1;
        // count is already one less than the held count, so 0 here means the last one was taken.
        if (all || count == 0) {
            list[0].removeElementAt(at);
            list[1].removeElementAt(at);
        } else {
            list[1].setElementAt(String.valueOf(count), at);
        }
    }

    // The item's box: its name on the top row, what it does below, then the price and, when count
    // is above 0, the count held, each behind its label in word (cells 28 x 14: price, count).
    public static void drawItemInfo(final Graphics g, final int x, final int y, final Image word, final Image digits,
            final int id, final int count) {
        GameUtil.drawText(g, Config.itemData[id][1], x, y + 2, Graphics.TOP | Graphics.LEFT, 0xFF9100, 0);
        GameUtil.drawText(g, Config.itemData[id][3], x, y + 30, Graphics.TOP | Graphics.LEFT, 0xFFFFFF, 0);
        g.drawRegion(word, 0, 0, 28, 14, 0, x, y + 60, Graphics.TOP | Graphics.LEFT);
        // Digits are 7 x 10 px cells, drawn from the left, 6 px past the label.
        GameUtil.drawNumber(digits, g, getPrice(id), x + 34, y + 62, 7, 10, true, false, 0);
        if (count > 0) {
            g.drawRegion(word, 28, 0, 28, 14, 0, x + 100, y + 60, Graphics.TOP | Graphics.LEFT);
            GameUtil.drawNumber(digits, g, count, x + 134, y + 62, 7, 10, true, false, 0);
        }
    }
}
