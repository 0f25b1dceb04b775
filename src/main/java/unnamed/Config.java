/*
 * Static settings that every screen reads and some write: key codes, screen size and font, walking
 * and battle tuning, touch areas, menu texts and the item table. Several fields are worked out
 * from the screen size and origin in their initializers, so they take the values these fields have
 * when the class loads.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Settings and constants shared by every screen. The keys and the screen size are filled in from
 * the canvas when the SceneManager is built.
 */
public final class Config {

    /**
     * These are defaults. The touch boxes below are built from them when the class loads and keep
     * those sizes if the fields are changed later.
     */
    public static int screenWidth = 360;
    public static int screenHeight = 640;
    /**
     * Its height sets the line spacing of the dialogue box (height + 2) and of the win's rewards
     * (height + 4).
     */
    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    // 1 is the large layout (220 px message boxes), 2 the small one.
    public static int layout = 1;

    /**
     * These five start at 0 until the SceneManager sets them.
     */
    public static int keyFire;
    public static int keyUp;
    public static int keyDown;
    public static int keyLeft;
    public static int keyRight;
    /**
     * BattleScene treats keySoftLeft like fire and keySoftRight as going back to the menu.
     */
    public static int keySoftLeft = -6;
    public static int keySoftRight = -7;
    /**
     * The number keys hold their characters' codes, so 53 is '5'. The battle takes 2, 4, 6 and 8
     * as directions and 5 as fire.
     */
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
    /**
     * volume starts at 3 of these 5 steps.
     */
    public static final int volumeSteps = 5;

    // The menus' panels were laid out for 240x320: this origin centres them on 360x640.
    public static int originX = (360 - 240) / 2;
    /**
     * With the defaults, originX is (360 - 240) / 2 = 60 and originY is (640 - 320) / 2 = 160,
     * which centres a 240x320 panel.
     */
    public static int originY = (640 - 320) / 2;
    // How far the money row sits below its place under the item panel.
    public static int moneyOffsetY = 4;

    // Touch areas: the soft keys in the bottom corners with fire between them; in the sell screen
    // the strips beside the panels (arrows) and the halves of the page tab flip the page.
    public static HitBox fireArea = new HitBox((screenWidth >> 1) - 40, screenHeight - 40, 80, 40);
    /**
     * With the defaults, fireArea is x 140, y 600, 80 by 40. The arrow strips fill the 60 px
     * margins on each side of the 240 px panel and are 320 px tall.
     */
    public static HitBox leftArrowArea = new HitBox(0, originY, originX, 320);
    public static HitBox rightArrowArea = new HitBox(originX + 240, originY, originX, 320);
    /**
     * The page tab is two 24 px squares at x 59 and 83, at y 200, 40 px below the panel's top.
     */
    public static HitBox leftPageArea = new HitBox(originX - 1, originY + 40, 24, 24);
    public static HitBox rightPageArea = new HitBox(originX + 23, originY + 40, 24, 24);
    // In the battle's skill list a tap above the middle moves up, below it (over the soft keys) down.
    public static HitBox touchUp = new HitBox(0, 0, screenWidth, screenHeight >> 1);
    /**
     * touchUp covers y 0..319 and touchDown y 320..599, which stops 40 px above the bottom where
     * the soft keys sit.
     */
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
    /**
     * At level 10 or above, with 300 hp and 100 mp lacking, a rest costs 400 / 10 * 2 = 80 silver.
     */
    public static int saveCostFactor = 2;
    /**
     * A level-up from level 5 costs 5 * 100 = 500 silver.
     */
    public static int upgradeCostFactor = 100;
    public static boolean upgradesEnabled = true;
    // The paid offers (SmsShopStep rows) the menu opens when money runs short (十万银两) or a level
    // is locked (the unlock of the story and 灭魂九天).
    public static boolean shopEnabled = true;
    public static int shopScreen = 0;
    public static int unlockScreen = 8;
    public static final String[] characterNames = { "路云轻", "水凌烟", "百里摘星", "赵火莺" };
    /**
     * Read by index, so the order of the entries has to stay as it is.
     */
    public static final String[] menuTexts = { "存档点", "休息恢复", "保存进度", "提升等级", "支付", "取消", "级", "升一级需要",
            "两银子。", "体力内力已满，无需休息。", "江湖新人，休息免费。", "休息一次需要", "两银子，是否支付？", "体力内力全部恢复！", "银两不足！",
            "进度保存成功！", "升到了", "的等级已到上限，开启后才能提升。", "已达满级，不能再升级。" };
    // Touch areas: the left and right soft keys, and the menu's list (OptionList rows of listRow px).
    public static final int listRow = 40;
    /**
     * confirmArea and backArea are the bottom corners, 90 by 40: x 0..89 and 270..359. listArea
     * has three 40 px rows from y 150, x 80..279.
     */
    public static HitBox confirmArea = new HitBox(0, screenHeight - 40, 90, 40);
    public static HitBox backArea = new HitBox(screenWidth - 90, screenHeight - 40, 90, 40);
    public static HitBox listArea = new HitBox(80, 150, 200, 3 * listRow);
    // A save point: cell width, height and frames of its strip, then its touch box (x, y, width,
    // height from its top left). The marker over a touched one: offset, then cell width, height and
    // frames.
    public static final int[] slotLayout = { 48, 24, 2, 0, 0, 48, 24 };
    /**
     * slotLayout's touch box starts at 0, 0 with the cell's 48 by 24, so it covers one cell of the
     * save point's strip.
     */
    public static final int[] markerOffset = { 11, -50 };
    public static final int[] markerFrame = { 16, 16, 2 };
    // Where a closed shop goes back to: the map, or the battle whose menu opened it.
    public static int state;
    public static final int mapState = 0;
    /**
     * Config.state holds one of these two values.
     */
    public static final int battleState = 1;
    // One step in encounterRate inside a map's enemy area starts a random battle.
    public static int encounterRate = 50;
    // Whether the battle menu offers its fifth entry, 灭魂九天 (the paid offer of row 8 opens it).
    public static boolean ultimateUnlocked;

