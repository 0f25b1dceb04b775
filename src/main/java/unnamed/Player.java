package unnamed;

/**
 * The state a save holds: story progress, where the party stands, and each character's values
 * (indexed by character id 0..3).
 */
public final class Player {

    public static final int characters = 4;

    public static int sceneId;
    public static int mapId;
    public static int x;
    public static int y;
    public static int money;
    public static int soul;
    public static int favor;
    public static int[] levels = new int[characters];
    public static int[] hp = new int[characters];
    public static int[] mp = new int[characters];
    public static int[] maxHp = new int[characters];
    public static int[] maxMp = new int[characters];
    public static int[] attack = new int[characters];
    public static int[] defense = new int[characters];
    public static int[] luck = new int[characters];

    // A new game's values.
    public static void reset() {
        sceneId = 1;
        mapId = SceneFlags.nextState;
        x = -1;
        y = -1;
        money = 0;
        soul = 0;
        favor = 0;
        for (int i = 0; i < characters; i++) {
            levels[i] = 1;
            hp[i] = 100;
            mp[i] = 50;
            maxHp[i] = 100;
            maxMp[i] = 50;
            attack[i] = 0;
            defense[i] = 0;
            luck[i] = 0;
        }
    }
}
