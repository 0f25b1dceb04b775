/*
 * Draws a loading screen with a random tip, a progress bar with a sprite riding its end, and a
 * percentage in the bottom-right corner. The constructor picks the sprite frame and the tip once.
 * Each paint draws the whole screen and raises progress by 3, up to 100. update clears tips,
 * prefix, cheSprite and view, so no paint may follow it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LoadingScreen extends UiScreen implements Renderable {

    public String prefix = " ";

    /**
     * 游戏提示
     */
    public String[] tips = {
            "按+A#键打开地图.",
            "按+B#键使用+翔天翼#.",
            "关闭音乐可提高游戏效率.",
            "+星蕴#第+10#级/免疫一切异常状态.",
            "+技能#等级越高越给力.",
            "+星蕴#很好很强大.",
            "+身法#越高战斗出手越快.",
            "及时更换装备,/避免被敌人虐待.",
            "+神器#拥有最强属性.",
            "+灭魂九天#/秒杀一切敌人."
    };

    public Sprite cheSprite;
    public int tipIndex;

    public LoadingScreen() {
        setView(this);

        // Chooses the sprite's starting frame: index 1 gives frame 11 (1 * 8 + 3).
        final int index = GameUtil.randomInt(0, 2);

        cheSprite = new Sprite("/other/che.sprite", "/other/che.png");
        cheSprite.setFrame(index * 8 + 3);

        // Random tip index.
        tipIndex = GameUtil.randomInt(0, tips.length);
    }

    @Override
    public final void update() {
        // Drops every reference, so paint must not run afterwards because it dereferences tips
        // and cheSprite.
        if (view != null) {
            view = null;
        }
        if (tips != null) {
            for (int i = 0; i < tips.length; i++) {
                tips[i] = null;
            }
            tips = null;
        }
        if (prefix != null) {
            prefix = null;
        }
        if (cheSprite != null) {
            cheSprite.image = null;
            cheSprite = null;
        }
    }

    @Override
    public final void paint(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, Config.screenWidth, Config.screenHeight);

        // Draw the two lines framing the loading progress bar.
        graphics.setColor(0x333333);
        // Rows are measured from one baseline: screen height minus the 8-pixel text margin, the
        // font height and a 5-pixel gap. The frame lines sit at that baseline and 3 pixels above
        // it.
        graphics.fillRect(0, Config.screenHeight - 8 - Config.font.getHeight() - 5, Config.screenWidth, 1);
        graphics.fillRect(0, Config.screenHeight - 8 - Config.font.getHeight() - 5 - 3, Config.screenWidth, 1);

        // Draw a loading progress bar
        final int step = Config.screenWidth / 100 + 1;
        // The filled rows lie 1 and 2 pixels above the baseline. On a 240-pixel screen step is 3,
        // so at 100 they are 300 pixels wide and the overflow is clipped.
        graphics.setColor(0x999999);
        graphics.fillRect(0, Config.screenHeight - 8 - Config.font.getHeight() - 5 - 1, progress * step, 1);
        graphics.setColor(0xcccccc);
        graphics.fillRect(0, Config.screenHeight - 8 - Config.font.getHeight() - 5 - 2, progress * step, 1);

        // Draw the car sprite on the progress bar.
        cheSprite.setPosition(step * progress - 16, Config.screenHeight - 8 - Config.font.getHeight() - 5 - 2 - 2);
        // The sprite trails the bar's end by 16 pixels and advances one frame per paint.
        cheSprite.nextFrame();
        cheSprite.paint(graphics);

        graphics.setColor(0xffffff);
        // Draw the rich text tips.
        UiScreen.drawRichText(graphics, prefix, tips[tipIndex], 5, 5);

        // Increase the loading progress value.
        progress += 3;

        // Progress rises after the bar is drawn, so the text runs 3 ahead of the bar; 99 becomes
        // 102 and is clamped to 100.
        if (progress > 100) {
            progress = 100;
        }

        // Show loading progress text.
        graphics.drawString(new StringBuffer()
                .append("加载中...").append(progress).append("%").toString(),
                Config.screenWidth - 8,
                Config.screenHeight - 8, Graphics.BOTTOM | Graphics.RIGHT);
    }
}
