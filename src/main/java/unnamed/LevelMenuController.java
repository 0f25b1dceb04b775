/*
 * Runs a rest, save and level-upgrade menu at a set of slots in the scene, and tracks which slots
 * the hero's box overlaps. Input enters through onKey and handlePointer, which pick a handler by
 * state; the handlers only change state, money and levels. Painting goes through paintState, which
 * draws the screen for the current state and moves on once dialog.drawMessage returns true. State
 * 1 is transient: input ignores it and paintMenu acts on it during the next paint. initialize must
 * run before any other call, reset reopens the menu at state 0, and owner.closeRequested is the
 * exit signal.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import java.util.Vector;

/**
 * Runs a numbered dialog state machine for resting, saving and per-type level upgrades, and keeps
 * the slot positions and hit flags. States: 0 main menu, 1 choice pending, 2-5 and 7 rest messages,
 * 8 the saved message, 6 pay-to-rest choice, 9 level list, 10 price message, 11 buy choice, 12-15
 * buy results.
 */
public final class LevelMenuController
{
   /**
    * The Game that supplies scene, camera and drawing helpers, and that receives closeRequested
    * when the menu should close.
    */
   public Game owner;
   /**
    * Per-slot x and y, copied in initialize; the index is shared with selected, slotFrames and
    * slotLevels.
    */
   public int[][]      positions;
   /**
    * Allocated with the slot count in initialize and passed to owner.drawSlot on each paint; this
    * class writes nothing into them.
    */
   private int[]       slotFrames;
   private int[]       slotLevels;
   /**
    * Hit flags per slot: checkHitSelect sets them, clearSelection clears them, and drawMarkers
    * reads them.
    */
   public boolean[] selected;
   public Image        image;
   /**
    * One list shared by the main menu (0), the pay choice (6) and the buy confirm (11), so it is
    * reset before states 6 and 11 use it.
    */
   public OptionList   choiceList;
   public OptionList   levelList;
   /**
    * Shared by every message state; it is reset before moving to another message, while exit paths
    * leave that to reset().
    */
   public MessageBox          dialog;
   // current menu screen; drives both input handling and painting
   public int       state;
   /**
    * Hero type chosen in state 9; the buy prompt, purchase and result messages in states 10 to 15
    * all read it.
    */
   public int       selectedType;
   /**
    * Price cached by paintBuyPrompt in state 10 and charged by the buy handlers in state 11.
    */
   public int       cost;

   /**
    * Only stores the owner; the lists, dialog and slot arrays exist only after initialize.
    */
   public LevelMenuController(Game game)
   {
      owner = game;
   }

   /**
    * Key handler for state 6, the pay-to-rest choice. Index 0 pays and rests; index 1 or the right
    * soft key closes the menu.
    */
   private void onPayKey(int key)
   {
      {
         choiceList.onKeyPressed(key);
         if (key == Config.keyFire || key == Config.keyNum5
             || key == Config.keySoftLeft)
         {
            switch (choiceList.getSelectedIndex())
            {
               case 0:
               {
                  // Division happens before the multiply: a base of 25 with factor 3 costs 25/10*3
                  // = 6, and any base under 10 costs nothing. The same expression appears in
                  // handlePointerPay and in the state 4 message, so all three must change
                  // together.
                  if (Player.money
                      >= (owner.scene.hero.getSaveCostBase()
                          / 10 * Config.saveCostFactor))
                  {
                     state = 5;
                     // Money is taken here, before the success message; the hp and mp are
                     // restored only when state 5's message is dismissed.
                     Player.money
                     = Player.money
                       - (owner.
                          scene.hero.getSaveCostBase()
                          / 10 * Config.saveCostFactor);
                  }
                  else
                  {
                     state = 7;
                  }
               }
               break;

               case 1:
               {
                  owner.closeRequested = true;
               }
               break;

            }
         }
         else
         {
            if (key == Config.keySoftRight)
            {
               owner.closeRequested = true;
            }
         }
      }
   }

