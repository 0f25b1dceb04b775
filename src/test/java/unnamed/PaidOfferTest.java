/*
 * Drives the paid-offer screen GameStep from each place that opens one: a merchant, the save
 * point's rest and level entries, and the battle menu. With Connection.paid left unset every send
 * fails and nothing is granted; with it set each offer takes effect and the lasting ones survive a
 * save and load. The last test checks messageCount and what wings, doubleExp and chestSkill do on
 * the map and in battle. confirm and fight are the shared drivers.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

public class PaidOfferTest extends GameTest {

    // Confirms the offer showing (its row), lets it end with outcome, and closes it, which goes back.
    private GameStep confirm(final int row, final Object back, final String outcome) {
        final GameStep offer = (GameStep) game.screen;
        assertEquals(row, offer.index);
        press(Config.keyFire);
        // The sending text promises messageCount(price) messages, so the price string decides the
        // count shown.
        assertTrue(offer.message.startsWith("发送中...*共需发送" + GameStep.messageCount(offer.price) + "条。"));
        // The send is given at most 200 frames and the loop stops as soon as endState is reached.
        for (int i = 0; i < 200 && offer.state != GameStep.endState; i++) {
            frame();
        }
        assertTrue(offer.message, offer.message.contains(outcome));
        // Fire closes the result, and the screen must then be exactly the caller's, checked by
        // identity.
        press(Config.keyFire);
        assertSame(back, game.screen);
        return offer;
    }

    // A step up into a battle on map 6, until the hero's menu takes keys.
    private FightPanel fight() {
        // An encounter rate of 1 makes the single step up start a battle.
        Config.encounterRate = 1;
        game.keyPressed(Config.keyUp);
        frame();
        game.keyReleased(Config.keyUp);
        final FightPanel battle = game.battle;
        // The menu takes keys once the portrait is loaded and has slid to offset 0; 100 frames
        // bound the wait.
        for (int i = 0; i < 100 && !(battle.headImage != null && battle.headOffsetX == 0); i++) {
            frame();
        }
        return battle;
    }

    @Test
    public void eachCallerOpensItsOfferWhichUnpaidGrantsNothingAndGoesBack() {
        // A shop with too little money: 十万银两.
        onMap(4).world.party.leader.setPosition(280, 430);
        // Talking and closing the line open the shop, and the four fires after it reach offer row
        // 0.
        press(Config.keyFire, Config.keyFire);
        final Object shop = game.screen;
        press(Config.keyFire, Config.keyFire, Config.keyFire, Config.keyFire);
        confirm(0, shop, "发送失败");
        assertEquals(0, Player.money);
        press(Config.keySoftRight);
        // A save point: a rest with too little money (十万银两), then a locked level (the unlock).
        game.game.world.party.leader.setPosition(360, 566);
        frame();
        // With hp 0 at unlockLevel the rest costs money that the empty purse lacks, leading to
        // offer 0; the locked level then leads to the unlock offer, row 8.
        Player.levels[0] = Player.unlockLevel;
        Player.hp[0] = 0;
        press(Config.keyFire, Config.keyFire);
        frame();
        press(Config.keyFire, Config.keyFire);
        frame();
        press(Config.keyFire);
        confirm(0, game.game, "发送失败");
        press(Config.keyFire, Config.keyDown, Config.keyDown, Config.keyFire, Config.keyFire);
        frame();
        press(Config.keyFire);
        confirm(8, game.game, "发送失败");
        // A failed send sets neither unlock flag and gives no money.
        assertFalse(game.upgradesUnlocked || Config.ultimateUnlocked);
        assertEquals(0, Player.money);
        // The battle's 灭魂九天: confirmed, then declined.
        onMap(6);
        final FightPanel battle = fight();
        Config.ultimateUnlocked = true;
        press(Config.keyRight, Config.keyRight, Config.keyFire);
        confirm(7, battle, "发送失败");
        // After a failed send the enemy is still alive and the battle is back in its menu state.
        assertFalse(battle.enemies[0].dead);
        assertEquals(BattleScene.menuState, battle.battleState);
        // Fire opens the offer again and the right soft key declines it, which shows the cancel
        // text.
        press(Config.keyFire, Config.keySoftRight);
        assertEquals("╮(－_－)╭*发送已取消！", ((GameStep) game.screen).message);
        press(Config.keyFire);
        assertSame(battle, game.screen);
    }

    @Test
    public void paidEachOfferTakesEffectAndTheLastingOnesOutliveASaveAndLoad() {
        // From here every send succeeds.
        Connection.paid = true;
        onMap(6);
        game.hero.secondType = 1;
        // In a battle: 灭魂九天 (the revive is BattleTest's).
        final FightPanel battle = fight();
        // changeScene opens offer 7 directly, without going through the battle menu.
        game.changeScene(7, 0, 0, false);
        confirm(7, battle, "灭魂九天使用成功！");
        assertEquals(BattleScene.victoryState, battle.battleState);
        assertTrue(battle.enemies[0].dead);
        press(Config.keyFire);
        // On the map, the others.
        Player.money = 0;
        final int level = Player.getLevel(1);
        // Row 7 was confirmed in battle and row 4 is left out; each row here opens from the map
        // and returns to it.
        final int[] rows = { 0, 1, 2, 3, 5, 6, 8 };
        for (int i = 0; i < rows.length; i++) {
            game.changeScene(rows[i], 0, 0, false);
            confirm(rows[i], game.game, "发送成功");
        }
        // Starting from 0, the money offer gives 100000; item 65 now counts 3 and member 1 has
        // gained five levels while member 2 stays at 1.
        assertEquals(100000, Player.money);
        assertEquals("3", Inventory.items[1].elementAt(Inventory.items[0].indexOf("65")));
        assertEquals(level + 5, Player.getLevel(1));
        assertEquals(1, Player.getLevel(2));
        // A new game loading the save keeps the money and every lasting flag, so all of them are
        // written into the save.
        newGame().startGame(true);
        assertEquals(100000, Player.money);
        assertTrue(game.wings && game.chestSkill && game.doubleExp && game.upgradesUnlocked && Config.ultimateUnlocked);
    }

    @Test
    public void messagesFollowThePriceAndTheBoughtFeaturesActOnTheMapAndInBattle() {
        assertEquals(5, GameStep.messageCount("500"));
        // 490 gives the same 5 messages as 500, so a price just short of a step still counts that
        // step.
        assertEquals(5, GameStep.messageCount("490"));
        assertEquals(2, GameStep.messageCount("200"));
        // The wings: twice the speed, into a wall, and no random battle in an enemy area.
        final Actor leader = onMap(6).world.party.leader;
        game.wings = true;
        Config.encounterRate = 1;
        // One frame of down from y 560 reaches 568, and with the rate at 1 the screen is still the
        // map, so the wings stopped the random battle.
        leader.setPosition(450, 560);
        game.keyPressed(Config.keyDown);
        frame();
        game.keyReleased(Config.keyDown);
        assertEquals(568, leader.y);
        assertSame(game.game, game.screen);
        // Double exp and 妙手空空: a won battle pays twice the exp and always drops its item.
        game.doubleExp = true;
        game.chestSkill = true;
        // The battle is started directly and forced to a win, and one paint runs its reward step.
        final FightPanel battle = new FightPanel(game);
        battle.start(false, 0);
        battle.forceWin = true;
        battle.finished = true;
        battle.paint(screen.getGraphics());
        // Double exp makes the reward 2 * 20 per enemy; the four reward rows include the item that
        // chestSkill always drops.
        assertEquals("获得经验:" + 2 * 20 * battle.enemies.length, battle.rewards[0]);
        assertEquals(4, battle.rewards.length);
    }
}
