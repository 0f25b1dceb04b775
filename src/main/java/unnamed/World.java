package unnamed;

// What lives on the map beside its data: the party.
public final class World {

    public Party party;

    public World(final Game game) {
        party = new Party(game);
    }
}