   /**
    * Key handler for state 9, the level list. List index 0, 1 or 2 maps to the hero's first,
    * second or third type. Any other index leaves selectedType as it was from the last pick.
    */
   private void onLevelKey(int key)
   {
      {
         levelList.onKeyPressed(key);
         if (key == Config.keyFire || key == Config.keyNum5
             || key == Config.keySoftLeft)
         {
            if (levelList.getSelectedIndex() == 0)
            {
               selectedType = owner.scene.hero.firstType;
            }
            else
            {
               if (levelList.getSelectedIndex() == 1)
               {
                  selectedType = owner.scene.hero.secondType;
               }
               else
               {
                  if (levelList.getSelectedIndex() == 2)
                  {
                     selectedType = owner.scene.hero.thirdType;
                  }
               }
            }

            // The unlock gate is tested before the level limit, so it wins. If unlockLevel and
            // limit were both 10, a level-10 type with upgrades locked and the shop enabled goes
            // to 14, not 15.
            if (Player.getLevel(selectedType) >= Player.unlockLevel && !owner.scene.upgradesUnlocked && Config.shopEnabled)
            {
               state = 14;
            }
            else if (Player.getLevel(selectedType) >= Player.limit)
            {
               state = 15;
            }
            else
            {
               state = 10;
            }
         }
         else
         {
            if (key == Config.keySoftRight)
            {
               owner.closeRequested = true;
            }
         }
      }
   }

   /**
    * Tap handler for state 0. The back area is tested first, so a tap that lies in both the back
    * and confirm areas closes the menu.
    */
   private void handlePointerMenu(int x, int y)
   {
      choiceList.onPointerPressed(x, y);
      if (GameUtil.inArea(x, y, Config.backArea, true))
      {
         owner.closeRequested = true;
      }
      else if (GameUtil.inArea(x, y, Config.confirmArea, true) || GameUtil.inArea(x, y, Config.listArea, true))
      {
         // Only marks a choice; paintMenu resolves it on the next paint.
         state = 1;
      }
   }

   private void paintMenu(Graphics g)
   {
      {
         String[] options;
         // The third option, level upgrades, is listed only when Config.upgradesEnabled is set.
         if (Config.upgradesEnabled)
         {
            {
               options = new String[] {Config.menuTexts[1], Config.menuTexts[2],
                                       Config.menuTexts[3]
                                      };
            }
         }
         else
         {
            options = new String[] {Config.menuTexts[1], Config.menuTexts[2]};
         }

         choiceList.draw(g, options);
         {
            {
               // Restores a full-screen clip after the list draws, so later drawing in this frame
               // is not cut to whatever clip the list left.
               g.setClip(0, 0, Config.screenWidth,
                         Config.screenHeight);
            }
            // state 1 means an option was chosen; act on it after drawing
            if (state == 1)
            {
               switch (choiceList.getSelectedIndex())
               {
                  case 0:
                  {
                     // Fully rested ends on a message (2). Otherwise a leader level below the free
                     // limit goes straight to the rested message (3, then 5), and the rest must pay
                     // (4, then 6).
                     if (owner.scene.hero.isFullyRested())
                     {
                        state = 2;
                     }
                     else
                     {
                        if (owner.scene.hero.getLeaderLevel()
                            < Config.freeSaveLimit)
                        {
                           state = 3;
                        }
                        else
                        {
                           state = 4;
                        }
                     }
                  }
                  break;

                  case 1:
                  {
                     // PanelStep runs on the scene synchronously, and it has finished before state
                     // 8 shows its message.
                     new PanelStep(owner.scene).run();
                     System.gc();
                     state = 8;
                  }
                  break;

                  case 2:
                  {
                     // State 9 draws levelList, which keeps its own index from earlier visits
                     // until reset() clears it.
                     choiceList.reset();
                     state = 9;
                  }
                  break;

               }
            }
         }
      }
   }

   /**
    * Key handler for state 11, the buy confirm. It charges the cost cached in state 10, which came
    * from the level before the purchase. For example, with a level of 4 and a factor of 50 the
    * cost is 200: money of 250 drops to 50 and the level rises to 5.
    */
   private void onBuyKey(int key)
   {
      {
         choiceList.onKeyPressed(key);
         if (key == Config.keyFire || key == Config.keyNum5
             || key == Config.keySoftLeft)
         {
            if (choiceList.getSelectedIndex() == 0)
            {
               if (Player.money >= cost)
               {
                  Player.money
                  = Player.money
                    - cost;
                  Player.levelUp(selectedType);
                  state = 12;
               }
               else
               {
                  state = 13;
               }
            }
            else if (choiceList.getSelectedIndex() == 1)
            {
               owner.closeRequested = true;
            }
         }
         else
         {
            if (key == Config.keySoftRight)
            {
               owner.closeRequested = true;
            }
         }
      }
   }

