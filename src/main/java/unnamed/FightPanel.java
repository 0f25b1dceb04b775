/*
 * Draws and drives the player's side of a turn-based battle on a J2ME screen: a sliding portrait
 * panel with HP and MP gauges, a command menu, a skill page and a medicine page, plus the
 * background, screen shake and full-screen flash. The int field state is the hub. Key and touch
 * handlers only move a cursor or set state, and paintMenu acts on it, so choosing the shop, a
 * normal attack, a skill or an item takes effect on the next paint. States 6 and 8 are pending
 * confirmations that the page painters settle, and states 7 and 9 keep a message box up until it
 * is dismissed. Heroes come from the player's party and enemies from tables in BattleData, and
 * release drops every resource the panel holds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Fills in the BattleScene hooks for this game's battles; heroes, enemies, currentHero, shaking,
 * flashing and the action fields used here are inherited.
 */
public final class FightPanel extends BattleScene {
    /**
     * Frame counter of the full-screen flash, cycling 0 to 8; each block of three frames has its
     * own colour.
     */
    public byte fadeStep;
    /**
     * Top edge of the bottom status panel once fully slid in; every panel element is drawn
     * relative to it, minus headOffsetX.
     */
    public int panelY;
    /**
     * Counts shaken frames; the shake ends on the frame where this passes 3.
     */
    public int shakeTimer;
    /**
     * Vertical background offset of the current shake frame, alternating between 4 and 0.
     */
    public int shakeOffset;
    /**
     * Menu state: 0 command menu, 1 shop, 2 skill page, 3 normal attack, 4 medicine page, 5
     * fifth-entry check, 6 skill confirm, 7 low-MP message, 8 item confirm, 9 unusable-item
     * message.
     */
    public int state;

    public BattleData battleLogic;

    /**
     * Command cursor, 0 to 3, or 0 to 4 once Config.ultimateUnlocked; it also indexes menuItems
     * and the cursor frames in word2Image.
     */
    public int selectedIndex;
    /**
     * Slide-in offset, used horizontally for the portrait and side cards and vertically for the
     * bottom panel; it starts at minus the portrait width and ends at 0, and input is ignored
     * until it is exactly 0.
     */
    public int headOffsetX;
    /**
     * Cursor bob, swinging between -2 and 2 one pixel per menu paint; bobReversed holds the
     * direction.
     */
    public int bobOffset;
    /**
     * Inset of the blinking selection frame on the skill page, 0 to 2, with its direction held in
     * flashReversed.
     */
    public byte flashPhase;
    public boolean flashReversed;
    /**
     * Row selected on the skill page, 0 to 5, wrapping both ways; it indexes SkillTable.roleSkills
     * for the current role.
     */
    public int skillIndex;
    /**
     * Grid of medicine slots; its selected index points into the parallel Inventory.items lists.
     */
    public Viewport itemGrid;
    /**
     * Portrait of the current hero; null means the next menu paint must load it and begin a new
     * turn.
     */
    public Image headImage;

    /**
     * Clip width and height of each role's portrait, indexed by role.
     */
    public int[][] headSizes;
    /**
     * Captions under the command bar, indexed by selectedIndex in the same order that
     * handleKeyMenu maps to states 1 to 5.
     */
    public String[] menuItems;
    public MessageBox dialog;
    public boolean bobReversed;
    public Image ui1Image;
    public Image ui2Image;
    public Image word1Image;
    public Image word2Image;
    public Image gaugeImage;
    public Image heImage;
    public Image fjImage;
    public Image wordImage;
    public Image num3Image;
    public Image num2Image;
    public Image monImage;
    public Image wordsImage;
    public Image siconImage;
    public Image words1Image;
    public TextSplitter textSplitter;

    public FightPanel(SceneManager sceneManager) {
        super(sceneManager);
        // Leaves room for a 44-pixel panel above a caption strip one font line plus 2 pixels high;
        // a 320-pixel screen with a 16-pixel font gives 320 - 44 - 18 = 258.
        panelY = Config.screenHeight - 44 - (Config.font.getHeight() + 2);
        headSizes = new int[][] { { 134, 194 }, { 123, 184 }, { 135, 204 },
                { 131, 196 } };
        menuItems = new String[] { "<进入商店>", "<使用技能>", "<普通攻击>", "<使用药品>",
                "<灭魂九天>" };
        state = 0;
        ui1Image = GameUtil.loadImage("/fight/ui1");
        ui2Image = GameUtil.loadImage("/fight/ui2");
        word1Image = GameUtil.loadImage("/fight/word1");
        word2Image = GameUtil.loadImage("/fight/word2");
        gaugeImage = GameUtil.loadImage("/fight/t");
        heImage = GameUtil.loadImage("/fight/he");
        fjImage = GameUtil.loadImage("/fight/fj");
        wordImage = GameUtil.loadImage("/ui/word");
        num3Image = GameUtil.loadImage("/ui/num3");
        num2Image = GameUtil.loadImage("/ui/num2");
        monImage = GameUtil.loadImage("/ui/mon");
        wordsImage = GameUtil.loadImage("/ui/words");
        siconImage = GameUtil.loadImage("/ui/sicon");
        words1Image = GameUtil.loadImage("/ui/words1");
        textSplitter = new TextSplitter('/', '+', '#');
        dialog = new MessageBox();
        // The medicine grid is anchored 36 and 64 pixels in from the screen origin, inside the
        // window that drawItemPage draws.
        itemGrid = new Viewport(Config.originX + 36, Config.originY + 64, 7, 4);
    }

