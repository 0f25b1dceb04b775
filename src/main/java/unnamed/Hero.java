package unnamed;

/**
 * The party's make-up: the character id (0..3) in each of the three slots, -1 for an empty slot,
 * and the leader's sprite on the map.
 */
public final class Hero {

    public int firstType;
    public int secondType = -1;
    public int thirdType = -1;
    public Actor sprite;

    public final int getTypeCount() {
        return secondType < 0 ? 1 : thirdType < 0 ? 2 : 3;
    }
}