   /**
    * Pointer counterpart of onPayKey; here the confirm area and list are tested before the
    * back area.
    */
   private void handlePointerPay(int x, int y)
   {
      choiceList.onPointerPressed(x, y);
      // The index is read after onPointerPressed, so it is whatever row the list holds after this
      // tap.
      if (GameUtil.inArea(x, y, Config.confirmArea, true) || GameUtil.inArea(x, y, Config.listArea, true))
      {
         switch (choiceList.getSelectedIndex())
         {
            case 0:
            {
               // Same price formula as onPayKey and the state 4 message.
               if (Player.money
                   >= (owner.scene.hero.getSaveCostBase()
                       / 10 * Config.saveCostFactor))
               {
                  state = 5;
                  Player.money
                  = Player.money
                    - (owner.
                       scene.hero.getSaveCostBase()
                       / 10 * Config.saveCostFactor);
               }
               else
               {
                  state = 7;
               }
            }
            break;

            case 1:
            {
               owner.closeRequested = true;
            }
            break;

         }
      }
      else if (GameUtil.inArea(x, y, Config.backArea, true))
      {
         owner.closeRequested = true;
      }
   }

   /**
    * Draws the yes/no pair from menuTexts 4 and 5, the same pair that paintConfirm draws.
    */
   private void paintPayChoice(Graphics g)
   {
      {
         String[] options = new String[] {
            Config.menuTexts[4], Config.menuTexts[5]};
         choiceList.draw(g, options);
         {
            {
               g.setClip(0, 0, Config.screenWidth,
                         Config.screenHeight);
            }
         }
      }
   }

   /**
    * Fills the hp and mp of each of the hero's types to their most (getPrimary, getSecondary). Any
    * type count other than 2 or 3, including 0, restores the first type only.
    */
   private void restoreHpMp()
   {
      if (owner.scene.hero.getTypeCount() == 3)
      {
         Player.hp[owner.scene.hero.firstType] = Player.getPrimary(owner.scene.hero.firstType);
         Player.hp[owner.scene.hero.secondType] = Player.getPrimary(owner.scene.hero.secondType);
         Player.hp[owner.scene.hero.thirdType] = Player.getPrimary(owner.scene.hero.thirdType);
         Player.mp[owner.scene.hero.firstType] = Player.getSecondary(owner.scene.hero.firstType);
         Player.mp[owner.scene.hero.secondType] = Player.getSecondary(owner.scene.hero.secondType);
         Player.mp[owner.scene.hero.thirdType] = Player.getSecondary(owner.scene.hero.thirdType);
      }
      else if (owner.scene.hero.getTypeCount() == 2)
      {
         {
            Player.hp[owner.scene.hero.firstType] = Player.getPrimary(owner.scene.hero.firstType);
            Player.hp[owner.scene.hero.secondType] = Player.getPrimary(owner.scene.hero.secondType);
            Player.mp[owner.scene.hero.firstType] = Player.getSecondary(owner.scene.hero.firstType);
            Player.mp[owner.scene.hero.secondType] = Player.getSecondary(owner.scene.hero.secondType);
         }
      }
      else
      {
         Player.hp[owner.scene.hero.firstType] = Player.getPrimary(owner.scene.hero.firstType);
         Player.mp[owner.scene.hero.firstType] = Player.getSecondary(owner.scene.hero.firstType);
      }
   }

   /**
    * Tap form of onLevelKey, with the same index-to-type mapping and the same gate order; keep the
    * two in step.
    */
   private void handlePointerLevel(int x, int y)
   {
      levelList.onPointerPressed(x, y);
      if (GameUtil.inArea(x, y, Config.confirmArea, true) || GameUtil.inArea(x, y, Config.listArea, true))
      {
         if (levelList.getSelectedIndex() == 0)
         {
            selectedType = owner.scene.hero.firstType;
         }
         else
         {
            if (levelList.getSelectedIndex() == 1)
            {
               selectedType = owner.scene.hero.secondType;
            }
            else
            {
               if (levelList.getSelectedIndex() == 2)
               {
                  selectedType = owner.scene.hero.thirdType;
               }
            }
         }

         if (Player.getLevel(selectedType) >= Player.unlockLevel && !owner.scene.upgradesUnlocked && Config.shopEnabled)
         {
            state = 14;
         }
         else if (Player.getLevel(selectedType) >= Player.limit)
         {
            state = 15;
         }
         else
         {
            state = 10;
         }
      }
      else if (GameUtil.inArea(x, y, Config.backArea, true))
      {
         owner.closeRequested = true;
      }
   }

