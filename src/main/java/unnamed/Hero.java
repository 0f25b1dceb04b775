/*
 * Records which characters form the party and works out, from Player's per-character stats, how
 * much a rest would restore.
 */
package unnamed;

/**
 * The party's make-up: the character id (0..3) in each of the three slots, -1 for an empty slot,
 * and the leader's sprite on the map with its save-point flags (on a save point, menu open).
 */
public final class Hero {

    public int firstType;
    public int secondType = -1;
    public int thirdType = -1;
    public Actor sprite;
    public boolean inMenu;
    public boolean touchingObject;
    public boolean canInteract;

    public final int getTypeCount() {
        // Slots fill in order: thirdType is only counted once secondType is set.
        return secondType < 0 ? 1 : thirdType < 0 ? 2 : 3;
    }

    // What a rest at a save point restores: the hp and mp the members lack.
    public final int getSaveCostBase() {
        int lack = 0;
        for (int i = 0; i < getTypeCount(); i++) {
            final int type = i == 0 ? firstType : i == 1 ? secondType : thirdType;
            // For example, a member at 70 of 100 hp and 5 of 20 mp adds 30 + 15 = 45.
            lack += Player.getPrimary(type) - Player.hp[type] + Player.getSecondary(type) - Player.mp[type];
        }
        return lack;
    }

    public final boolean isFullyRested() {
        return getSaveCostBase() == 0;
    }

    // Rests are free while this, the leader's level, is below Config.freeSaveLimit.
    public final int getLeaderLevel() {
        return Player.getLevel(firstType);
    }
}
