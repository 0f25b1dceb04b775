/*
 * Holds the building blocks of a scripted cutscene drawn over the map: camera moves, members and
 * NPCs, props, speech bubbles, ring effects, dialogue and captions. Each timed method is meant to
 * be called once per frame from the subclass's onSceneInput. It keeps its progress in a field
 * (pathStep, bubbleStep, waited, dialogLine, captionPage, captionFrames) and resets that field
 * when it returns true, so the same method can serve the next step. Because each counter is
 * shared, only one step of each kind can run at a time. phase is the subclass's step counter.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * What a cutscene (StoryScene) is made of, on the map screen it plays over. Game calls drawStage
 * and then onSceneInput once a frame; the methods a step calls draw over the map and return true on
 * the call that finishes them. Scene places are the map's world places; walkAlongPath's points
 * are screen places. A who is a party member as -slot (slots 1..3) or an NPC as its index.
 */
public abstract class SceneBase {

    /**
     * Frame counts. At SceneManager's 60 ms frame, 15 frames last about 0.9 s and 40 frames about
     * 2.4 s.
     */
    public static final int bubbleFrames = 15;
    public static final int effectFrames = 15;
    public static final int titleFrames = 40;
    /**
     * Pixels per call that scrollCameraX and scrollCameraY move the camera.
     */
    public static final int scrollStep = 8;
    /**
     * Indexed by a bubble's kind & 3: showEmote uses kind 0 and showReaction kind 1.
     */
    public static final String[] marks = { "…", "！", "？", "～" };
    /**
     * Indexed by effectKind & 3, so kinds above 3 wrap around.
     */
    public static final int[] effectColours = { 0xFFFFFF, 0xFF4040, 0x40A0FF, 0xFFE040 };

    public Game game;
    // The step of the scene, the script and the line of it shown, and fire pressed this frame.
    public int phase;
    public String[][] script;
    public int dialogLine;
    public int[] cast = new int[0];
    /**
     * runDialog and runCaption clear it only when they act on it. runDialog waits until holdTime
     * is over, so an earlier press stays set and closes the line as soon as the hold ends.
     */
    public boolean pressed;
    /**
     * Frames the current dialogue line has been shown; back to 0 when a line closes.
     */
    public int lineFrames;
    public int holdTime;
    public boolean choiceMode;
    /**
     * Counter for waitFrames, also cleared by beginScene.
     */
    public int waited;
    public String[] caption;
    public int captionPage;
    public int captionFrames;
    // Props: sprites on the map, each also drawn at the switched-on points of its path rows
    // {prop, x0, y0, x1, y1, ...}.
    public Actor[] props = new Actor[0];
    public boolean propsMoving;
    public int[][] propPaths = new int[0][];
    /**
     * Parallel to propPaths: pointsOn[row][point] switches on point pair point of that row.
     */
    public boolean[][] pointsOn;
    public Sprite[] preloaded;
    /**
     * The walker's screen place, kept between walkAlongPath calls so a later walk can go on from
     * where the last one stopped.
     */
    public int walkerX;
    public int walkerY;
    /**
     * Index of the point pair the walker is heading for.
     */
    public int pathStep;
    public int bubbleFrame;
    public int bubbleStep;
    // Effects by target (100..102 the members 1..3, lower an NPC): frames run, 0 when none runs.
    public int[] effectFrame = new int[103];
    public int[] effectKind = new int[103];
    public Image picture;
    public int pictureTop;

    public SceneBase(final Game game) {
        this.game = game;
    }

    public abstract void onSceneEnter();

    public abstract void onSceneInput(Graphics g);

    // Set-up

    // Starts the scene from its first step.
    public final void beginScene() {
        // Only phase and waited are reset; dialogLine, bubbleStep, pathStep and the caption
        // counters stay as they were.
        phase = 0;
        waited = 0;
    }