   /**
    * Requires getTypeCount() to be at least 1, since labels[0] is always written; counts above 3
    * leave the extra labels null. Each label is the name, a dash, the level and menuTexts[6]. For
    * example, level 3 gives name + "-3" + menuTexts[6].
    */
   private void paintLevelSelect(Graphics g)
   {
      {
         String[] labels = new String[owner.scene.hero.getTypeCount()];
         labels[0] = new StringBuffer(String.valueOf(Config.characterNames[owner.scene.hero.firstType])).
                     append("-").
                     append(Player.getLevel(owner.scene.hero.firstType)).
                     append(Config.menuTexts[6]).
                     toString();
         if (owner.scene.hero.getTypeCount() > 1)
         {
            labels[1] = new StringBuffer(String.valueOf(Config.characterNames[owner.scene.hero.secondType])).
                        append("-").
                        append(Player.getLevel(owner.scene.hero.secondType)).
                        append(Config.menuTexts[6]).
                        toString();
         }

         if (owner.scene.hero.getTypeCount() > 2)
         {
            {
               labels[2] = new StringBuffer(String.valueOf(Config.characterNames[owner.scene.hero.thirdType])).
                           append("-").
                           append(Player.getLevel(owner.scene.hero.thirdType)).
                           append(Config.menuTexts[6]).
                           toString();
            }
         }

         levelList.draw(g, labels);
      }
   }

   /**
    * Only raises the owner's close flag; state is left as it is until reset().
    */
   private void requestExit()
   {
      owner.closeRequested = true;
   }

   /**
    * Tap form of onBuyKey, with the same money check and level-up; only taps in the confirm or
    * list area act on the selection.
    */
   private void handlePointerBuy(int x, int y)
   {
      choiceList.onPointerPressed(x, y);
      if (GameUtil.inArea(x, y, Config.confirmArea, true) || GameUtil.inArea(x, y, Config.listArea, true))
      {
         if (choiceList.getSelectedIndex() == 0)
         {
            if (Player.money >= cost)
            {
               Player.money
               = Player.money
                 - cost;
               Player.levelUp(selectedType);
               state = 12;
            }
            else
            {
               state = 13;
            }
         }
         else
         {
            if (choiceList.getSelectedIndex() == 1)
            {
               owner.closeRequested = true;
            }
         }
      }
      else if (GameUtil.inArea(x, y, Config.backArea, true))
      {
         owner.closeRequested = true;
      }
   }

   private void paintBuyPrompt(Graphics g)
   {
      {
         // Recomputed on every paint from the current level. For example, level 3 with a factor of
         // 100 costs 300, and a level of 0 costs nothing.
         cost = Player.getLevel(selectedType)
                * Config.upgradeCostFactor;
         if (dialog.drawMessage(new StringBuffer(String.
                                                 valueOf(Config.characterNames[selectedType])).
                                append(Config.menuTexts[7]).append(cost).append(Config.menuTexts[8]).
                                toString(), g))
         {
            // Once the prompt is dismissed, the dialog and the shared choice list are cleared so
            // that state 11 starts fresh.
            dialog.reset();
            state = 11;
            choiceList.reset();
         }
      }
   }

   /**
    * Draws the same yes/no pair as paintPayChoice, but without resetting the clip.
    */
   private void paintConfirm(Graphics g)
   {
      String[] options = new String[] {
         Config.menuTexts[4],
         Config.menuTexts[5]
      };

      choiceList.draw(g, options);
   }

