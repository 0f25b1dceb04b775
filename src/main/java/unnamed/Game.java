/*
 * Runs the map screen frame by frame. paint either steps a running cutscene or walks the leader,
 * then draws the map, marks save points and paints the dialog and popup. keyPressed and
 * pointerPressed send input to the cutscene, popup, dialog or walking, in that order. changeState
 * rebuilds the map, party, follow trail and NPC actors and may start a cutscene, and endScene
 * hands control back to the map. Player.x, Player.y, Player.mapId and Player.sceneId are the
 * shared state that exits, cutscenes and battles read and move on.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The map screen: the map, its NPCs and the party, the camera that follows the leader, walking
 * with the direction keys or towards a tap, exits to other maps, the NPCs' lines, and the save
 * points: the one the leader stands on is marked, and fire opens its menu as the popup. The story's
 * cutscenes (StoryScene) play over it: the cutscene of Player.sceneId, when it has one, starts as
 * the leader enters a map, and takes the frames and the fire key until it ends.
 * Walking starts the battles: random ones in enemy areas, and the boss of a story stage.
 */
public final class Game {

    // Steps of the directions 0 down, 1 up, 2 right, 3 left.
    public static final int[] stepX = { 0, 0, 1, -1 };
    public static final int[] stepY = { 1, -1, 0, 0 };
    /**
     * Manhattan distance in pixels: npcNearby talks within it inclusively, and pointerPressed
     * treats a tap closer than this to the leader as fire.
     */
    public static final int talkDistance = 40;
    // How many steps behind the leader each following member walks.
    public static final int followSteps = 6;
    // The leader's feet as a box from its sprite's bottom centre, for the save points.
    public static final int[] touchBox = { -8, -6, 16, 6 };
    // The cutscenes reach NPCs 0..6: past a map's own NPCs stand hidden ones for them to place.
    public static final int sceneNpcs = 7;

    public SceneManager scene;
    public Camera camera = new Camera();
    public World world;
    public NpcGroup npcs = new NpcGroup();
    public GameMap map;
    public DialogScript dialog;
    public LevelMenuController savePoints;
    public LevelMenuController popup;
    /**
     * Once set, paint drops the popup after painting it once more, then clears this again.
     */
    public boolean closeRequested;
    public Image marker;
    /**
     * Counts map paints only, never cutscene frames; drawMarker takes its animation cell from it.
     */
    public int ticks;
    public Stage stage = new Stage();
    // The running cutscene or null, the story id it started with, and what it raises.
    public StoryScene story;
    public int storyId;
    public boolean sceneDone;
    public boolean screenDark;
    /**
     * The key held for walking, 0 for none; any key not taken earlier in keyPressed lands here.
     */
    public int heldKey;
    /**
     * Tap target in map pixels; a targetX of -1 means no target, and a target takes priority over
     * heldKey in direction.
     */
    public int targetX = -1;
    public int targetY;
    /**
     * Leader positions, newest at index 0: 13 slots, so followIn places the second member at index
     * 6 and the third at index 12.
     */
    public int[] trailX = new int[followSteps * 2 + 1];
    public int[] trailY = new int[followSteps * 2 + 1];

    /**
     * No map is loaded here: changeState must run before the first paint, since walking and
     * drawing all read map.
     */
    public Game(final SceneManager scene) {
        this.scene = scene;
        world = new World(this);
        dialog = new DialogScript(this);
        savePoints = new LevelMenuController(this);
        marker = GameUtil.loadImage("/ui/mark");
    }

