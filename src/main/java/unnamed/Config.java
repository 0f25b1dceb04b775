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

    // Answer to the music prompt, and the music level (0..volumeSteps) set in the settings.
    public static boolean soundOn;
    public static int volume = 3;
    public static final int volumeSteps = 5;

    // The menus' panels were laid out for 240x320: this origin centres them on 360x640.
    public static int originX = (360 - 240) / 2;
    public static int originY = (640 - 320) / 2;
    // How far the money row sits below its place under the item panel.
    public static int moneyOffsetY = 4;

    // Touch areas: the soft keys in the bottom corners with fire between them; in the sell screen
    // the strips beside the panels (arrows) and the halves of the page tab flip the page.
    public static HitBox leftSoftArea = new HitBox(0, screenHeight - 40, 80, 40);
    public static HitBox fireArea = new HitBox((screenWidth >> 1) - 40, screenHeight - 40, 80, 40);
    public static HitBox rightSoftArea = new HitBox(screenWidth - 80, screenHeight - 40, 80, 40);
    public static HitBox leftArrowArea = new HitBox(0, originY, originX, 320);
    public static HitBox rightArrowArea = new HitBox(originX + 240, originY, originX, 320);
    public static HitBox leftPageArea = new HitBox(originX - 1, originY + 40, 24, 24);
    public static HitBox rightPageArea = new HitBox(originX + 23, originY + 40, 24, 24);
    // In the battle's skill list a tap above the middle moves up, below it (over the soft keys) down.
    public static HitBox touchUp = new HitBox(0, 0, screenWidth, screenHeight >> 1);
    public static HitBox touchDown = new HitBox(0, screenHeight >> 1, screenWidth, (screenHeight >> 1) - 40);

    // ShopScene's messages: bought, already equipped, too little money.
    public static String[] messages = { "购买成功！", "您已经装备了这件物品！", "银两不足！" };
    // SaveSlotMenu's texts: title, empty item page, empty equipment page, page prompt, sold.
    public static String[] sellMessages = { "<出售>", "<当前物品栏为空>", "<当前装备栏为空>", "<左右键翻页>", "出售成功！" };
    // Whether too little money leads to the paid offer nextScene (#8); off until that is written.
    public static boolean autoSwitch;
    public static int nextScene;

    // Where a closed shop goes back to: the map, or the battle whose menu opened it.
    public static int state;
    public static final int mapState = 0;
    public static final int battleState = 1;
    // One step in encounterRate inside a map's enemy area starts a random battle.
    public static int encounterRate = 50;
    // Whether the battle menu offers its fifth entry, 灭魂九天 (a paid offer opens it, #8).
    public static boolean ultimateUnlocked;
}