   /**
    * Key handler for state 0. The right soft key closes the menu, and fire, 5 or the left soft key
    * enter state 1. Any other key only moves the list.
    */
   private void onSelectKey(int key)
   {
      choiceList.onKeyPressed(key);
      {
         {
            if (key == Config.keySoftRight)
            {
               owner.closeRequested = true;
            }
            else if (key == Config.keyFire || key == Config.keyNum5
                     || key == Config.keySoftLeft)
            {
               state = 1;
            }
         }
      }
   }

   /**
    * For each flagged slot, draws the marker at the slot position plus markerOffset, the camera
    * offset and a fixed 5 and 3. When no popup is open, it also draws the title box. Returns the
    * highest flagged index, or -1 if none is flagged. For example, flags {false, true, true}
    * return 2.
    */
   public final int drawMarkers(Graphics g, Image marker)
   {
      int found = -1;

      {
         {
            {
               {
                  int i;
                  for (i = 0; i < selected.length; ++i)
                  {
                     if (selected[i])
                     {
                        {
                           owner.drawMarker(marker, positions[i][0]
                                            + Config.markerOffset[0]
                                            + owner.camera.offsetX + 5,
                                            positions[i][1]
                                            + Config.markerOffset[1]
                                            + owner.camera.offsetY + 3,
                                            Config.markerFrame[0],
                                            Config.markerFrame[1],
                                            g,
                                            Config.markerFrame[2],
                                            6);
                           if (owner.popup
                               == null)
                           {
                              {
                                 MessageBox.drawTitleBox(Config.menuTexts[0], g);
                              }
                           }

                           found = i;
                        }
                     }
                  }
               }
            }
         }
      }

      return found;
   }

   /**
    * Drops every reference, including owner. After this, other methods dereference null fields,
    * and initialize alone cannot restore owner.
    */
   public final void release()
   {
      {
         {
            {
               if (slotFrames != null)
               {
                  slotFrames = null;
               }

               if (slotLevels != null)
               {
                  slotLevels = null;
               }

               if (positions != null)
               {
                  {
                     {
                        int i;
                        for (i = 0; i < positions.length; ++i)
                        {
                           positions[i] = null;
                        }

                        positions = null;
                     }
                  }
               }

               if (selected != null)
               {
                  {
                     {
                        selected = null;
                     }
                  }
               }

               if (image != null)
               {
                  {
                     image = null;
                  }
               }

               if (choiceList != null)
               {
                  choiceList
                  = null;
               }

               if (levelList != null)
               {
                  levelList
                  = null;
               }

               if (dialog != null)
               {
                  {
                     dialog = null;
                  }
               }

               if (owner != null)
               {
                  {
                     owner = null;
                  }
               }
            }
         }
      }
   }

   /**
    * Taps are ignored in state 1, so a tap cannot act before paintMenu has resolved the pending
    * choice.
    */
   public final void handlePointer(int x, int y)
   {
      if (state != 1)
      {
         switch (state)
         {
            case 0:
            {
               handlePointerMenu(x, y);
            }
            break;

            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
            case 13:
            case 14:
            case 15:
            case 2:
            {
               // Message states pass the tap to the dialog; the state only changes when a later
               // paint sees drawMessage return true.
               dialog.onPointerPressed(x, y);
            }
            break;

            case 6:
            {
               handlePointerPay(x, y);
            }
            break;

            case 9:
            {
               handlePointerLevel(x, y);
            }
            break;

            case 11:
            {
               handlePointerBuy(x, y);
            }
            break;

         }
      }
   }

