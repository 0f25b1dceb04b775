/*
 * Runs a turn-based battle and leaves the menu, the drawing and the data loading to a subclass.
 * start loads everything, then nextTurn moves a turn counter through the heroes and then the
 * enemies, skips the fallen and wraps to a new round. On a hero's turn the subclass menu gets the
 * keys; an enemy attacks at once. Every action enters actionState, and paint counts its frames and
 * calls nextTurn once actionFrames have passed. battleState decides where keys, taps and drawing
 * go, and the battle ends through win and leave, or through the defeat line and startOver.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The battle's turn engine under FightPanel's menu and drawing. In each round every living hero
 * takes a turn through the menu (a normal attack on a chosen enemy, a skill or a medicine), then
 * every living enemy attacks a hero by itself. A win pays exp, soul, silver and now and then an
 * item, and may level heroes up; a loss shows the defeat line and starts over.
 */
public abstract class BattleScene {

    // battleState: the menu has the keys, a target is being chosen, an action plays, the end.
    public static final int menuState = 0;
    public static final int attackState = 1;
    public static final int actionState = 2;
    public static final int victoryState = 3;
    public static final int defeatState = 4;
    // Frames an action plays.
    public static final int actionFrames = 15;
    // The exp a level needs, times the level.
    public static final int levelExp = 50;
    // A boss battle pays this many times what its enemies would.
    public static final int bossBonus = 5;

    public SceneManager game;
    public HeroUnit[] heroes;
    public EnemyUnit[] enemies;
    /**
     * The index into heroes of the hero who has the menu; only nextTurn sets it.
     */
    public int currentHero;
    public boolean bossBattle;
    // The enemy area the battle began in (the area and level tables' key).
    public int areaId;
    /**
     * Holds one of the five state constants and routes paint, keys and taps.
     */
    public int battleState;
    // Whose turn it is: the heroes by index, then the enemies.
    public int turn;
    // The target of a normal attack, and the first living enemy its choice starts on.
    public int targetIndex;
    /**
     * startTurn sets it; it is -1 when no enemy is alive.
     */
    public int firstTargetIndex;
    // The playing action: its banner, the frame it is at and the combo line; actionDone is a key
    // that ends the win's screen.
    public String currentAction;
    /**
     * Counts frames from 1 while an action plays, and from 0 during the special stage's defeat.
     */
    public int actionStep;
    public String actionEffect;
    public boolean actionDone;
    /**
     * These three are loaded in start, after the units are built.
     */
    public Image backgroundImage;
    public Image groundTile;
    public Image numberImage;
    // A hit on a hero shakes the field (FightPanel ends it); a skill flashes it for nine frames.
    public boolean shaking;
    public boolean flashing;
    public String defeatText;
    public String[] rewardTexts;
    public String[] statusTexts;
    public String[] levelTexts;
    public String comboText;
    /**
     * Both tables must be set before a win, since win and chooseDrop index them by battle level.
     */
    public int[][] dropTable;
    public int[][] bonusTable;
    // The win's lines, and the box of the defeat line.
    public String[] rewards;
    public MessageBox endBox = new MessageBox();
    // A battle the paid offers ended (finished) as a win (forceWin), every enemy put down.
    public boolean forceWin;
    /**
     * paint reads it with forceWin at the start of every frame.
     */
    public boolean finished;

    public BattleScene(final SceneManager game) {
        this.game = game;
    }

    public abstract void createHeroes();

    public abstract boolean isSpecialStage();

    public abstract int getBattleLevel();

    public abstract String getBattleTag();

    public abstract int[] getDropItems();

    public abstract void resetMenu();

    public abstract void initTexts();

    public abstract void paintMenu(Graphics g);

    public abstract void paintBackground(Graphics g);

    public abstract void keyPressed(int key);

    public abstract void pointerPressed(int x, int y);

    public abstract void initDropTable();

    public abstract void createEnemies();

    public abstract void loadBattleData();

    public abstract void release();

    public final int getAreaId() {
        return areaId;
    }

    // The escape, item and skill texts have no use here: nothing leads to an escape, and FightPanel
    // checks the mp itself.
    public final void setBattleTexts(final String defeat, final String[] escape, final String[] reward, final String[] item,
            final String[] skill, final String[] status, final String[] levelUp, final String combo) {
        defeatText = defeat;
        rewardTexts = reward;
        statusTexts = status;
        levelTexts = levelUp;
        comboText = combo;
    }

    public final void setDropTable(final int[][] table) {
        dropTable = table;
    }

