/*
 * Holds everything a save keeps as static fields, so there is one player per run and every class
 * reads it directly. reset fills in a new game's values, and getPrimary and getSecondary work the
 * maxima out from the base values and levels each time rather than storing them. Arrays are
 * indexed by character id 0..3.
 */
package unnamed;

import java.util.Vector;

/**
 * The state a save holds: story progress, where the party stands, and each character's values
 * (indexed by character id 0..3).
 */
public final class Player {

    public static final int characters = 4;

    public static int sceneId;
    public static int mapId;
    public static int x;
    public static int y;
    public static int money;
    public static int soul;
    public static int favor;
    public static int[] levels = new int[characters];
    // Each character's hp and mp now; getPrimary/getSecondary give their most.
    public static int[] hp = new int[characters];
    public static int[] mp = new int[characters];
    // The highest level; levels from unlockLevel on are bought only once unlocked (a paid offer).
    public static final int limit = 65;
    public static final int unlockLevel = 30;
    // Each character's base hp and mp.
    public static int[] maxHp = new int[characters];
    public static int[] maxMp = new int[characters];
    // Lasting bonuses (items, the story) that a battle adds to the level's attack, defense and luck.
    public static int[] attack = new int[characters];
    public static int[] defense = new int[characters];
    public static int[] luck = new int[characters];
    // Each character's exp gathered towards its next level.
    public static int[] exp = new int[characters];
    // The story stage a battle is fought at (the story id when it began): the stage table's key.
    public static int stage;

    // A new game's values.
    public static void reset() {
        sceneId = 1;
        // A new game starts on the map named by SceneFlags.nextState.
        mapId = SceneFlags.nextState;
        x = -1;
        y = -1;
        money = 0;
        soul = 0;
        favor = 0;
        // The inventory lists are replaced before the loop below calls getPrimary and
        // getSecondary, which add Inventory.getBonus.
        Inventory.items = new Vector[] { new Vector(), new Vector() };
        Inventory.equipment = new Vector[] { new Vector(), new Vector() };
        for (int i = 0; i < characters; i++) {
            // levels and maxHp/maxMp must be set before hp and mp, which are computed from them.
            levels[i] = 1;
            maxHp[i] = 80;
            maxMp[i] = 40;
            // At level 1 this gives 80 + 20 = 100 hp and 40 + 10 = 50 mp, plus any bonus.
            hp[i] = getPrimary(i);
            mp[i] = getSecondary(i);
            attack[i] = 0;
            defense[i] = 0;
            luck[i] = 0;
            exp[i] = 0;
        }
    }

    public static int getLevel(final int type) {
        // type is the character id 0..3; anything else throws ArrayIndexOutOfBoundsException.
        return levels[type];
    }

    public static void levelUp(final int type) {
        // Only the level changes: hp and mp stay as they are, while their maxima from getPrimary
        // and getSecondary rise by 20 and 10.
        levels[type]++;
    }

    // The most hp and mp a character has: its base (maxHp, maxMp), growing with its level, and the
    // equipment owned.
    public static int getPrimary(final int type) {
        // getBonus takes no character id, so every character gets the same equipment bonus. For
        // example, maxHp 80 at level 5 gives 80 + 100 = 180 plus that bonus.
        return maxHp[type] + 20 * levels[type] + Inventory.getBonus(2);
    }

    public static int getSecondary(final int type) {
        return maxMp[type] + 10 * levels[type] + Inventory.getBonus(3);
    }
}
