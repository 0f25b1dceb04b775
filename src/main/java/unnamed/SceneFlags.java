/*
 * Holds static fields only; SceneManager clears finished on the paint that sees it and then loads
 * pendingState.
 */
package unnamed;

// Hand-off from a finished scene: finished is raised once, pendingState is the map to go on to.
public final class SceneFlags {

    // The map a new game starts on.
    public static int nextState = 4;
    public static int pendingState;
    public static boolean finished;
}
