/*
 * screen holds whichever object is active: the menu, a Scene, a ShopScene, a SaveSlotMenu, the
 * battle, a GameStep or the Game. paint, keyPressed and pointerPressed route to it by testing
 * those types in the same order. Shops and save menus close through the closeMenu flag, which
 * paint acts on at the start of the next frame. Finished scenes hand over to the map through
 * SceneFlags. The class also keeps the flags bought with paid offers for other classes to read.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import kuleGame.main.GameMidlet;

/**
 * The running game: one fullscreen canvas with a game-loop thread that repaints it about 16 times a
 * second and hands paint, keys and taps to the current screen.
 */
public final class SceneManager extends Canvas implements Runnable {

    public static final String saveName = "save";
    public static final int frameMillis = 60;

    public GameMidlet midlet;
    public boolean running = true;
    public MenuScene menu;
    /**
     * Typed as Object because the screens share no common type; the checks in paint decide how
     * each one is drawn.
     */
    public Object screen;
    public Hero hero;
    public Flags flags;
    public Game game;
    // Closes the shop or the sell screen: back to the map, or to the battle (Config.state).
    public boolean closeMenu;
    // Set while a merchant's shop is open, which titles shop type 2 <神器商> (the merchant 神器商);
    // the battle's portable shop opens it unset, titled <随身商店>.
    public boolean artifactShopOpen;
    // Where the paid offers are open (SmsShopStep): after too little money in a shop (with
    // Config.autoSwitch) or at a save point (with Config.shopEnabled), and at the battle's fifth
    // entry, 灭魂九天 (without it the entry only tells that the time has not come).
    public boolean canChangeScene = true;
    public boolean shopAvailable = true;
    public boolean ultimateReady = true;
    // Bought with the paid offers, and saved: levels past Player.unlockLevel (with the story and
    // 灭魂九天, Config.ultimateUnlocked), the wings (twice the speed on the map, over the walls, no
    // random battles), 妙手空空 (a won battle always drops its item) and double exp.
    public boolean upgradesUnlocked;
    public boolean wings;
    public boolean chestSkill;
    public boolean doubleExp;
    // Two more with each purchase; nothing reads it.
    public int tick;
    // The running battle, or null.
    public FightPanel battle;

    public SceneManager(final GameMidlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        // Read after full-screen mode is set, so the size covers the whole display; sizeChanged
        // keeps it current.
        Config.screenWidth = getWidth();
        Config.screenHeight = getHeight();
        // Stores the raw key codes of the game actions so other classes can compare keyCode values
        // directly.
        Config.keyFire = getKeyCode(FIRE);
        Config.keyUp = getKeyCode(UP);
        Config.keyDown = getKeyCode(DOWN);
        Config.keyLeft = getKeyCode(LEFT);
        Config.keyRight = getKeyCode(RIGHT);
        menu = new MainMenuScene(midlet, true);
        screen = menu;
    }

    // After the loading screen: a saved game goes on where it was saved, a new one plays the map
    // intro first.
    public final void startGame(final boolean load) {
        // hero, flags and game are made fresh before loading, so PanelStep.load fills new objects,
        // and changeState runs after it because Player.mapId comes from the save.
        hero = new Hero();
        flags = new Flags();
        game = new Game(this);
        if (load) {
            PanelStep.load(this);
            game.changeState(Player.mapId, -1);
            screen = game;
        } else {
            // A new game resets the Player values before the intro starts.
            Player.reset();
            screen = new MapIntroScene(this);
        }
    }

    // Opens the paid offer of SmsShopStep's row offer in place of the current screen, which it goes
    // back to. The other values are the callers' own marks (the shop 6 and 6, the save point 0 and 0,
    // the battle the map id twice, all of them false), which the offer does not need.
    public final void changeScene(final int offer, final int step, final int menuId, final boolean back) {
        // SmsShopStep gets the current screen, so it can return to that screen later.
        screen = new SmsShopStep(this, screen, menuId, offer);
    }

