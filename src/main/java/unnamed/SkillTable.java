/*
 * Holds the static skill data that SkillHelper and the battle read. A skill id indexes names and
 * the rows of skills alike. roleSkills maps a role and a page row to that id.
 */
package unnamed;

/**
 * The skills: each role's six skill ids (the rows of FightPanel's skill page) and, by skill id,
 * the name and {kind, level learned, mp at skill level 1, power at skill level 1}. Kind 0 hits
 * every enemy (power in percent of the attack), 1 heals every hero (power in hp), 2 raises every
 * hero's attack for three turns.
 */
public final class SkillTable {

    /**
     * Role r owns ids r * 6 through r * 6 + 5.
     */
    public static final int[][] roleSkills = { { 0, 1, 2, 3, 4, 5 }, { 6, 7, 8, 9, 10, 11 }, { 12, 13, 14, 15, 16, 17 },
            { 18, 19, 20, 21, 22, 23 } };
    public static final String[] names = { "破风剑", "回春诀", "凌云斩", "剑气护体", "流星追月", "天外飞仙", "冰心诀", "寒冰掌", "水月镜花",
            "碧波掌", "甘霖普降", "沧海一粟", "摘星手", "疾风步", "追星箭", "聚气诀", "星落九天", "九星连珠", "火莺啼", "烈焰掌", "凤舞九天",
            "浴火诀", "焚天烈焰", "朱雀神火" };
    /**
     * The kind-2 rows carry power 0.
     */
    public static final int[][] skills = { { 0, 1, 10, 80 }, { 1, 3, 12, 60 }, { 0, 8, 18, 120 }, { 2, 12, 20, 0 },
            { 0, 20, 30, 160 }, { 0, 30, 45, 220 }, { 1, 1, 10, 50 }, { 0, 3, 12, 90 }, { 2, 8, 16, 0 }, { 0, 12, 22, 130 },
            { 1, 20, 30, 200 }, { 0, 30, 45, 220 }, { 0, 1, 10, 80 }, { 2, 3, 12, 0 }, { 0, 8, 18, 120 }, { 1, 12, 20, 120 },
            { 0, 20, 30, 160 }, { 0, 30, 45, 220 }, { 0, 1, 10, 90 }, { 0, 3, 14, 110 }, { 2, 8, 16, 0 }, { 1, 12, 20, 120 },
            { 0, 20, 32, 170 }, { 0, 30, 45, 230 } };
    // What each kind does, as the skill page tells it.
    public static final String[] kindTexts = { "攻击全部敌人", "恢复全队体力", "三回合内全队攻击提升" };
}
