/*
 * Runs a sell-to-shop screen as a stage machine stepped by paint and the input handlers: stage 0
 * picks the items or equipment page, 1 moves a cursor over slotGrid, 2 shows quantityMenu priced
 * at a quarter of the item's price, 3 removes the sold units during the next paint, and 4 shows a
 * message box whose closing credits Player.money and returns to stage 1. Inventory.items and
 * Inventory.equipment are read as parallel vectors, index 0 holding item IDs and index 1 counts,
 * both parsed from strings. Setting game.closeMenu hands control back to the owning SceneManager.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SaveSlotMenu
{
    private Viewport slotGrid;
    private ShopMenu2 quantityMenu;
    private MessageBox messageBox;
    /**
     * Current step: 0 page choice, 1 slot cursor, 2 quantity, 3 sale pending, 4 result message.
     */
    public int stage;
    /**
     * 0 selects Inventory.items and any other value Inventory.equipment; the handlers only toggle
     * it between 0 and 1.
     */
    public int page;
    public SceneManager game;
    /**
     * Cleared at the start of drawSellScreen and set at its end, so a slot can only be confirmed
     * after the sell screen has been fully painted.
     */
    public boolean canAct;
    
    private Image wordImage;
    private Image numImage3;
    private Image numImage2;
    private Image monImage;
    /**
     * drawSellScreen keeps its action equal to page and only advances its frames in stage 0.
     */
    public Sprite chapterSprite;
    
    public SaveSlotMenu(final SceneManager game) {
        this.game = game;
        // Layout 1 places the grid and the chapter sprite lower and further right than the other
        // layout; the Viewport size arguments also differ per layout.
        if (Config.layout == 1) {
            this.slotGrid = new Viewport(Config.originX + 49, Config.originY + 64, 7, 4);
        }
        else {
            this.slotGrid = new Viewport(Config.originX + 29, Config.originY, 6, 3);
        }
        this.quantityMenu = new ShopMenu2();
        this.messageBox = new MessageBox();
        this.wordImage = GameUtil.loadImage("/ui/word");
        this.numImage3 = GameUtil.loadImage("/ui/num3");
        this.numImage2 = GameUtil.loadImage("/ui/num2");
        this.monImage = GameUtil.loadImage("/ui/mon");
        this.chapterSprite = new Sprite("/ui/ch1.sprite", "/ui/ch1.png");
        if (Config.layout == 1) {
            this.chapterSprite.setPosition(Config.originX + 23, Config.originY + 64);
        }
        else {
            this.chapterSprite.setPosition(Config.originX + 3, Config.originY);
        }
    }
    
    private void onKeySlots(final int keyCode) {
        // The grid sees every key first, so cursor moves are applied before the confirm and back
        // checks below.
        this.slotGrid.onKeyPressed(keyCode);
        if (keyCode == Config.keySoftRight) {
            this.stage = 0;
            // Soft-right returns to page choice and resets the grid selection before any other key
            // handling.
            this.slotGrid.resetSelection();
            return;
        }
        if (keyCode != Config.keyFire) {
            if (keyCode != Config.keyNum5) {
                if (keyCode != Config.keySoftLeft) {
                    return;
                }
            }
        }
        // An empty list never advances, which keeps drawQuantityMenu from calling elementAt on an
        // empty vector.
        if (this.page == 0) {
            if (Inventory.items[0].size() == 0) {
                return;
            }
            // While canAct is false the confirm is dropped rather than queued.
            if (this.canAct) {
                this.stage = 2;
                this.canAct = false;
                return;
            }
            return;
        }
        else {
            if (Inventory.equipment[0].size() == 0) {
                return;
            }
            if (this.canAct) {
                this.stage = 2;
                this.canAct = false;
                return;
            }
        }
    }
    
    private void sellItems() {
        // Runs once per chosen unit, each time looking up the item ID at the current cursor slot
        // and removing by that ID string; stage 4 follows at once, so this body runs during a
        // single paint.
        for (int i = 0; i < this.quantityMenu.quantity; ++i) {
            if (this.page == 0) {
                Inventory.removeItem(Inventory.items, Inventory.items[0].elementAt(this.slotGrid.selected).toString(), false);
            }
            else {
                Inventory.removeItem(Inventory.equipment, Inventory.equipment[0].elementAt(this.slotGrid.selected).toString(), false);
            }
        }
        this.stage = 4;
    }
    
    private void onKeyList(final int keyCode) {
        this.quantityMenu.onKeyPressed(keyCode);
        // Soft-right cancels back to the slot cursor and resets the quantity; fire, 5 or soft-left
        // commits to stage 3.
        if (keyCode == Config.keySoftRight) {
            this.stage = 1;
            this.quantityMenu.reset();
            return;
        }
        if (keyCode == Config.keyFire || keyCode == Config.keyNum5 || keyCode == Config.keySoftLeft) {
            this.stage = 3;
        }
    }
    
    private void onPointerMenu(final int x, final int y) {
        // Any of the four arrow or page areas toggles the page, matching the left and right keys
        // in onKeyMenu; otherwise the confirm or fire areas enter stage 1 and the back area closes
        // the menu.
        if (!GameUtil.inArea(x, y, Config.leftArrowArea, true) && !GameUtil.inArea(x, y, Config.rightArrowArea, true) && !GameUtil.inArea(x, y, Config.leftPageArea, true) && !GameUtil.inArea(x, y, Config.rightPageArea, true)) {
            if (GameUtil.inArea(x, y, Config.confirmArea, true) || GameUtil.inArea(x, y, Config.fireArea, true)) {
                this.stage = 1;
                return;
            }
            if (GameUtil.inArea(x, y, Config.backArea, true)) {
                this.game.closeMenu = true;
            }
        }
        else if (this.page == 0) {
            this.page = 1;
        }
        else {
            this.page = 0;
        }
    }
    
    private void drawSellScreen(final Graphics g) {
        this.canAct = false;
        Painter.drawWindow(g);
        if (Config.layout == 1) {
            // The panel is drawn with true before the grid and its contents and again with false
            // after them, so the second pass lands on top.
            Painter.drawPanel(g, Config.originX + 23, Config.originY + 72 + 91, 194, 131, true);
        }
        else {
            Painter.drawPanel(g, Config.originX, Config.originY + 72, 176, 136, true);
        }
        if (Config.layout == 1) {
            GameUtil.fillAlphaRect(g, Config.originX + 23 + 3, Config.originY + 72 + 91 + 3, 188, 21, 1677721600);
        }
        else {
            GameUtil.fillAlphaRect(g, Config.originX + 3, Config.originY + 72 + 3, 170, 21, 1677721600);
        }
        if (Config.layout == 1) {
            // Only layout 1 shows the header message sellMessages[0].
            GameUtil.drawText(g, Config.sellMessages[0], Config.originX + 133 + 20, Config.originY + 17, Graphics.TOP | Graphics.HCENTER, 16777215, 0);
        }
        this.slotGrid.paint(g);
        if (this.page == 0) {
            this.slotGrid.paintItems(g);
        }
        else {
            this.slotGrid.paintEquipment(g);
        }
        // Item details appear only in stage 1; stage 0 shows sellMessages[3] instead.
        if (this.stage == 1) {
            this.slotGrid.paintCursor(g);
            if (this.page == 0) {
                // An empty page shows a red notice instead of details: sellMessages[1] for items,
                // sellMessages[2] for equipment.
                if (Inventory.items[0].size() != 0) {
                    // The cursor index selects the same position in the ID and count vectors,
                    // parsed from their string form.
                    final int itemId = Integer.parseInt(Inventory.items[0].elementAt(this.slotGrid.selected).toString());
                    final int count = Integer.parseInt(Inventory.items[1].elementAt(this.slotGrid.selected).toString());
                    if (Config.layout == 1) {
                        Inventory.drawItemInfo(g, Config.originX + 10 + 20, Config.originY + 72 + 91 + 4, this.wordImage, this.numImage3, itemId, count);
                    }
                    else {
                        Inventory.drawItemInfo(g, Config.originX + 1 + 3, Config.originY + 72 + 4, this.wordImage, this.numImage3, itemId, count);
                    }
                }
                else if (Config.layout == 1) {
                    GameUtil.drawText(g, Config.sellMessages[1], Config.screenWidth >> 1, Config.originY + 210, Graphics.TOP | Graphics.HCENTER, 16711680, 0);
                }
                else {
                    GameUtil.drawText(g, Config.sellMessages[1], Config.screenWidth >> 1, Config.originY + 120, Graphics.TOP | Graphics.HCENTER, 16711680, 0);
                }
            }
            else if (Inventory.equipment[0].size() != 0) {
                final int itemId = Integer.parseInt(Inventory.equipment[0].elementAt(this.slotGrid.selected).toString());
                final int count = Integer.parseInt(Inventory.equipment[1].elementAt(this.slotGrid.selected).toString());
                if (Config.layout == 1) {
                    Inventory.drawItemInfo(g, Config.originX + 10 + 20, Config.originY + 72 + 91 + 4, this.wordImage, this.numImage3, itemId, count);
                }
                else {
                    Inventory.drawItemInfo(g, Config.originX + 1 + 3, Config.originY + 72 + 4, this.wordImage, this.numImage3, itemId, count);
                }
            }
            else if (Config.layout == 1) {
                GameUtil.drawText(g, Config.sellMessages[2], Config.screenWidth >> 1, Config.originY + 210, Graphics.TOP | Graphics.HCENTER, 16711680, 0);
            }
            else {
                GameUtil.drawText(g, Config.sellMessages[2], Config.screenWidth >> 1, Config.originY + 120, Graphics.TOP | Graphics.HCENTER, 16711680, 0);
            }
        }
        else if (Config.layout == 1) {
            GameUtil.drawText(g, Config.sellMessages[3], Config.screenWidth >> 1, Config.originY + 210, Graphics.TOP | Graphics.HCENTER, 16711680, 0);
        }
        else {
            GameUtil.drawText(g, Config.sellMessages[3], Config.screenWidth >> 1, Config.originY + 120, Graphics.TOP | Graphics.HCENTER, 16711680, 0);
        }
        if (Config.layout == 1) {
            Painter.drawPanel(g, Config.originX + 23, Config.originY + 72 + 91, 194, 131, false);
        }
        else {
            Painter.drawPanel(g, Config.originX, Config.originY + 72, 176, 136, false);
        }
        if (Config.layout == 1) {
            // Money sits at a different y in each layout, shifted by Config.moneyOffsetY in both.
            g.drawImage(this.monImage, Config.originX + 43 + 23, Config.originY + 293 + Config.moneyOffsetY, Graphics.TOP | Graphics.LEFT);
            GameUtil.drawNumber(this.numImage2, g, Player.money, Config.originX + 93 + 25, Config.moneyOffsetY + (Config.originY + 302), 7, 10, true, false, 0);
        }
        else {
            g.drawImage(this.monImage, Config.originX + 41, Config.originY + 193 + Config.moneyOffsetY, Graphics.TOP | Graphics.LEFT);
            GameUtil.drawNumber(this.numImage2, g, Player.money, Config.originX + 41 + 45, Config.moneyOffsetY + (Config.originY + 196), 7, 10, true, false, 0);
        }
        Painter.drawLeftSoftKey(g, 6);
        Painter.drawRightSoftKey(g, 0);
        if (this.chapterSprite.action != this.page) {
            this.chapterSprite.setAction(this.page);
        }
        if (this.stage == 0) {
            this.chapterSprite.nextFrame();
        }
        this.chapterSprite.paint(g);
        this.canAct = true;
    }
    
    private void drawQuantityMenu(final Graphics g) {
        int itemId;
        int count;
        if (this.page == 0) {
            // Requires a non-empty list at the cursor; the slot handlers only enter stage 2 after
            // checking the size.
            itemId = Integer.parseInt(Inventory.items[0].elementAt(this.slotGrid.selected).toString());
            count = Integer.parseInt(Inventory.items[1].elementAt(this.slotGrid.selected).toString());
        }
        else {
            itemId = Integer.parseInt(Inventory.equipment[0].elementAt(this.slotGrid.selected).toString());
            count = Integer.parseInt(Inventory.equipment[1].elementAt(this.slotGrid.selected).toString());
        }
        // Sell price per unit is Inventory.getPrice(itemId) / 4 with integer division; for
        // example, 100 gives 25 and 3 gives 0.
        this.quantityMenu.paint(g, Config.itemData[itemId][1], Inventory.getPrice(itemId) / 4, count);
    }
    
    private void drawMessageStage(final Graphics g) {
        // drawMessage returns true on the frame the box closes, by timeout or input, and the reset
        // and stage change that follow make the money credited once per sale.
        if (this.messageBox.drawMessage(Config.sellMessages[4], g)) {
            // getTotalPrice is read before quantityMenu.reset().
            Player.money += this.quantityMenu.getTotalPrice();
            this.messageBox.reset();
            this.stage = 1;
            this.quantityMenu.reset();
        }
    }
    
    private void onKeyMessage(final int keyCode) {
        this.messageBox.onKeyPressed(keyCode);
    }
    
    private void onKeyMenu(final int keyCode) {
        // Left, right, 4 and 6 only flip page between 0 and 1; fire, 5 or soft-left enter stage 1,
        // and soft-right asks the SceneManager to close the menu.
        if (keyCode != Config.keyLeft && keyCode != Config.keyNum4 && keyCode != Config.keyRight && keyCode != Config.keyNum6) {
            if (keyCode == Config.keyFire || keyCode == Config.keyNum5 || keyCode == Config.keySoftLeft) {
                this.stage = 1;
                return;
            }
            if (keyCode == Config.keySoftRight) {
                this.game.closeMenu = true;
            }
        }
        else if (this.page == 0) {
            this.page = 1;
        }
        else {
            this.page = 0;
        }
    }
    
    public final void dispose() {
        if (this.game != null) {
            this.game = null;
        }
        if (this.slotGrid != null) {
            // slotGrid is disposed before being dropped and the chapter sprite loses its image
            // reference; paint must not run afterwards.
            this.slotGrid.dispose();
            this.slotGrid = null;
        }
        if (this.quantityMenu != null) {
            this.quantityMenu = null;
        }
        if (this.messageBox != null) {
            this.messageBox = null;
        }
        if (this.wordImage != null) {
            this.wordImage = null;
        }
        if (this.numImage3 != null) {
            this.numImage3 = null;
        }
        if (this.numImage2 != null) {
            this.numImage2 = null;
        }
        if (this.monImage != null) {
            this.monImage = null;
        }
        if (this.chapterSprite != null) {
            this.chapterSprite.image = null;
            this.chapterSprite = null;
        }
    }
    
    private void onPointerSlots(final int x, final int y) {
        this.slotGrid.onPointerPressed(x, y);
        // Same flow as onKeySlots with screen areas: back returns to stage 0, and confirm or fire
        // enters stage 2 only for a non-empty list and only when canAct is set.
        if (GameUtil.inArea(x, y, Config.backArea, true)) {
            this.stage = 0;
            this.slotGrid.resetSelection();
            return;
        }
        if (!GameUtil.inArea(x, y, Config.confirmArea, true) && !GameUtil.inArea(x, y, Config.fireArea, true)) {
            return;
        }
        if (this.page == 0) {
            if (Inventory.items[0].size() == 0) {
                return;
            }
            if (this.canAct) {
                this.stage = 2;
                this.canAct = false;
                return;
            }
            return;
        }
        else {
            if (Inventory.equipment[0].size() == 0) {
                return;
            }
            if (this.canAct) {
                this.stage = 2;
                this.canAct = false;
                return;
            }
            return;
        }
    }
    
    private void onPointerList(final int x, final int y) {
        this.quantityMenu.onPointerPressed(x, y);
        // Touch mirror of onKeyList: back cancels to stage 1, and confirm or fire commits the
        // sale.
        if (GameUtil.inArea(x, y, Config.backArea, true)) {
            this.stage = 1;
            this.quantityMenu.reset();
            return;
        }
        if (GameUtil.inArea(x, y, Config.confirmArea, true) || GameUtil.inArea(x, y, Config.fireArea, true)) {
            this.stage = 3;
        }
    }
    
    private void onPointerMessage(final int x, final int y) {
        this.messageBox.onPointerPressed(x, y);
    }
    
    public final void onPointerPressed(final int x, final int y) {
        // Stage 3 lasts one paint and takes no input, so nothing can change page or cursor while
        // sellItems reads them.
        if (this.stage == 3) {
            return;
        }
        switch (this.stage) {
            case 0: {
                this.onPointerMenu(x, y);
                break;
            }
            case 1: {
                this.onPointerSlots(x, y);
                break;
            }
            case 2: {
                this.onPointerList(x, y);
                break;
            }
            case 4: {
                this.onPointerMessage(x, y);
                break;
            }
        }
    }
    
    public final void paint(final Graphics g) {
        switch (this.stage) {
            case 0:
            case 1: {
                this.drawSellScreen(g);
                break;
            }
            case 2: {
                this.drawQuantityMenu(g);
                break;
            }
            // The sale itself happens here rather than in an input handler; this frame draws
            // nothing, and the message appears from the next paint.
            case 3: {
                this.sellItems();
                break;
            }
            case 4: {
                this.drawMessageStage(g);
                break;
            }
        }
    }
    
    public final void onKeyPressed(final int keyCode) {
        // Mirrors onPointerPressed: input is ignored in stage 3, and each other stage forwards to
        // its own key handler.
        if (this.stage == 3) {
            return;
        }
        switch (this.stage) {
            case 0: {
                this.onKeyMenu(keyCode);
                break;
            }
            case 1: {
                this.onKeySlots(keyCode);
                break;
            }
            case 2: {
                this.onKeyList(keyCode);
                break;
            }
            case 4: {
                this.onKeyMessage(keyCode);
                break;
            }
        }
    }
}
