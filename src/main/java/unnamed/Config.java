package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Settings and constants shared by every screen. The keys and the screen size are filled in from
 * the canvas when the SceneManager is built.
 */
public final class Config {

    public static int screenWidth = 360;
    public static int screenHeight = 640;
    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    // 1 is the large layout (220 px message boxes), 2 the small one.
    public static int layout = 1;

    public static int keyFire;
    public static int keyUp;
    public static int keyDown;
    public static int keyLeft;
    public static int keyRight;
    public static int keySoftLeft = -6;
    public static int keySoftRight = -7;
    public static int keyNum2 = 50;
    public static int keyNum4 = 52;
    public static int keyNum5 = 53;
    public static int keyNum6 = 54;
    public static int keyNum8 = 56;

    // Pixels the party walks a frame on the map.
    public static int walkSpeed = 4;
    // Pixels a figure runs a frame in the cutscenes, and how far their camera shakes.
    public static int runSpeed = 8;
    public static int shakeAmount = 4;
    // Written false by two cutscenes (ids 143, 145); nothing reads it yet.
    public static boolean hudVisible = true;

    // Answer to the music prompt, and the music level (0..volumeSteps) set in the settings.
    public static boolean soundOn;
    public static int volume = 3;
    public static final int volumeSteps = 5;
}