    public final void setBonusTable(final int[][] table) {
        bonusTable = table;
    }

    // Sets up a boss battle or one in the enemy area areaId, then gives the first turn.
    public final void start(final boolean boss, final int areaId) {
        bossBattle = boss;
        this.areaId = areaId;
        // The order is texts, tables, battle data, heroes, enemies, then the field images; the
        // first turn is given only after all of these.
        initTexts();
        initDropTable();
        loadBattleData();
        createHeroes();
        createEnemies();
        backgroundImage = GameUtil.loadImage("/fight/" + getBattleTag());
        groundTile = GameUtil.loadImage("/fight/ground");
        numberImage = GameUtil.loadImage("/fight/num");
        // With turn at -1, nextTurn's pre-increment gives hero 0 the first turn.
        turn = -1;
        nextTurn();
    }

    // Called by FightPanel as a hero's turn shows: the target choice starts on the first living
    // enemy, and a raised attack counts one turn down.
    public final void startTurn() {
        firstTargetIndex = firstLiving(enemies);
        // The count drops at the start of each of the hero's own turns, so the three turns set by
        // useSkill last three of them.
        if (heroes[currentHero].effectTurns > 0) {
            heroes[currentHero].effectTurns--;
        }
    }

    /**
     * Returns -1 when all have fallen; nextTurn uses this as the end test for each side.
     */
    private static int firstLiving(final BattleUnit[] units) {
        for (int i = 0; i < units.length; i++) {
            if (!units[i].dead) {
                return i;
            }
        }
        return -1;
    }

    // The next living unit's turn: a hero's through the menu, an enemy's at once. The battle ends
    // when either side has fallen.
    private void nextTurn() {
        // Texts over the units last one action, because each turn clears them.
        for (int i = 0; i < heroes.length; i++) {
            heroes[i].text = null;
        }
        for (int i = 0; i < enemies.length; i++) {
            enemies[i].text = null;
        }
        currentAction = null;
        actionEffect = null;
        // Enemies are checked first, so if both sides' last units fall, the battle counts as a
        // win.
        if (firstLiving(enemies) < 0) {
            win();
        } else if (firstLiving(heroes) < 0) {
            battleState = defeatState;
            actionStep = 0;
            // Once for the loss, the paid revive (SmsShopStep's row 4) opens over it; the special
            // stage keeps its own ending.
            if (!isSpecialStage()) {
                game.changeScene(4, Player.mapId, Player.mapId, false);
            }
        } else if (++turn >= heroes.length + enemies.length) {
            turn = -1;
            nextTurn();
        } else if (turn < heroes.length ? heroes[turn].dead : enemies[turn - heroes.length].dead) {
            nextTurn();
        } else if (turn < heroes.length) {
            currentHero = turn;
            battleState = menuState;
            resetMenu();
        } else {
            // An enemy acts without the menu; enemyAttack enters actionState, and paint's frame
            // count brings the next turn.
            enemyAttack(enemies[turn - heroes.length]);
        }
    }

    private void beginAction(final String banner) {
        currentAction = banner;
        // paint advances the step and calls nextTurn once it passes actionFrames.
        actionStep = 1;
        battleState = actionState;
    }

    public static int damage(final int attack, final int defense) {
        // Half the defense is taken off, and at least 1 is dealt. Attack 30 on defense 12 deals
        // 24; attack 10 on defense 30 deals 1.
        return Math.max(1, attack - defense / 2);
    }

    // The hero's normal attack on the target: one hit, and with luck (in percent) a second and a
    // third, told by the combo line.
    private void attack() {
        final HeroUnit hero = heroes[currentHero];
        final EnemyUnit enemy = enemies[targetIndex];
        int hits = 1;
        // Each extra hit needs another roll below luck, so the count stops at the first failed
        // roll and never goes past 3. The damage is multiplied: two hits of 24 deal 48.
        while (hits < 3 && GameUtil.randomInt(0, 100) < hero.getLuck()) {
            hits++;
        }
        beginAction(statusTexts[2]);
        enemy.hit(hits * damage(hero.getAttack(), enemy.defense));
        if (hits > 1) {
            actionEffect = hits + comboText;
        }
    }

