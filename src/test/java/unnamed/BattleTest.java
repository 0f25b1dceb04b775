/*
 * Drives whole battles through the headless game with key presses and painted frames. step starts
 * a battle by walking, untilMenu waits until the hero can act, and assertions read the battle,
 * Player and Inventory state. Tests cover random and boss battles, skill and item use, defeat with
 * the revive offer, equipment, the battle formulas and the menu's wrap-around.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

public class BattleTest extends GameTest {

    /**
     * The battle from the latest step.
     */
    private FightPanel battle;

    // One step up, in an enemy area sure to start a battle.
    private FightPanel step() {
        // Puts the rate at 1 so every step starts a battle; restore sets it back to 50.
        Config.encounterRate = 1;
        // Press, one frame, release, so the hero moves a single step.
        game.keyPressed(Config.keyUp);
        frame();
        game.keyReleased(Config.keyUp);
        assertSame(game.battle, game.screen);
        return battle = game.battle;
    }

    // Frames until the hero's menu takes keys, or the battle has ended.
    private void untilMenu() {
        // At most 500 frames. The loop stops once battleState reaches victoryState or beyond, or
        // when the menu state has its head image loaded and slid fully in.
        for (int i = 0; i < 500 && battle.battleState < BattleScene.victoryState
                && !(battle.battleState == BattleScene.menuState && battle.headImage != null && battle.headOffsetX == 0); i++) {
            frame();
        }
    }

    // The pixels of the gauge's colour on the current hero's hp bar row.
    private int hpBarWidth() {
        // Paints first so the screen image shows the current hp.
        frame();
        final int[] gauge = new int[1];
        final int[] row = new int[100];
        // Takes the gauge colour from the top-left pixel of /fight/t.
        GameUtil.loadImage("/fight/t").getRGB(gauge, 0, 1, 0, 0, 1, 1);
        // Reads 100 pixels from x 155 on row panelY + 26.
        screen.getRGB(row, 0, row.length, 155, battle.panelY + 26, row.length, 1);
        int width = 0;
        for (int i = 0; i < row.length; i++) {
            width += row[i] == gauge[0] ? 1 : 0;
        }
        return width;
    }

    // Normal attacks on the first target until the battle is won.
    private void winTheBattle() {
        // Sets attack 1000 and defence 100 so that the 20 turns are enough to win.
        Player.attack[0] = 1000;
        Player.defense[0] = 100;
        for (int i = 0; i < 20 && battle.battleState != BattleScene.victoryState; i++) {
            untilMenu();
            // Two fire presses per turn: the menu entry, then the target under the cursor.
            press(Config.keyFire, Config.keyFire);
        }
        untilMenu();
        assertEquals(BattleScene.victoryState, battle.battleState);
    }

    @Test
    public void aRandomBattleIsWonWithItsRewardsAndTheMapComesBack() {
        onMap(6);
        // 45 exp, 5 short of the 50 that level 1 needs.
        Player.exp[0] = 45;
        step();
        assertFalse(battle.bossBattle);
        final int count = battle.enemies.length;
        for (int i = 0; i < count; i++) {
            // Map 6 only brings enemies 0 and 1.
            assertTrue(battle.enemies[i].id <= 1);
        }
        // The current hero's hp bar: 63 pixels at its most (level 1: 100), 31 at half.
        untilMenu();
        assertEquals(63, hpBarWidth());
        Player.hp[0] = 50;
        // 63 * 50 / 100 = 31.5, drawn as 31.
        assertEquals(31, hpBarWidth());
        winTheBattle();
        // Each enemy gives 15 money and 5 soul.
        assertEquals(15 * count, Player.money);
        assertEquals(5 * count, Player.soul);
        assertEquals(2, Player.getLevel(0));
        // With two enemies: 45 + 40 - 50 = 35 left after level 2.
        assertEquals(45 + 20 * count - 50, Player.exp[0]);
        // The level-up refills hp to the primary value.
        assertEquals(Player.getPrimary(0), Player.hp[0]);
        assertEquals("升到2级", battle.heroes[0].text);
        assertEquals("获得经验:" + 20 * count, battle.rewards[0]);
        // Fire closes the rewards and returns to the same map with the battle cleared.
        press(Config.keyFire);
        assertSame(game.game, game.screen);
        assertNull(game.battle);
        assertEquals(6, Player.mapId);
    }

    @Test
    public void aSkillPaysItsMpAndTooLittleMpOnlyShowsTheMessage() {
        onMap(6);
        // No luck: the hero never strikes first or back, which could end the battle before the second skill.
        Player.luck[0] = -5;
        step();
        untilMenu();
        final int hp = battle.enemies[0].hp;
        // Skill page, the first skill (破风剑, 10 mp, hits every enemy).
        press(Config.keyLeft, Config.keyFire, Config.keyFire);
        // The hero starts with 50 mp.
        assertEquals(50 - 10, Player.mp[0]);
        assertEquals(BattleScene.actionState, battle.battleState);
        assertTrue(battle.enemies[0].hp < hp);
        // 5 mp is below the skill's 10.
        Player.mp[0] = 5;
        untilMenu();
        press(Config.keyLeft, Config.keyFire, Config.keyFire);
        // The refused skill leaves mp and the menu state as they were; only a dialog opens.
        assertEquals(7, battle.state);
        frame();
        assertTrue(battle.dialog.active);
        assertEquals(5, Player.mp[0]);
        assertEquals(BattleScene.menuState, battle.battleState);
        press(Config.keyFire);
        // Fire closes the message.
        assertEquals(2, battle.state);
    }

    @Test
    public void aMedicineFromTheItemPageHealsAndTheLastItemIsRefused() {
        onMap(6);
        step();
        untilMenu();
        // Right then fire opens the item page.
        press(Config.keyRight, Config.keyFire, Config.keyFire);
        assertEquals(4, battle.state);
        // Before any item is added, the page shows red text in the band from originY + 210.
        assertTrue(redAt(Config.originY + 210));
        press(Config.keySoftRight);
        Inventory.addItem("0");
        Inventory.addItem("65");
        Player.hp[0] = 30;
        // Uses the first item: hp goes from 30 to 100, the full value at level 1, and the item's
        // entry leaves items[0].
        press(Config.keyFire, Config.keyFire);
        assertEquals(100, Player.hp[0]);
        assertEquals(-1, Inventory.items[0].indexOf("0"));
        assertEquals(BattleScene.actionState, battle.battleState);
        untilMenu();
        press(Config.keyRight, Config.keyFire, Config.keyFire);
        // The second use is refused with a dialog, and fire closes it back to state 4.
        assertEquals(9, battle.state);
        frame();
        assertTrue(battle.dialog.active);
        assertEquals("1", Inventory.items[1].elementAt(0));
        press(Config.keyFire);
        assertEquals(4, battle.state);
    }

    // The hero, left with 1 hp and no luck, falls to the first enemy's hit, and the revive offer
    // opens over the battle; key confirms or declines it, and closing it goes back to the battle.
    private GameStep loseTheBattle(final int key) {
        Player.hp[0] = 1;
        Player.luck[0] = -5;
        step();
        untilMenu();
        // A normal attack; the enemy's reply takes the last hp.
        press(Config.keyFire, Config.keyFire);
        untilMenu();
        assertEquals(BattleScene.defeatState, battle.battleState);
        final GameStep offer = (GameStep) game.screen;
        // The defeat replaces the screen with a GameStep offer at index 4.
        assertEquals(4, offer.index);
        press(key);
        // Up to 100 frames for the offer to reach its end state.
        for (int i = 0; i < 100 && offer.state != GameStep.endState; i++) {
            frame();
        }
        press(Config.keyFire);
        assertSame(battle, game.screen);
        return offer;
    }

    @Test
    public void aLostBattleOffersTheReviveThenStartsOverFromTheSaveOrTheMenu() throws Exception {
        onMap(6);
        Player.money = 77;
        // Saves with 77 money, so the later 5 shows whether the save came back.
        new PanelStep(game).run();
        Player.money = 5;
        // Soft right declines the offer.
        assertEquals("╮(－_－)╭*发送已取消！", loseTheBattle(Config.keySoftRight).message);
        frame();
        assertTrue(battle.endBox.active);
        press(Config.keyFire);
        assertSame(game.game, game.screen);
        // Declining restores the save: money 77 and hp full.
        assertEquals(77, Player.money);
        assertEquals(100, Player.hp[0]);

        // Clears the save, so this loss finds none and leads to the menu.
        restore();
        onMap(6);
        assertEquals("%>_<%*发送失败！", loseTheBattle(Config.keyFire).message);
        frame();
        press(Config.keyFire);
        assertSame(game.menu, game.screen);
        assertEquals(MenuScene.MENU, game.menu.state);

        // Paid: everyone up with full hp and mp, and the battle won.
        Connection.paid = true;
        onMap(6);
        loseTheBattle(Config.keyFire);
        // The paid revive ends the battle as won.
        assertEquals(BattleScene.victoryState, battle.battleState);
        assertEquals(Player.getPrimary(0), Player.hp[0]);
        press(Config.keyFire);
        assertSame(game.game, game.screen);
    }

    @Test
    public void theEquipmentOwnedCountsInBattleUntilItIsSold() {
        onMap(6);
        step();
        final HeroUnit hero = battle.heroes[0];
        final int attack = hero.getAttack();
        final int hp = Player.getPrimary(0);
        // Items 17 and 23 raise attack by 10 and the primary value by 200 as soon as they are
        // owned.
        Inventory.addItem("17");
        Inventory.addItem("23");
        assertEquals(attack + 10, hero.getAttack());
        assertEquals(hp + 200, Player.getPrimary(0));
        Inventory.removeItem(Inventory.equipment, "17", false);
        // Removing item 17 takes the attack bonus away again.
        assertEquals(attack, hero.getAttack());
    }

    @Test
    public void aBossBattleFightsTheLineupOfTheStoryStage() {
        onMap(4);
        // Story stage 114 with party types 1 and 3 sets the lineup to enemies 6, 7, 6.
        Player.sceneId = 114;
        game.hero.secondType = 1;
        game.hero.thirdType = 3;
        step();
        assertTrue(battle.bossBattle);
        assertEquals(3, battle.enemies.length);
        assertEquals(6, battle.enemies[0].id);
        assertEquals(7, battle.enemies[1].id);
        assertEquals(6, battle.enemies[2].id);
        winTheBattle();
        // The boss pays bossBonus times the usual 15 per enemy.
        assertEquals(15 * 3 * BattleScene.bossBonus, Player.money);
        press(Config.keyFire);
        assertSame(game.game, game.screen);
        // Winning moves the story on by one.
        assertEquals(115, game.game.storyId);
    }

    @Test
    public void damageMpCostTargetsLevelsAndDrops() {
        newGame().startGame(false);
        Player.stage = 114;
        battle = new FightPanel(game);
        battle.start(true, 0);
        assertEquals(23, BattleScene.damage(25, 4));
        // Damage never drops below 1, even when the defence is far above the attack.
        assertEquals(1, BattleScene.damage(5, 40));
        // 破风剑: 10 mp at skill level 1, learned at level 1, a skill level more every five levels.
        assertEquals(10, SkillHelper.getMpCost(0, 0, 1));
        // 10 + 10 * (6 - 1) / 5 = 20.
        assertEquals(20, SkillHelper.getMpCost(0, 0, 6));
        Player.levels[0] = 11;
        // Level 11: 1 + (11 - 1) / 5 = 3.
        assertEquals(3, SkillHelper.getSkillLevel(0, 0));
        // Skill 5 is learned at level 30.
        assertFalse(SkillHelper.isLearned(0, 5));
        // The choice steps over a fallen enemy and wraps around.
        battle.enemies[1].dead = true;
        // With enemy 1 fallen, forward from 0 gives 2, forward from 2 wraps to 0, and backward
        // from 0 wraps to 2.
        assertEquals(2, battle.nextTarget(0, 1));
        assertEquals(0, battle.nextTarget(2, 1));
        assertEquals(2, battle.nextTarget(0, -1));
        // 50 exp times the level for each level, up to the limit.
        Player.levels[0] = 1;
        // 160 exp at level 1: 50 to reach level 2, 100 to reach level 3, 10 left over.
        battle.gainExp(battle.heroes[0], 50 + 100 + 10);
        assertEquals(3, Player.getLevel(0));
        assertEquals(10, Player.exp[0]);
        assertEquals("升到3级", battle.heroes[0].text);
        Player.levels[0] = Player.limit;
        battle.gainExp(battle.heroes[0], 100000);
        assertEquals(Player.limit, Player.getLevel(0));
        // BattleData's drop table replaces FightPanel's default; level 1 drops from group {0, 4}.
        assertSame(BattleData.getDropTable(), battle.dropTable);
        battle.setBonusTable(new int[][] { { 0, 0, 0, 100 } });
        final int drop = battle.chooseDrop();
        assertTrue(drop == 0 || drop == 4);
        battle.setBonusTable(new int[][] { { 0, 0, 0, 0 } });
        // A table of zeros gives no drop, shown as -1.
        assertEquals(-1, battle.chooseDrop());
    }

    @Test
    public void theMenuWrapsOverFourEntriesOrFiveAndItsEndsLeadWhereTheySay() {
        onMap(6);
        step();
        untilMenu();
        // Two rights from the first entry wrap around to 0, and left from 0 gives 3, over four
        // entries.
        press(Config.keyRight, Config.keyRight);
        assertEquals(0, battle.selectedIndex);
        press(Config.keyLeft);
        assertEquals(3, battle.selectedIndex);
        // Entry 0, the portable shop, and back.
        press(Config.keyRight, Config.keyFire);
        frame();
        assertTrue(game.screen instanceof ShopMenu);
        press(Config.keySoftRight);
        assertSame(battle, game.screen);
        // Unlocking the ultimate adds a fifth entry at index 4.
        Config.ultimateUnlocked = true;
        game.ultimateReady = false;
        press(Config.keyLeft);
        assertEquals(4, battle.selectedIndex);
        press(Config.keyRight);
        assertEquals(0, battle.selectedIndex);
        // Choosing entry 4 while the ultimate isn't ready opens a dialog in state 5; fire closes
        // it to state 0.
        press(Config.keyLeft, Config.keyFire);
        assertEquals(5, battle.state);
        assertTrue(battle.dialog.active);
        press(Config.keyFire);
        assertEquals(0, battle.state);
        assertSame(battle, game.screen);
    }
}
