package unnamed;

// The NPCs of the current map.
public final class NpcGroup {

    public Actor[] actors = new Actor[0];
}
