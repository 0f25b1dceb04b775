package unnamed;

/**
 * The party members on the map, built from the SceneManager's hero: the leader and the members
 * that follow in its steps.
 */
public final class Party {

    public Game game;
    public Actor leader;
    public Actor secondMember;
    public Actor thirdMember;

    public Party(final Game game) {
        this.game = game;
    }

    // Builds the members of the hero's slots at the leader's position.
    public final void build(final int x, final int y) {
        final Hero hero = game.scene.hero;
        leader = member(hero.firstType, x, y);
        secondMember = member(hero.secondType, x, y);
        thirdMember = member(hero.thirdType, x, y);
        hero.sprite = leader;
    }

    private Actor member(final int type, final int x, final int y) {
        if (type < 0) {
            return null;
        }
        final Actor member = new Actor("/xg/" + (type + 1), game.camera);
        member.setPosition(x, y);
        member.setAction(4);
        return member;
    }
}