   public final void paintState(Graphics g)
   {
      // Soft-key labels are drawn first in every state, beneath the state's own drawing.
      Painter.drawLeftSoftKey(g, 4);
      Painter.drawRightSoftKey(g, 0);
      {
         switch (state)
         {
            // State 1 paints the menu too, because paintMenu is where the pending choice is
            // resolved.
            case 1:
            case 0:
            {
               paintMenu(g);
            }
            break;

            case 2:
            {
               // Already fully rested: closes the menu without charging anything or restoring hp
               // and mp.
               if (dialog.drawMessage(Config.menuTexts[9], g))
               {
                  {
                     requestExit();
                  }
               }
            }
            break;

            case 3:
            {
               if (dialog.drawMessage(Config.menuTexts[10], g))
               {
                  dialog.reset();
                  state = 5;
               }
            }
            break;

            case 4:
            {
               // The message embeds the price. For example, a base of 47 with a factor of 2 shows
               // 47/10*2 = 8.
               if (dialog.drawMessage(new StringBuffer(
                                          String.valueOf(Config.menuTexts[11])).
                                      append(owner.scene.hero.getSaveCostBase()
                                             / 10 * Config.saveCostFactor).append(Config.
                          menuTexts[12]).
                                      toString(), g))
               {
                  dialog.reset();
                  state = 6;
                  choiceList.reset();
               }
            }
            break;

            case 5:
            {
               if (dialog.drawMessage(Config.menuTexts[13], g))
               {
                  // The hp and mp are restored only after the player dismisses the success message.
                  restoreHpMp();
                  requestExit();
               }
            }
            break;

            case 6:
            {
               paintPayChoice(g);
            }
            break;

            case 7:
            case 13:
            {
               // States 7 and 13 share the not-enough-money message. After closing, the scene
               // switches to the shop only when the shop is enabled and the scene reports that a
               // shop is available.
               if (dialog.drawMessage(Config.menuTexts[14], g))
               {
                  requestExit();
                  if (Config.shopEnabled && owner.scene.shopAvailable)
                  {
                     {
                        owner.scene.changeScene(Config.shopScreen, 0, 0, false);
                     }
                  }
               }
            }
            break;

            case 8:
            {
               if (dialog.drawMessage(Config.menuTexts[15], g))
               {
                  requestExit();
               }
            }
            break;

            case 9:
            {
               paintLevelSelect(g);
            }
            break;

            case 10:
            {
               paintBuyPrompt(g);
            }
            break;

            case 11:
            {
               paintConfirm(g);
            }
            break;

            case 12:
            {
               // After a purchase, the message shows the new level, for example the name +
               // menuTexts[16] + "5" + menuTexts[6] + "!". It then returns to the list, where
               // levelList keeps its index so another purchase can follow.
               if (dialog.drawMessage(new StringBuffer(
                                          String.valueOf(Config.characterNames[selectedType])).
                                      append(Config.menuTexts[16]).append(Player.getLevel(
                                              selectedType)).append(Config.menuTexts[6]).append("!").toString(), g))
               {
                  state = 9;
                  dialog.reset();
               }
            }
            break;

            case 14:
            {
               // State 14 is reached only when Config.shopEnabled is set, so on that path the
               // inner check always passes and the unlock screen opens.
               if (dialog.drawMessage(new StringBuffer(
                                          String.valueOf(Config.characterNames[selectedType])).
                                      append(Config.menuTexts[17]).toString(), g))
               {
                  requestExit();
                  if (Config.shopEnabled)
                  {
                     {
                        owner.scene.changeScene(Config.unlockScreen, 0, 0, false);
                     }
                  }
               }
            }
            break;

            case 15:
            {
               {
                  if (dialog.drawMessage(new StringBuffer(
                                             String.valueOf(Config.characterNames[selectedType])).
                                         append(Config.menuTexts[18]).toString(), g))
                  {
                     {
                        requestExit();
                     }
                  }

               }
            }
            break;

         }
      }
   }

