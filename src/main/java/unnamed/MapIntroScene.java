/*
 * Plays a map intro as a state machine advanced inside paint: a short black pause, a fade-in, a
 * first band of the waterTiles image revealed by scrollBand and faded out after confirmation, then
 * a fade-in to the hero and NPC sprites and three more bands. Key and pointer handlers only set
 * pressed while ready is true, and scrollBand consumes that flag. The last fade-out sets
 * SceneFlags.finished and copies SceneFlags.nextState into pendingState.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapIntroScene extends Scene
{
    public Sprite continueSprite;
    public Sprite heroSprite;
    public Sprite npcSprite38;
    public Sprite npcSprite39;
    public Image bigMapImage;
    public Image waterTiles;
    /**
     * Three x,y pairs; from state 2 on, paint draws heroSprite once at each pair.
     */
    public int[] pathPoints;
    /**
     * Height in pixels of the band revealed so far; scrollBand grows it by 2 per frame until it
     * reaches the band's row count times 18.
     */
    public int scrollY;
    public int state;
    public byte timer;
    /**
     * True only while a fully revealed band waits for confirmation; both input handlers ignore
     * presses otherwise.
     */
    public boolean ready;
    public boolean pressed;
    
    public MapIntroScene(final SceneManager sceneManager) {
        super(sceneManager);
        this.pathPoints = new int[] { 115, 205, 180, 205, 245, 205 };
        this.continueSprite = new Sprite("/other/al.sprite", "/other/al.png");
        this.waterTiles = GameUtil.loadImage("/bigmap/w");
        this.bigMapImage = GameUtil.loadImage("/bigmap/bigmap");
        (this.heroSprite = new Sprite("/xg/3.sprite", "/xg/3.png")).setAction(0);
        (this.npcSprite38 = new Sprite("/npc/38.sprite", "/npc/38.png")).setAction(1);
        this.npcSprite38.setPosition(180, 175);
        (this.npcSprite39 = new Sprite("/npc/39.sprite", "/npc/39.png")).setAction(7);
        this.npcSprite39.setPosition(180, 205);
        // Sets the shared flag named "dongxue" as soon as the scene is constructed, before any
        // frame is shown.
        sceneManager.flags.setFlag("dongxue", true);
    }

    // Reveals the map rows fromRow..toRow (18 px each); returns true once fully shown and confirmed.
    private boolean scrollBand(final Graphics g, final int x, final int y, final int fromRow, final int toRow, final boolean resetOnConfirm) {
        // Cleared on every call, so input is only accepted after a frame that actually finished
        // the band.
        this.ready = false;
        g.setClip(x, y, Config.screenWidth, this.scrollY);
        // Shifting the image up by fromRow * 18 puts row fromRow at y, and the clip of height
        // scrollY hides everything below the revealed part.
        g.drawImage(this.waterTiles, x, y - fromRow * 18, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
        // Example: rows 0 to 8 need scrollY 144, reached after 72 frames at 2 px each.
        if (this.scrollY >= (toRow - fromRow) * 18) {
            g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
            this.continueSprite.setPosition((Config.screenWidth >> 1) + 11, Config.screenHeight - 2);
            this.continueSprite.paint(g);
            this.continueSprite.nextFrame();
            this.ready = true;
            if (this.pressed) {
                // With reset the next band starts from 0; without it scrollY stays full, so the
                // band stays visible while the caller fades out.
                if (resetOnConfirm) {
                    this.scrollY = 0;
                }
                this.pressed = false;
                return true;
            }
        }
        else {
            this.scrollY += 2;
            // Discards a press that arrived after the previous band's confirming frame, while
            // ready was still true, so it cannot confirm this new band.
            this.pressed = false;
        }
        return false;
    }
    
    @Override
    public final void dispose() {
        if (this.bigMapImage != null) {
            this.bigMapImage = null;
        }
        if (this.waterTiles != null) {
            this.waterTiles = null;
        }
        if (this.continueSprite != null) {
            // Dropping the sprites' image references along with the sprites releases the loaded
            // images; paint dereferences these fields, so it must not run afterwards.
            this.continueSprite.image = null;
            this.continueSprite = null;
        }
        if (this.heroSprite != null) {
            this.heroSprite.image = null;
            this.heroSprite = null;
        }
        if (this.npcSprite38 != null) {
            this.npcSprite38.image = null;
            this.npcSprite38 = null;
        }
        if (this.npcSprite39 != null) {
            this.npcSprite39.image = null;
            this.npcSprite39 = null;
        }
        if (this.pathPoints != null) {
            this.pathPoints = null;
        }
    }
    
    @Override
    public final void onPointerPressed(final int x, final int y) {
        // Any touch with positive coordinates counts as confirmation under the same conditions as
        // the fire key.
        if (this.ready && x > 0 && y > 0 && !this.pressed) {
            this.pressed = true;
        }
    }
    
    @Override
    public final void paint(final Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
        if (this.state != 0) {
            g.drawImage(this.bigMapImage, Config.screenWidth >> 1, Config.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
            GameUtil.fillAlphaRect(g, 60, 20, 240, 320, -1509949440);
        }
        if (this.state >= 2) {
            for (int i = 0; i < this.pathPoints.length >> 1; ++i) {
                this.heroSprite.setPosition(this.pathPoints[i + i], this.pathPoints[i + i + 1]);
                this.heroSprite.paint(g);
            }
            this.heroSprite.nextFrame();
            this.npcSprite38.nextFrame();
            this.npcSprite38.paint(g);
            this.npcSprite39.nextFrame();
            this.npcSprite39.paint(g);
        }
        switch (this.state) {
            case 0: {
                g.setColor(0);
                g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                // Post-increment: timer values 0 to 5 fail, so the seventh frame (timer 6) starts
                // the fade-in.
                if (this.timer++ > 5) {
                    this.state = -1;
                    break;
                }
                break;
            }
            case -1: {
                if (ScreenFader.fadeIn(g)) {
                    this.state = 1;
                    break;
                }
                break;
            }
            case 1:
            case -2: {
                // States 1 and -2 share this case so the first band keeps being drawn while it
                // fades out after confirmation.
                if (this.scrollBand(g, 60, 120, 0, 8, false)) {
                    this.state = -2;
                }
                if (this.state == -2 && ScreenFader.fadeOut(g)) {
                    this.state = 2;
                }
                break;
            }
            case 2: {
                if (ScreenFader.fadeIn(g)) {
                    this.state = 3;
                    // Needed because the first band ended without resetting scrollY.
                    this.scrollY = 0;
                    break;
                }
                break;
            }
            case 3: {
                if (this.scrollBand(g, 60, 210, 8, 14, true)) {
                    this.state = 4;
                    break;
                }
                break;
            }
            case 4: {
                if (this.scrollBand(g, 60, 210, 14, 19, true)) {
                    this.state = 5;
                    break;
                }
                break;
            }
            case 5:
            case 6: {
                // State 6 keeps calling scrollBand with no reset, so the full last band stays on
                // screen during the final fade-out.
                if (this.scrollBand(g, 60, 210, 19, 24, false)) {
                    this.state = 6;
                }
                if (this.state == 6 && ScreenFader.fadeOut(g)) {
                    SceneFlags.finished = true;
                    SceneFlags.pendingState = SceneFlags.nextState;
                    break;
                }
                break;
            }
        }
    }
    
    @Override
    public final void onKeyPressed(final int keyCode) {
        // Fire or 5 confirms only while a band is waiting and no press is pending.
        if (this.ready && (keyCode == Config.keyFire || keyCode == Config.keyNum5) && !this.pressed) {
            this.pressed = true;
        }
    }
}
