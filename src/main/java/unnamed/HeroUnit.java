/*
 * Wraps one character for battle. Stats are computed on every call from Player and Inventory.
 * Damage and healing write straight into Player.hp and Player.mp, so the changes outlast the
 * battle.
 */
package unnamed;

/**
 * A party member in battle, standing as its map sprite faces left. Its hp and mp are the
 * character's own (Player.hp/mp[role]); attack, defense and luck come from its level, the
 * lasting bonuses and the equipment owned. effectType 0 is a raised attack (half again) for
 * effectTurns more turns.
 */
public final class HeroUnit extends BattleUnit {

    public int role;
    public int effectTurns;
    public int effectType;

    public HeroUnit(final BattleScene battle, final int role, final int x, final int y) {
        super("/xg/" + (role + 1), x, y);
        this.role = role;
        // A character already at 0 hp enters the battle dead.
        dead = Player.hp[role] <= 0;
        setAction(7);
    }

    public final int getAttack() {
        final int attack = 20 + 5 * Player.getLevel(role) + Player.attack[role] + Inventory.getBonus(0);
        // Level 3, attack 4 and an equipment bonus of 6 give 20 + 15 + 4 + 6 = 45, raised to 45 *
        // 3 / 2 = 67 while effectTurns is above 0.
        return effectTurns > 0 ? attack * 3 / 2 : attack;
    }

    public final int getDefense() {
        return 5 + 2 * Player.getLevel(role) + Player.defense[role] + Inventory.getBonus(1);
    }

    public final int getLuck() {
        return 5 + Player.luck[role] + Inventory.getBonus(4);
    }

    public final void hit(final int damage) {
        Player.hp[role] = Math.max(0, Player.hp[role] - damage);
        // hp is floored at 0, and the popup shows the full damage even past the hp that was left.
        dead = Player.hp[role] == 0;
        show(String.valueOf(damage), 0xFFFFFF);
    }

    // Up again with all its hp and mp (the paid revive).
    public final void revive() {
        dead = false;
        Player.hp[role] = Player.getPrimary(role);
        Player.mp[role] = Player.getSecondary(role);
    }

    // Heals up to the most hp and mp, showing the hp gained (the mp when it heals no hp).
    public final void heal(final int hp, final int mp) {
        final int hpBefore = Player.hp[role];
        final int mpBefore = Player.mp[role];
        Player.hp[role] = Math.min(Player.getPrimary(role), Player.hp[role] + hp);
        Player.mp[role] = Math.min(Player.getSecondary(role), Player.mp[role] + mp);
        if (hp > 0) {
            // The gain shown is taken after the cap: 90 of 100 hp healed by 30 shows +10.
            show("+" + (Player.hp[role] - hpBefore), 0x00FF00);
        } else {
            show("+" + (Player.mp[role] - mpBefore), 0x00C0FF);
        }
    }
}
