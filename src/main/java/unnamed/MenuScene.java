/*
 * Runs the title flow as a state machine. state picks what paint draws and how keys and taps act.
 * answer holds the highlighted answer of a two-choice prompt (0 left, 1 right), and selected holds
 * the main-menu entry. Entries 0 to 5 start a new game, continue, and open help, settings, about
 * and exit. Starting a game calls createStates and switches to LOADING; paint then renders
 * loadingScreen until it reports done and hands over to midlet.sceneManager.startGame. initMenu
 * must have run before the first paint or input, since both use its arrays.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import kuleGame.main.GameMidlet;

/**
 * The title screens: the music prompt, the main menu (one entry at a time between two arrows), help,
 * settings, about, the exit and overwrite prompts, and the loading screen of a new or loaded game.
 * Subclasses build the loading screen in createStates and the texts in createMenus.
 */
public abstract class MenuScene {

    /**
     * Values of state: PROMPT asks whether to play sound, and LOADING shows loadingScreen.
     */
    public static final int PROMPT = 0;
    public static final int MENU = 1;
    public static final int HELP = 2;
    public static final int SETTINGS = 3;
    public static final int ABOUT = 4;
    public static final int EXIT = 5;
    public static final int OVERWRITE = 6;
    public static final int LOADING = 7;

    public static final String[] helpText = { "<游戏帮助>", "+方向键#:移动,选择/+5键#或+确认键#:确认,对话/+左软键#:菜单/+右软键#:返回" };
    public static final String[] aboutText = { "<游戏关于>", "角色扮演游戏/版本 1.0/祝您游戏愉快!" };

    public GameMidlet midlet;
    public UiScreen loadingScreen;
    public int state;
    public int selected;
    /**
     * The highlighted answer of a prompt: 0 is the left one (yes), 1 the right one.
     */
    public int answer;
    /**
     * Whether the pending game is loaded from the save rather than started new; it is read when
     * loading finishes.
     */
    public boolean loadSave;
    /**
     * margins[0] and margins[1] are the distances of the left and right arrows from their screen
     * edges; colors[0] is the highlight colour and colors[1] its shadow.
     */
    public int[] margins;
    public int[] colors;
    public String[] menuItems;
    public int menuY;
    public int offsetX;
    public int textColor;
    public int backColor;
    public Image background;
    public String[] musicPrompt;
    public String[] exitPrompt;
    public String[] settingTexts;
    public String[] warningTexts;
    public HitBox[] areas;

    public MenuScene(final GameMidlet midlet, final boolean askMusic) {
        this.midlet = midlet;
        // createMenus runs from this constructor, before a subclass's own field initializers, so
        // it must not rely on them.
        createMenus();
        state = askMusic ? PROMPT : MENU;
    }

    public abstract void createStates();

    public abstract void createMenus();

    public final void initMenu(final int selected, final int[] margins, final int[] colors, final String[] menuItems,
            final int menuY, final int offsetX, final int textColor, final int backColor, final Image background,
            final String[] musicPrompt, final String[] exitPrompt) {
        this.selected = selected;
        this.margins = margins;
        this.colors = colors;
        this.menuItems = menuItems;
        this.menuY = menuY;
        this.offsetX = offsetX;
        this.textColor = textColor;
        this.backColor = backColor;
        this.background = background;
        this.musicPrompt = musicPrompt;
        this.exitPrompt = exitPrompt;
        final int h = Config.font.getHeight() + 10;
        final int w = Config.screenWidth >> 1;
        // 0 left arrow, 1 right arrow, 2 the entry; 3 and 4 the two answers of a prompt.
        areas = new HitBox[] { new HitBox(0, menuY - 5, margins[0] + 20, h), new HitBox(Config.screenWidth - margins[1] - 20, menuY - 5, margins[1] + 20, h),
                new HitBox(margins[0] + 20, menuY - 5, Config.screenWidth - margins[0] - margins[1] - 40, h),
                new HitBox(0, Config.screenHeight - h, w, h), new HitBox(w, Config.screenHeight - h, w, h) };
    }


    public final void initOptionTexts(final String[] settingTexts, final String[] warningTexts) {
        this.settingTexts = settingTexts;
        this.warningTexts = warningTexts;
    }