    // An enemy attacks a living hero chosen at random. With luck the hero strikes first (half its
    // luck in percent) or strikes back after the hit (the other half).
    private void enemyAttack(final EnemyUnit enemy) {
        HeroUnit hero;
        do {
            // The draw repeats until a living hero comes up. nextTurn calls this only after
            // firstLiving found one, so the loop ends.
            hero = heroes[GameUtil.randomInt(0, heroes.length)];
        } while (hero.dead);
        beginAction(statusTexts[0]);
        final int roll = GameUtil.randomInt(0, 100);
        // One roll decides both bands. With luck 30, a roll of 0..14 is a first strike, 15..29 a
        // counter, and 30 or more neither.
        if (roll < hero.getLuck() / 2) {
            currentAction = statusTexts[4];
            enemy.hit(damage(hero.getAttack(), enemy.defense));
            // A first strike that kills the enemy cancels its hit on the hero.
            if (enemy.dead) {
                return;
            }
        }
        hero.hit(damage(enemy.attack, hero.getDefense()));
        shaking = true;
        // The counter needs the hero still standing and a roll in the second band, so a first
        // strike and a counter never both happen.
        if (!hero.dead && roll >= hero.getLuck() / 2 && roll < hero.getLuck()) {
            currentAction = statusTexts[3];
            enemy.hit(damage(hero.getAttack(), enemy.defense));
        }
    }

    // FightPanel passes the skill's level; the skill is the one its list points at. The mp is paid,
    // the field flashes, and the skill hits every enemy, heals every hero or raises their attack.
    public final void useSkill(final int level) {
        final HeroUnit hero = heroes[currentHero];
        // The cast to FightPanel reads its skillIndex, so this works only when the battle object
        // is a FightPanel.
        final int skillId = SkillTable.roleSkills[hero.role][((FightPanel) this).skillIndex];
        final int kind = SkillTable.skills[skillId][0];
        final int power = SkillHelper.getPower(skillId, level);
        Player.mp[hero.role] -= SkillHelper.getMpCost(skillId, hero.role, level);
        beginAction(SkillTable.names[skillId]);
        flashing = true;
        // Kind 0 hits every living enemy with the hero's attack scaled by power in percent; attack
        // 40 at power 150 gives 60 before defense.
        for (int i = 0; i < enemies.length && kind == 0; i++) {
            if (!enemies[i].dead) {
                enemies[i].hit(damage(hero.getAttack() * power / 100, enemies[i].defense));
            }
        }
        for (int i = 0; i < heroes.length && kind != 0; i++) {
            // Kind 1 heals power hp. Any other nonzero kind gives each living hero effect 0 for
            // three turns.
            if (!heroes[i].dead && kind == 1) {
                heroes[i].heal(power, 0);
            } else if (!heroes[i].dead) {
                heroes[i].effectType = 0;
                heroes[i].effectTurns = 3;
            }
        }
    }

    // The hero whose turn it is uses one of the item (BattleData.itemEffects tells what it does).
    public final void useItem(final int id) {
        final HeroUnit hero = heroes[currentHero];
        final int[] effect = BattleData.itemEffects[id];
        Inventory.removeItem(Inventory.items, String.valueOf(id), false);
        beginAction(Config.itemData[id][1]);
        // Items with no hp or mp part skip heal.
        if (effect[0] + effect[1] > 0) {
            hero.heal(effect[0], effect[1]);
        }
        if (effect[2] > 0) {
            // A thrown item hits the first living enemy, not a chosen target.
            enemies[firstLiving(enemies)].hit(effect[2]);
        }
        // These stat columns are added to Player's numbers for the hero's role for good, even when
        // they are zero.
        Player.attack[hero.role] += effect[3];
        Player.defense[hero.role] += effect[4];
        Player.soul += effect[5];
    }

    // The win: by the bonus table's row for the level and each enemy, every living hero gains the
    // exp (twice with double exp) and the party the soul and silver; the drop comes on top.
    private void win() {
        final int[] bonus = bonusTable[getBattleLevel() - 1];
        // Every reward scales by the enemy count, times five in a boss battle. A level 3 boss
        // fight with two enemies gives times 10: 500 exp (1000 with double exp), 150 soul and 500
        // silver.
        final int times = enemies.length * (bossBattle ? bossBonus : 1);
        final int exp = bonus[0] * times * (game.doubleExp ? 2 : 1);
        Player.soul += bonus[1] * times;
        Player.money += bonus[2] * times;
        for (int i = 0; i < heroes.length; i++) {
            if (!heroes[i].dead) {
                // Only heroes alive at the end gain exp; the fallen get 1 hp later, in leave.
                gainExp(heroes[i], exp);
            }
        }
        final int drop = chooseDrop();
        rewards = new String[drop < 0 ? 3 : 4];
        for (int i = 0; i < 3; i++) {
            rewards[i] = rewardTexts[i] + (i == 0 ? exp : bonus[i] * times);
        }
        if (drop >= 0) {
            Inventory.addItem(String.valueOf(drop));
            rewards[3] = rewardTexts[3] + Config.itemData[drop][1];
        }
        battleState = victoryState;
        actionDone = false;
    }

