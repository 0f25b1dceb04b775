/*
 * Holds the map's units in an array that starts empty, each unit wrapping one Actor.
 */
package unnamed;

// The figures standing on the map as units: unit i shows NPC i.
public final class Stage {

    public Unit[] units = new Unit[0];

    public static final class Unit {

        public Actor sprite;

        public Unit(final Actor sprite) {
            this.sprite = sprite;
        }
    }
}
