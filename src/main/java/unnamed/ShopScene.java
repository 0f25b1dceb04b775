/*
 * A shop screen built as a small state machine held in state. In state 0 the item list is shown.
 * Confirming a row moves to the quantity menu (state 1), and confirming there sets state 2. The
 * next draw call resolves state 2 with checkPurchase, which moves to one of three message states
 * (3–5); closing the message returns to state 0. setData must supply the item ids before the first
 * draw, because drawing the list indexes into them. Input is ignored until draw has run once, and
 * release drops every reference when the shop is finished.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShopScene {
   /**
    * Holds setData's own copy of the ids, and viewport.selected is used as the index into it.
    */
   private int[] selectedIds;
   private String title;
   /**
    * Stays false until the first draw, so onPress and onKey do nothing before the screen has been
    * painted once.
    */
   public boolean active = false;
   // 0: item list, 1: quantity menu, 2: purchase pending, 3-5: result messages
   private int state;
   private SceneManager manager;
   private Viewport viewport;
   private ShopMenu2 shopMenu;
   private MessageBox dialogBox;
   private Image wordImage;
   private Image num3Image;
   private Image num2Image;
   private Image monImage;

   /**
    * Layout 1 places the viewport 36 and 64 pixels in from the origin and passes 7 and 4. Other
    * layouts place it at the origin plus 16 and pass 6 and 3.
    */
   public ShopScene(SceneManager manager) {
      this.manager = manager;
      if(Config.layout == 1) {
         this.viewport = new Viewport(Config.originX + 36, Config.originY + 64, 7, 4);
      } else {
         this.viewport = new Viewport(Config.originX + 16, Config.originY, 6, 3);
      }

      this.shopMenu = new ShopMenu2();
      this.dialogBox = new MessageBox();
      this.wordImage = GameUtil.loadImage("/ui/word");
      this.num3Image = GameUtil.loadImage("/ui/num3");
      this.num2Image = GameUtil.loadImage("/ui/num2");
      this.monImage = GameUtil.loadImage("/ui/mon");
   }

   /**
    * shopMenu gets the key first, so any quantity change applies before the key is checked.
    * Confirm keys set state 2, which the next draw turns into a purchase, and the right soft key
    * returns to the list.
    */
   private void handleMenuKey(int keyCode) {
      this.shopMenu.onKeyPressed(keyCode);
      if(keyCode == Config.keyFire || keyCode == Config.keyNum5 || keyCode == Config.keySoftLeft) {
         this.state = 2;
      } else if(keyCode == Config.keySoftRight) {
         this.state = 0;
      }

   }

   /**
    * An item of kind 2 that is already equipped goes straight to state 4, and no money is taken.
    * Otherwise the total price is compared with the player's money.
    */
   private void checkPurchase() {
      if(Inventory.getKind(this.selectedIds[this.viewport.selected]) == 2) {
         if(Inventory.isEquipped(this.selectedIds[this.viewport.selected])) {
            this.state = 4;
            return;
         }
      }

      // For example, a total of 300 with 250 money gives state 5 and changes nothing. With 300
      // money, money drops to 0 and quantity copies are added.
      if(Player.money >= this.shopMenu.getTotalPrice()) {
         Player.money -= this.shopMenu.getTotalPrice();

         for(int i = 0; i < this.shopMenu.quantity; ++i) {
            // addItem is given the id as a decimal string, once for each unit bought.
            Inventory.addItem(String.valueOf(this.selectedIds[this.viewport.selected]));
         }

         this.state = 3;
      } else {
         this.state = 5;
      }

   }

   /**
    * The viewport handles the press first, so a tap on a row updates the selection before the
    * confirm areas are tested. Confirming resets the quantity menu for the new item. The back area
    * only sets closeMenu and leaves state at 0.
    */
   private void handleListClick(int x, int y) {
      this.viewport.onPointerPressed(x, y);
      if(GameUtil.inArea(x, y, Config.confirmArea, true) || GameUtil.inArea(x, y, Config.fireArea, true)) {
         this.state = 1;
         this.shopMenu.reset();
      } else if(GameUtil.inArea(x, y, Config.backArea, true)) {
         this.manager.closeMenu = true;
      }

   }

   /**
    * Drawing order matters: window, panel (true), translucent strip, title (layout 1 only), list,
    * cursor and item info, then the panel again with false, then money and soft keys. Each layout
    * branch uses its own fixed offsets from the origin.
    */
   private void drawBackground(Graphics g) {
      Painter.drawWindow(g);
      if(Config.layout == 1) {
         Painter.drawPanel(g, Config.originX + 23, Config.originY + 163, 194, 131, true);
      } else {
         Painter.drawPanel(g, Config.originX, Config.originY + 72, 176, 136, true);
      }

      if(Config.layout == 1) {
         GameUtil.fillAlphaRect(g, Config.originX + 23 + 3, Config.originY + 163 + 3, 188, 21, 1677721600);
      } else {
         GameUtil.fillAlphaRect(g, Config.originX + 3, Config.originY + 72 + 3, 170, 21, 1677721600);
      }

      if(Config.layout == 1) {
         GameUtil.drawText(g, this.title, Config.originX + 153, Config.originY + 17, Graphics.TOP | Graphics.HCENTER, 16777215, 0);
      }

      this.viewport.paint(g);
      this.viewport.paintItems(g, this.selectedIds);
      this.viewport.paintCursor(g);
      if(Config.layout == 1) {
         Inventory.drawItemInfo(g, Config.originX + 30, Config.originY + 167, this.wordImage, this.num3Image, this.selectedIds[this.viewport.selected], 0);
      } else {
         Inventory.drawItemInfo(g, Config.originX + 4, Config.originY + 76, this.wordImage, this.num3Image, this.selectedIds[this.viewport.selected], 0);
      }

      if(Config.layout == 1) {
         Painter.drawPanel(g, Config.originX + 23, Config.originY + 163, 194, 131, false);
      } else {
         Painter.drawPanel(g, Config.originX, Config.originY + 72, 176, 136, false);
      }

      if(Config.layout == 1) {
         g.drawImage(this.monImage, Config.originX + 66, Config.originY + 293 + Config.moneyOffsetY, Graphics.TOP | Graphics.LEFT);
         GameUtil.drawNumber(this.num2Image, g, Player.money, Config.originX + 118, Config.originY + 302 + Config.moneyOffsetY, 7, 10, true, false, 0);
      } else {
         g.drawImage(this.monImage, Config.originX + 41, Config.originY + 193 + Config.moneyOffsetY, Graphics.TOP | Graphics.LEFT);
         GameUtil.drawNumber(this.num2Image, g, Player.money, Config.originX + 86, Config.originY + 196 + Config.moneyOffsetY, 7, 10, true, false, 0);
      }

      Painter.drawLeftSoftKey(g, 5);
      Painter.drawRightSoftKey(g, 0);
   }

   private void drawQuantityMenu(Graphics g) {
      this.shopMenu.paint(g, Config.itemData[this.selectedIds[this.viewport.selected]][1], Inventory.getPrice(this.selectedIds[this.viewport.selected]), 99);
   }

   /**
    * drawMessage returning true ends the message. closeDialog then returns to the list and resets
    * the box for the next message.
    */
   private void drawBoughtMessage(Graphics g) {
      if(this.dialogBox.drawMessage(Config.messages[0], g)) {
         this.closeDialog();
      }

   }

   private void drawEquippedMessage(Graphics g) {
      if(this.dialogBox.drawMessage(Config.messages[1], g)) {
         this.closeDialog();
      }

   }

   /**
    * After closing, the scene is changed only when Config.autoSwitch and manager.canChangeScene
    * are both true.
    */
   private void drawNoMoneyMessage(Graphics g) {
      if(this.dialogBox.drawMessage(Config.messages[2], g)) {
         this.closeDialog();
         if(Config.autoSwitch && this.manager.canChangeScene) {
            this.manager.changeScene(Config.nextScene, 6, 6, false);
         }
      }

   }

   private void handleListKey(int key) {
      this.viewport.onKeyPressed(key);
      // Confirm keys open the quantity menu for the current row. Cancel only sets manager.closeMenu
      // and leaves the state as it is.
      if(key == Config.keyFire || key == Config.keyNum5 || key == Config.keySoftLeft) {
         this.state = 1;
         this.shopMenu.reset();
      } else if(key == Config.keySoftRight) {
         this.manager.closeMenu = true;
      }

   }

   /**
    * Works like handleMenuKey but for pointer presses: the confirm or fire area sets state 2, and
    * the back area returns to the list.
    */
   private void handleMenuClick(int x, int y) {
      this.shopMenu.onPointerPressed(x, y);
      if(GameUtil.inArea(x, y, Config.confirmArea, true) || GameUtil.inArea(x, y, Config.fireArea, true)) {
         this.state = 2;
      } else if(GameUtil.inArea(x, y, Config.backArea, true)) {
         this.state = 0;
      }

   }

   private void closeDialog() {
      this.state = 0;
      this.dialogBox.reset();
   }

   /**
    * Clears every reference and disposes the viewport. After this, draw would dereference null
    * fields, so nothing else may be called.
    */
   public final void release() {
      if(this.manager != null) {
         this.manager = null;
      }

      if(this.viewport != null) {
         this.viewport.dispose();
         this.viewport = null;
      }

      if(this.shopMenu != null) {
         this.shopMenu = null;
      }

      if(this.dialogBox != null) {
         this.dialogBox = null;
      }

      if(this.wordImage != null) {
         this.wordImage = null;
      }

      if(this.num3Image != null) {
         this.num3Image = null;
      }

      if(this.num2Image != null) {
         this.num2Image = null;
      }

      if(this.monImage != null) {
         this.monImage = null;
      }

      if(this.selectedIds != null) {
         this.selectedIds = null;
      }

      if(this.title != null) {
         this.title = null;
      }

   }

   /**
    * State 2 is filtered out before the switch, so a tap cannot interrupt a purchase waiting for
    * the next draw. States 3–5 pass the press to the message box.
    */
   public final void onPress(int x, int y) {
      if(this.active && this.state != 2) {
         switch(this.state) {
         case 0:
            this.handleListClick(x, y);
            return;
         case 1:
            this.handleMenuClick(x, y);
            return;
         case 2:
         default:
            return;
         case 3:
         case 4:
         case 5:
            this.dialogBox.onPointerPressed(x, y);
         }
      }

   }

   /**
    * State 2 paints nothing. It calls checkPurchase, which always leaves state 2, so each confirm
    * charges exactly once, on the frame after it.
    */
   public final void draw(Graphics g) {
      switch(this.state) {
      case 0:
         this.drawBackground(g);
         break;
      case 1:
         this.drawQuantityMenu(g);
         break;
      case 2:
         this.checkPurchase();
         break;
      case 3:
         this.drawBoughtMessage(g);
         break;
      case 4:
         this.drawEquippedMessage(g);
         break;
      case 5:
         this.drawNoMoneyMessage(g);
      }

      this.active = true;
   }

   /**
    * Copies the ids one by one, so later changes to the caller's array do not reach the shop. A
    * null itemIds throws NullPointerException.
    */
   public final void setData(String title, int[] itemIds) {
      this.title = title;
      this.selectedIds = new int[itemIds.length];

      for(int i = 0; i < this.selectedIds.length; ++i) {
         this.selectedIds[i] = itemIds[i];
      }

   }

   /**
    * Key handling mirrors onPress: it does nothing before the first draw or while a purchase is
    * pending, and message states pass the key to the message box.
    */
   public final void onKey(int keyCode) {
      if(this.active && this.state != 2) {
         switch(this.state) {
         case 0:
            this.handleListKey(keyCode);
            return;
         case 1:
            this.handleMenuKey(keyCode);
            return;
         case 2:
         default:
            return;
         case 3:
         case 4:
         case 5:
            this.dialogBox.onKeyPressed(keyCode);
         }
      }

   }
}
