/*
 * Covers buying at map-4 merchants through ShopScene, selling on both pages of SaveSlotMenu, the
 * quantity picker ShopMenu2, the Viewport item grid, and equipping owned gear together with saving
 * the inventory. Inventory lists are pairs of Vectors, string ids at [0] and counts at the same
 * index in [1], which count() reads.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class ShopTest extends GameTest {

    // Talks to the merchant standing at x on map 4 and closes the line, which opens the shop.
    private ShopScene talkTo(final int x, final String merchant) {
        game.game.world.party.leader.setPosition(x, 430);
        press(Config.keyFire);
        // The first dialog row names the merchant and is checked before the line is closed.
        assertEquals(merchant, game.game.dialog.rows[0][1]);
        press(Config.keyFire);
        return (ShopScene) game.screen;
    }

    /**
     * ShopScene's state is a private field, read by reflection with access forced.
     */
    private static int state(final ShopScene shop) throws Exception {
        final Field state = ShopScene.class.getDeclaredField("state");
        state.setAccessible(true);
        return state.getInt(shop);
    }

    private static int count(final Vector[] list, final int id) {
        // An id missing from list[0] counts as 0.
        final int at = list[0].indexOf(String.valueOf(id));
        return at < 0 ? 0 : Integer.parseInt(list[1].elementAt(at).toString());
    }

    @Test
    public void buyingAtAMerchantTakesTheTotalAndRefusesWithItsMessages() throws Exception {
        onMap(4);
        game.canChangeScene = false;
        ShopScene shop = talkTo(280, "药品商");
        Player.money = 300;
        // The second medicine (id 1, 80), three of them.
        press(Config.keyRight, Config.keyFire, Config.keyRight, Config.keyRight, Config.keyFire);
        assertEquals(3, state(shop));
        assertEquals(300 - 3 * 80, Player.money);
        assertEquals(3, count(Inventory.items, 1));
        // A second purchase cannot be paid from 60 and ends in state 5 with nothing changed.
        press(Config.keyFire, Config.keyFire, Config.keyFire, Config.keyFire);
        assertEquals(5, state(shop));
        assertEquals(60, Player.money);
        assertEquals(3, count(Inventory.items, 1));
        press(Config.keyFire, Config.keyFire, Config.keySoftRight);
        assertSame(game.game, game.screen);

        shop = talkTo(200, "装备商");
        Player.money = 1000;
        // The first equipment costs 200 and is equipped on purchase, 1000 down to 800.
        press(Config.keyFire, Config.keyFire);
        assertEquals(800, Player.money);
        assertTrue(Inventory.isEquipped(17));
        // Buying the same equipment again is refused with state 4, leaving one owned and the money
        // untouched.
        press(Config.keyFire, Config.keyFire, Config.keyFire, Config.keyFire);
        assertEquals(4, state(shop));
        assertEquals(800, Player.money);
        assertEquals(1, count(Inventory.equipment, 17));
    }

    @Test
    public void sellingOnBothPagesPaysAQuarterOfThePrice() {
        onMap(4);
        Inventory.addItem("1");
        Inventory.addItem("1");
        Inventory.addItem("1");
        Inventory.addItem("17");
        // The left soft key opens the sell menu; a medicine sells for 80 / 4 = 20, so two give 40.
        press(Config.keySoftLeft);
        final SaveSlotMenu sell = (SaveSlotMenu) game.screen;
        // Page 0: two of the three medicines at 80 / 4.
        press(Config.keyFire, Config.keyFire, Config.keyRight, Config.keyFire, Config.keyFire, Config.keyFire);
        assertEquals(2 * 20, Player.money);
        assertEquals(1, count(Inventory.items, 1));
        // Page 1: the sword at 200 / 4; the page is then empty and shows its message.
        press(Config.keySoftRight, Config.keyRight, Config.keyFire, Config.keyFire, Config.keyFire, Config.keyFire,
                Config.keyFire);
        assertEquals(40 + 50, Player.money);
        assertEquals(0, Inventory.equipment[0].size());
        press(Config.keyFire);
        // The empty page stays on page 1 at stage 1 and shows its message in red at originY + 210.
        assertEquals(1, sell.stage);
        assertEquals(1, sell.page);
        assertTrue(redAt(Config.originY + 210));
        press(Config.keySoftRight, Config.keySoftRight);
        assertSame(game.game, game.screen);
    }

    @Test
    public void priceAndTotalFollowTheQuantityWithinItsBounds() {
        newGame();
        final Graphics g = screen.getGraphics();
        final ShopMenu2 picker = new ShopMenu2();
        assertEquals(80, Inventory.getPrice(1));
        // Up from 1 wraps to the top, 5 here, for 400; down returns to 1 and right gives 2, for
        // 160.
        picker.paint(g, Config.itemData[1][1], Inventory.getPrice(1), 5);
        picker.onKeyPressed(Config.keyUp);
        assertEquals(5 * 80, picker.getTotalPrice());
        picker.onKeyPressed(Config.keyDown);
        picker.onKeyPressed(Config.keyRight);
        assertEquals(2 * 80, picker.getTotalPrice());
        // A tap on the row sets the quantity back to 1.
        picker.onPointerPressed(10, picker.rowY + 2);
        assertEquals(1, picker.quantity);
        picker.reset();
        // With 99 as the last argument, up reaches 11 rather than 99.
        picker.paint(g, "x", 7, 99);
        picker.onKeyPressed(Config.keyUp);
        assertEquals(11 * 7, picker.getTotalPrice());
    }

    @Test
    public void theGridWrapsScrollsAndStaysOnTheListAfterTheLastIsSold() {
        Player.reset();
        newGame();
        final Graphics g = screen.getGraphics();
        // With three items, left from 0 wraps to 2 and right wraps back to 0; down adds 7, a row's
        // width, and wraps to 7 % 3 = 1.
        final Viewport grid = new Viewport(0, 0, 7, 4);
        for (int id = 0; id < 3; id++) {
            Inventory.addItem(String.valueOf(id));
        }
        grid.paintItems(g);
        grid.onKeyPressed(Config.keyLeft);
        assertEquals(2, grid.selected);
        grid.onKeyPressed(Config.keyRight);
        assertEquals(0, grid.selected);
        grid.onKeyPressed(Config.keyDown);
        assertEquals(7 % 3, grid.selected);
        // A tap on the third cell picks it, and one on the empty fourth cell is ignored.
        grid.onPointerPressed(Viewport.cellSize * 2 + 5, 5);
        assertEquals(2, grid.selected);
        grid.onPointerPressed(Viewport.cellSize * 3 + 5, 5);
        assertEquals(2, grid.selected);
        // Removing the selected last item pulls the selection back onto the list.
        Inventory.removeItem(Inventory.items, "2", false);
        grid.paintItems(g);
        assertEquals(1, grid.selected);
        final int[] many = new int[30];
        // With 30 entries, left from 0 wraps to 29, which lies in row 29 / 7 = 4, past the four
        // rows shown; the view scrolls one row, so a tap on the top-left cell picks 7.
        grid.paintItems(g, many);
        grid.resetSelection();
        grid.onKeyPressed(Config.keyLeft);
        grid.onPointerPressed(5, 5);
        assertEquals(7, grid.selected);
    }

    @Test
    public void equipmentIsEquippedOnceOwnedAndTheInventoryIsSaved() {
        onMap(4);
        assertFalse(Inventory.isEquipped(17));
        Inventory.addItem("17");
        Inventory.addItem("1");
        Inventory.addItem("1");
        // Kind 2 items are equipped as soon as they are owned; the medicine is not.
        assertEquals(2, Inventory.getKind(17));
        assertTrue(Inventory.isEquipped(17));
        assertFalse(Inventory.isEquipped(1));
        assertEquals(2, count(Inventory.items, 1));
        // run saves, reset clears the player, and load restores both the counts and the equipped
        // state.
        new PanelStep(game).run();
        Player.reset();
        PanelStep.load(game);
        assertEquals(2, count(Inventory.items, 1));
        assertTrue(Inventory.isEquipped(17));
    }
}
