/*
 * Parses a map file line by line into int rows, turning tile rectangles into pixels. It then
 * answers the questions Game asks on each step: whether feet fit inside the map and off the walls,
 * which exit or enemy area they stand on, and whether a hinted exit holds the party back. Feet are
 * a point; free tests a 16 by 6 box above that point, while exits and areas test the bare point.
 */
package unnamed;

import java.util.Vector;

/**
 * A map read from /map/<id>.map, one item a line, sizes and places in tiles of tileSize pixels
 * (npc and entry positions in pixels):
 * <pre>
 * size cols rows
 * wall col row cols rows
 * exit col row cols rows map entry [hint choice fromScene toScene]
 * entry x y
 * npc sprite x y action choice
 * save x y
 * enemy col row cols rows area
 * </pre>
 * An exit with a hint does not let the party through while Player.sceneId is within fromScene
 * and toScene: a companion's line (onEvent(map, choice)) asks them to go on with the story.
 * A save point's x y is the top left of its picture.
 * An enemy area starts random battles with the enemies of its area id (BattleData).
 */
public final class GameMap {

    public static final int tileSize = 24;

    public int id;
    public int width;
    public int height;
    public int[][] walls;
    public int[][] exits;
    public int[][] entries;
    public int[][] npcs;
    public int[][] saves;
    public int[][] enemies;

    public GameMap(final int id) {
        this.id = id;
        final Vector walls = new Vector();
        final Vector exits = new Vector();
        final Vector entries = new Vector();
        final Vector npcs = new Vector();
        final Vector saves = new Vector();
        final Vector enemies = new Vector();
        final String[] lines = GameUtil.readLines("/map/" + id + ".map");
        for (int i = 0; i < lines.length; i++) {
            final String[] words = GameUtil.words(lines[i]);
            // Every word after the keyword is a number, except the word hint, which is stored as 1
            // at its place. An exit therefore keeps fixed indices: 0..3 rectangle, 4 map, 5 entry,
            // 6 hint, 7 choice, 8 fromScene, 9 toScene. Unknown keywords are skipped.
            final int[] v = new int[words.length - 1];
            for (int j = 0; j < v.length; j++) {
                v[j] = words[j + 1].equals("hint") ? 1 : Integer.parseInt(words[j + 1]);
            }
            // A later size line overrides an earlier one. A map with no size keeps width and
            // height 0, so inside rejects every point.
            if (words[0].equals("size")) {
                width = v[0] * tileSize;
                height = v[1] * tileSize;
            } else if (words[0].equals("wall")) {
                walls.addElement(tiles(v));
            } else if (words[0].equals("exit")) {
                exits.addElement(tiles(v));
            } else if (words[0].equals("entry")) {
                entries.addElement(v);
            } else if (words[0].equals("npc")) {
                npcs.addElement(v);
            } else if (words[0].equals("save")) {
                saves.addElement(v);
            } else if (words[0].equals("enemy")) {
                enemies.addElement(tiles(v));
            }
        }
        // Rows keep file order: the first matching exit or area wins, and entry indices count
        // entry lines only.
        this.walls = new int[walls.size()][];
        walls.copyInto(this.walls);
        this.exits = new int[exits.size()][];
        exits.copyInto(this.exits);
        this.entries = new int[entries.size()][];
        entries.copyInto(this.entries);
        this.npcs = new int[npcs.size()][];
        npcs.copyInto(this.npcs);
        this.saves = new int[saves.size()][];
        saves.copyInto(this.saves);
        this.enemies = new int[enemies.size()][];
        enemies.copyInto(this.enemies);
    }

    // The first four values, a rectangle in tiles, turned into pixels.
    private static int[] tiles(final int[] v) {
        // Changes v in place: wall 2 3 4 1 becomes {48, 72, 96, 24}.
        for (int i = 0; i < 4; i++) {
            v[i] *= tileSize;
        }
        return v;
    }

    // Whether feet at (x, y) stand inside the map.
    public final boolean inside(final int x, final int y) {
        // The feet box spans 8 px to either side and 6 px up; with width 240, x may run from 8 to
        // 232.
        return x - 8 >= 0 && y - 6 >= 0 && x + 8 <= width && y <= height;
    }

    // Whether feet at (x, y) stand inside the map and off every wall.
    public final boolean free(final int x, final int y) {
        if (!inside(x, y)) {
            return false;
        }
        for (int i = 0; i < walls.length; i++) {
            // Both boxes are passed as row, column, height, width: the wall's from v[1], v[0],
            // v[3], v[2], and the feet box 6 high and 16 wide from (x-8, y-6).
            if (HitBox.overlaps(walls[i][1], walls[i][0], walls[i][3], walls[i][2], y - 6, x - 8, 6, 16)) {
                return false;
            }
        }
        return true;
    }

    // The exit under feet at (x, y), or null.
    public final int[] exitAt(final int x, final int y) {
        for (int i = 0; i < exits.length; i++) {
            if (HitBox.overlaps(exits[i][1], exits[i][0], exits[i][3], exits[i][2], y, x, 0, 0)) {
                return exits[i];
            }
        }
        return null;
    }

    // The area id of the enemy area under feet at (x, y), or -1.
    public final int enemyAt(final int x, final int y) {
        for (int i = 0; i < enemies.length; i++) {
            if (HitBox.overlaps(enemies[i][1], enemies[i][0], enemies[i][3], enemies[i][2], y, x, 0, 0)) {
                return enemies[i][4];
            }
        }
        return -1;
    }

    // Whether the exit's hint holds the party back at this point of the story.
    public static boolean blocks(final int[] exit) {
        // A hinted exit needs all ten values, since exit[8] and exit[9] are read once the length
        // passes 6. The range is inclusive: from 10 to 12 blocks ids 10, 11 and 12.
        return exit.length > 6 && Player.sceneId >= exit[8] && Player.sceneId <= exit[9];
    }
}