    // Script a_b: a line "cast speaker text" a row, cast "-" for a line without a portrait.
    public final String[][] loadScript(final int a, final int b) {
        final String[] lines = GameUtil.readLines("/script/" + a + "_" + b + ".txt");
        final String[][] rows = new String[lines.length][];
        for (int i = 0; i < lines.length; i++) {
            // words[0] is the cast mark and words[1] the speaker. The text is the rest after those
            // two words and one separator each, so a line "x y Hi all" gives {"Hi all", "y", "x"}.
            // Every line needs at least two words followed by text.
            final String[] words = GameUtil.words(lines[i]);
            // Row order is {text, speaker, cast or null}, the form BaseScene.drawLine receives.
            rows[i] = new String[] { lines[i].substring(words[0].length() + words[1].length() + 2), words[1],
                    words[0].equals("-") ? null : words[0] };
        }
        return rows;
    }

    public final void setScript(final String[][] script) {
        this.script = script;
        dialogLine = 0;
    }

    // The characters (ids 0..3) whose portraits the script's lines show.
    public final void setCast(final int[] cast) {
        this.cast = cast;
    }

    // Character n - 1 back to full hp and mp.
    public static void resetMemberState(final int n) {
        // n counts from 1 (1..4), unlike the 0-based ids of Player's arrays.
        Player.hp[n - 1] = Player.getPrimary(n - 1);
        Player.mp[n - 1] = Player.getSecondary(n - 1);
    }

    // The sprites walkAlongPath shows; the walk starts where the leader stands on the screen.
    public final void preloadImages(final String[] paths) {
        preloaded = new Sprite[paths.length];
        for (int i = 0; i < paths.length; i++) {
            // Each name needs two resources, name.sprite and name.png.
            preloaded[i] = new Sprite(paths[i] + ".sprite", paths[i] + ".png");
        }
        // World place plus camera offset gives the leader's screen place, the start of a walk not
        // begun with start; the call needs a leader.
        walkerX = game.world.party.leader.x + game.camera.offsetX;
        walkerY = game.world.party.leader.y + game.camera.offsetY;
    }

    public final void loadProps(final String[] paths, final int[][] xy, final boolean[] visible) {
        props = new Actor[paths.length];
        for (int i = 0; i < paths.length; i++) {
            props[i] = new Actor(paths[i], game.camera);
            // Props stand at world places; drawProp adds the camera offset each frame.
            props[i].setPosition(xy[i][0], xy[i][1]);
            props[i].visible = visible[i];
        }
    }

    public final void setPropPaths(final int[][] rows, final boolean[][] on) {
        // Each row is {prop, x0, y0, x1, y1, ...}, and pointsOn[row] should have one entry per
        // point pair.
        propPaths = rows;
        pointsOn = on;
    }

    // A picture shown over black, top pixels below the screen's top (drawBackLayer, drawFrontLayer).
    public final void showPicture(final String name, final int top) {
        picture = GameUtil.loadImage("/" + name);
        pictureTop = top;
    }

    // The frames a dialogue line shows before fire may close it.
    public final void setHoldTime(final int frames) {
        holdTime = frames;
    }

    // Camera: screen = world + offset

    public final void setCamera(final int x, final int y) {
        // The same as setCameraOffset.
        setCameraOffset(x, y);
    }

    public final void setCameraOffset(final int x, final int y) {
        game.camera.offsetX = x;
        game.camera.offsetY = y;
    }

    public final void panCameraX(final int x, final int speed) {
        // Moves at most speed pixels per call, never past x.
        game.camera.offsetX = toward(game.camera.offsetX, x, speed);
    }

    public final void panCameraY(final int y, final int speed) {
        game.camera.offsetY = toward(game.camera.offsetY, y, speed);
    }

    public final boolean scrollCameraX(final int x) {
        panCameraX(x, scrollStep);
        // toward never overshoots, so the offset lands exactly on x. For example, from 0 towards
        // 20 with step 8 the offset goes 8, 16, 20, and the third call returns true.
        return game.camera.offsetX == x;
    }

    public final boolean scrollCameraY(final int y) {
        panCameraY(y, scrollStep);
        return game.camera.offsetY == y;
    }

    // Both axes move on each call.
    public final boolean scrollCameraTo(final int x, final int y) {
        // The non-short-circuit & is what keeps the Y axis moving after X has arrived; the result
        // is true only when both have arrived.
        return scrollCameraX(x) & scrollCameraY(y);
    }