    /**
     * Runs for state 3, the normal attack. It clears any current action and effect, sets
     * actionStep to 1, switches battleState to attackState aimed at firstTargetIndex, and returns
     * the menu to state 0 so this runs only once.
     */
    private void resetState() {
        currentAction = null;
        actionStep = 1;
        battleState = attackState;
        targetIndex = firstTargetIndex;
        actionDone = false;
        if (actionEffect != null)
            actionEffect = null;
        state = 0;
    }

    /**
     * Handles the first menu entry by opening the portable shop; closing it comes back here.
     */
    private void openShop() {
        Config.state = Config.battleState;
        game.screen = new ShopMenu(game, 2);
        // Clearing state means the paint after the shop closes shows the command menu rather than
        // opening the shop again.
        state = 0;
    }

    @Override
    public final void createHeroes() {
        // Makes one unit per hero type in the party. Heroes stand on the right at x 280: a pair
        // sits 40 pixels above and below y 270, and a trio puts the first hero in front with the
        // other two 55 pixels either side at x 315.
        heroes = new HeroUnit[game.hero.getTypeCount()];
        if (heroes.length == 1)
            heroes[0] = new HeroUnit(this, game.hero.firstType, 280, 270);
        else if (heroes.length == 2) {
            heroes[0] = new HeroUnit(this, game.hero.firstType, 280, 230);
            heroes[1] = new HeroUnit(this, game.hero.secondType, 280, 310);
        } else if (heroes.length == 3) {
            heroes[0] = new HeroUnit(this, game.hero.firstType, 280, 270);
            heroes[1] = new HeroUnit(this, game.hero.secondType, 315, 325);
            heroes[2] = new HeroUnit(this, game.hero.thirdType, 315, 215);
        }
    }

    /**
     * Finds the row whose first column equals getAreaId and returns the rest of that row; for
     * example, row {5, 12, 13} gives {12, 13}. An id with no row uses row 0.
     */
    private int[] findAreaEnemies() {
        int row;
        for (row = 0; row < BattleData.getAreaEnemyTable().length; row++)
            if (getAreaId() == BattleData.getAreaEnemyTable()[row][0])
                break;
        // no matching entry: fall back to the first row
        if (row >= BattleData.getAreaEnemyTable().length)
            row = 0;
        int[] ids = new int[BattleData.getAreaEnemyTable()[row].length - 1];
        for (int i = 0; i < ids.length; i++)
            ids[i] = BattleData.getAreaEnemyTable()[row][i + 1];
        return ids;
    }

    /**
     * Same lookup as findAreaEnemies, keyed by Player.stage in the stage table; an unmatched
     * stage uses row 0.
     */
    private int[] findStageEnemies() {
        int row;
        for (row = 0; row < BattleData.getStageEnemyTable().length; row++)
            if (Player.stage == BattleData.getStageEnemyTable()[row][0])
                break;
        // no matching entry: fall back to the first row
        if (row >= BattleData.getStageEnemyTable().length)
            row = 0;
        int[] ids = new int[BattleData.getStageEnemyTable()[row].length - 1];
        for (int j = 0; j < ids.length; j++)
            ids[j] = BattleData.getStageEnemyTable()[row][j + 1];
        return ids;
    }

    @Override
    public final boolean isSpecialStage() {
        // Linear scan of the special stage list for the player's current stage.
        for (int i = 0; i < BattleData.getSpecialStages().length; i++)
            if (Player.stage == BattleData.getSpecialStages()[i])
                return true;
        return false;
    }

    @Override
    public final int getBattleLevel() {
        // The battle level is looked up by area id, the same key that findAreaEnemies uses.
        return BattleData.getLevel(getAreaId());
    }

    @Override
    public final String getBattleTag() {
        // Picks one of two tags, depending on whether this is a boss battle.
        return (bossBattle ? "bszd" : "puzd");
    }

    @Override
    public final int[] getDropItems() {
        return BattleData.getDropItems();
    }

    @Override
    public final void resetMenu() {
        // Returns the panel to a fresh turn: grid and skill cursor go to the top and the command
        // cursor to entry 2. Clearing headImage makes the next drawMenu reload the portrait, slide
        // the panel in again and call startTurn.
        itemGrid.resetSelection();
        skillIndex = 0;
        selectedIndex = 2;
        if (headImage != null)
            headImage = null;
        state = 0;
    }