    /**
     * The item table, one row per item id: {kind, name, price, what it does}. Kind 0 is a medicine,
     * 1 another item (both on the item page), 2 equipment. Ids 17..64 are the five kinds of equipment
     * in eight grades (the shop lists 3..7 hold one kind each) and the artifacts (list 2). The last
     * row is the item that cannot be used in battle.
     */
    public static final String[][] itemData = {
        { "0", "金疮药", "30", "恢复体力100" },
        { "0", "白云散", "80", "恢复体力300" },
        { "0", "九花玉露丸", "200", "恢复体力800" },
        { "0", "天王保心丹", "500", "恢复体力2000" },
        { "0", "清心丸", "40", "恢复内力50" },
        { "0", "玉清丹", "100", "恢复内力150" },
        { "0", "紫金丹", "250", "恢复内力400" },
        { "0", "太乙丹", "600", "恢复内力1000" },
        { "0", "黄精饼", "150", "体力内力各恢复300" },
        { "0", "九转还魂丹", "1000", "体力内力全满" },
        { "1", "飞蝗石", "40", "打向敌人，伤害100" },
        { "1", "霹雳弹", "120", "打向敌人，伤害300" },
        { "1", "梨花针", "400", "打向敌人，伤害800" },
        { "1", "大力丸", "300", "攻击永久加5" },
        { "1", "铁骨丹", "300", "防御永久加5" },
        { "1", "聚魂丹", "500", "魂力加5000" },
        { "1", "藏宝图", "100", "一张残破的地图" },
        { "2", "铁剑", "200", "攻击加10" },
        { "2", "布衣", "150", "防御加8" },
        { "2", "布巾", "100", "体力上限加50" },
        { "2", "草鞋", "100", "内力上限加30" },
        { "2", "铜戒", "120", "幸运加5" },
        { "2", "八卦镜", "3000", "攻击防御各加20" },
        { "2", "七星灯", "3000", "体力内力上限各加200" },
        { "2", "青钢剑", "800", "攻击加25" },
        { "2", "皮甲", "600", "防御加20" },
        { "2", "皮帽", "400", "体力上限加120" },
        { "2", "布靴", "400", "内力上限加80" },
        { "2", "玉佩", "500", "幸运加10" },
        { "2", "混元伞", "6000", "攻击防御各加40" },
        { "2", "寒铁剑", "1800", "攻击加45" },
        { "2", "锁子甲", "1400", "防御加35" },
        { "2", "铁盔", "900", "体力上限加250" },
        { "2", "皮靴", "900", "内力上限加150" },
        { "2", "银镯", "1100", "幸运加15" },
        { "2", "定风珠", "9000", "攻击防御各加60" },
        { "2", "龙泉剑", "3200", "攻击加70" },
        { "2", "鱼鳞甲", "2500", "防御加55" },
        { "2", "银冠", "1600", "体力上限加400" },
        { "2", "快靴", "1600", "内力上限加250" },
        { "2", "护身符", "2000", "幸运加20" },
        { "2", "缚龙索", "12000", "攻击防御各加80" },
        { "2", "紫电剑", "5000", "攻击加100" },
        { "2", "玄铁甲", "4000", "防御加80" },
        { "2", "紫金冠", "2500", "体力上限加600" },
        { "2", "追风靴", "2500", "内力上限加350" },
        { "2", "翡翠坠", "3000", "幸运加25" },
        { "2", "翻天印", "15000", "攻击防御各加100" },
        { "2", "青霜剑", "7200", "攻击加130" },
        { "2", "金丝甲", "5800", "防御加105" },
        { "2", "凤翅盔", "3600", "体力上限加800" },
        { "2", "踏云靴", "3600", "内力上限加450" },
        { "2", "夜明珠", "4300", "幸运加30" },
        { "2", "飞刀", "18000", "攻击防御各加120" },
        { "2", "赤霄剑", "9800", "攻击加165" },
        { "2", "天蚕甲", "7800", "防御加130" },
        { "2", "金冠", "4900", "体力上限加1000" },
        { "2", "凌波靴", "4900", "内力上限加550" },
        { "2", "龙纹佩", "5900", "幸运加35" },
        { "2", "昊天塔", "21000", "攻击防御各加140" },
        { "2", "太阿剑", "12800", "攻击加200" },
        { "2", "龙鳞甲", "10200", "防御加160" },
        { "2", "九龙冠", "6400", "体力上限加1200" },
        { "2", "神行靴", "6400", "内力上限加650" },
        { "2", "麒麟玉", "7700", "幸运加40" },
        { "1", "朱雀石", "10000", "使用后魂力加五万" },
    };
}
