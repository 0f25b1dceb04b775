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

    // The menus' panels were laid out for 240x320: this origin centres them on 360x640.
    public static int originX = (360 - 240) / 2;
    public static int originY = (640 - 320) / 2;
    // How far the money row sits below its place under the item panel.
    public static int moneyOffsetY = 4;

    // Touch areas: the soft keys in the bottom corners with fire between them; in the sell screen
    // the strips beside the panels (arrows) and the halves of the page tab flip the page.
    public static HitBox fireArea = new HitBox((screenWidth >> 1) - 40, screenHeight - 40, 80, 40);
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
    // Too little money in a shop leads to the paid offer nextScene (十万银两).
    public static boolean autoSwitch = true;
    public static int nextScene = 0;

    // The save points' menu (LevelMenuController). A rest is free while the leader's level is below
    // freeSaveLimit, then costs the lacking hp and mp / 10 * saveCostFactor; a level costs the
    // current level * upgradeCostFactor.
    public static int freeSaveLimit = 10;
    public static int saveCostFactor = 2;
    public static int upgradeCostFactor = 100;
    public static boolean upgradesEnabled = true;
    // The paid offers (SmsShopStep rows) the menu opens when money runs short (十万银两) or a level
    // is locked (the unlock of the story and 灭魂九天).
    public static boolean shopEnabled = true;
    public static int shopScreen = 0;
    public static int unlockScreen = 8;
    public static final String[] itemNames = { "路云轻", "水凌烟", "百里摘星", "赵火莺" };
    public static final String[] menuTexts = { "存档点", "休息恢复", "保存进度", "提升等级", "支付", "取消", "级", "升一级需要",
            "两银子。", "体力内力已满，无需休息。", "江湖新人，休息免费。", "休息一次需要", "两银子，是否支付？", "体力内力全部恢复！", "银两不足！",
            "进度保存成功！", "升到了", "的等级已到上限，开启后才能提升。", "已达满级，不能再升级。" };
    // Touch areas: the left and right soft keys, and the menu's list (OptionList rows of listRow px).
    public static final int listRow = 40;
    public static HitBox confirmArea = new HitBox(0, screenHeight - 40, 90, 40);
    public static HitBox backArea = new HitBox(screenWidth - 90, screenHeight - 40, 90, 40);
    public static HitBox listArea = new HitBox(80, 150, 200, 3 * listRow);
    // A save point: cell width, height and frames of its strip, then its touch box (x, y, width,
    // height from its top left). The marker over a touched one: offset, then cell width, height and
    // frames.
    public static final int[] slotLayout = { 48, 24, 2, 0, 0, 48, 24 };
    public static final int[] markerOffset = { 11, -50 };
    public static final int[] markerFrame = { 16, 16, 2 };
    // Where a closed shop goes back to: the map, or the battle whose menu opened it.
    public static int state;
    public static final int mapState = 0;
    public static final int battleState = 1;
    // One step in encounterRate inside a map's enemy area starts a random battle.
    public static int encounterRate = 50;
    // Whether the battle menu offers its fifth entry, 灭魂九天 (the paid offer of row 8 opens it).
    public static boolean ultimateUnlocked;
}