   /**
    * Draws each slot whose row key equals rowKeys[index]. The key is slot y + slotLayout[1] +
    * camera y offset, the same value addRowKeys emits, so both formulas must stay identical.
    */
   public final void paintSlot(Graphics g, int[] rowKeys, int index)
   {
      {
         {
            {
               int i;
               // A slot is drawn once for each call whose key matches, so slots that share a row
               // are all drawn for that key.
               for (i = 0; i < positions.length; ++i)
               {
                  {
                     if (rowKeys[index] == positions[i][1]
                         + Config.slotLayout[1]
                         + owner.camera.offsetY)
                     {
                        {
                           owner.drawSlot(image, i, positions[i][0], positions[i][1], Config.slotLayout[
                                          0], Config.slotLayout[1], g, Config.slotLayout[2], slotLevels, slotFrames);
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Appends one String key per slot in slot order, with duplicates for slots on the same row. The
    * keys use the camera offset at call time, so the camera must not move before paintSlot
    * compares them. The caller must also turn the strings into the ints that paintSlot expects.
    */
   public final void addRowKeys(Vector rowKeys)
   {
      {
         {
            int i;
            for (i = 0; i < positions.length; ++i)
            {
               rowKeys.addElement(String.valueOf(positions[i][1]
                                                 + Config.slotLayout[1] + owner.camera.offsetY));
            }
         }
      }
   }

   /**
    * Each entry in slots needs at least two values; only x and y are copied. The hit flags start
    * false, and this must run before painting, input or hit tests.
    */
   public final void initialize(int[][] slots, String imageName)
   {
      image = GameUtil.loadImage(imageName);
      slotFrames = new int[slots.length];
      slotLevels = new int[slots.length];
      positions = new int[slots.length][2];
      selected = new boolean[slots.length];
      {
         int i;
         for (i = 0; i < slots.length; ++i)
         {
            positions[i][0] = slots[i][0];
            positions[i][1] = slots[i][1];
         }

         choiceList = new OptionList();
         levelList
                 = new OptionList();
         dialog = new MessageBox();
      }
   }

   /**
    * Tests the hero's box (sprite position plus box[0..1], size box[2..3]) against each slot's box
    * (slotLayout[3..6] plus the camera offset). Every overlapping slot is flagged. Only while the
    * hero is not in a menu does a hit also set touchingObject and canInteract and make the result
    * true. No flag is cleared here, and a null sprite returns false.
    */
   public final boolean checkHitSelect(int[] box)
   {
      boolean hit = false;
      if (owner.scene.hero.sprite != null)
      {
         {
            int i;
            for (i = 0; i < positions.length; ++i)
            {
               if (GameUtil.intersects(owner.scene.hero.sprite.posX + box[0],
                                       owner.scene.hero.sprite.posY + box[1],
                                       box[2], box[3],
                                       positions[i][0] + Config.slotLayout[3]
                                       + owner.camera.offsetX,
                                       positions[i][1] + Config.slotLayout[4]
                                       + owner.camera.offsetY,
                                       Config.slotLayout[5],
                                       Config.slotLayout[6]))
               {
                  {
                     {
                        if (!owner.scene.hero.inMenu)
                        {
                           owner.scene.hero.touchingObject = true;
                           owner.scene.hero.canInteract = true;
                           selected[i] = true;
                           hit = true;
                        }
                        else
                        {
                           selected[i] = true;
                        }
                     }
                  }
               }
            }
         }
      }

      return hit;
   }

   /**
    * Skipped while a popup is open, so the markers and flags survive until the popup closes.
    */
   public final void clearSelection()
   {
      {
         {
            if (owner.popup == null)
            {
               int i;
               for (i = 0; i < selected.length; ++i)
               {
                  selected[i] = false;
               }
            }
         }
      }
   }

   /**
    * The same overlap test as checkHitSelect without side effects: true if any slot overlaps. The
    * later slots cannot turn an earlier hit back to false.
    */
   public final boolean hitTest(int[] box)
   {
      boolean hit = false;
      if (owner.scene.hero.sprite != null)
      {
         {
            int i;
            for (i = 0; i < positions.length; ++i)
            {
               hit = GameUtil.intersects(owner.scene.hero.sprite.posX + box[0],
                                         owner.scene.hero.sprite.posY + box[1],
                                         box[2], box[3],
                                         positions[i][0] + Config.slotLayout[3]
                                         + owner.camera.offsetX,
                                         positions[i][1] + Config.slotLayout[4]
                                         + owner.camera.offsetY,
                                         Config.slotLayout[5],
                                         Config.slotLayout[6])
                 ? true : hit;
            }

            return hit;
         }
      }
      else
      {
         return hit;
      }
   }

   /**
    * Returns to the main menu with all three widgets cleared; call it each time the menu reopens.
    */
   public final void reset()
   {
      levelList.reset();
      choiceList.reset();
      dialog.reset();
      state = 0;
   }

   public final void onKey(int key)
   {
      // State 1 ignores keys until paintMenu resolves the choice; every other state is routed to
      // its own handler or to the dialog.
      if (state != 1)
      {
         switch (state)
         {
            case 0:
            {
               onSelectKey(key);
            }
            break;

            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
            case 13:
            case 14:
            case 15:
            {
               dialog.onKeyPressed(key);
            }
            break;

            case 6:
            {
               onPayKey(key);
            }
            break;

            case 9:
            {
               onLevelKey(key);
            }
            break;

            case 11:
            {
               onBuyKey(key);
            }
            break;

         }
      }
   }
}