    // Each levelExp times its level of the hero's exp is a level, up to Player.limit; a new level
    // fills hp and mp and shows 升到 N 级 over the hero.
    public final void gainExp(final HeroUnit hero, final int exp) {
        final int role = hero.role;
        Player.exp[role] += exp;
        // Each level needs levelExp times the current level. From level 3, 400 exp pays 150 to
        // reach 4 and 200 to reach 5, leaving 50. At Player.limit the leftover exp stays.
        while (Player.getLevel(role) < Player.limit && Player.exp[role] >= levelExp * Player.getLevel(role)) {
            Player.exp[role] -= levelExp * Player.getLevel(role);
            Player.levelUp(role);
            Player.hp[role] = Player.getPrimary(role);
            Player.mp[role] = Player.getSecondary(role);
            // show replaces the text, so only the last level reached shows over the hero.
            hero.show(levelTexts[0] + Player.getLevel(role) + levelTexts[1], 0xFF9100);
        }
    }

    // With the bonus table's chance for the level (always with 妙手空空), one item of the level's
    // drop group, else -1.
    public final int chooseDrop() {
        final int level = getBattleLevel() - 1;
        // chestSkill skips the roll; without it, a roll below the level's chance (40 at level 1)
        // gives a drop.
        if (!game.chestSkill && GameUtil.randomInt(0, 100) >= bonusTable[level][3]) {
            return -1;
        }
        // getDropItems maps the level to a group index, and one id is then taken from that group.
        final int[] group = dropTable[getDropItems()[level]];
        return group[GameUtil.randomInt(0, group.length)];
    }

    // Back to the map: fallen heroes get up with 1 hp, and a boss battle moves the story on by one.
    private void leave() {
        for (int i = 0; i < heroes.length; i++) {
            // max lifts only the fallen to 1 hp; living heroes keep their hp.
            Player.hp[heroes[i].role] = Math.max(1, Player.hp[heroes[i].role]);
        }
        release();
        // Clearing game.battle and pointing game.screen back at the map ends this battle's frames
        // and input.
        game.battle = null;
        game.screen = game.game;
        if (bossBattle) {
            // The map is entered again, so that the cutscene the story reaches plays at once.
            Player.sceneId++;
            game.game.changeState(Player.mapId, -1);
        }
    }

    // After a loss: the last save and its map, or the main menu when there is none.
    private void startOver() {
        release();
        game.battle = null;
        // startGame(true) loads the save; without one, the menu is reset to its main state before
        // it is shown.
        if (SceneManager.hasSave()) {
            game.startGame(true);
        } else {
            game.menu.state = MenuScene.MENU;
            game.screen = game.menu;
        }
    }

    // A status banner; "null" shows nothing.
    private static void banner(final Graphics g, final String text) {
        if (text != null && !text.equals("null")) {
            MessageBox.drawTitleBox(text, g);
        }
    }

    // One frame: the field, the units, then what the state shows: the menu, the target, the
    // playing action, the win's rewards or the defeat line.
    public final void paint(final Graphics g) {
        // A forced win is taken up at the next paint, and both flags are cleared first so that win
        // runs once.
        if (finished && forceWin) {
            finished = false;
            forceWin = false;
            win();
        }
        paintBackground(g);
        for (int i = 0; i < enemies.length; i++) {
            enemies[i].draw(g);
            if (!enemies[i].dead) {
                g.setColor(0xFF0000);
                // The hp bar is 32 px at full hp and scales down: 50 of 80 hp draws 20 px.
                g.fillRect(enemies[i].posX - 16, enemies[i].posY + 3, 32 * enemies[i].hp / enemies[i].maxHp, 3);
            }
        }
        for (int i = 0; i < heroes.length; i++) {
            heroes[i].draw(g);
        }
        if (battleState == menuState) {
            paintMenu(g);
        } else if (battleState == attackState) {
            banner(g, statusTexts[1]);
            final EnemyUnit target = enemies[targetIndex];
            g.setColor(0xFF0000);
            g.drawRect(target.posX - target.frameWidth / 2 - 2, target.posY - target.frameHeight - 2, target.frameWidth + 3,
                    target.frameHeight + 3);
        } else if (battleState == actionState) {
            banner(g, currentAction);
            if (actionEffect != null) {
                GameUtil.drawText(g, actionEffect, Config.screenWidth >> 1, 70, Graphics.TOP | Graphics.HCENTER, 0xFF9100, 0);
            }
            // The flash lasts while actionStep is below 9, then stays off for the rest of the
            // action.
            flashing = flashing && actionStep < 9;
            if (++actionStep > actionFrames) {
                nextTurn();
            }
        } else if (battleState == victoryState) {
            drawRewards(g);
        } else {
            banner(g, statusTexts[6]);
            if (isSpecialStage()) {
                // The special stage has no defeat box; after twice actionFrames it leaves the way
                // a win does.
                if (++actionStep > actionFrames * 2) {
                    leave();
                }
            } else if (endBox.drawMessage(defeatText, g)) {
                startOver();
            }
        }
    }

