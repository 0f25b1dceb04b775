/*
 * Fixed tables behind the battles, read through getters that hand out the arrays themselves, so a
 * write changes them for every caller. Most lookups are by position: an area id indexes levels, a
 * battle level minus one indexes bonusTable and dropItems, item ids 0..16 index itemEffects, and
 * row i of equipmentBonuses belongs to item 17 + i. The area and stage tables are searched by
 * their first column instead.
 */
package unnamed;

/**
 * The battles' tables: the enemies, who roams each enemy area and at what level, the bosses of the
 * story stages, what a win pays and drops, and what an item does in battle.
 */
public final class BattleData {

    // Each enemy id's hp, attack and defense. Ids 0..4 roam the enemy areas, 6 and 7 are bosses;
    // 5 is not fought (its art is the cutscenes' monster).
    public static final int[][] enemyStats = { { 40, 12, 4 }, { 50, 14, 6 }, { 80, 20, 8 }, { 110, 26, 10 },
            { 150, 32, 14 }, { 0, 0, 0 }, { 200, 22, 8 }, { 320, 30, 12 } };
    // Rows {area id, enemy ids...}: the enemies of each enemy area on the maps.
    private static final int[][] areaEnemies = { { 0, 0, 1 }, { 1, 1, 2, 3 }, { 2, 3, 4 } };
    // Each area id's battle level.
    private static final int[] levels = { 1, 2, 3 };
    // Rows {stage, boss ids...}: the boss lineup fought when the story id reaches the stage.
    private static final int[][] stageEnemies = { { 12, 6 }, { 114, 6, 7, 6 }, { -500, 7, 7 } };
    // Stages the party may lose: the story goes on as after a win.
    private static final int[] specialStages = { -500 };
    // Drop groups: the item ids one of which drops.
    private static final int[][] dropTable = { { 0, 4 }, { 1, 5 }, { 2, 6, 10 } };
    // The drop group of each battle level (from 1).
    private static final int[] dropItems = { 0, 1, 2 };
    // For each battle level (from 1) and enemy beaten: exp, soul, silver, and the drop chance in
    // percent.
    private static final int[][] bonusTable = { { 20, 5, 15, 40 }, { 35, 10, 30, 40 }, { 50, 15, 50, 50 } };
    // What items 0..16 do in battle: hp and mp healed, damage to the first enemy, attack and
    // defense added for good, soul added.
    public static final int[][] itemEffects = { { 100, 0, 0, 0, 0, 0 }, { 300, 0, 0, 0, 0, 0 },
            { 800, 0, 0, 0, 0, 0 }, { 2000, 0, 0, 0, 0, 0 }, { 0, 50, 0, 0, 0, 0 }, { 0, 150, 0, 0, 0, 0 },
            { 0, 400, 0, 0, 0, 0 }, { 0, 1000, 0, 0, 0, 0 }, { 300, 300, 0, 0, 0, 0 }, { 9999, 9999, 0, 0, 0, 0 },
            { 0, 0, 100, 0, 0, 0 }, { 0, 0, 300, 0, 0, 0 }, { 0, 0, 800, 0, 0, 0 }, { 0, 0, 0, 5, 0, 0 },
            { 0, 0, 0, 0, 5, 0 }, { 0, 0, 0, 0, 0, 5000 }, { 0, 0, 0, 0, 0, 0 } };
    // What equipment 17..64 adds while it is owned: attack, defense, most hp, most mp and luck.
    public static final int[][] equipmentBonuses = { { 10, 0, 0, 0, 0 }, { 0, 8, 0, 0, 0 }, { 0, 0, 50, 0, 0 },
            { 0, 0, 0, 30, 0 }, { 0, 0, 0, 0, 5 }, { 20, 20, 0, 0, 0 }, { 0, 0, 200, 200, 0 }, { 25, 0, 0, 0, 0 },
            { 0, 20, 0, 0, 0 }, { 0, 0, 120, 0, 0 }, { 0, 0, 0, 80, 0 }, { 0, 0, 0, 0, 10 }, { 40, 40, 0, 0, 0 },
            { 45, 0, 0, 0, 0 }, { 0, 35, 0, 0, 0 }, { 0, 0, 250, 0, 0 }, { 0, 0, 0, 150, 0 }, { 0, 0, 0, 0, 15 },
            { 60, 60, 0, 0, 0 }, { 70, 0, 0, 0, 0 }, { 0, 55, 0, 0, 0 }, { 0, 0, 400, 0, 0 }, { 0, 0, 0, 250, 0 },
            { 0, 0, 0, 0, 20 }, { 80, 80, 0, 0, 0 }, { 100, 0, 0, 0, 0 }, { 0, 80, 0, 0, 0 }, { 0, 0, 600, 0, 0 },
            { 0, 0, 0, 350, 0 }, { 0, 0, 0, 0, 25 }, { 100, 100, 0, 0, 0 }, { 130, 0, 0, 0, 0 }, { 0, 105, 0, 0, 0 },
            { 0, 0, 800, 0, 0 }, { 0, 0, 0, 450, 0 }, { 0, 0, 0, 0, 30 }, { 120, 120, 0, 0, 0 }, { 165, 0, 0, 0, 0 },
            { 0, 130, 0, 0, 0 }, { 0, 0, 1000, 0, 0 }, { 0, 0, 0, 550, 0 }, { 0, 0, 0, 0, 35 }, { 140, 140, 0, 0, 0 },
            { 200, 0, 0, 0, 0 }, { 0, 160, 0, 0, 0 }, { 0, 0, 1200, 0, 0 }, { 0, 0, 0, 650, 0 }, { 0, 0, 0, 0, 40 } };

    public static int[][] getAreaEnemyTable() {
        // Each row starts with its area id, then the enemies found there. Area 1 holds enemies 1,
        // 2 and 3, whose numbers are rows of enemyStats.
        return areaEnemies;
    }

    public static int[][] getStageEnemyTable() {
        // Each row starts with the story id at which the lineup is fought, then the boss ids. At
        // story id 114 the party meets bosses 6, 7 and 6.
        return stageEnemies;
    }

    public static int[] getSpecialStages() {
        // Its one entry, -500, matches the stage table's last row.
        return specialStages;
    }

    public static int getLevel(final int areaId) {
        // Valid only for area ids 0..2; for example, area 2 fights at level 3.
        return levels[areaId];
    }

    public static int[] getDropItems() {
        // BattleScene.chooseDrop indexes this by battle level minus 1 to get a row of dropTable,
        // so level 3 uses group 2.
        return dropItems;
    }

    public static int[][] getDropTable() {
        // chooseDrop picks one id from the group, so level 3 drops item 2, 6 or 10.
        return dropTable;
    }

    public static int[][] getBonusTable() {
        // Indexed by battle level minus 1, and BattleScene.win multiplies the first three columns
        // by the enemy count. Level 2 with three enemies pays 105 exp, 30 soul and 90 silver, with
        // a 40 percent drop chance.
        return bonusTable;
    }

    // Whether the stage table has a boss lineup for the story id.
    public static boolean isStage(final int sceneId) {
        // Only the first column is compared, so a boss id that equals a story id does not count.
        for (int i = 0; i < stageEnemies.length; i++) {
            if (stageEnemies[i][0] == sceneId) {
                return true;
            }
        }
        return false;
    }
}