    // at moved towards target by at most speed.
    private static int toward(final int at, final int target, final int speed) {
        // Clamps the distance to [-speed, speed]. For example, at 10, target 3, speed 4 gives 10 +
        // max(-4, min(4, -7)) = 6. Speed must be positive for any movement.
        return at + Math.max(-speed, Math.min(speed, target - at));
    }

    // Whether at is at or past target going in direction dir (0 down, 1 up, 2 right, 3 left).
    private static boolean reached(final int at, final int target, final int dir) {
        // Multiplies the distance left by the step that Game.stepX and stepY give for dir; a
        // product of zero or less means the target is reached or already behind.
        return (target - at) * (Game.stepX[dir] + Game.stepY[dir]) <= 0;
    }

    // Members and NPCs

    public final Actor actor(final int who) {
        // A negative who is party slot -who, so -1 is the leader; 0 and up index game.npcs.actors.
        // An empty slot gives null, and the methods below that use the actor need the slot filled.
        return who < 0 ? game.world.party.member(-who) : game.npcs.actors[who];
    }

    public final void placeMember(final int member, final int x, final int y, final int action) {
        // Callers pass the slot as a positive number; it is negated here to reach actor's member
        // branch.
        place(actor(-member), x, y, action);
    }

    public final void placeNpc(final int npc, final int x, final int y, final int action) {
        place(actor(npc), x, y, action);
    }

    private static void place(final Actor actor, final int x, final int y, final int action) {
        actor.setPosition(x, y);
        actor.setAction(action);
        // Placing always shows the actor, even if it was hidden.
        actor.visible = true;
    }

    public final void setMemberPosition(final int member, final int x, final int y) {
        actor(-member).setPosition(x, y);
    }

    public final void setMemberVisible(final int member, final boolean visible) {
        actor(-member).visible = visible;
    }

    public final void setNpcVisible(final int npc, final boolean visible) {
        actor(npc).visible = visible;
    }

    public final void setMemberAction(final int member, final int action) {
        actor(-member).setAction(action);
    }

    public final void setNpcAction(final int npc, final int action) {
        actor(npc).setAction(action);
    }

    public final void setNpcHold(final int npc, final boolean hold) {
        // drawStill leaves held actors' frames alone.
        actor(npc).hold = hold;
    }

    public final boolean walkMemberUp(final int member, final int y) {
        // Direction codes: 0 down, 1 up, 2 right, 3 left, the same ones reached and
        // Game.stepX/stepY use.
        return walk(actor(-member), 1, y);
    }

    public final boolean walkMemberDown(final int member, final int y) {
        return walk(actor(-member), 0, y);
    }

    public final boolean walkMemberLeft(final int member, final int x) {
        return walk(actor(-member), 3, x);
    }

    public final boolean walkMemberRight(final int member, final int x) {
        return walk(actor(-member), 2, x);
    }

    public final boolean walkNpcUp(final int npc, final int y) {
        return walk(actor(npc), 1, y);
    }

    public final boolean walkNpcDown(final int npc, final int y) {
        return walk(actor(npc), 0, y);
    }

    public final boolean walkNpcLeft(final int npc, final int x) {
        return walk(actor(npc), 3, x);
    }

    public final boolean walkNpcRight(final int npc, final int x) {
        return walk(actor(npc), 2, x);
    }

    // One walking step towards target; true once there, standing.
    private static boolean walk(final Actor actor, final int dir, final int target) {
        final boolean vertical = dir < 2;
        final int at = vertical ? actor.y : actor.x;
        if (reached(at, target, dir)) {
            // On arrival a walking action 0..3 becomes its standing pose 4..7 (right, 2, becomes
            // 6); actions of 4 and above are left alone.
            if (actor.action < 4) {
                actor.setAction(actor.action + 4);
            }
            return true;
        }
        if (actor.action != dir) {
            actor.setAction(dir);
        }
        // The step is clamped to Config.walkSpeed so the actor stops exactly on target. With a
        // speed of 4, x goes 100, 104, 108, 110, and only the next call sees it reached and
        // returns true.
        final int step = toward(at, target, Config.walkSpeed) - at;
        actor.moveBy(vertical ? 0 : step, vertical ? step : 0);
        return false;
    }