    @Override
    public final void initTexts() {
        // A new BattleData is made on each call. The strings are grouped as defeat, escape,
        // reward, item, skill, status, level-up and combo, in setBattleTexts' parameter order.
        battleLogic = new BattleData();
        String result_defeat = "胜败乃兵家常事,大侠请重新来过~";
        String[] result_escape = { "逃跑成功!", "逃跑失败!", "null" };
        String[] result_reward = { "获得经验:", "获得魂力:", "获得银两:", "获得" };
        String[] result_item = { "null", "null" };
        String[] result_skill = { "null", "内力不够!" };
        String[] battle_status = { "行动中", "选择目标", "攻击", "反击", "先制反击",
                "<战斗胜利>", "<战斗失败>" };
        String[] level_up = { "升到", "级" };
        String combo_text = "连击";
        setBattleTexts(result_defeat, result_escape, result_reward, result_item, result_skill,
                battle_status, level_up, combo_text);
    }

    @Override
    public final void paintMenu(Graphics g) {
        // States 1 and 3 do their work here and reset state to 0, so a menu choice runs once, on
        // the paint after the input. The page painters likewise settle states 6 and 8 and hold 7
        // and 9 while their message is up.
        switch (state) {
            case 0:
            case 5:
                drawMenu(g);
                break;
            case 2:
            case 6:
            case 7:
                drawSkillPage(g, Config.originX, Config.originY);
                break;
            case 4:
            case 8:
            case 9:
                drawItemPage(g);
                break;
            case 1:
                openShop();
                break;
            case 3:
                resetState();
                break;
            default:
                break;
        }
    }

