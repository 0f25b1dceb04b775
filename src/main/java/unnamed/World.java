/*
 * Holds map-wide state beside the map data: the party, story flags, the credits state and the
 * music settings. playSound turns a sound id into a device tone.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

// What lives on the map beside its data: the party, the story's marks on the world and its sounds.
public final class World {

    public static final int creditsState = 1;

    public Party party;
    public boolean carriageShown;
    public boolean cleared;
    // creditsState once the story has ended: the map screen shows the credits.
    public int screenState;
    // The settings' music level (0..Config.volumeSteps) and the answer to the music prompt.
    public int volume = Config.volume;
    /**
     * Starts from the configuration and changes with the player's answer.
     */
    public boolean muted = !Config.soundOn;

    public World(final Game game) {
        party = new Party(game);
    }

    // Sound id has no file: it sounds as a short tone at the louder of the two levels given.
    public final void playSound(final int id, final int left, final int right, final boolean loop) {
        try {
            // The note is 60 + id, lasting 300 ms. The volume is a percentage of volumeSteps: left
            // 3 and right 5 with 10 steps give 50.
            Manager.playTone(60 + id, 300, Math.max(left, right) * 100 / Config.volumeSteps);
        } catch (final MediaException e) {
            // A device without tones stays silent.
        }
    }
}