    // Shows map mapId with the party at its entry point entry, or at the saved position for -1.
    public final void changeState(final int mapId, final int entry) {
        // Each call reads the map file anew and builds new actors, so nothing from an earlier
        // visit carries over.
        map = new GameMap(mapId);
        Player.mapId = mapId;
        // -1 keeps Player.x and Player.y as they stand; endScene sets them from the leader before
        // calling.
        if (entry >= 0) {
            Player.x = map.entries[entry][0];
            Player.y = map.entries[entry][1];
        }
        world.party.build(Player.x, Player.y);
        // Filling the whole trail with the start point stacks the followers on the leader until it
        // has walked 12 steps.
        for (int i = 0; i < trailX.length; i++) {
            trailX[i] = Player.x;
            trailY[i] = Player.y;
        }
        // At least sceneNpcs actors, so a map with 3 NPCs still gets 7, and indices 3..6 are built
        // hidden from a fixed row at (0, 0).
        npcs.actors = new Actor[Math.max(map.npcs.length, sceneNpcs)];
        // stage.units runs parallel to npcs.actors: each Stage.Unit wraps the actor with the same
        // index.
        stage.units = new Stage.Unit[npcs.actors.length];
        for (int i = 0; i < npcs.actors.length; i++) {
            final int[] npc = i < map.npcs.length ? map.npcs[i] : new int[] { 38, 0, 0, 4, 0 };
            npcs.actors[i] = new Actor("/npc/" + npc[0], camera);
            npcs.actors[i].setPosition(npc[1], npc[2]);
            npcs.actors[i].setAction(npc[3]);
            npcs.actors[i].choice = npc[4];
            // npcNearby skips hidden actors, so the extra ones cannot be talked to while hidden.
            npcs.actors[i].visible = i < map.npcs.length;
            stage.units[i] = new Stage.Unit(npcs.actors[i]);
        }
        savePoints.initialize(map.saves, "/ui/save");
        // A key held or a tap made on the previous map must not go on moving the leader here.
        heldKey = 0;
        targetX = -1;
        // The camera is placed before playScene, so a cutscene that starts now draws over a
        // centred map.
        follow();
        // endScene clears story before it calls changeState, which lets the next cutscene start as
        // soon as one ends.
        if (story == null) {
            playScene();
        }
    }

    // Starts the cutscene of the story id, if StoryScene has a case for it: every case loads a
    // script but 372, which only darkens the screen. A cutscene plays once a game: the ids that have
    // played are kept with the story's flags, and the id of one moves on as one without a case.
    private void playScene() {
        // The flag key is "scene" followed by the id, e.g. scene12 for id 12.
        if (scene.flags.table.containsKey("scene" + Player.sceneId)) {
            return;
        }
        story = new StoryScene(this);
        storyId = Player.sceneId;
        story.onSceneEnter();
        // With no script and no darkening, no flag is set and sceneId is left as it is, so the
        // same id is tried again at the next map entry.
        if (story.script == null && !screenDark) {
            story = null;
        } else {
            scene.flags.setFlag("scene" + storyId, true);
        }
    }

    // One step of the cutscene, over the map or over black. It ends when it raises sceneDone,
    // changes the map or shows the credits.
    private void paintScene(final Graphics g) {
        // Keeping the map from before this frame lets a script that loads another map through
        // changeState be noticed, and that ends the cutscene.
        final GameMap shown = map;
        if (screenDark) {
            g.setColor(0);
            g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
        } else {
            drawMap(g);
            story.drawStage(g);
        }
        story.onSceneInput(g);
        // Clearing after every frame means one fire press counts for a single frame of the script.
        story.pressed = false;
        if (sceneDone || map != shown || world.screenState == World.creditsState) {
            endScene();
        }
    }

    // The story id moves on by one unless the cutscene set it; then the map takes over where the
    // leader stands (at the map's first entry when that is off its free ground: the scenes' places
    // are not made for every map), or the next cutscene plays.
    private void endScene() {
        // Read before screenState is reset below, which would otherwise lose the credits case.
        final boolean credits = world.screenState == World.creditsState;
        story = null;
        sceneDone = false;
        screenDark = false;
        world.screenState = 0;
        // A sceneId set by the script stands; otherwise, e.g., id 20 becomes 21.
        if (Player.sceneId == storyId) {
            Player.sceneId++;
        }
        Player.x = world.party.leader.x;
        Player.y = world.party.leader.y;
        // With story now null, changeState may start the next cutscene at once, so scenes can
        // chain.
        changeState(map.id, map.free(Player.x, Player.y) ? -1 : 0);
        if (credits) {
            scene.menu.state = MenuScene.ABOUT;
            scene.screen = scene.menu;
        }
    }

    // Centres the camera on the leader, within the map's edges.
    private void follow() {
        camera.offsetX = offset(Config.screenWidth, map.width, world.party.leader.x);
        camera.offsetY = offset(Config.screenHeight, map.height, world.party.leader.y);
    }

    /**
     * A map no larger than the screen is centred: 192 px on a 240 px screen gives 24. Otherwise
     * the leader is centred but clamped: with screen 240 and map 480, a leader at 100 gives
     * 120-100=20, clamped to 0, and at 400 gives -280, clamped to -240 so the map's far edge meets
     * the screen's.
     */
    private static int offset(final int screen, final int size, final int at) {
        if (size <= screen) {
            return (screen - size) / 2;
        }
        return Math.min(0, Math.max(screen - size, screen / 2 - at));
    }

