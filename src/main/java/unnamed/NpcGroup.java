/*
 * Holds the current map's NPC actors; visibility is set by index.
 */
package unnamed;

// The NPCs of the current map.
public final class NpcGroup {

    public Actor[] actors = new Actor[0];

    public final void setActorVisible(final int i, final boolean visible) {
        actors[i].visible = visible;
    }
}