    private void drawBackground(Graphics graphics, int x, int y) {
        // Draws the backdrop, then five ground tiles side by side along its lower edge, all
        // shifted by x and y for the shake.
        graphics.drawImage(backgroundImage, x, y, Graphics.TOP | Graphics.LEFT);
        for (int i = 0; i < 5; i++) {
            graphics.drawImage(groundTile, groundTile.getWidth() * i + x,
                    y + backgroundImage.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }

    @Override
    public final void paintBackground(Graphics g) {
        if (shaking) {
            // A shake lasts five frames: shakeTimer is tested before it is increased, so it reads
            // 4 on the fifth frame and the shake ends.
            if (shakeTimer++ > 3) {
                shakeTimer = 0;
                shaking = false;
            }
            // The offset alternates: 0 becomes 4 and the background is drawn 4 pixels lower, then
            // 4 becomes 0 and it is drawn in place, so the screen jolts every other frame.
            if (shakeOffset == 0) {
                shakeOffset = 4;
                drawBackground(g, 0, shakeOffset);
            } else {
                shakeOffset = 0;
                drawBackground(g, 0, (-shakeOffset));
            }
        } else {
            drawBackground(g, 0, 0);
        }
        // The flash covers the whole screen on top of the background.
        if (flashing)
            drawFlash(g);
    }

    private void drawMenu(Graphics g) {
        // Starting from 0, the bob runs -1, -2, turns, runs -1, 0, 1, 2 and turns again, one step
        // per paint.
        if (bobReversed) {
            if (++bobOffset == 2)
                bobReversed = false;
        } else {
            if (--bobOffset == -2)
                bobReversed = true;
        }
        // drawHeader comes first because it loads the portrait and may reset selectedIndex to 2
        // before the cursor uses it.
        drawHeader(g);
        // word1Image is clipped to 70 pixels at x 28 while the fifth entry is locked, and drawn
        // whole at x 17 once it is unlocked. The cursor follows with an 18-pixel pitch starting at
        // 22 or 11, so entry 2 sits at x 58 locked or 47 unlocked.
        if (!Config.ultimateUnlocked)
            drawMenuCursor(g, (selectedIndex * 18 + 22), panelY + 7
                    - headOffsetX + bobOffset, selectedIndex);
        else
            drawMenuCursor(g, (selectedIndex * 18 + 11), panelY + 7
                    - headOffsetX + bobOffset, selectedIndex);
        // State 5 is the fifth entry; its check runs while the menu stays on screen.
        if (state == 5)
            drawNoPermission(g);
    }

    private void drawMenuCursor(Graphics g, int x, int y, int index) {
        // word2Image holds five cursor frames side by side. The clip is one frame wide and the
        // image is shifted left by index frames, so only frame index shows; with a 100-pixel image
        // and index 3, it is drawn 60 pixels left of x.
        g.setClip(x, y, word2Image.getWidth() / 5, word2Image.getHeight());
        g.drawImage(word2Image, x - word2Image.getWidth() / 5 * index, y, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
    }

    private void drawNoPermission(Graphics g) {
        // If game.ultimateReady is false, a message stays until the dialog reports it is done;
        // otherwise the scene changes to 7 on the current map id. Either way, state returns to 0.
        if (!game.ultimateReady) {
            if (dialog.drawMessage("时机未到,不能使用!", g)) {
                dialog.reset();
                state = 0;
            }
        } else {
            game.changeScene(7, Player.mapId, Player.mapId, false);
            state = 0;
        }
    }

    private void drawHeader(Graphics g) {
        // A missing portrait starts a turn: it is loaded for the current hero's role, placed fully
        // off screen to the left and startTurn is called. Nothing is drawn for the portrait on
        // this frame.
        if (headImage == null) {
            selectedIndex = 2;
            headImage = GameUtil.loadImage(new StringBuffer("/head/")
                    .append(heroes[currentHero].role).toString());
            headOffsetX = (-headImage.getWidth());
            startTurn();
        } else {
            // The clip trims the portrait to its role's size from headSizes.
            g.setClip(headOffsetX, Config.screenHeight - headImage.getHeight(),
                    headSizes[heroes[currentHero].role][0], headSizes[heroes[currentHero].role][1]);
            g.drawImage(headImage, headOffsetX, Config.screenHeight - headImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
        }
        // The slide moves 30 pixels per paint and then snaps to 0. A portrait 134 pixels wide goes
        // -134, -104, -74, -44, -14, 16 and then 0, and input waits for that 0.
        if (headOffsetX < 0)
            headOffsetX += 30;
        else
            headOffsetX = 0;
        // Every bottom-panel element subtracts headOffsetX from its y, so the panel rises as the
        // portrait slides in.
        g.drawImage(ui1Image, 0, panelY - headOffsetX, Graphics.TOP | Graphics.LEFT);
        if (!Config.ultimateUnlocked) {
            g.setClip(28, panelY + 13 - headOffsetX, 70,
                    word1Image.getHeight());
            g.drawImage(word1Image, 28, panelY + 13 - headOffsetX, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
        } else {
            g.drawImage(word1Image, 17, panelY + 13 - headOffsetX, Graphics.TOP | Graphics.LEFT);
        }
        // A black strip under the panel, one font line plus 2 pixels high, holds the caption of
        // the selected entry; entry 4 is written in red and the others in white.
        g.setColor(0);
        g.fillRect(11, Config.screenHeight - Config.font.getHeight() - 2 - headOffsetX, 222, Config.font.getHeight() + 2);
        if (selectedIndex == 4)
            g.setColor(16711680);
        else
            g.setColor(16777215);
        g.drawString(menuItems[selectedIndex], 120,  Config.screenHeight - Config.font.getHeight()
                - 2 - headOffsetX + 1, Graphics.TOP | Graphics.HCENTER);
        // index counts only the side cards actually drawn, so dead heroes leave no gap.
        int index = 0;
        // The hero whose role matches the current hero's gets the bottom panel's numbers and
        // gauges; each other living hero gets a small card down the right edge.
        for (int i = 0; i < heroes.length; i++) {
            if (heroes[i].role == heroes[currentHero].role) {
                // Current and maximum HP share one row, with current and maximum MP 11 pixels
                // lower.
                GameUtil.drawNumber(numberImage, g, Player.hp[heroes[currentHero].role], 178, panelY
                        + 19 - headOffsetX, 6, 7, false, false, 0);
                GameUtil.drawNumber(numberImage, g, Player.getPrimary(heroes[currentHero].role), 189, panelY
                        + 19 - headOffsetX, 6, 7, true, false, 0);
                GameUtil.drawNumber(numberImage, g, Player.mp[heroes[currentHero].role], 178, panelY
                        + 19 - headOffsetX + 11, 6, 7, false, false, 0);
                GameUtil.drawNumber(numberImage, g, Player.getSecondary(heroes[currentHero].role), 189, panelY
                        + 19 - headOffsetX + 11, 6, 7, true, false, 0);
                // bars are scaled to a full width of 63 pixels
                g.setClip(155, panelY + 26 - headOffsetX, Player.hp[heroes[currentHero].role]
                        * 63 / Player.getPrimary(heroes[currentHero].role), 2);
                g.drawImage(gaugeImage, 155, panelY + 26 - headOffsetX, Graphics.TOP | Graphics.LEFT);
                g.setClip(155, panelY + 26 - headOffsetX + 11,
                        Player.mp[heroes[currentHero].role] * 63 / Player.getSecondary(heroes[currentHero].role), 2);
                // The MP gauge image is drawn 2 pixels above its clip, so rows 2 and 3 of
                // gaugeImage fill it, while the HP gauge shows rows 0 and 1.
                g.drawImage(gaugeImage, 155, panelY + 26 - headOffsetX + 11 - 2, Graphics.TOP | Graphics.LEFT);
                // While a hero has effect turns left, one 13-pixel icon is shown, picked by
                // effectType from fjImage's vertical strip.
                if (heroes[currentHero].effectTurns != 0) {
                    g.setClip(129, panelY - headOffsetX - 1, 13, 13);
                    g.drawImage(fjImage, 129, panelY - headOffsetX - 1
                            - heroes[currentHero].effectType * 13, Graphics.TOP | Graphics.LEFT);
                    g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
                }
            } else if (!heroes[i].dead) {
                // Side cards stack 35 pixels apart below the top font line; with a 16-pixel font
                // they start at y 26, 61 and so on.
                int y = Config.font.getHeight() + 10 + index * 35;
                g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
                int x = Config.screenWidth - ui2Image.getWidth();
                g.drawImage(ui2Image, x - headOffsetX, y, Graphics.TOP | Graphics.LEFT);
                g.setClip(x + 4 - headOffsetX, y - 3, 22, 31);
                // heImage is a strip of 22-pixel faces; the clip plus a shift of role times 22
                // shows one face.
                g.drawImage(heImage, x + 4 - heroes[i].role * 22 - headOffsetX, y - 3,
                        Graphics.TOP | Graphics.LEFT);
                GameUtil.drawNumber(numberImage, g, Player.hp[heroes[i].role], x + 52
                        - headOffsetX, y + 5, 6, 7, false, false, 0);
                GameUtil.drawNumber(numberImage, g, Player.getPrimary(heroes[i].role), x + 52
                        + 11 - headOffsetX, y + 5, 6, 7, true, false, 0);
                GameUtil.drawNumber(numberImage, g, Player.mp[heroes[i].role], x + 52
                        - headOffsetX, y + 5 + 11, 6, 7, false, false, 0);
                GameUtil.drawNumber(numberImage, g, Player.getSecondary(heroes[i].role), x + 52
                        + 11 - headOffsetX, y + 5 + 11, 6, 7, true, false, 0);
                // Uses the same integer scaling as the current hero's bars: hp 150 of max 630
                // gives 150 * 63 / 630 = 15 pixels.
                g.setClip(x + 29 - headOffsetX, y + 12, Player.hp[heroes[i].role]
                        * 63 / Player.getPrimary(heroes[i].role), 2);
                g.drawImage(gaugeImage, x + 29 - headOffsetX, y + 12, Graphics.TOP | Graphics.LEFT);
                g.setClip(x + 29 - headOffsetX, y + 12 + 11,
                        Player.mp[heroes[i].role] * 63 / Player.getSecondary(heroes[i].role), 2);
                g.drawImage(gaugeImage, x + 29 - headOffsetX, y + 12 + 11 - 2,
                        Graphics.TOP | Graphics.LEFT);
                index++;
                if (heroes[i].effectTurns != 0) {
                    g.setClip(x - headOffsetX - 13, y + 10, 13, 13);
                    g.drawImage(fjImage, x - headOffsetX - 13, y + 10
                            - heroes[i].effectType * 13, Graphics.TOP | Graphics.LEFT);
                    g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
                }
            }
        }
        g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
    }

    private void handleKeyMenu(int key) {
        // the fifth entry is only offered once the ultimate is unlocked
        if (key == Config.keyRight || key == Config.keyNum6) {
            // While locked, the cursor wraps over 0 to 3: right from 3 gives 0 and left from 0
            // gives 3. Once unlocked, the range is 0 to 4.
            if (!Config.ultimateUnlocked) {
                if (++selectedIndex > 3)
                    selectedIndex = 0;
            } else if (++selectedIndex > 4)
                selectedIndex = 0;
        } else if (key == Config.keyLeft || key == Config.keyNum4) {
            if (!Config.ultimateUnlocked) {
                if (--selectedIndex < 0)
                    selectedIndex = 3;
            } else if (--selectedIndex < 0)
                selectedIndex = 4;
        } else if (key == Config.keyFire || key == Config.keyNum5
                || key == Config.keySoftLeft) {
            // Turns the menu entry into a state: entry 0 gives 1 (openShop on the next paint), 1
            // gives 2 (skill page), 2 gives 3 (resetState), 3 gives 4 (item page) and 4 gives 5.
            state = selectedIndex + 1;
        }
    }

    @Override
    public final void keyPressed(int key) {
        // No input is taken until the panel has finished sliding in, nor in states 6 and 8, which
        // the painters settle themselves. States 1 and 3 are not handled either, since they clear
        // on the next paint.
        if (headOffsetX == 0) {
            if (state != 6 && state != 8) {
                switch (state) {
                    case 0:
                        handleKeyMenu(key);
                        break;
                    case 2:
                        handleKeySkill(key);
                        break;
                    case 4:
                        handleKeyItemPage(key);
                        break;
                    case 5:
                        handleKeyNoPermission(key);
                        break;
                    case 7:
                    case 9:
                        dialog.onKeyPressed(key);
                        break;
                }
            }
        }
    }

    private void handleTouchMenu(int x, int y) {
        // Mirrors handleKeyMenu, with the arrow areas and the fire area standing in for the keys.
        if (GameUtil.inArea(x, y, Config.rightArrowArea, true)) {
            if (!Config.ultimateUnlocked) {
                if (++selectedIndex > 3)
                    selectedIndex = 0;
            } else if (++selectedIndex > 4)
                selectedIndex = 0;
        } else if (GameUtil.inArea(x, y, Config.leftArrowArea, true)) {
            if (!Config.ultimateUnlocked) {
                if (--selectedIndex < 0)
                    selectedIndex = 3;
            } else if (--selectedIndex < 0)
                selectedIndex = 4;
        } else if (GameUtil.inArea(x, y, Config.fireArea, true)) {
            state = selectedIndex + 1;
        }
    }

    @Override
    public final void pointerPressed(int x, int y) {
        // Same gating as keyPressed: nothing until the slide ends, and nothing in states 6 and 8.
        if (headOffsetX == 0) {
            if (state != 6 && state != 8) {
                switch (state) {
                    case 0:
                        handleTouchMenu(x, y);
                        break;
                    case 2:
                        handleTouchSkill(x, y);
                        break;
                    case 4:
                        handleTouchItemPage(x, y);
                        break;
                    case 5:
                        handleTouchNoPermission(x, y);
                        break;
                    case 7:
                    case 9:
                        dialog.onPointerPressed(x, y);
                        break;
                }
            }
        }
    }

    private void drawSkillPage(Graphics g, int x, int y) {
        // The page belongs to the current hero's role; six rows of 21 pixels start at y + 67, one
        // per entry of that role's skill list.
        int role = heroes[currentHero].role;
        Painter.drawWindow(g);
        GameUtil.drawText(g, "<技能>", Config.originX + 153, Config.originY + 17, Graphics.TOP | Graphics.HCENTER, 0xffffff, 0);
        // 技能名称
        Painter.drawPanel(g, x + 55, y + 64, 123, 131, true);
        // Each row gets a backing whose colour carries 108 in the top byte, with black RGB.
        for (int j = 0; j < 6; j++)
            GameUtil.fillAlphaRect(g, x + 58, y + 67 + j * 21, 117, 20, 108
                    << 24);
        SkillHelper.drawSkillList(g, role, wordsImage, siconImage, words1Image,
                num3Image, x + 58, y + 67);
        // The blinking frame sits on row skillIndex, 21 pixels per row.
        drawFlashFrame(g, x + 58, y + 67 + skillIndex * 21, 117, 20);
        Painter.drawPanel(g, x + 55, y + 64, 123, 131, false);
        // 技能说明
        Painter.drawPanel(g, x + 23, y + 198, 194, 96, true);
        SkillHelper.drawSkillInfo(g, words1Image, num3Image, role, skillIndex, x + 33, y + 207,
                5);
        // The confirm soft key is drawn only for a learned skill.
        if (SkillHelper.isLearned(role, SkillTable.roleSkills[role][skillIndex]))
            Painter.drawLeftSoftKey(g, 8);
        Painter.drawRightSoftKey(g, 0);
        // In state 6, an unlearned skill just returns to the page. For a learned one, the MP cost
        // is found by skill, role and level; if it exceeds the hero's MP, the state 7 message
        // opens, otherwise useSkill runs with the skill's level and the page returns to state 2.
        if (state == 6) {
            int skillId = SkillTable.roleSkills[role][skillIndex];
            int skillLevel = SkillHelper.getSkillLevel(role, skillId);
            if (SkillHelper.isLearned(role, skillId)) {
                if (SkillHelper.getMpCost(skillId, role, skillLevel) > Player.mp[role])
                    state = 7;
                else {
                    useSkill(skillLevel);
                    state = 2;
                }
            } else
                state = 2;
        } else if (state == 7) {
            // The message stays while drawMessage returns false; once it returns true, the dialog
            // is reset for its next use and the page returns.
            if (dialog.drawMessage("大侠~您人物的内力不够哦!", g)) {
                dialog.reset();
                state = 2;
            }
        }
    }

    private void drawFlashFrame(Graphics graphics, int x, int y, int width, int height) {
        // Starting from 0, the phase goes 0, 1, 2, 1, 0 and holds 0 for one more frame as it
        // turns, so the frame pulses between full size and 2 pixels inset.
        if (flashReversed) {
            if (++flashPhase == 2)
                flashReversed = false;
        } else {
            if (flashPhase == 0)
                flashReversed = true;
            else
                flashPhase--;
        }
        graphics.setColor(16711680);
        // At phase 0, a 117 by 20 row gets a 117 by 22 outline starting at y - 1; each phase step
        // moves the corner in by 1 and trims 2 pixels from each dimension.
        graphics.drawRect(flashPhase + x, y - 1 + flashPhase, width - 1
                - (flashPhase << 1), height + 1 - (flashPhase
                << 1));
    }

    private void handleKeySkill(int key) {
        if (key == Config.keyDown || key == Config.keyNum8) {
            // The six rows wrap: down from 5 gives 0, and up from 0 gives 5.
            if (++skillIndex > 5)
                skillIndex = 0;
        } else if (key == Config.keyUp || key == Config.keyNum2) {
            if (--skillIndex < 0)
                skillIndex = 5;
        } else if (key == Config.keySoftLeft || key == Config.keyNum5
                || key == Config.keyFire) {
            // Confirm only marks state 6; drawSkillPage checks and uses the skill on its next
            // paint.
            state = 6;
        } else if (key == Config.keySoftRight) {
            // Back returns to the command menu; the portrait stays loaded, so no new turn starts.
            state = 0;
        }
    }

    private void handleTouchSkill(int x, int y) {
        // Mirrors handleKeySkill; the confirm and fire areas both mark state 6.
        if (GameUtil.inArea(x, y, Config.touchDown, true)) {
            if (++skillIndex > 5)
                skillIndex = 0;
        } else if (GameUtil.inArea(x, y, Config.touchUp, true)) {
            if (--skillIndex < 0)
                skillIndex = 5;
        } else if (GameUtil.inArea(x, y, Config.confirmArea, true)
                || GameUtil.inArea(x, y, Config.fireArea, true)) {
            state = 6;
        } else if (GameUtil.inArea(x, y, Config.backArea, true)) {
            state = 0;
        }
    }

    private void drawItemPage(Graphics g) {
        // itemId stays 0 when the inventory is empty; states 8 and 9 are only entered when it is
        // not.
        int itemId = 0;
        Painter.drawWindow(g);
        GameUtil.drawText(g, "<药品>", Config.originX + 153, Config.originY + 17, Graphics.TOP | Graphics.HCENTER,
                0xffffff, 0);
        // 药品说明
        Painter.drawPanel(g, Config.originX + 23, Config.originY + 163, 194, 131, true);
        GameUtil.fillAlphaRect(g, Config.originX + 23 + 3, Config.originY + 163 + 3, 194
                - 6, 21, 100 << 24);
        itemGrid.paint(g);
        itemGrid.paintItems(g);
        itemGrid.paintCursor(g);
        // Inventory.items[0] and items[1] are parallel lists of item ids and quantities, both read
        // at the grid's selected slot and parsed from their string form.
        if (Inventory.items[0].size() != 0) {
            itemId = Integer.parseInt(Inventory.items[0].elementAt(itemGrid.selected).toString());
            int itemQuantity = Integer.parseInt(Inventory.items[1].elementAt(itemGrid.selected).toString());
            Inventory.drawItemInfo(g, Config.originX + 30, Config.originY + 167, wordImage,
                    num3Image, itemId, itemQuantity);
        } else
            GameUtil.drawText(g, "<当前药品栏为空>", Config.screenWidth >> 1, Config.originY + 210,
                    Graphics.TOP | Graphics.HCENTER, 0xff0000, 0);
        Painter.drawPanel(g, Config.originX + 23, Config.originY + 163, 194, 131, false);
        // The player's money is shown under the panel, shifted by Config.moneyOffsetY.
        g.drawImage(monImage, Config.originX + 66, Config.originY + 293 + Config.moneyOffsetY, Graphics.TOP | Graphics.LEFT);
        GameUtil.drawNumber(num2Image, g, Player.money, Config.originX + 118, Config.originY + 302
                + Config.moneyOffsetY, 7, 10, true, false, 0);
        Painter.drawLeftSoftKey(g, 8);
        Painter.drawRightSoftKey(g, 0);
        // State 8 is settled here. The last itemData entry cannot be used and opens the message
        // in state 9; any other id is used at once and the page returns to 4.
        if (state == 8) {
            if (itemId != Config.itemData.length - 1) {
                useItem(itemId);
                state = 4;
            } else
                state = 9;
        } else if (state == 9) {
            if (dialog.drawMessage("呃~这个目前不能使用哦!", g)) {
                dialog.reset();
                state = 4;
            }
        }
    }

    private void handleKeyNoPermission(int key) {
        // Keys reach the dialog only while the not-ready message is up; when ultimateReady holds,
        // drawNoPermission changes scene without waiting for input.
        if (!game.ultimateReady) {
            dialog.onKeyPressed(key);
        }
    }

    private void handleTouchNoPermission(int x, int y) {
        if (!game.ultimateReady) {
            dialog.onPointerPressed(x, y);
        }
    }

    private void handleTouchItemPage(int x, int y) {
        // The grid sees the touch first, so a tap can move the selection before the confirm check.
        itemGrid.onPointerPressed(x, y);
        if (GameUtil.inArea(x, y, Config.confirmArea, true)
                || GameUtil.inArea(x, y, Config.fireArea, true)) {
            // Confirm does nothing on an empty inventory, which keeps state 8 from reading a slot
            // that has no entry.
            if (Inventory.items[0].size() != 0)
                state = 8;
        } else if (GameUtil.inArea(x, y, Config.backArea, true)) {
            state = 0;
        }
    }

    private void handleKeyItemPage(int key) {
        // The grid gets every key first, including the confirm and back keys checked below.
        itemGrid.onKeyPressed(key);
        if (key == Config.keySoftRight) {
            state = 0;
        } else
            if (key == Config.keyFire
                || key == Config.keyNum5
                || key == Config.keySoftLeft) {
            if (Inventory.items[0].size() != 0)
                state = 8;
        }
    }

    @Override
    public final void initDropTable() {
        // Fourteen single-entry rows holding 0 to 13 in order; loadBattleData can replace this
        // table with one from BattleData.
        setDropTable(new int[][] { { 0 }, { 1 }, { 2 }, { 3 }, { 4 },
                { 5 }, { 6 }, { 7 }, { 8 }, { 9 }, { 10 }, { 11 },
                { 12 }, { 13 } });
    }

    private void createBossEnemies(int[] ids) {
        // Boss battles take every id from the stage row, one enemy per id, placed on the left as a
        // mirror of the heroes: a pair at x 90 split at y 230 and 310, and a trio with the middle
        // at x 90 and its flanks at x 55.
        enemies = new EnemyUnit[ids.length];
        if (enemies.length == 1)
            enemies[0] = new EnemyUnit(this, ids[0], 90,
                    270);
        else if (enemies.length == 2) {
            enemies[0] = new EnemyUnit(this, ids[0], 90,
                    230);
            enemies[1] = new EnemyUnit(this, ids[1], 90,
                    310);
        } else if (enemies.length == 3) {
            enemies[0] = new EnemyUnit(this, ids[0], 55,
                    215);
            enemies[1] = new EnemyUnit(this, ids[1], 90,
                    270);
            enemies[2] = new EnemyUnit(this, ids[2], 55,
                    325);
        }
    }

    @Override
    public final void createEnemies() {
        // Boss battles use the stage table with fixed ids; other battles draw from the area table.
        if (bossBattle)
            createBossEnemies(findStageEnemies());
        else
            createRandomEnemies(findAreaEnemies());
    }

    private void createRandomEnemies(int[] ids) {
        // The group size is random, and each slot draws its own id from the area list, so the same
        // enemy can appear more than once; positions match createBossEnemies.
        enemies = new EnemyUnit[GameUtil.randomInt(1, 3)];
        if (enemies.length == 1)
            enemies[0] = new EnemyUnit(this, ids[GameUtil.randomInt(0, ids.length)], 90,
                    270);
        else if (enemies.length == 2) {
            enemies[0] = new EnemyUnit(this, ids[GameUtil.randomInt(0, ids.length)], 90,
                    230);
            enemies[1] = new EnemyUnit(this, ids[GameUtil.randomInt(0, ids.length)], 90,
                    310);
        } else if (enemies.length == 3) {
            enemies[0] = new EnemyUnit(this, ids[GameUtil.randomInt(0, ids.length)], 55,
                    215);
            enemies[1] = new EnemyUnit(this, ids[GameUtil.randomInt(0, ids.length)], 90,
                    270);
            enemies[2] = new EnemyUnit(this, ids[GameUtil.randomInt(0, ids.length)], 55,
                    325);
        }
    }

    private void drawFlash(Graphics g) {
        // Nine frames per cycle: 0 to 2 red, 3 to 5 white, 6 to 8 black, then fadeStep wraps to 0.
        if (fadeStep >= 0 && fadeStep < 3)
            g.setColor(16711680);
        if (fadeStep >= 3 && fadeStep < 6)
            g.setColor(16777215);
        if (fadeStep >= 6 && fadeStep < 9)
            g.setColor(0);
        g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
        if (++fadeStep == 9)
            fadeStep = 0;
    }

    @Override
    public final void loadBattleData() {
        // Each table replaces the current one only when BattleData supplies it, so a null keeps
        // whatever is already set.
        if (BattleData.getDropTable() != null)
            setDropTable(BattleData.getDropTable());
        if (BattleData.getBonusTable() != null)
            setBonusTable(BattleData.getBonusTable());
    }

    @Override
    public final void release() {
        // Arrays are emptied before being dropped, and the grid is disposed before its field is
        // cleared.
        if (headSizes != null) {
            for (int i = 0; i < headSizes.length; i++)
                headSizes[i] = null;
            headSizes = null;
        }
        if (menuItems != null) {
            for (int i = 0; i < menuItems.length; i++)
                menuItems[i] = null;
            menuItems = null;
        }
        if (textSplitter != null)
            textSplitter = null;
        if (dialog != null)
            dialog = null;
        if (itemGrid != null) {
            itemGrid.dispose();
            itemGrid = null;
        }
        if (ui1Image != null)
            ui1Image = null;
        if (ui2Image != null)
            ui2Image = null;
        if (word1Image != null)
            word1Image = null;
        if (word2Image != null)
            word2Image = null;
        if (gaugeImage != null)
            gaugeImage = null;
        if (heImage != null)
            heImage = null;
        if (headImage != null)
            headImage = null;
        if (fjImage != null)
            fjImage = null;
        if (wordImage != null)
            wordImage = null;
        if (num3Image != null)
            num3Image = null;
        if (num2Image != null)
            num2Image = null;
        if (monImage != null)
            monImage = null;
        if (wordsImage != null)
            wordsImage = null;
        if (siconImage != null)
            siconImage = null;
        if (words1Image != null)
            words1Image = null;
        if (battleLogic != null)
            battleLogic = null;
    }
}