    // Pixels the leader walks a frame: twice as many with the wings, which fly over the walls too.
    private int speed() {
        return scene.wings ? Config.walkSpeed * 2 : Config.walkSpeed;
    }

    // The direction the held key or the tap target asks for, or -1.
    private int direction() {
        // A tap target is dropped once the leader is within one step on both axes. Otherwise the
        // larger axis decides and a tie goes vertical: dx 10, dy -10 gives 1 (up).
        final Actor leader = world.party.leader;
        if (targetX >= 0) {
            final int dx = targetX - leader.x;
            final int dy = targetY - leader.y;
            if (Math.abs(dx) < speed() && Math.abs(dy) < speed()) {
                targetX = -1;
                return -1;
            }
            return Math.abs(dx) > Math.abs(dy) ? dx > 0 ? 2 : 3 : dy > 0 ? 0 : 1;
        }
        // The number pad's 8, 2, 6 and 4 walk like the direction keys.
        if (heldKey == Config.keyDown || heldKey == Config.keyNum8) {
            return 0;
        }
        if (heldKey == Config.keyUp || heldKey == Config.keyNum2) {
            return 1;
        }
        if (heldKey == Config.keyRight || heldKey == Config.keyNum6) {
            return 2;
        }
        if (heldKey == Config.keyLeft || heldKey == Config.keyNum4) {
            return 3;
        }
        return -1;
    }

    // One step of the leader; the members follow in its steps.
    public final void walk() {
        final Actor leader = world.party.leader;
        final int dir = direction();
        // A walking action 0..3 becomes the action four above it; actions from 4 up are left
        // alone, so this happens once per stop.
        if (dir < 0) {
            if (leader.action < 4) {
                leader.setAction(leader.action + 4);
            }
            return;
        }
        if (leader.action != dir) {
            leader.setAction(dir);
        }
        final int dx = stepX[dir] * speed();
        final int dy = stepY[dir] * speed();
        // The step is tested at its destination, and a blocked one moves nothing. It also drops a
        // tap target, which the leader could otherwise never reach and would keep pushing towards.
        if (scene.wings ? !map.inside(leader.x + dx, leader.y + dy) : !map.free(leader.x + dx, leader.y + dy)) {
            targetX = -1;
            return;
        }
        leader.moveBy(dx, dy);
        final int[] exit = map.exitAt(leader.x, leader.y);
        // A held-back exit undoes the step, drops input so the leader stops at the exit's edge,
        // and plays the line of exit[7].
        if (exit != null && GameMap.blocks(exit)) {
            leader.moveBy(-dx, -dy);
            heldKey = 0;
            targetX = -1;
            dialog.onEvent(map.id, exit[7]);
            return;
        }
        if (exit != null) {
            // Between cutscenes the story moves on one id each time the party enters a map, so
            // that the next cutscene plays there.
            Player.sceneId++;
            // exit[4] is the map id and exit[5] the entry index there.
            changeState(exit[4], exit[5]);
            return;
        }
        Player.x = leader.x;
        Player.y = leader.y;
        // The trail shifts one slot per step taken, not per frame, so while the leader stands
        // still the followers stay where they are.
        System.arraycopy(trailX, 0, trailX, 1, trailX.length - 1);
        System.arraycopy(trailY, 0, trailY, 1, trailY.length - 1);
        trailX[0] = leader.x;
        trailY[0] = leader.y;
        followIn(world.party.secondMember, followSteps, dir);
        followIn(world.party.thirdMember, followSteps * 2, dir);
        follow();
        // Runs last, after the followers and camera are settled, because it may switch to the
        // battle screen.
        encounter();
    }

    // After a step: the boss battle of a story stage with a lineup in the stage table, or now and
    // then a random battle inside an enemy area (none with the wings).
    private void encounter() {
        final int area = map.enemyAt(world.party.leader.x, world.party.leader.y);
        final boolean boss = BattleData.isStage(Player.sceneId);
        // Read as boss || (area && no wings && random hit): a story stage starts its boss battle
        // on the first step, wherever the party stands and even with wings.
        if (boss || area >= 0 && !scene.wings && GameUtil.randomInt(0, Config.encounterRate) == 0) {
            heldKey = 0;
            targetX = -1;
            Player.stage = Player.sceneId;
            scene.battle = new FightPanel(scene);
            // Outside every area the area id is -1, so 0 is passed instead.
            scene.battle.start(boss, Math.max(0, area));
            scene.screen = scene.battle;
        }
    }