    // The preloaded sprite index walks through the screen points xy, from the first of them when
    // start, else from where the last walk ended; true at the last point.
    public final boolean walkAlongPath(final Graphics g, final int index, final int[] xy, final boolean start) {
        // start only has an effect at the beginning of a walk: the walker jumps to the first
        // point, which then counts as reached at once, so the walk heads for the second point.
        if (start && pathStep == 0) {
            walkerX = xy[0];
            walkerY = xy[1];
        }
        walkerX = toward(walkerX, xy[pathStep * 2], Config.walkSpeed);
        walkerY = toward(walkerY, xy[pathStep * 2 + 1], Config.walkSpeed);
        // Arriving at a point only moves the target on; the walker starts towards the next point
        // on the following call.
        if (walkerX == xy[pathStep * 2] && walkerY == xy[pathStep * 2 + 1]) {
            pathStep++;
        }
        preloaded[index].setPosition(walkerX, walkerY);
        preloaded[index].paint(g);
        preloaded[index].nextFrame();
        // xy needs an even length. After the last pair pathStep is reset to 0 for the next walk,
        // while walkerX and walkerY keep the end place.
        if (pathStep * 2 < xy.length) {
            return false;
        }
        pathStep = 0;
        return true;
    }

    // Emotes, reactions and effects

    public final boolean showEmote(final Graphics g, final int who) {
        return showBubbles(g, new int[][] { { who, 0 } }, 1);
    }

    public final boolean showReaction(final Graphics g, final int who) {
        return showBubbles(g, new int[][] { { who, 1 } }, 1);
    }

    public final boolean showEmotes(final Graphics g, final int[] whos) {
        return showBubbles(g, emotes(whos), 1);
    }

    public final boolean showEmotesTogether(final Graphics g, final int[] whos) {
        // All whos show in a single group for one bubbleFrames span.
        return showBubbles(g, emotes(whos), whos.length);
    }

    // Pairs {who, kind} one after another, or two at a time.
    public final boolean showEmoteSequence(final Graphics g, final int[][] pairs) {
        return showBubbles(g, pairs, 1);
    }

    public final boolean showEmotePairs(final Graphics g, final int[][] pairs) {
        return showBubbles(g, pairs, 2);
    }

    private static int[][] emotes(final int[] whos) {
        final int[][] pairs = new int[whos.length][];
        for (int i = 0; i < whos.length; i++) {
            pairs[i] = new int[] { whos[i], 0 };
        }
        return pairs;
    }

    // Bubbles {who, kind} over their figures, together at a time, each group for bubbleFrames;
    // true when the last group is done.
    private boolean showBubbles(final Graphics g, final int[][] pairs, final int together) {
        // Draws the group from bubbleStep to bubbleStep + together - 1. For example, three pairs
        // shown two at a time show pairs 0 and 1 for 15 frames, then pair 2 for 15, and the method
        // returns true on the 30th call.
        for (int i = bubbleStep; i < pairs.length && i < bubbleStep + together; i++) {
            final Actor actor = actor(pairs[i][0]);
            // Uses the actor's own camera, so a scripted leader on its own Camera gets its bubble
            // in the right place.
            final int x = actor.x + actor.camera.offsetX;
            // Puts a 24×20 box 24 px above the top of the figure, taking y as the figure's foot.
            final int y = actor.y + actor.camera.offsetY - actor.frameHeight - 24;
            g.setColor(0xFFFFFF);
            g.fillRoundRect(x - 12, y, 24, 20, 8, 8);
            g.setColor(0);
            g.drawRoundRect(x - 12, y, 24, 20, 8, 8);
            g.drawString(marks[pairs[i][1] & 3], x, y + 2, Graphics.TOP | Graphics.HCENTER);
        }
        if (++bubbleFrame < bubbleFrames) {
            return false;
        }
        bubbleFrame = 0;
        bubbleStep += together;
        if (bubbleStep < pairs.length) {
            return false;
        }
        bubbleStep = 0;
        return true;
    }

