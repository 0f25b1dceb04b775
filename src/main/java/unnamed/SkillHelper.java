/*
 * Derives a skill's state for a hero from the hero's level and a SkillTable row: learned or not,
 * skill level, mp cost and power. Cost and power both grow through one rule. The draw methods use
 * these results for the list of six skills and for the detail of one skill.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The skills' rules and FightPanel's skill page. A skill is learned at its level in the table;
 * its level is 1 then and one more every five hero levels, at most 9. Mp and power grow by a fifth
 * of their level-1 value a skill level.
 */
public final class SkillHelper {

    public static boolean isLearned(final int role, final int skillId) {
        return Player.getLevel(role) >= SkillTable.skills[skillId][1];
    }

    public static int getSkillLevel(final int role, final int skillId) {
        // Example: a skill learned at level 3 on a level-14 hero is 1 + 11 / 5 = 3. At level 60
        // with learning level 1, 1 + 59 / 5 = 12 is capped to 9.
        return isLearned(role, skillId) ? Math.min(9, 1 + (Player.getLevel(role) - SkillTable.skills[skillId][1]) / 5) : 0;
    }

    public static int getMpCost(final int skillId, final int role, final int level) {
        return grown(SkillTable.skills[skillId][2], level);
    }

    public static int getPower(final int skillId, final int level) {
        return grown(SkillTable.skills[skillId][3], level);
    }

    private static int grown(final int value, final int level) {
        // Level 0, for a skill not learned, counts as level 1. Value 10 at level 6 gives 10 + 10 *
        // 5 / 5 = 20. Value 45 at level 2 gives 45 + 45 / 5 = 54, with integer division.
        return value + value * (Math.max(1, level) - 1) / 5;
    }

    // The role's six skills in rows 21 pixels apart: the kind's icon (sicon, 16 x 16 cells), the
    // name, and the level, or the 未学 label (words) for a skill not learned.
    public static void drawSkillList(final Graphics g, final int role, final Image words, final Image sicon, final Image words1,
            final Image digits, final int x, final int y) {
        for (int i = 0; i < 6; i++) {
            final int id = SkillTable.roleSkills[role][i];
            final int rowY = y + i * 21;
            // The icon cell is chosen by the skill's kind, the row's column 0.
            g.drawRegion(sicon, SkillTable.skills[id][0] * 16, 0, 16, 16, 0, x + 2, rowY + 2, Graphics.TOP | Graphics.LEFT);
            GameUtil.drawText(g, SkillTable.names[id], x + 22, rowY + 2, Graphics.TOP | Graphics.LEFT,
                    isLearned(role, id) ? 0xFFFFFF : 0x808080, 0);
            if (isLearned(role, id)) {
                // Digits cells are 7 x 10.
                GameUtil.drawNumber(digits, g, getSkillLevel(role, id), x + 113, rowY + 5, 7, 10, false, false, 0);
            } else {
                // The first 28 x 14 cell of words.
                g.drawRegion(words, 0, 0, 28, 14, 0, x + 86, rowY + 3, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    // The skill of row skillIndex: its name, what it does, then its level and mp behind their labels
    // (words1, cells 28 x 14: level, mp), and for one not learned the level it is learned at; gap
    // pixels between the lines.
    public static void drawSkillInfo(final Graphics g, final Image words1, final Image digits, final int role, final int skillIndex,
            final int x, final int y, final int gap) {
        final int id = SkillTable.roleSkills[role][skillIndex];
        // 0 when not learned, which adds the learning-level line below.
        final int level = getSkillLevel(role, id);
        final int line = Config.font.getHeight() + gap;
        GameUtil.drawText(g, SkillTable.names[id], x, y, Graphics.TOP | Graphics.LEFT, 0xFF9100, 0);
        GameUtil.drawText(g, SkillTable.kindTexts[SkillTable.skills[id][0]], x, y + line, Graphics.TOP | Graphics.LEFT, 0xFFFFFF, 0);
        g.drawRegion(words1, 0, 0, 28, 14, 0, x, y + line * 2, Graphics.TOP | Graphics.LEFT);
        GameUtil.drawNumber(digits, g, level, x + 34, y + line * 2 + 2, 7, 10, true, false, 0);
        g.drawRegion(words1, 28, 0, 28, 14, 0, x + 90, y + line * 2, Graphics.TOP | Graphics.LEFT);
        // For an unlearned skill this shows the level-1 cost, because grown treats level 0 as 1.
        GameUtil.drawNumber(digits, g, getMpCost(id, role, level), x + 124, y + line * 2 + 2, 7, 10, true, false, 0);
        if (level == 0) {
            GameUtil.drawText(g, SkillTable.skills[id][1] + "级习得", x, y + line * 3, Graphics.TOP | Graphics.LEFT, 0xFF0000, 0);
        }
    }
}