    public static boolean hasSave() {
        // listRecordStores returns null when the MIDlet has no record stores, which the loop
        // condition guards against.
        final String[] names = RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length; i++) {
            if (saveName.equals(names[i])) {
                return true;
            }
        }
        return false;
    }

    public final void run() {
        while (running) {
            final long start = System.currentTimeMillis();
            repaint();
            serviceRepaints();
            // Sleeps out the rest of the 60 ms frame: a 45 ms paint leaves 15 ms. An overlong
            // frame still sleeps 1 ms, so other threads get a turn.
            final long left = frameMillis - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(left > 0 ? left : 1);
            } catch (final InterruptedException e) {
                // An interrupt ends the loop and the thread, even though running stays true.
                return;
            }
        }
    }

    protected final void sizeChanged(final int w, final int h) {
        Config.screenWidth = w;
        Config.screenHeight = h;
    }

    protected final void paint(final Graphics g) {
        g.setFont(Config.font);
        if (closeMenu) {
            // Closing happens here, on the painting thread, so the screen changes between frames.
            // Anything that is not a ShopScene is cast to SaveSlotMenu, so closeMenu may only be
            // set while one of the two is shown.
            closeMenu = false;
            artifactShopOpen = false;
            if (screen instanceof ShopScene) {
                ((ShopScene) screen).release();
            } else {
                ((SaveSlotMenu) screen).dispose();
            }
            // Goes back to the battle if Config.state is battleState, and in every case leaves
            // Config.state at mapState.
            screen = Config.state == Config.battleState ? battle : game;
            Config.state = Config.mapState;
        }
        if (screen == menu) {
            menu.paint(g);
        } else if (screen instanceof Scene) {
            ((Scene) screen).paint(g);
            // Checked after the scene's paint, so its last frame is drawn. It is then disposed,
            // the map changes to pendingState, and PanelStep runs before the map takes over.
            if (SceneFlags.finished) {
                SceneFlags.finished = false;
                ((Scene) screen).dispose();
                game.changeState(SceneFlags.pendingState, 0);
                new PanelStep(this).run();
                screen = game;
            }
        } else if (screen instanceof ShopScene) {
            ((ShopScene) screen).draw(g);
        } else if (screen instanceof SaveSlotMenu) {
            ((SaveSlotMenu) screen).paint(g);
        } else if (screen == battle) {
            battle.paint(g);
        } else if (screen instanceof GameStep) {
            ((GameStep) screen).paint(g);
        } else {
            // Any other screen object falls back to drawing the map.
            game.paint(g);
        }
    }

    protected final void keyPressed(final int keyCode) {
        if (screen == menu) {
            menu.onKeyPressed(keyCode);
        } else if (screen instanceof Scene) {
            ((Scene) screen).onKeyPressed(keyCode);
        } else if (screen instanceof ShopScene) {
            ((ShopScene) screen).onKey(keyCode);
        } else if (screen instanceof SaveSlotMenu) {
            ((SaveSlotMenu) screen).onKeyPressed(keyCode);
        } else if (screen == battle) {
            battle.onKeyPressed(keyCode);
        } else if (screen instanceof GameStep) {
            ((GameStep) screen).onKeyPressed(keyCode);
        } else {
            game.keyPressed(keyCode);
        }
    }

    protected final void keyReleased(final int keyCode) {
        // Only the map receives key releases.
        if (screen == game) {
            game.keyReleased(keyCode);
        }
    }

    protected final void pointerPressed(final int x, final int y) {
        if (screen == menu) {
            menu.onPointerPressed(x, y);
        } else if (screen instanceof Scene) {
            ((Scene) screen).onPointerPressed(x, y);
        } else if (screen instanceof ShopScene) {
            ((ShopScene) screen).onPress(x, y);
        } else if (screen instanceof SaveSlotMenu) {
            ((SaveSlotMenu) screen).onPointerPressed(x, y);
        } else if (screen == battle) {
            battle.onPointerPressed(x, y);
        } else if (screen instanceof GameStep) {
            ((GameStep) screen).onPointerPressed(x, y);
        } else {
            game.pointerPressed(x, y);
        }
    }
}
