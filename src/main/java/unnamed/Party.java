/*
 * Keeps up to three map Actors in step with the three type slots of the scene's Hero. build makes
 * all of them at one point, and assignMember and dismissMember rewrite one slot in both the Hero
 * and here through setSlot. Slot 1 is always also the Hero's sprite. A negative type means an
 * empty slot and gives a null Actor, so member(slot) can return null.
 */
package unnamed;

/**
 * The party members on the map, built from the SceneManager's hero: the leader and the members
 * that follow in its steps. Cutscenes assign and dismiss members, which changes the hero.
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
        // Reads game.scene.hero, so the scene and its hero must exist before the party is built.
        final Hero hero = game.scene.hero;
        leader = member(hero.firstType, x, y);
        secondMember = member(hero.secondType, x, y);
        thirdMember = member(hero.thirdType, x, y);
        hero.sprite = leader;
    }

    // The member in slot 1..3, null for an empty slot.
    public final Actor member(final int slot) {
        // Any slot other than 1 or 2, such as 0 or 4, falls through to thirdMember.
        return slot == 1 ? leader : slot == 2 ? secondMember : thirdMember;
    }

    // Puts character type in slot 1..3 of the hero's make-up, as a new member where the leader
    // stands.
    public final void assignMember(final int slot, final int type) {
        // The new member stands where the leader does, so a leader must exist; with slot 1 empty,
        // leader.x throws NullPointerException.
        setSlot(slot, type, member(type, leader.x, leader.y));
    }

    public final void dismissMember(final int slot) {
        // Type -1 marks the slot empty, and a null member goes with it, as member(type, ...) would
        // give for any negative type.
        setSlot(slot, -1, null);
    }

    private void setSlot(final int slot, final int type, final Actor member) {
        final Hero hero = game.scene.hero;
        if (slot == 1) {
            hero.firstType = type;
            leader = member;
            // The Hero's sprite always follows slot 1, so dismissing slot 1 sets it to null too.
            hero.sprite = member;
        } else if (slot == 2) {
            hero.secondType = type;
            secondMember = member;
        } else {
            hero.thirdType = type;
            thirdMember = member;
        }
    }

    // While scripted, the leader runs on its own over a cutscene: shown, its x and y a place on the
    // screen that the camera does not move.
    public final void setScripted(final boolean scripted) {
        // Going back to game.camera makes the leader follow the map's offsets again. The |= only
        // ever turns visibility on, so leaving scripted mode keeps whatever visibility the leader
        // had.
        leader.camera = scripted ? new Camera() : game.camera;
        leader.visible |= scripted;
    }

    private Actor member(final int type, final int x, final int y) {
        if (type < 0) {
            return null;
        }
        // Sprite resources count from 1: type 0 loads "/xg/1". Action 4 is the standing pose that
        // walk in SceneBase gives direction 0 once it stops.
        final Actor member = new Actor("/xg/" + (type + 1), game.camera);
        member.setPosition(x, y);
        member.setAction(4);
        return member;
    }
}