    /**
     * member is null when the party is short of it. Otherwise it jumps to the trail slot that many
     * steps back and faces the leader's current direction.
     */
    private void followIn(final Actor member, final int steps, final int dir) {
        if (member != null) {
            member.setPosition(trailX[steps], trailY[steps]);
            if (member.action != dir) {
                member.setAction(dir);
            }
        }
    }

    // The NPC within talking distance of the leader, or null.
    public final Actor npcNearby() {
        final Actor leader = world.party.leader;
        for (int i = 0; i < npcs.actors.length; i++) {
            final Actor npc = npcs.actors[i];
            // An NPC 30 px across and 10 px down is just within reach at 40. When several are
            // near, the first visible one in array order wins.
            if (npc.visible && Math.abs(npc.x - leader.x) + Math.abs(npc.y - leader.y) <= talkDistance) {
                return npc;
            }
        }
        return null;
    }

    public final void paint(final Graphics g) {
        if (story != null) {
            paintScene(g);
            return;
        }
        // Walking pauses while lines or the popup are open, but the map is still drawn beneath
        // them.
        if (dialog.rows == null && popup == null) {
            walk();
        }
        drawMap(g);
        // Runs every map frame, even under dialog, so hero.canInteract is current when keyPressed
        // reads it.
        touchSavePoints();
        savePoints.drawMarkers(g, marker);
        ticks++;
        dialog.paint(g);
        if (popup != null) {
            popup.paintState(g);
            // hero.inMenu, set when the popup opened, is cleared together with it.
            if (closeRequested) {
                closeRequested = false;
                popup = null;
                scene.hero.inMenu = false;
            }
        }
    }

    private void drawMap(final Graphics g) {
        g.setColor(0);
        // When the map is smaller than the screen, everything outside its rectangle stays black.
        g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
        g.setColor(0x4A6A3A);
        g.fillRect(camera.offsetX, camera.offsetY, map.width, map.height);
        g.setColor(0x2A2A2A);
        for (int i = 0; i < map.walls.length; i++) {
            g.fillRect(map.walls[i][0] + camera.offsetX, map.walls[i][1] + camera.offsetY, map.walls[i][2], map.walls[i][3]);
        }
        g.setColor(0x806040);
        for (int i = 0; i < map.exits.length; i++) {
            g.fillRect(map.exits[i][0] + camera.offsetX, map.exits[i][1] + camera.offsetY, map.exits[i][2], map.exits[i][3]);
        }
        // Save points lie on the ground, under every figure; paintSlot draws all on a key's row.
        final Vector rows = new Vector();
        // addRowKeys fills rows with numeric strings. indexOf equals i only at a key's first
        // occurrence, so paintSlot runs once per distinct key.
        savePoints.addRowKeys(rows);
        final int[] rowKeys = new int[rows.size()];
        for (int i = 0; i < rowKeys.length; i++) {
            rowKeys[i] = Integer.parseInt((String) rows.elementAt(i));
            if (rows.indexOf(rows.elementAt(i)) == i) {
                savePoints.paintSlot(g, rowKeys, i);
            }
        }
        final Party party = world.party;
        // NPCs come first, then the third member, second member and leader; because the pass below
        // draws the first of equal y first, the leader ends up on top within its own row.
        final Actor[] actors = new Actor[npcs.actors.length + 3];
        System.arraycopy(npcs.actors, 0, actors, 0, npcs.actors.length);
        actors[npcs.actors.length] = party.thirdMember;
        actors[npcs.actors.length + 1] = party.secondMember;
        actors[npcs.actors.length + 2] = party.leader;
        // Drawn from the top of the map down, so that nearer figures stand in front.
        for (int i = 0; i < actors.length; i++) {
            // Each pass picks the remaining figure with the smallest y, draws it and nulls every
            // slot holding it; the loop stops early once only nulls remain, e.g. when a member is
            // missing.
            Actor front = null;
            for (int j = 0; j < actors.length; j++) {
                if (actors[j] != null && (front == null || actors[j].y < front.y)) {
                    front = actors[j];
                }
            }
            if (front == null) {
                break;
            }
            front.draw(g);
            for (int j = 0; j < actors.length; j++) {
                if (actors[j] == front) {
                    actors[j] = null;
                }
            }
        }
    }

