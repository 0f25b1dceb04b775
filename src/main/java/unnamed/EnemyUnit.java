/*
 * Creates a battle enemy from the stats row of its id and lets hits lower its hit points down to
 * zero, marking it dead and showing the damage as a number.
 */
package unnamed;

/**
 * An enemy in battle: the sprite /monster/<id> and the stats of its id in BattleData.
 */
public final class EnemyUnit extends BattleUnit {

    public int id;
    public int hp;
    public int maxHp;
    public int attack;
    public int defense;
    // Where the unit is bound: nothing moves the units, and the paid win pins it where it stands.
    public int targetY;

    public EnemyUnit(final BattleScene battle, final int id, final int x, final int y) {
        super("/monster/" + id, x, y);
        this.id = id;
        // The row is read as [0] hit points, which also start full, [1] attack and [2] defense.
        final int[] stats = BattleData.enemyStats[id];
        hp = stats[0];
        maxHp = stats[0];
        attack = stats[1];
        defense = stats[2];
    }

    public final void hit(final int damage) {
        hp = Math.max(0, hp - damage);
        dead = hp == 0;
        show(String.valueOf(damage), 0xFFFFFF);
    }
}
