/*
 * Configures the title menu for the shared MenuScene base: createStates supplies a LoadingScreen,
 * and createMenus hands initMenu six labels plus a music prompt and an exit prompt, each a
 * question followed by two answers.
 */
package unnamed;

import kuleGame.main.GameMidlet;

public final class MainMenuScene extends MenuScene
{
    public MainMenuScene(final GameMidlet midlet, final boolean option) {
        super(midlet, option);
    }
    
    @Override
    public final void createStates() {
        this.loadingScreen = new LoadingScreen();
    }
    
    @Override
    public final void createMenus() {
        final String[] menuItems = { "新游戏", "读取进度", "游戏帮助", "游戏设置", "游戏关于", "退出游戏" };
        final String[] musicPrompt = { "是否开启游戏音乐？", "是", "否" };
        final String[] exitPrompt = { "您确认要退出吗？", "确认", "返回" };
        final int[] margins = { 50, 50 };
        final int[] colors = new int[2];
        colors[0] = 16748800;
        // The y argument puts the menu one font line plus 15 px above the screen bottom; colors[1]
        // is left at its default 0.
        this.initMenu(0, margins, colors, menuItems, Config.screenHeight - Config.font.getHeight() - 15, 0, 16777215, 0, null, musicPrompt, exitPrompt);
        this.initOptionTexts(new String[] { "音乐", "<按方向键调节>", "详细" }, new String[] { "<提示>", "已有存档将被覆盖", "是否确认?" });
    }
}