    // Marks the save point under the leader's feet, or clears the marks once the leader has left.
    private void touchSavePoints() {
        final Hero hero = scene.hero;
        if (savePoints.hitTest(touchBox)) {
            savePoints.checkHitSelect(touchBox);
        } else {
            // Clearing hero.canInteract here stops keyPressed from opening the save menu once the
            // leader steps off.
            savePoints.clearSelection();
            hero.touchingObject = false;
            hero.canInteract = false;
        }
    }

    // Save point i: cell frames[i] of the strip (count cells of w x h) at its place on the map, the
    // next cell every fourth paint (ticks[i] counts them).
    public final void drawSlot(final Image image, final int i, final int x, final int y, final int w, final int h, final Graphics g,
            final int count, final int[] ticks, final int[] frames) {
        // Each save point has its own ticks and frames, so each animates on its own: with count 3
        // the cells run 0, 1, 2, 0, each lasting four paints.
        g.drawRegion(image, frames[i] * w, 0, w, h, 0, x + camera.offsetX, y + camera.offsetY, Graphics.TOP | Graphics.LEFT);
        if (++ticks[i] % 4 == 0) {
            frames[i] = (frames[i] + 1) % count;
        }
    }

    // The marker at (x, y) on the screen: one of its count cells (w x h), the next every delay paints.
    public final void drawMarker(final Image marker, final int x, final int y, final int w, final int h, final Graphics g,
            final int count, final int delay) {
        // Unlike drawSlot, x and y are screen pixels and the cell comes from the shared ticks:
        // with delay 5, count 2 and w 16, ticks 0..4 draw the cell at x 0 and ticks 5..9 the one
        // at 16.
        g.drawRegion(marker, ticks / delay % count * w, 0, w, h, 0, x, y, Graphics.TOP | Graphics.LEFT);
    }

    // In a cutscene, fire closes its lines and captions; walking and talking wait for its end.
    public final void keyPressed(final int keyCode) {
        // Input goes to the first owner in this order: cutscene, popup, dialog, save point menu,
        // NPC talk, left soft key, walking. Fire and 5 act alike throughout.
        if (story != null) {
            // |= keeps a press made earlier in the frame until paintScene clears it; other keys
            // are ignored while a cutscene runs.
            story.pressed |= keyCode == Config.keyFire || keyCode == Config.keyNum5;
        } else if (popup != null) {
            popup.onKey(keyCode);
        } else if (dialog.rows != null) {
            dialog.onKeyPressed(keyCode);
        } else if ((keyCode == Config.keyFire || keyCode == Config.keyNum5) && scene.hero.canInteract) {
            popup = savePoints;
            popup.reset();
            scene.hero.inMenu = true;
        } else if (keyCode == Config.keyFire || keyCode == Config.keyNum5) {
            final Actor npc = npcNearby();
            if (npc != null) {
                dialog.onEvent(map.id, npc.choice);
            }
        } else if (keyCode == Config.keySoftLeft) {
            // The left soft key opens the sell screen.
            heldKey = 0;
            // heldKey was cleared before leaving, so the leader is not still walking when the map
            // comes back.
            scene.screen = new SaveSlotMenu(scene);
        } else {
            // A held key cancels a tap target. direction returns -1 for a key that is not a
            // direction, so such a key only stops the walk.
            heldKey = keyCode;
            targetX = -1;
        }
    }

    public final void keyReleased(final int keyCode) {
        // Only releasing the held key stops walking: releasing an earlier key while a newer one is
        // held changes nothing.
        if (keyCode == heldKey) {
            heldKey = 0;
        }
    }

    // A tap walks the leader towards the tapped point; a tap on the leader talks.
    public final void pointerPressed(final int x, final int y) {
        if (story != null) {
            story.pressed = true;
            return;
        }
        if (popup != null) {
            popup.handlePointer(x, y);
            return;
        }
        if (dialog.rows != null) {
            dialog.onPointerPressed(x, y);
            return;
        }
        // Screen to map pixels: with camera offset (-20, 0), a tap at (130, 100) targets (150,
        // 100). A tap left of the map gives a negative targetX, which reads as no target.
        targetX = x - camera.offsetX;
        targetY = y - camera.offsetY;
        final Actor leader = world.party.leader;
        // A tap strictly within 40 px of the leader is passed on as fire, which opens a save menu
        // or talks.
        if (Math.abs(targetX - leader.x) + Math.abs(targetY - leader.y) < talkDistance) {
            targetX = -1;
            keyPressed(Config.keyFire);
        }
    }
}
