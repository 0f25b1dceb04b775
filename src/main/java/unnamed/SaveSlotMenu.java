package unnamed;

/**
 * stage: 0 page choice, 1 slot grid, 2 quantity list, 3 item removal run from paint, 4 message,
 * then back to 1. page 0 works on Inventory.items, page 1 on Inventory.equipment.
 */
public final class SaveSlotMenu
{
    private Viewport slotGrid;
    private ShopMenu2 saveList;
    private MessageBox messageBox;
    public int stage;
    public int page;
    public SceneManager game;
    public boolean canAct;
    
    private com.a.a.e.p wordImage;
    private com.a.a.e.p numImage3;
    private com.a.a.e.p numImage2;
    private com.a.a.e.p monImage;
    public Sprite chapterSprite;
    
    public SaveSlotMenu(final SceneManager game) {
        this.game = game;
        // Layout mode 1 uses a 7x4 grid placed lower. Every other mode uses 6x3 at the origin.
        if (Globals.layoutMode == 1) {
            this.slotGrid = new Viewport(Globals.originX + 49, Globals.originY + 64, 7, 4);
        }
        else {
            this.slotGrid = new Viewport(Globals.originX + 29, Globals.originY, 6, 3);
        }
        this.saveList = new ShopMenu2();
        this.messageBox = new MessageBox();
        this.wordImage = GameUtils.loadImage("/ui/word");
        this.numImage3 = GameUtils.loadImage("/ui/num3");
        this.numImage2 = GameUtils.loadImage("/ui/num2");
        this.monImage = GameUtils.loadImage("/ui/mon");
        this.chapterSprite = new Sprite("/ui/ch1.sprite", "/ui/ch1.png");
        if (Globals.layoutMode == 1) {
            this.chapterSprite.setPosition(Globals.originX + 23, Globals.originY + 64);
        }
        else {
            this.chapterSprite.setPosition(Globals.originX + 3, Globals.originY);
        }
    }
    