    // An effect of kind (0..3) on a member (target 100..102) or NPC; drawn by drawStage.
    public final boolean playEffect(final int target, final int kind) {
        // The first call sets frame 1, and drawStage draws a ring while the frame is above 0. The
        // 16th call sets it back to 0, ending the ring, and returns true.
        effectKind[target] = kind;
        if (++effectFrame[target] <= effectFrames) {
            return false;
        }
        effectFrame[target] = 0;
        return true;
    }

    // Props

    public final void setPropState(final int prop, final int point, final boolean on) {
        // The point index is into the prop's path row, found by pathRow.
        pointsOn[pathRow(prop)][point] = on;
    }

    public final boolean propAnimDone(final int prop) {
        // True while the prop shows its last frame; drawStage moves it to the next frame each
        // call.
        return props[prop].frame == props[prop].frameCount() - 1;
    }

    public final boolean movePropLeft(final int prop, final int point, final int x, final int speed) {
        return moveProp(prop, point, x, speed, 3);
    }

    public final boolean movePropRight(final int prop, final int point, final int x, final int speed) {
        return moveProp(prop, point, x, speed, 2);
    }

    public final boolean movePropUp(final int prop, final int point, final int y, final int speed) {
        return moveProp(prop, point, y, speed, 1);
    }

    public final boolean movePropDown(final int prop, final int point, final int y, final int speed) {
        return moveProp(prop, point, y, speed, 0);
    }

    private boolean moveProp(final int prop, final int point, final int target, final int speed, final int dir) {
        final int[] row = propPaths[pathRow(prop)];
        // x of point p is at 2p + 1 and y at 2p + 2. Vertical directions (0, 1) change y, so
        // moving point 0 down changes row[2].
        final int i = point * 2 + (dir < 2 ? 2 : 1);
        // Like walk, it returns true on the call after the point arrives.
        if (reached(row[i], target, dir)) {
            return true;
        }
        row[i] = toward(row[i], target, speed);
        return false;
    }

    private int pathRow(final int prop) {
        int row = 0;
        // Linear search for the first row whose prop id matches; a prop with no row runs past the
        // end and throws.
        while (propPaths[row][0] != prop) {
            row++;
        }
        return row;
    }

    // Drawing

    // The props at their places and switched-on points, and the effects running.
    public final void drawStage(final Graphics g) {
        for (int i = 0; i < props.length; i++) {
            final Actor prop = props[i];
            // Each prop is drawn at its own place and again at each switched-on point of its rows.
            // nextFrame runs once per prop, so all copies show the same frame.
            drawProp(g, prop, prop.x, prop.y);
            for (int row = 0; row < propPaths.length; row++) {
                // The prop check sits in the loop condition, so rows of other props end the loop
                // at once.
                for (int point = 0; propPaths[row][0] == i && point < pointsOn[row].length; point++) {
                    if (pointsOn[row][point]) {
                        drawProp(g, prop, propPaths[row][point * 2 + 1], propPaths[row][point * 2 + 2]);
                    }
                }
            }
            prop.nextFrame();
        }
        for (int target = 0; target < effectFrame.length; target++) {
            if (effectFrame[target] > 0) {
                // Targets 100, 101 and 102 map to -1, -2 and -3, which actor reads as members 1, 2
                // and 3.
                final Actor actor = actor(target >= 100 ? 99 - target : target);
                // The ring grows 2 px per frame, up to a radius of 30 at frame 15, centred half a
                // frame height above actor.y.
                final int r = effectFrame[target] * 2;
                g.setColor(effectColours[effectKind[target] & 3]);
                g.drawArc(actor.x + actor.camera.offsetX - r, actor.y + actor.camera.offsetY - actor.frameHeight / 2 - r, r * 2,
                        r * 2, 0, 360);
            }
        }
    }

    private void drawProp(final Graphics g, final Actor prop, final int x, final int y) {
        // Writes the screen place straight into posX and posY, leaving x and y alone, so the path
        // copies do not move the prop's own place.
        prop.posX = x + game.camera.offsetX;
        prop.posY = y + game.camera.offsetY;
        prop.paint(g);
    }