    public final void paint(final Graphics g) {
        g.setColor(backColor);
        g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
        if (background != null) {
            g.drawImage(background, Config.screenWidth >> 1, Config.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
        }
        // offsetX shifts the centre of the entry and settings texts, but not the arrows or the
        // prompts.
        final int cx = (Config.screenWidth >> 1) + offsetX;
        final int lineHeight = Config.font.getHeight() + 4;
        switch (state) {
            case PROMPT:
                drawPrompt(g, new String[] { musicPrompt[0] }, musicPrompt);
                break;
            case MENU:
                GameUtil.drawText(g, "<", margins[0], menuY, Graphics.TOP | Graphics.HCENTER, textColor, 0);
                GameUtil.drawText(g, ">", Config.screenWidth - margins[1], menuY, Graphics.TOP | Graphics.HCENTER, textColor, 0);
                GameUtil.drawText(g, menuItems[selected], cx, menuY, Graphics.TOP | Graphics.HCENTER, colors[0], colors[1]);
                break;
            case HELP:
            case ABOUT:
                final String[] text = state == HELP ? helpText : aboutText;
                g.setColor(textColor);
                UiScreen.drawRichText(g, text[0], text[1], 10, 10);
                drawAnswers(g, null, exitPrompt[2]);
                break;
            case SETTINGS:
                final int y = Config.screenHeight / 3;
                GameUtil.drawText(g, settingTexts[2], cx, y - lineHeight * 2, Graphics.TOP | Graphics.HCENTER, textColor, 0);
                GameUtil.drawText(g, settingTexts[0], cx, y, Graphics.TOP | Graphics.HCENTER, colors[0], colors[1]);
                // Bar i sits 24 px right of the one before and is 4 px taller, with all bottoms at
                // y + lineHeight + 28, so the bars rise as a staircase; bars below Config.volume
                // are lit.
                for (int i = 0; i < Config.volumeSteps; i++) {
                    g.setColor(i < Config.volume ? colors[0] : 0x404040);
                    g.fillRect(cx - Config.volumeSteps * 12 + i * 24 + 2, y + lineHeight + 20 - i * 4, 20, 8 + i * 4);
                }
                GameUtil.drawText(g, settingTexts[1], cx, y + lineHeight + 30, Graphics.TOP | Graphics.HCENTER, textColor, 0);
                drawAnswers(g, null, exitPrompt[2]);
                break;
            case EXIT:
                drawPrompt(g, new String[] { exitPrompt[0] }, exitPrompt);
                break;
            case OVERWRITE:
                drawPrompt(g, warningTexts, exitPrompt);
                break;
            case LOADING:
                loadingScreen.render(g);
                // loadingScreen is released and state set back to MENU before startGame, so this
                // branch runs only once and a later paint of this scene draws the menu.
                if (loadingScreen.done) {
                    loadingScreen.done = false;
                    loadingScreen.update();
                    loadingScreen = null;
                    state = MENU;
                    midlet.sceneManager.startGame(loadSave);
                }
                break;
        }
    }

    // The lines in the middle of the screen, the answers answers[1] and answers[2] at the bottom.
    private void drawPrompt(final Graphics g, final String[] lines, final String[] answers) {
        final int lineHeight = Config.font.getHeight() + 4;
        // The block of lines is centred: its top is half its height above the middle of the
        // screen.
        int y = (Config.screenHeight >> 1) - lines.length * lineHeight / 2;
        for (int i = 0; i < lines.length; i++, y += lineHeight) {
            GameUtil.drawText(g, lines[i], Config.screenWidth >> 1, y, Graphics.TOP | Graphics.HCENTER, textColor, 0);
        }
        drawAnswers(g, answers[1], answers[2]);
    }

    private void drawAnswers(final Graphics g, final String left, final String right) {
        final int y = Config.screenHeight - 5;
        if (left != null) {
            GameUtil.drawText(g, left, 5, y, Graphics.BOTTOM | Graphics.LEFT, answer == 0 ? colors[0] : textColor, 0);
        }
        // With no left answer, the single right one is always highlighted, as on help, about and
        // settings.
        GameUtil.drawText(g, right, Config.screenWidth - 5, y, Graphics.BOTTOM | Graphics.RIGHT,
                answer == 1 || left == null ? colors[0] : textColor, 0);
    }

    public final void onKeyPressed(final int keyCode) {
        final boolean back = keyCode == Config.keyLeft || keyCode == Config.keyUp || keyCode == Config.keyNum4 || keyCode == Config.keyNum2;
        final boolean next = keyCode == Config.keyRight || keyCode == Config.keyDown || keyCode == Config.keyNum6 || keyCode == Config.keyNum8;
        final boolean fire = keyCode == Config.keyFire || keyCode == Config.keyNum5;
        // LOADING has no case, so keys are ignored while the game loads.
        switch (state) {
            case MENU:
                if (back) {
                    // Adding length - 1 before the modulo keeps the index non-negative: with 6
                    // entries, going back from 0 gives 5.
                    selected = (selected + menuItems.length - 1) % menuItems.length;
                } else if (next) {
                    selected = (selected + 1) % menuItems.length;
                } else if (fire || keyCode == Config.keySoftLeft) {
                    choose();
                }
                break;
            case PROMPT:
            case EXIT:
            case OVERWRITE:
                if (back || next) {
                    // Any direction key flips between the two answers.
                    answer = 1 - answer;
                } else if (fire) {
                    // fire accepts the highlighted answer; the soft keys below answer directly,
                    // left for yes and right for no.
                    answer(answer == 0);
                } else if (keyCode == Config.keySoftLeft || keyCode == Config.keySoftRight) {
                    answer(keyCode == Config.keySoftLeft);
                }
                break;
            case SETTINGS:
                // volume stays within 0 to Config.volumeSteps.
                if (back && Config.volume > 0) {
                    Config.volume--;
                } else if (next && Config.volume < Config.volumeSteps) {
                    Config.volume++;
                } else if (fire || keyCode == Config.keySoftRight) {
                    state = MENU;
                }
                break;
            case HELP:
            case ABOUT:
                if (fire || keyCode == Config.keySoftRight) {
                    state = MENU;
                }
                break;
        }
    }

    public final void onPointerPressed(final int x, final int y) {
        if (state == MENU) {
            if (GameUtil.inArea(x, y, areas[0], true)) {
                // Arrow taps go through onKeyPressed, so they move the entry just as the keys do.
                onKeyPressed(Config.keyLeft);
            } else if (GameUtil.inArea(x, y, areas[1], true)) {
                onKeyPressed(Config.keyRight);
            } else if (GameUtil.inArea(x, y, areas[2], true)) {
                choose();
            }
        } else if (state == PROMPT || state == EXIT || state == OVERWRITE) {
            if (GameUtil.inArea(x, y, areas[3], true) || GameUtil.inArea(x, y, areas[4], true)) {
                // The left half of the bottom row answers yes, the right half no.
                answer(GameUtil.inArea(x, y, areas[3], true));
            }
        } else if (state != LOADING && GameUtil.inArea(x, y, areas[4], true)) {
            state = MENU;
        }
    }

    private void choose() {
        // Every prompt opens with the left answer highlighted.
        answer = 0;
        switch (selected) {
            case 0:
                if (SceneManager.hasSave()) {
                    state = OVERWRITE;
                } else {
                    startLoading(false);
                }
                break;
            case 1:
                // Continue does nothing when there is no save.
                if (SceneManager.hasSave()) {
                    startLoading(true);
                }
                break;
            case 2:
                state = HELP;
                break;
            case 3:
                state = SETTINGS;
                break;
            case 4:
                state = ABOUT;
                break;
            case 5:
                state = EXIT;
                break;
        }
    }

    private void answer(final boolean yes) {
        if (state == PROMPT) {
            // Either answer leaves the music prompt: yes turns sound on, no turns it off.
            Config.soundOn = yes;
            state = MENU;
        } else if (state == EXIT && yes) {
            midlet.exit();
        } else if (state == OVERWRITE && yes) {
            startLoading(false);
        } else {
            state = MENU;
        }
        answer = 0;
    }

    private void startLoading(final boolean loadSave) {
        // loadSave is kept for paint, which passes it to startGame when loading ends. createStates
        // must set loadingScreen, which paint draws from the next frame on.
        this.loadSave = loadSave;
        createStates();
        state = LOADING;
    }
}