    private void onKeyConfirm(final int keyCode) {
        // The grid sees every key first, so selected is current before the confirm keys are
        // handled.
        this.slotGrid.onKeyPressed(keyCode);
        if (keyCode == Globals.keyRightSoft) {
            this.stage = 0;
            this.slotGrid.resetSelection();
            return;
        }
        if (keyCode != Globals.keyFire) {
            if (keyCode != Globals.keyNum5) {
                if (keyCode != Globals.keyLeftSoft) {
                    return;
                }
            }
        }
        // A confirm on an empty page does nothing, because stage 2 reads the selected entry
        // without checking the size.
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
        }
    }
    
    /**
     * Runs from paint in stage 3. It removes the selected entry quantity times, looking it up by
     * slotGrid.selected each time. Input is ignored in stage 3, so the selection cannot move in
     * the middle.
     */
    private void saveSlot() {
        for (int i = 0; i < this.saveList.quantity; ++i) {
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
        this.saveList.onKeyPressed(keyCode);
        if (keyCode == Globals.keyRightSoft) {
            this.stage = 1;
            this.saveList.reset();
            return;
        }
        if (keyCode == Globals.keyFire || keyCode == Globals.keyNum5 || keyCode == Globals.keyLeftSoft) {
            this.stage = 3;
        }
    }
    
    private void onPointerMenu(final int x, final int y) {
        // Any arrow or page area toggles page between 0 and 1.
        if (!GameUtils.inArea(x, y, Globals.leftArrowArea, true) && !GameUtils.inArea(x, y, Globals.rightArrowArea, true) && !GameUtils.inArea(x, y, Globals.leftPageArea, true) && !GameUtils.inArea(x, y, Globals.rightPageArea, true)) {
            if (GameUtils.inArea(x, y, Globals.leftSoftArea, true) || GameUtils.inArea(x, y, Globals.fireArea, true)) {
                this.stage = 1;
                return;
            }
            if (GameUtils.inArea(x, y, Globals.rightSoftArea, true)) {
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
    
    private void drawSaveScreen(final com.a.a.e.o g) {
        // canAct is false while drawing and true only after a full draw. A confirm therefore moves
        // to stage 2 only after one complete frame, and just once per frame.
        this.canAct = false;
        UiPanel.drawBackground(g);
        if (Globals.layoutMode == 1) {
            UiPanel.drawPanel(g, Globals.originX + 23, Globals.originY + 72 + 91, 194, 131, true);
        }
        else {
            UiPanel.drawPanel(g, Globals.originX, Globals.originY + 72, 176, 136, true);
        }
        if (Globals.layoutMode == 1) {
            GameUtils.fillAlphaRect(g, Globals.originX + 23 + 3, Globals.originY + 72 + 91 + 3, 188, 21, 1677721600);
        }
        else {
            GameUtils.fillAlphaRect(g, Globals.originX + 3, Globals.originY + 72 + 3, 170, 21, 1677721600);
        }
        if (Globals.layoutMode == 1) {
            GameUtils.drawText(g, Globals.messages[0], Globals.originX + 133 + 20, Globals.originY + 17, 17, 16777215, 0);
        }
        this.slotGrid.paint(g);
        if (this.page == 0) {
            this.slotGrid.paintItems(g);
        }
        else {
            this.slotGrid.paintEquipment(g);
        }
        if (this.stage == 1) {
            this.slotGrid.paintCursor(g);
            if (this.page == 0) {
                if (Inventory.items[0].size() != 0) {
                    // Index 0 holds item ids and index 1 holds counts, both as strings parsed
                    // every frame. selected must be within both vectors.
                    final int parseInt = Integer.parseInt(Inventory.items[0].elementAt(this.slotGrid.selected).toString());
                    final int parseInt2 = Integer.parseInt(Inventory.items[1].elementAt(this.slotGrid.selected).toString());
                    if (Globals.layoutMode == 1) {
                        Inventory.drawItemInfo(g, Globals.originX + 10 + 20, Globals.originY + 72 + 91 + 4, this.wordImage, this.numImage3, parseInt, parseInt2);
                    }
                    else {
                        Inventory.drawItemInfo(g, Globals.originX + 1 + 3, Globals.originY + 72 + 4, this.wordImage, this.numImage3, parseInt, parseInt2);
                    }
                }
                else if (Globals.layoutMode == 1) {
                    GameUtils.drawText(g, Globals.messages[1], Globals.screenWidth >> 1, Globals.originY + 210, 17, 16711680, 0);
                }
                else {
                    GameUtils.drawText(g, Globals.messages[1], Globals.screenWidth >> 1, Globals.originY + 120, 17, 16711680, 0);
                }
            }
            else if (Inventory.equipment[0].size() != 0) {
                final int parseInt = Integer.parseInt(Inventory.equipment[0].elementAt(this.slotGrid.selected).toString());
                final int parseInt2 = Integer.parseInt(Inventory.equipment[1].elementAt(this.slotGrid.selected).toString());
                if (Globals.layoutMode == 1) {
                    Inventory.drawItemInfo(g, Globals.originX + 10 + 20, Globals.originY + 72 + 91 + 4, this.wordImage, this.numImage3, parseInt, parseInt2);
                }
                else {
                    Inventory.drawItemInfo(g, Globals.originX + 1 + 3, Globals.originY + 72 + 4, this.wordImage, this.numImage3, parseInt, parseInt2);
                }
            }
            else if (Globals.layoutMode == 1) {
                GameUtils.drawText(g, Globals.messages[2], Globals.screenWidth >> 1, Globals.originY + 210, 17, 16711680, 0);
            }
            else {
                GameUtils.drawText(g, Globals.messages[2], Globals.screenWidth >> 1, Globals.originY + 120, 17, 16711680, 0);
            }
        }
        else if (Globals.layoutMode == 1) {
            GameUtils.drawText(g, Globals.messages[3], Globals.screenWidth >> 1, Globals.originY + 210, 17, 16711680, 0);
        }
        else {
            GameUtils.drawText(g, Globals.messages[3], Globals.screenWidth >> 1, Globals.originY + 120, 17, 16711680, 0);
        }
        // Drawn a second time with false after the contents, over the slot area.
        if (Globals.layoutMode == 1) {
            UiPanel.drawPanel(g, Globals.originX + 23, Globals.originY + 72 + 91, 194, 131, false);
        }
        else {
            UiPanel.drawPanel(g, Globals.originX, Globals.originY + 72, 176, 136, false);
        }
        if (Globals.layoutMode == 1) {
            g.a(this.monImage, Globals.originX + 43 + 23, Globals.originY + 293 + Globals.moneyOffsetY, 20);
            GameUtils.drawNumber(this.numImage2, g, PlayerData.money, Globals.originX + 93 + 25, Globals.moneyOffsetY + (Globals.originY + 302), 7, 10, true, false, 0);
        }
        else {
            g.a(this.monImage, Globals.originX + 41, Globals.originY + 193 + Globals.moneyOffsetY, 20);
            GameUtils.drawNumber(this.numImage2, g, PlayerData.money, Globals.originX + 41 + 45, Globals.moneyOffsetY + (Globals.originY + 196), 7, 10, true, false, 0);
        }
        UiPanel.drawLeftCommand(g, 6);
        UiPanel.drawRightCommand(g, 0);
        // The chapter sprite's action follows page. It animates only in stage 0.
        if (this.chapterSprite.action != this.page) {
            this.chapterSprite.setAction(this.page);
        }
        if (this.stage == 0) {
            this.chapterSprite.nextFrame();
        }
        this.chapterSprite.paint(g);
        this.canAct = true;
    }
    
    private void drawSaveList(final com.a.a.e.o g) {
        int itemId;
        int count;
        if (this.page == 0) {
            // Assumes the page is non-empty. Stage 2 is reached only after the size checks in the
            // confirm handlers.
            itemId = Integer.parseInt(Inventory.items[0].elementAt(this.slotGrid.selected).toString());
            count = Integer.parseInt(Inventory.items[1].elementAt(this.slotGrid.selected).toString());
        }
        else {
            itemId = Integer.parseInt(Inventory.equipment[0].elementAt(this.slotGrid.selected).toString());
            count = Integer.parseInt(Inventory.equipment[1].elementAt(this.slotGrid.selected).toString());
        }
        // The unit value is a quarter of getPrice using integer division, so a price of 150 gives
        // 37.
        this.saveList.paint(g, Config2.itemData[itemId][1], Inventory.getPrice(itemId) / 4, count);
    }
    
    private void drawMessageStage(final com.a.a.e.o g) {
        // Money is added only once the box reports closed. The box is reset before returning to
        // stage 1 so the next message starts a fresh frame count.
        if (this.messageBox.drawMessage(Globals.messages[4], g)) {
            // getTotal is read before saveList.reset().
            PlayerData.money += this.saveList.getTotal();
            this.messageBox.reset();
            this.stage = 1;
            this.saveList.reset();
        }
    }
    
    private void onKeyMessage(final int keyCode) {
        this.messageBox.onKeyPressed(keyCode);
    }
    
    private void onKeyMenu(final int keyCode) {
        if (keyCode != Globals.keyLeft && keyCode != Globals.keyNum4 && keyCode != Globals.keyRight && keyCode != Globals.keyNum6) {
            if (keyCode == Globals.keyFire || keyCode == Globals.keyNum5 || keyCode == Globals.keyLeftSoft) {
                this.stage = 1;
                return;
            }
            if (keyCode == Globals.keyRightSoft) {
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
            // Only slotGrid gets dispose(); the other references are just dropped.
            this.slotGrid.dispose();
            this.slotGrid = null;
        }
        if (this.saveList != null) {
            this.saveList = null;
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
        if (GameUtils.inArea(x, y, Globals.rightSoftArea, true)) {
            this.stage = 0;
            this.slotGrid.resetSelection();
            return;
        }
        if (!GameUtils.inArea(x, y, Globals.leftSoftArea, true) && !GameUtils.inArea(x, y, Globals.fireArea, true)) {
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
        this.saveList.onPointerPressed(x, y);
        if (GameUtils.inArea(x, y, Globals.rightSoftArea, true)) {
            this.stage = 1;
            this.saveList.reset();
            return;
        }
        if (GameUtils.inArea(x, y, Globals.leftSoftArea, true) || GameUtils.inArea(x, y, Globals.fireArea, true)) {
            this.stage = 3;
        }
    }
    
    private void onPointerMessage(final int x, final int y) {
        this.messageBox.onPointerPressed(x, y);
    }
    
    public final void onPointerPressed(final int x, final int y) {
        // Stage 3 finishes within a single paint; pointer input is ignored until then.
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
    
    public final void paint(final com.a.a.e.o g) {
        switch (this.stage) {
            case 0:
            case 1: {
                this.drawSaveScreen(g);
                break;
            }
            case 2: {
                this.drawSaveList(g);
                break;
            }
            case 3: {
                this.saveSlot();
                break;
            }
            case 4: {
                this.drawMessageStage(g);
                break;
            }
        }
    }
    
    public final void onKeyPressed(final int keyCode) {
        if (this.stage == 3) {
            return;
        }
        switch (this.stage) {
            case 0: {
                this.onKeyMenu(keyCode);
                break;
            }
            case 1: {
                this.onKeyConfirm(keyCode);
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