    // A still: the figures keep the pose they show (the map stepped them on as it drew them).
    public final void drawStill(final Graphics g) {
        // Starts at -3 so members 3, 2 and 1 are covered before the NPCs; empty slots are null and
        // skipped.
        for (int who = -3; who < game.npcs.actors.length; who++) {
            final Actor actor = actor(who);
            if (actor != null && !actor.hold) {
                // Steps the frame back by one with wrap-around: with 4 frames, frame 0 becomes 3.
                // g is not used.
                actor.frame = (actor.frame + actor.frameCount() - 1) % actor.frameCount();
            }
        }
    }

    public final void drawBackLayer(final Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
    }

    public final void drawFrontLayer(final Graphics g) {
        if (picture != null) {
            g.drawImage(picture, Config.screenWidth / 2, pictureTop, Graphics.TOP | Graphics.HCENTER);
        }
    }

    // Timing

    // True on every n-th call.
    public final boolean waitFrames(final int n) {
        // With n of 1 or less it returns true on every call.
        if (++waited < n) {
            return false;
        }
        waited = 0;
        return true;
    }

    // Dialogue and captions

    // Shows the line dialogLine of the script in the dialogue box; fire moves on to the next.
    // True once every line has been shown.
    public final boolean runDialog(final Graphics g) {
        // A script must be set. Once every line is done, nothing more is drawn.
        if (dialogLine >= script.length) {
            return true;
        }
        if (choiceMode) {
            // Blacks out the map before the line is drawn.
            drawBackLayer(g);
        }
        BaseScene.drawLine(g, script[dialogLine], cast);
        // ++lineFrames runs before pressed is tested, so the count grows even without a press.
        // With holdTime 10, a press closes the line from the 11th frame on.
        if (++lineFrames > holdTime && pressed) {
            pressed = false;
            lineFrames = 0;
            dialogLine++;
        }
        // True on the same call that closes the last line.
        return dialogLine >= script.length;
    }

    // The dialogue up to line n; then true, and the scene goes on to its next step.
    public final boolean runDialogTo(final Graphics g, final int n) {
        if (dialogLine < n) {
            runDialog(g);
            return false;
        }
        // Advances phase itself, so the subclass must not also step it. The call that returns true
        // draws nothing.
        phase++;
        return true;
    }

    // While on, the dialogue shows over black.
    public final void setChoiceMode(final boolean on) {
        choiceMode = on;
    }

    // Pages for runCaption or runTitleCaption; "/" breaks a line.
    public final void showCaption(final String[] pages) {
        caption = pages;
        captionPage = 0;
        captionFrames = 0;
    }

    // One page at a time; fire turns the page. True after the last.
    public final boolean runCaption(final Graphics g) {
        g.setColor(0xFFFFFF);
        // One page sits at x 16, a third of the way down the screen.
        UiScreen.drawRichText(g, "", caption[captionPage], 16, Config.screenHeight / 3);
        if (pressed) {
            pressed = false;
            // Unlike dialogue, pages turn on the first press, with no hold time.
            captionPage++;
        }
        if (captionPage < caption.length) {
            return false;
        }
        // Only the page is reset; caption keeps its pages, so the same caption can run again.
        captionPage = 0;
        return true;
    }

    // All pages as the lines of a title card, for titleFrames.
    public final boolean runTitleCaption(final Graphics g) {
        for (int i = 0; i < caption.length; i++) {
            // Each entry of caption is one centred line, one font height plus 12 px below the
            // last.
            GameUtil.drawText(g, caption[i], Config.screenWidth / 2, Config.screenHeight / 3 + i * (Config.font.getHeight() + 12),
                    Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 0);
        }
        if (++captionFrames < titleFrames) {
            return false;
        }
        captionFrames = 0;
        return true;
    }

    // The last step of a scene: fades out and ends it.
    public final boolean runSceneExit(final Graphics g) {
        // fadeOut is called once per frame until it reports done; only then is game.sceneDone set.
        if (ScreenFader.fadeOut(g)) {
            game.sceneDone = true;
            return true;
        }
        return false;
    }
}