    private void drawRewards(final Graphics g) {
        banner(g, statusTexts[5]);
        final int line = Config.font.getHeight() + 4;
        final int top = Config.originY + 240;
        Painter.drawPanel(g, Config.originX + 20, top, 200, rewards.length * line + 12, true);
        for (int i = 0; i < rewards.length; i++) {
            GameUtil.drawText(g, rewards[i], Config.originX + 36, top + 6 + i * line, Graphics.TOP | Graphics.LEFT, 0xFFFFFF, 0);
        }
        Painter.drawPanel(g, Config.originX + 20, top, 200, rewards.length * line + 12, false);
        // leave runs from drawing, so the rewards are drawn at least once before the battle
        // closes.
        if (actionDone) {
            leave();
        }
    }

    // Keys reach FightPanel's menu only while it has the turn; then the target choice, the win's
    // screen (fire ends it) and the defeat line take them.
    public final void onKeyPressed(final int key) {
        if (battleState == menuState) {
            keyPressed(key);
        } else if (battleState == attackState) {
            chooseTarget(key);
        } else if (battleState == victoryState) {
            // The |= keeps a press that has already come, and other keys do not clear it.
            actionDone |= key == Config.keyFire || key == Config.keyNum5 || key == Config.keySoftLeft;
        } else if (battleState == defeatState) {
            endBox.onKeyPressed(key);
        }
    }

    // Taps as the keys: on an enemy it is chosen and attacked, fire attacks the chosen one.
    public final void onPointerPressed(final int x, final int y) {
        if (battleState == menuState) {
            pointerPressed(x, y);
        } else if (battleState == attackState) {
            for (int i = 0; i < enemies.length; i++) {
                final EnemyUnit enemy = enemies[i];
                // Each living enemy's frame stands on its feet, centred on posX, and is tested
                // against the tap point.
                if (!enemy.dead && HitBox.overlaps(enemy.posY - enemy.frameHeight, enemy.posX - enemy.frameWidth / 2,
                        enemy.frameHeight, enemy.frameWidth, y, x, 0, 0)) {
                    targetIndex = i;
                    attack();
                    return;
                }
            }
            // A tap that misses every enemy acts like fire on the current target in the fire area,
            // or like the right soft key in the back area.
            if (GameUtil.inArea(x, y, Config.fireArea, true)) {
                attack();
            } else if (GameUtil.inArea(x, y, Config.backArea, true)) {
                battleState = menuState;
            }
        } else if (battleState == victoryState) {
            actionDone = true;
        } else if (battleState == defeatState) {
            endBox.onPointerPressed(x, y);
        }
    }

    // The target of a normal attack: the direction keys step through the living enemies and wrap
    // around, fire attacks, the right soft key goes back to the menu.
    private void chooseTarget(final int key) {
        if (key == Config.keyRight || key == Config.keyNum6 || key == Config.keyDown || key == Config.keyNum8) {
            targetIndex = nextTarget(targetIndex, 1);
        } else if (key == Config.keyLeft || key == Config.keyNum4 || key == Config.keyUp || key == Config.keyNum2) {
            targetIndex = nextTarget(targetIndex, -1);
        } else if (key == Config.keyFire || key == Config.keyNum5 || key == Config.keySoftLeft) {
            attack();
        } else if (key == Config.keySoftRight) {
            battleState = menuState;
        }
    }

    public final int nextTarget(final int from, final int step) {
        int i = from;
        do {
            // Adding enemies.length before the modulo keeps a step of -1 from 0 positive: with 3
            // enemies, 0 goes to 2. At least one living enemy is needed for the loop to end.
            i = (i + step + enemies.length) % enemies.length;
        } while (enemies[i].dead);
        return i;
    }
}
