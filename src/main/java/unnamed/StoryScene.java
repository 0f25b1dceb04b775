/*
 * Plays scripted story cutscenes. Entry and per-call work both dispatch on Player.sceneId: a setup
 * method places camera, cast, props and captions and loads a script, and its paired update method
 * steps the inherited phase counter as a state machine. Steps poll helpers such as runDialog,
 * ScreenFader.fadeOut, waitFrames and the walk methods, move on when one returns true, and often
 * wait for the shared dialogLine counter to reach a given line. A scene ends through
 * game.sceneDone, game.changeState or runSceneExit, sometimes after rewriting Player.sceneId.
 * Phase numbers are labels: negative ones are inserted steps, so order comes from the assignments,
 * not the numbers.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Cutscene driver keyed on Player.sceneId. onSceneEnter builds the stage for the current id,
 * and onSceneInput advances that scene's phase machine on every call. The two switches pair by id:
 * id 1 loads with loadFirstChapter and runs updateFirstChapter, and so on; id 139 runs
 * drawSpriteScene. A new scene needs a case under the same id in both switches.
 */
public final class StoryScene extends SceneBase {

	/**
	 * Filled only by loadSpriteScene and drawn only in drawSpriteScene's phase -3: animation is
	 * the sprite painted once per spot, and hitBoxes holds the five {x, y} spot rows. Both stay
	 * null for other scenes, and releaseResources drops them when the sprite scene fades out.
	 */
	public Sprite animation; public int[][] hitBoxes;

	/**
	 * Passes the game to SceneBase; the methods here reach world, party, npcs, stage and the
	 * screen flags through the inherited game field.
	 */
	public StoryScene(Game g){
		super(g);

	}

	@Override
	public final void onSceneEnter() {
		// Each listed id runs one setup call. Ids without a case, such as -500 from
		// updateMeetingHall, -201 from updateAncestorShrine, -101 from updateRainyRoad, 370 from
		// updateEpilogue or 59 from updateSecondChapter, fall to default and set nothing up here,
		// so a new id written by an update method needs its own case to get a stage.
		switch (Player.sceneId) {
		case 1:
			loadFirstChapter();
			break;
		case 3:
			loadThirdStage();	
			break;
		case 5:
			loadRoadsideInn();
			break;
		case 7:
			loadHideout();
			break;
		case 9:
			loadOutskirts();
			break;
		case 11:
			loadMeadow();
			break;
		case 13:
			loadHomeVillage();	
			break;
		case 15:
			loadMeetingHall();
			break;
			
		case 17:
			loadOpenField();
			break;
			
		case 19:
			loadSunsetHill();
			break;
			
		case 21:
			loadGreenHill();	
			break;
		case 23:
			loadStoneGate();
			break;
		case 25:
			loadSteppe();
			break;
		case 27:
			loadTrainingYard();
			break;
			
		case 29:
			loadDryWell();
			break;
		case 31:
			loadHarborView();
			break;
		case 33:
			loadMonsterLair();
			break;
			
		case 35:
			loadCrossroads();
			break;
			
		case 37:
			loadRiverTown();
			break;

		case 39:
			loadEpilogue();
			break;

		case 41:
			loadGuestHouse();
			break;
		case 43:
			loadSecondDay();
			break;
		case 45:
			loadBambooGrove();			
			break;
		case 47:
			loadMarshLanding();
			break;
		case 49:
			loadWatchPost();
			break;
		case 51:
			loadFieldCamp();
			break;
		case 53:
			loadFrostPeak();
			break;
		case 55:
			loadRuinedTower();
			break;
		case 57:
			loadSecondChapter();
			break;
		case 61:
			loadAncestorShrine();
			break;
		case 63:
			loadOldTemple();
			break;
		case 65:
			loadRiverDuel();
			break;
		case 67:
			loadDistantShore();
			break;
		case 69:
			loadStoneBridge();
			break;
		case 71:
			loadGreatHall();
			break;
		case 73:
			loadCliffEdge();
			break;
		case 75:
			loadGateSquare();
			break;
		case 77:
			loadCityWalls();
			break;
		case 79:
			loadSwordPavilion();
			break;
		case 81:
			loadTempleGrounds();
			break;
		case 83:
			loadWaterfall();
			break;
		case 85:
			loadMountainPass();
			break;
		case 87:
			loadRuinsApproach();
			break;
		case 89:
			loadBambooForest();
			break;
		case 91:
			loadZhayaoRoute();
			break;
		case 93:
			loadNewAnCity();
			break;
		case 95:
			loadSouthVillage();
			break;
		case 97:
			loadRiverBank();
			break;
		case 99:
			loadBattleField();
			break;
		case 101:
			loadIronRidge();
			break;
		case 103:
			loadNorthGate();
			break;
		case 105:
			loadXgRoute();
			break;
		case 107:
			loadCaveRoute();
			break;
		case 109:
			loadWestRoad();
			break;			
		case 111:
			loadEastRoad();
			break;
		case 113:
			loadMonsterFight();
			break;
		case 115:
			loadStoryEnd();
			break;
		case 117:
			loadChapterThree();
			break;
		case 119:
			loadOtherRoute();
			break;
		case 121:
			loadTownPrologue();
			break;
		case 123:
			loadTeaHouse();
			break;
		case 125:
			loadGuardPost();
			break;
		case 127:
			loadDocks();
			break;
		case 129:
			loadMarketStreet();
			break;
		case 131:
			loadInnRoute();
			break;
		case 133:
			loadCourtyard();
			break;
		case 135:
			loadPavilion();
			break;
		case 137:
			loadWoodsEdge();
			break;
		case 139:
			loadSpriteScene();
			break;
		case 141:
			loadHarbor();
			break;
		case 143:
			loadSouthGate();
			break;
		case 145:
			loadSwordHall();
			break;
		case 147:
			loadGreatWall();
			break;
		// Id 372 builds no stage; it only darkens the screen, and onSceneInput turns it into id 37
		// on its first call.
		case 372:
			game.screenDark = true;
			break;
		case -498:
			loadPrologue();
			break;
		case -496:
			loadDuelIntro();
			break;
		case -199:
			loadCaveEntrance();
			break;
		// Ids -99 and -8 fall through to the same setup, so both load script 55 with identical
		// placement.
		case -99:
		case -8:
			loadRainyRoad();
			break;
		default:
			break;
		}		
	}
	

	@Override
	public final void onSceneInput(Graphics g) {
		// Called with the same id that onSceneEnter used. Several update methods overwrite
		// Player.sceneId as they finish, for example 109 from updateCaveRoute and 15 from
		// updateDuelIntro. The new value selects the next scene's setup and update, not this one's.
		switch (Player.sceneId) {
		case 1:
			updateFirstChapter(g);
			break;
		case 3:
			updateThirdStage(g);
			break;
		case 5:
			updateRoadsideInn(g);
			break;
		case 7:
			updateHideout(g);
			break;		
		case 9:
			updateOutskirts(g);
			break;
		case 11:
			updateMeadow(g);
			break;
		case 13:
			updateHomeVillage(g);
			break;
		case 15:
			updateMeetingHall(g);
			break;
		case 17:
			updateOpenField(g);
			break;
		case 19:
			updateSunsetHill(g);
			break;
		case 21:
			updateGreenHill(g);
			break;
		case 23:
			updateStoneGate(g);
			break;
		case 25:
			updateSteppe(g);
			break;
		case 27:
			updateTrainingYard(g);
			break;
		case 29:
			updateDryWell(g);
			break;
		case 31:
			updateHarborView(g);
			break;
		case 33:
			updateMonsterLair(g);
			break;
		case 35:
			updateCrossroads(g);
			break;
		case 37:
			updateRiverTown(g);
			break;
		case 39:
			updateEpilogue(g);
			break;
		case 41:
			updateGuestHouse(g);
			break;
		case 43:
			updateSecondDay(g);
			break;
		case 45:
			updateBambooGrove(g);
			break;
		case 47:
			updateMarshLanding(g);
			break;
		case 49:
			updateWatchPost(g);
			break;
		case 51:
			updateFieldCamp(g);
			break;
		case 53:
			updateFrostPeak(g);
			break;
		case 55:
			updateRuinedTower(g);
			break;
		case 57:
			updateSecondChapter(g);
			break;
		case 61:
			updateAncestorShrine(g);
			break;
		case 63:
			updateOldTemple(g);
			break;
		case 65:
			updateRiverDuel(g);
			break;
		case 67:
			updateDistantShore(g);
			break;
		case 69:
			updateStoneBridge(g);
			break;
		case 71:
			updateGreatHall(g);
			break;
		case 73:
			updateCliffEdge(g);
			break;
		case 75:
			updateGateSquare(g);
			break;
		case 77:
			updateCityWalls(g);
			break;
		case 79:
			updateSwordPavilion(g);
			break;
		case 81:
			updateTempleGrounds(g);
			break;
		case 83:
			updateWaterfall(g);
			break;
		case 85:
			updateMountainPass(g);
			break;
		case 87:
			updateRuinsApproach(g);
			break;
		case 89:
			updateBambooForest(g);
			break;
		case 91:
			updateZhayaoRoute(g);
			break;
		case 93:
			updateNewAnCity(g);
			break;
		case 95:
			updateSouthVillage(g);
			break;
		case 97:
			updateRiverBank(g);
			break;
		case 99:
			updateBattleField(g);
			break;
		case 101:
			updateIronRidge(g);
			break;
		case 103:
			updateNorthGate(g);
			break;
		case 105:
			updateXgRoute(g);
			break;
		case 107:
			updateCaveRoute(g);
			break;
		case 109:
			updateWestRoad(g);
			break;
		case 111:
			updateEastRoad(g);
			break;
		case 113:
			updateMonsterFight(g);
			break;
		case 115:
			updateStoryEnd(g);
			break;
		case 117:
			updateChapterThree(g);
			break;
		case 119:
			updateOtherRoute(g);
			break;
		case 121:
			updateTownPrologue(g);
			break;
		case 123:
			updateTeaHouse(g);
			break;
		case 125:
			updateGuardPost(g);
			break;
		case 127:
			updateDocks(g);
			break;
		case 129:
			updateMarketStreet(g);
			break;
		case 131:
			updateInnRoute(g);
			break;
		case 133:
			updateCourtyard(g);
			break;
		case 135:
			updatePavilion(g);
			break;
		case 137:
			updateWoodsEdge(g);
			break;

		// drawSpriteScene reads animation and hitBoxes, which only loadSpriteScene fills, so this
		// case relies on id 139's setup having run first.
		case 139:
			drawSpriteScene(g);
			break;
		case 141:
			updateHarbor(g);
			break;
		case 143:
			updateSouthGate(g);
			break;
		case 145:
			updateSwordHall(g);
			break;
		case 147:
			updateGreatWall(g);
			break;
		// Example: onSceneEnter darkened the screen for id 372; this first call sets the id to 37,
		// lifts the dark flag and flags the scene done, so the dispatchers next see 37, which
		// pairs loadRiverTown with updateRiverTown.
		case 372:
			Player.sceneId = 37;
			game.screenDark = false;
			game.sceneDone = true;
			break;
		case -498:
			updatePrologue(g);
			break;
		case -496:
			updateDuelIntro(g);
			break;
		case -199:
			updateCaveEntrance(g);
			break;
		// Both ids share the update that matches their shared setup, and it ends by writing id
		// -101, an id with no case in either switch.
		case -99:
		case -8:
			updateRainyRoad(g);			
			break;
		default:
			break;
		}
	}
		

	/**
	 * Chapter opener. The caption is stored here while the screen is dark. updateFirstChapter
	 * plays it with runTitleCaption in phase 0, and only then clears screenDark and fades
	 * in.
	 */
	private final void loadFirstChapter() {
		setCamera(0, -280); setScript(loadScript(0, 2)); placeMember(1, 196, 495, 4); beginScene();
		// new int[1] is the one-entry cast {0}. Member 1 is hidden right after the cast is set.
		setCast(new int[1]); setMemberVisible(1, false);
		showCaption(new String[] { "\u7b2c\u4e00\u7ae0", "\u591a\u60c5\u5251\u5ba2\u591a\u60c5\u5251",
				"\u6c5f\u6e56\u7b97\u8ba1\u6c5f\u6e56\u7b97"});
		game.screenDark = true;
	}

	/**
	 * Camera y -15 and cast {0}; updateThirdStage's first step walks member 1 up from y 409 to
	 * 190.
	 */
	private final void loadThirdStage() {
		setCamera(0, -15); placeMember(1, 196, 409, 5); setScript(loadScript(1, 1)); setCast(new int[1]); beginScene();
	}
	
	/**
	 * Same placement as loadWestRoad with script 55 instead of 54; like loadWestRoad and
	 * loadNorthGate it makes no beginScene call.
	 */
	private final void loadRainyRoad() {
		setCamera(-8, 0); setCast(new int[] {0, 3}); placeMember(1, 185, 176, 5); placeMember(2, 165, 190, 5); placeMember(3, 205, 190, 5); setScript(loadScript(55, 1));
	}
	
	private final void loadWestRoad() {
		setCamera(-8, 0); setCast(new int[] {0, 3}); placeMember(1, 185, 176, 5); placeMember(2, 165, 190, 5); placeMember(3, 205, 190, 5); setScript(loadScript(54, 1));
	}
	
	/**
	 * Members 2 and 3 sit 24 px either side of member 1's x 185 and 12 px lower; updateCaveRoute
	 * later moves member 1 to (195,155) and then back to (185,238).
	 */
	private final void loadCaveRoute() {
		setCamera(-8, 0); setCast(new int[] {0, 1, 3}); placeMember(1, 185, 238, 5); placeMember(2, 161, 250, 5); placeMember(3, 209, 250, 5); setScript(loadScript(53, 3)); beginScene();
	}
	
	private final void loadXgRoute() {
		setCamera(-8, 0); setCast(new int[] {0, 3}); placeMember(1, 185, 238, 5); placeMember(2, 161, 250, 5); placeMember(3, 209, 250, 5); setScript(loadScript(52, 1)); beginScene();
		loadProps(new String[] { "/xg/14" }, new int[][] { {309, 370} }, new boolean[] { true});
		// A path row is the prop index followed by x,y pairs, here (122,208) and (248,208). The
		// flag array needs one entry per pair. updateXgRoute turns pairs 0 and 1
		// on with setPropState.
		setPropPaths(new int[][] { {0, 122, 208, 248, 208} }, new boolean[][] { new boolean[2] });
	}
	

	private final void loadIronRidge() {
		// Camera y -192 is the value updateIronRidge pans back toward in phase 10, just after its
		// three props appear.
		setCamera(-120, -192); setCast(new int[] {0, 3}); placeMember(1, 374, 386, 5); placeMember(2, 394, 405, 5); placeMember(3, 354, 405, 5);
		setScript(loadScript(50, 1)); beginScene();
		// The three props get all-false flags (new boolean[3]) and no paths. updateIronRidge
		// sets props[0] to props[2] visible directly in its phase 9.
		loadProps(new String[] {"/xg/13","/xg/13","/xg/13"}, new int[][] {{309,370},{439,370},{374,328}}, new boolean[3]);
	}
	
	/**
	 * No beginScene call; updateNorthGate only plays script 51 and then the exit.
	 */
	private final void loadNorthGate() {
		setCamera(-120, -192); setCast(new int[] {0, 1, 3}); placeMember(1, 374, 386, 5); placeMember(2, 354, 396, 5); placeMember(3, 394, 396, 5);
		setScript(loadScript(51, 1));
	}
	
	private final void loadBattleField() {
		setCamera(-120, -280); setCast(new int[] {0, 3}); placeMember(1, 348, 574, 5); placeMember(2, 326, 554, 5); placeMember(3, 366, 554, 5);
		setScript(loadScript(49, 1));
	}
	
	private final void loadRiverBank() {
		// Members 1 and 2 are placed with cast {0, 3}; updateRiverBank calls assignMember(3, 3)
		// only at its fade-out.
		setCamera(-2, -280); setCast(new int[] {0, 3}); placeMember(1, 202, 480, 7); placeMember(2, 187, 500, 7);
		setScript(loadScript(48, 1)); beginScene();
	}

	
	private final void loadSouthVillage() {
		setCamera(-16, -32); setCast(new int[] {0, 1}); placeMember(1, 200, 193, 7); placeMember(2, 265, 193, 6);
		// Member state 1 is reset here; member 2 at x 265 is the one updateSouthVillage turns to
		// actions 4 and 6 while NPC 0 walks.
		setScript(loadScript(47, 2)); SceneBase.resetMemberState(1);		
	}
	
	private final void loadNewAnCity() {
		setCamera(-120, 0); game.world.party.assignMember(2, 1); game.world.party.assignMember(3, 3);
		setCast(new int[] {2, 0, 1, 3}); setScript(loadScript(46, 2)); placeMember(1, 332, 144, 4); placeMember(2, 312, 124, 4); placeMember(3, 352, 124, 4); 
		beginScene(); 
		// Stored for updateNewAnCity, which plays it with runCaption in phase 4
		// after the final fade-out.
		showCaption(new String[] { "\u8def\u4e91\u8f7b\u51e0\u4eba\u56de\u5230\u65b0\u5b89\u57ce\u3002",
				"\u4e09\u65e5\u540e\u2026\u2026"});
		preloadImages(new String[] { "/xg/8", "/xg/10" });		
		setMemberVisible(1, false);
	}
	
	private final void loadMarshLanding() {
		// Members 1 and 2 share x 340; updateMarshLanding walks them up to y 180 and 200, then
		// slides member 2 left to x 202.
		setCamera(-120, 0); setCast(new int[] {2, 0, 1}); placeMember(1, 340, 366, 5); placeMember(2, 340, 396, 5);
		setScript(loadScript(23, 2)); beginScene();
	}
	
	private final void loadWatchPost() {
		setCamera(0, -14); setCast(new int[] {2, 0, 3}); setScript(loadScript(24, 1));
		placeMember(3, 116, 178, 4); placeMember(1, 156, 178, 4); placeMember(2, 136, 168, 4); beginScene();
	}
	
	private final void loadFieldCamp() {
		// Same member positions as loadWatchPost with last argument 5 instead of 4 and cast {2, 0,
		// 1, 3}. The caption stored here is played in updateFieldCamp's phase 15, after phase 14
		// has moved the camera to (-120,-176) behind the fade.
		setCamera(0, -14); setCast(new int[] {2, 0, 1, 3}); setScript(loadScript(25, 2));
		placeMember(3, 116, 178, 5); placeMember(1, 156, 178, 5); placeMember(2, 136, 168, 5); beginScene();
		showCaption(new String[] { "\u8def\u4e91\u8f7b\u62b1\u8d77\u6c34\u51cc\u70df\u65bd\u5c55\u8f7b\u529f\u51b2\u51fa\u5305\u56f4\u3002" });
		// Single-point path at (136,145), the prop's own start. updateFieldCamp
		// switches that point on in phase 1 and off in phase 2 once propAnimDone(0) reports true.
		loadProps(new String[] { "/xg/dj" }, new int[][] { {136, 145} }, new boolean[] { true });
		setPropPaths(new int[][] { {0, 136, 145} }, new boolean[][] { new boolean[1] });
	}

	private final void loadMountainPass() {
		setCamera(-120, -280); setCast(new int[] {0, 1, 3}); placeMember(1, 380, 564, 5); placeMember(2, 360, 584, 5); placeMember(3, 400, 584, 5);
		setScript(loadScript(42, 1));		
	}
	
	private final void loadWaterfall() {
		// Members 1 to 3 start at y 364, 384 and 404; updateWaterfall walks them up to 180, 200
		// and 220 in phase 0, keeping the 20 px steps between them.
		setCamera(0, 0); setCast(new int[] {0, 1, 3}); placeMember(1, 212, 364, 5); placeMember(2, 202, 384, 5); placeMember(3, 222, 404, 5);
		setScript(loadScript(41, 1));		
	}
	
	private final void loadTempleGrounds() {
		setCamera(-120, -280); setCast(new int[] {0, 3}); placeMember(1, 324, 508, 5); placeMember(2, 304, 528, 5); placeMember(3, 344, 528, 5);
		// All three members start hidden; updateTempleGrounds opens with emotes -1, -2 and -3 and
		// has no setMemberVisible call before its fade-out.
		setScript(loadScript(40, 1)); setMemberVisible(1, false); setMemberVisible(2, false); setMemberVisible(3, false); beginScene();
	}
	
	private final void loadSecondChapter() {
		// Cast {0} at (174,264); updateSecondChapter moves member 1 to (174,284) at its second
		// fade-out and ends by writing id 59.
		setCamera(0, -70); setCast(new int[1]); placeMember(1, 174, 264, 4); setScript(loadScript(28, 2));
		showCaption(new String[] { "\u7b2c\u4e8c\u7ae0", "\u4e24\u91cd\u8ba1\u62e8\u4e91\u89c1\u65e5",
				"\u6bc1\u5929\u7089\u65e7\u503a\u5f97\u507f"});
		// screenDark is raised before beginScene. updateSecondChapter plays the caption
		// in phase 0 and clears screenDark afterwards.
		game.screenDark = true; SceneBase.resetMemberState(1); beginScene();
	}
	
	private final void loadFrostPeak() {
		setCamera(-100, -280); setCast(new int[] {0, 1}); placeMember(1, 304, 520, 6); setScript(loadScript(26, 1)); setMemberVisible(2, false); setNpcVisible(1, true); beginScene();
	}
	
	private final void loadRuinedTower() {
		setCamera(-60, -280); setCast(new int[] {0, 1, 3}); placeMember(1, 292, 526, 6); placeMember(2, 312, 536, 6); setScript(loadScript(27, 1));
		// Three caption pages, stored here but not played at entry. updateRuinedTower
		// plays them in phase 17, after its final fade to dark.
		showCaption(new String[] { "\u53d8\u5316\u9661\u8d77\uff0c/\u5728\u573a\u4f17\u4eba\u90fd\u662f\u4e00\u6123\u3002/\u4f46\u8def\u4e91\u8f7b\u6bd5\u7adf\u662f\u76d7\u5723\uff0c\u53cd\u5e94\u81ea\u7136\u66f4\u5feb\u4e00\u4e9b\u3002/\u5728\u56f4\u653b\u7684\u6355\u5feb\u4eec\u60ca\u547c\u5feb\u8ffd\u4e4b\u65f6\uff0c\u8def\u4e91\u8f7b\u5df2\u7a9c\u51fa\u5f88\u8fdc\u4e86\u3002/\u800c\u7559\u5728\u4ed6\u8111\u4e2d\u7684\u6700\u540e\u4e00\u4e2a\u573a\u666f\uff0c\u662f\u6c34\u51cc\u70df\u51b3\u7edd\u575a\u5f3a\u5374\u53c8\u4f9d\u4f9d\u4e0d\u820d\u7684\u6cea\u773c\u2026\u2026",
				"\u5bf9\u4e8e\u6f02\u6cca\u7684\u7537\u4eba\u4eec\u6765\u8bf4\uff0c\u6700\u5389\u5bb3\u7684\u5175\u5668\u8fd8\u6709\u4e00\u79cd\u3002/\u2014\u2014\u60c5\u3002/\u60c5\u80fd\u4f24\u4eba\uff0c\u4ea6\u80fd\u4f24\u5df1\u3002/\u800c\u4e14\u4f24\u5df1\u5c24\u80dc\u4f24\u4eba\u3002",
				"\u5b83\u4e0d\u50cf\u540d\u58f0\uff0c/\u6765\u5f97\u6f47\u6d12\u53bb\u5f97\u75db\u5feb\u3002/\u56e0\u4e3a\u60c5\u65e0\u4e24\u5934\u597d\uff0c/\u60c5\u4e1d\u4e0d\u80fd\u65ad\u3002/\u51e1\u7528\u6b64\u5175\u5668\u8005\uff0c/\u7686\u4e0d\u80fd\u5e78\u514d\u3002/\u800c\u5f53\u4e24\u8005\u63ba\u6742\u5728\u4e00\u8d77\u3002/\u8fd9\u4e8b\u60c5\u5f80\u5f80\u5c31\u663e\u51fa\u4e00\u79cd\u8ba9\u4eba\u70e6\u8e81\u7684\u590d\u6742\u4e86\u2026\u2026"});
		beginScene();
		// Member 1 is hidden just after beginScene; updateRuinedTower shows it again with
		// setMemberVisible only in its last phase, just before dismissing slot 2.
		preloadImages(new String[] { "/xg/1","/xg/2","/xg/dj"}); setMemberVisible(1, false);
	}
	
	private final void loadSwordPavilion() {
		// No cast or placement: all three members are hidden and the screen goes dark, so the
		// scene opens on the stored caption; updateSwordPavilion's fade-out makes the three
		// visible again before changeState(14, 1).
		setCamera(0, 0); setScript(loadScript(39, 3)); setMemberVisible(1, false); setMemberVisible(2, false); setMemberVisible(3, false);
		showCaption(new String[] { "\u8def\u4e91\u8f7b\u7b49\u4eba\u52a8\u8eab\u524d\u5f80\u9501\u5251\u7a9f\u3002",
				"\u4e8e\u6b64\u540c\u65f6\uff0c\u94c1\u96c1\u5c71\u5e84\u2026\u2026" });
		game.screenDark = true;
	}
	
	private final void loadCityWalls() {
		// Slots 2 and 3 are assigned before placement, member 1 is hidden before being placed at
		// (206,256), and member states 1, 2 and 4 are reset after beginScene; updateCityWalls
		// later walks member 1 up to y 146.
		setCamera(0, 0); setCast(new int[] {0, 1, 3}); game.world.party.assignMember(2, 1); game.world.party.assignMember(3, 3); setMemberVisible(1, false);
		placeMember(1, 206, 256, 5); placeMember(2, 186, 120, 7); placeMember(3, 226, 120, 6); setScript(loadScript(38, 5)); beginScene();
		SceneBase.resetMemberState(1); SceneBase.resetMemberState(2); SceneBase.resetMemberState(4);
	}
	
	private final void loadGateSquare() {
		// Single member at (220,170); updateGateSquare only plays the dialog and fades out.
		setCamera(-27, 0); setCast(new int[1]); placeMember(1, 220, 170, 4); setScript(loadScript(37, 1));		
	}
	
	private final void loadCliffEdge() {
		setCamera(-28, 0); setCast(new int[1]); placeMember(1, 280, 170, 6); setScript(loadScript(36, 1));
		loadProps(new String[] { "/xg/3","/monster/11","/xg/3"}, new int[][] {{-1,-1},{-1,-1},{-1,-1}}, new boolean[] {true, true, true});
		// Prop 0 has two path points, and props 1 and 2 have one each. updateCliffEdge
		// turns on (1,0) first. It turns on (0,0), (0,1) and (2,0) only after prop 1's action 2
		// has finished.
		setPropPaths(new int[][] { {0, 169, 126, 259, 126}, {1, 199, 170}, {2, 209, 188} },
				new boolean[][] { new boolean[2], new boolean[1], new boolean[1] });		
	}
	
	private final void loadGreatHall() {
		setCamera(-120, -280); setCast(new int[1]); placeMember(1, 364, 572, 5); setScript(loadScript(35, 1));
	}
	
	private final void loadStoneBridge() {
		setCamera(-88, 0); setCast(new int[1]); placeMember(1, 252, 172, 4); setScript(loadScript(34, 1)); 
	}
	
	private final void loadDistantShore() {
		// Stage unit 0's sprite is set to action 7 here; updateDistantShore sets it to action 4 at
		// the fade-out, before changeState(7, 1).
		setCamera(0, 0); setCast(new int[1]); placeMember(1, 240, 135, 6); setScript(loadScript(33, 2)); game.stage.units[0].sprite.setAction(7);
	}
	
	private final void loadOldTemple() {
		setCamera(-120, 0); setCast(new int[1]); placeMember(1, 344, 216, 5); setScript(loadScript(32, 1));
	}
	
	private final void loadAncestorShrine() {
		// Same camera, cast and placement as loadDistantShore with script 30; updateAncestorShrine
		// resets unit 0 to action 4 and writes id -201 at its fade-out.
		setCamera(0, 0); setCast(new int[1]); placeMember(1, 240, 135, 6); setScript(loadScript(30, 3)); game.stage.units[0].sprite.setAction(7);
	}
	
	private final void loadMonsterLair() {
		setCamera(-68, -10); setScript(loadScript(16, 1)); placeMember(1, 250, 216, 5); setMemberVisible(1, false); 
		setCast(new int[1]); beginScene();
		loadProps(new String[] {"/xg/3"}, new int[][] {{-1,-1}}, new boolean[] {true});
		// Two points along y 206. updateMonsterLair turns both on in its phase 8.
		setPropPaths(new int[][] { {0, 180, 206, 320, 206} }, new boolean[][] { new boolean[2] });
		propsMoving = true;
	}
	
	private final void loadCrossroads() {
		// updateCrossroads walks member 1 up from y 216 to 132 and then hides it.
		setCamera(-68, -10); placeMember(1, 250, 216, 5); setScript(loadScript(17, 1)); beginScene(); setCast(new int[1]); beginScene();
	}
	
	private final void loadSteppe() {
		// Member 1 is hidden after placement; updateSteppe shows emote -1, plays the dialog and
		// sets member 1's action 6 once faded out.
		setCamera(-50, -280); setCast(new int[1]); placeMember(1, 222, 518, 4); setScript(loadScript(12, 1)); setMemberVisible(1, false); beginScene();		
	}

	private final void loadGreenHill() {
		setCamera(-120, -112); setScript(loadScript(10, 1)); placeMember(1, 356, 276, 5); beginScene(); setCast(new int[1]);
		// The flag is false. updateGreenHill sets props[0].visible in phase 0, then
		// plays the prop's action 2 once and returns it to action 0.
		loadProps(new String[] { "/monster/5"}, new int[][] {{250, 276}}, new boolean[1]);
	}
	

	private final void loadStoneGate() {
		// The camera values here, (-120,-112), are the ones updateStoneGate pans back toward
		// during its path walks; /xg/1, /xg/8 and /xg/3 are preloaded before the scene starts.
		setCamera(-120, -112); setScript(loadScript(11, 2)); placeMember(1, 326, 276, 4); setCast(new int[1]); beginScene();
		preloadImages(new String[] { "/xg/1", "/xg/8","/xg/3"});
	}
	
	private final void loadTrainingYard() {
		// Member 1 is hidden and not placed; updateTrainingYard moves only NPC 1 before the
		// dialog.
		setCamera(0, 0); setMemberVisible(1, false); setCast(new int[1]); setScript(loadScript(13, 1)); beginScene();		
	}

	private final void loadDryWell() {
		setCamera(0, 0); setCast(new int[1]); placeMember(1, 254, 160, 12); setScript(loadScript(14, 1)); 		
	}
	
	private final void loadSunsetHill() {
		// updateSunsetHill walks member 1 up from y 564 to 492, then alternates actions 7 and 4
		// fifteen frames apart.
		setCamera(0, -280); setScript(loadScript(9, 1)); placeMember(1, 172, 564, 5); setCast(new int[1]);		
	}
	
	private final void loadMeadow() {
		// Party slots 1, 2 and 3 are assigned characters 2, 0 and 1; updateMeadow's final fade-out
		// reassigns slots 1 and 2 to 0 and 1 and dismisses slot 3. Member 1 starts hidden at
		// (105,105), well away from members 2 and 3.
		setCamera(0, -280); setCast(new int[] {2, 0, 1}); game.world.party.assignMember(1, 2); game.world.party.assignMember(2, 0); game.world.party.assignMember(3, 1);
		placeMember(1, 105, 105, 4); placeMember(2, 172, 508, 5); placeMember(3, 202, 508, 5); setMemberVisible(1, false);		
		setScript(loadScript(5, 4)); beginScene(); preloadImages(new String[] { "/xg/1"});
	}
	
	private final void loadHomeVillage() {
		// Slot 1 takes character 2 and slot 2 is dismissed; updateHomeVillage puts character 0
		// back in slot 1 once its exit reports done. NPC 6 is hidden before beginScene.
		game.world.party.assignMember(1, 2); game.world.party.dismissMember(2); setCamera(-109, 0); setScript(loadScript(6, 2)); placeMember(1, 335, 156, 4);
		setCast(new int[] {2, 0}); setNpcVisible(6, false); beginScene();
	}
	
	private final void loadMeetingHall() {
		// Slot 1 takes character 2 here; updateMeetingHall's last fade-out restores slots 1 and 2
		// to characters 0 and 1. Member 1 is hidden after the cast is set.
		game.world.party.assignMember(1, 2); setCamera(-109, 0); setScript(loadScript(7, 3)); placeMember(1, 370, 156, 6); beginScene();
		setCast(new int[] {2, 0, 1}); preloadImages(new String[] {"/xg/1","/xg/3","/xg/10"});
		setMemberVisible(1, false);
	}
	
	private final void loadOpenField() {
		setCamera(-40, -280); setScript(loadScript(8, 2)); placeMember(2, 214, 498, 7); placeMember(1, 250, 498, 6); beginScene();
		setCast(new int[] {0, 1, 3}); loadProps(new String[] {"/xg/4"}, new int[][] {new int[2]}, new boolean[] {true});
		// Five path points. updateOpenField turns on points 0, 1, 3, 4 and 2 in that
		// order, ten calls apart. In phase 8 it hides props[0] and clears propsMoving.
		setPropPaths(new int[][] { {0, 232, 415, 167, 490, 297, 490, 187, 525, 277, 525} }, new boolean[][] { new boolean[5] });	
		propsMoving = true;
	}
	
	private final void loadRoadsideInn() {
		// Slot 2 takes character 1 and member 2 starts hidden at (192,115); updateRoadsideInn
		// later walks member 2 down to y 170. carriageShown is set at the end and nothing in this
		// class clears it.
		setCamera(0, 0); setCast(new int[] {0, 1}); placeMember(1, 232, 170, 5); game.world.party.assignMember(2, 1); placeMember(2, 192, 115, 4); setMemberVisible(2, false);
		setScript(loadScript(2, 3)); 
		loadProps(new String[] { "/other/che" }, new int[][] { { 221, 150} }, new boolean[] { true});
		// Single point at (231,170). updateRoadsideInn switches it on and then drives
		// prop 0 with movePropLeft, movePropRight, movePropUp and movePropDown.
		setPropPaths(new int[][] { {0, 231, 170} }, new boolean[][] { new boolean[1] }); propsMoving = true; beginScene();
		game.world.carriageShown = true;
	}
	
	private final void loadHideout() {
		// Both members start hidden; updateHideout works through NPC actions, emotes and effects
		// 101 and 100 without showing them.
		setCamera(0, -600); setCast(new int[1]); placeMember(1, 166, 870, 5); placeMember(2, 196, 870, 5); setMemberVisible(1, false); setMemberVisible(2, false);
		setScript(loadScript(3, 1)); beginScene();
	}
	
	private final void loadOutskirts() {
		setCamera(0, -600); setCast(new int[] {0, 1}); placeMember(1, 168, 868, 7); placeMember(2, 194, 868, 6); setScript(loadScript(4, 1));
	}
	
	private final void loadSpriteScene() {
		// Members 3 and 2 sit 20 px either side of member 1 and 15 px lower; drawSpriteScene's
		// phase -4 returns member 3 to this (124,207) spot after phase -3 moved it.
		setCamera(0, -15); setCast(new int[] {0, 1, 3}); placeMember(1, 144, 192, 5); placeMember(3, 124, 207, 5); placeMember(2, 164, 207, 5); 
		setScript(loadScript(70, 2)); beginScene();
		loadProps(new String[] {"/xg/4"}, new int[][] {{-1,-1}}, new boolean[] {true});
		// A second Sprite built from the /xg/4 files and kept in the animation field, so
		// drawSpriteScene can paint it once per spot in phase -3.
		animation = new Sprite("/xg/4.sprite", "/xg/4.png");
		animation.setAction(0);
		// Each row is an {x, y} spot; phase -3 paints the sprite at x + 56, so (34,202) lands at
		// (90,202).
		int[][] spots = new int[][] {
			{123,120},{34,202},{214,202},{84,284},{164,284}	
		};
		// hitBoxes gets its own 5 by 2 array and the loop copies each coordinate, so it does not
		// share rows with spots.
		hitBoxes = new int[spots.length][2];
		for (int i = 0; i < hitBoxes.length; i++) for (int j = 0; j < hitBoxes[i].length; j++) hitBoxes[i][j] = spots[i][j];		
	}
	
	private final void loadHarbor() {
		// All three members are hidden after beginScene; updateHarbor runs emotes -1, -2 and -3
		// and three effects before its dialog.
		setCamera(0, 0); setCast(new int[] {0, 3}); placeMember(1, 182, 228, 5); placeMember(3, 164, 253, 5); placeMember(2, 200, 253, 5); setScript(loadScript(71, 1));
		loadProps(new String[] { "/xg/13" }, new int[][] { {-1,-1} }, new boolean[] {true});
		// Two points along y 195. updateHarbor turns both on in its phase 2.
		setPropPaths(new int[][] { {0, 129, 195, 235, 195} }, new boolean[][] { new boolean[2] }); beginScene(); setMemberVisible(1, false);
		setMemberVisible(2, false); setMemberVisible(3, false);
	}
	
	private final void loadInnRoute() {
		setCamera(-120, 0); setCast(new int[] {0, 1, 3, 2});
		placeMember(1, 344, 164, 5); placeMember(2, 319, 174, 5); placeMember(3, 369, 174, 5); setScript(loadScript(66, 2));
		beginScene();
	}	
	
	private final void loadMarketStreet() {
		setCamera(-120, 0); setCast(new int[] {0, 1, 3, 2});
		placeMember(1, 344, 164, 5); placeMember(2, 319, 174, 5); placeMember(3, 369, 174, 5); setScript(loadScript(65, 1));
		loadProps(new String[] { "/xg/13"}, new int[][] { {344,107} }, new boolean[1]);
	}
	
	private final void loadDocks() {
		setCamera(0, -280); setCast(new int[] {0, 1, 3}); placeMember(1, 172, 536, 5); placeMember(2, 152, 516, 4); placeMember(3, 192, 516, 4);
		setScript(loadScript(64, 1)); 
	}
	
	private final void loadGuardPost() {
		setCamera(0, -280); setCast(new int[] {0, 1, 3});
		// Slots 1, 2 and 3 take characters 0, 1 and 3 before placement; member states 1, 2 and 4
		// are reset after beginScene, the same trio loadCityWalls and loadCourtyard reset.
		game.world.party.assignMember(1, 0); game.world.party.assignMember(2, 1); game.world.party.assignMember(3, 3);
		placeMember(1, 167, 540, 5); placeMember(2, 197, 540, 5); placeMember(3, 175, 480, 4);
		setScript(loadScript(63, 3)); beginScene();
		SceneBase.resetMemberState(1); SceneBase.resetMemberState(2); SceneBase.resetMemberState(4);
	}
	
	private final void loadPavilion() {
		setCamera(-120, -42); setCast(new int[1]); placeMember(1, 320, 228, 5); 
		placeMember(2, 345, 253, 5); placeMember(3, 295, 253, 5); setScript(loadScript(68, 1)); beginScene();
	}
	
	private final void loadWoodsEdge() {
		setCamera(-120, -42); setCast(new int[] {0, 1, 3}); placeMember(1, 320, 228, 5); placeMember(2, 300, 248, 5); placeMember(3, 340, 248, 5);
		setScript(loadScript(69, 1)); beginScene();
	}
	
	private final void loadCourtyard() {
		setCamera(0, -280); setCast(new int[] {0, 3}); placeMember(1, 150, 564, 5); placeMember(2, 130, 584, 5); placeMember(3, 170, 584, 5);
		setScript(loadScript(67, 1)); setMemberVisible(1, false); setMemberVisible(2, false); setMemberVisible(3, false); beginScene();
		SceneBase.resetMemberState(1); SceneBase.resetMemberState(2); SceneBase.resetMemberState(4);
	}
	
	private final void loadPrologue() {
		// Members 1 and 2 at (155,155) and (175,140); loadDuelIntro uses the same placement with
		// cast {0, 1} and script 101.
		setCamera(0, 0); placeMember(1, 155, 155, 6); placeMember(2, 175, 140, 6); setCast(new int[1]); 
		setScript(loadScript(100, 1)); beginScene();
	}
	
	
	private final void loadDuelIntro(){
		setCamera(0, 0); placeMember(1, 155, 155, 6); placeMember(2, 175, 140, 6); setCast(new int[] {0, 1});
		setScript(loadScript(101, 2)); beginScene();
		SceneBase.resetMemberState(1); SceneBase.resetMemberState(2);
	}
	
	private final void loadRiverDuel() {
		setCamera(-120, 0); setCast(new int[1]); placeMember(1, 344, 170, 4); setScript(loadScript(31, 1));
	}
	
	private final void loadCaveEntrance() {
		setCamera(-120, 0); setCast(new int[1]); placeMember(1, 344, 216, 5); setScript(loadScript(75, 1)); beginScene();
		loadProps(new String[] { "/xg/13"}, new int[][] {{-1,-1}}, new boolean[] {true});
		setPropPaths(new int[][] { {0, 289, 186, 399, 186} }, new boolean[][] { new boolean[2] });
		propsMoving = true;
	}
	
	private final void loadSwordHall() {
		setCamera(0, 0); setCast(new int[] {0, 3, 2});
		// Slots 2 and 3 take characters 1 and 3. Member 2 is placed at (207,219) with 17, the same
		// spot and action value that updateSouthGate gives member 2 in its phase 3.
		game.world.party.assignMember(2, 1); game.world.party.assignMember(3, 3);
		placeMember(1, 182, 202, 5); placeMember(3, 167, 217, 5); placeMember(2, 207, 219, 17);
		setScript(loadScript(73, 2));
		// Config.hudVisible is cleared here and in loadSouthGate; nothing in this class sets it
		// back.
		Config.hudVisible = false;
		loadProps(new String[] { "/xg/3"}, new int[][] {{-1,-1}}, new boolean[] {true});
		// Pairs 0 and 1 start switched on. updateSwordHall turns on pairs 2, 3 and 4
		// in its phase 1.
		setPropPaths(new int[][] { {0, 112, 188, 242, 188, 112, 268, 242, 268, 182, 268} },
				new boolean[][] { {true, true, false, false, false} });
	}
	
	private final void loadEastRoad() {
		setCamera(-120, -280); setCast(new int[] {0, 1, 3}); placeMember(1, 328, 472, 4); placeMember(2, 308, 492, 5); placeMember(3, 348, 492, 5);
		setScript(loadScript(56, 1)); setMemberVisible(1, false); setMemberVisible(2, false); setMemberVisible(3, false); beginScene();
	}
	
	private final void loadGreatWall() {
		setCamera(0, -280); setCast(new int[] {0, 3});
		// Slots 2 and 3 are dismissed and slot 1 takes character 3 before member 1 is placed.
		// updateGreatWall ends this scene by setting world.cleared and switching the world to its
		// credits state.
		game.world.party.dismissMember(2); 
		game.world.party.dismissMember(3); 
		game.world.party.assignMember(1, 3);
		placeMember(1, 162, 492, 7); setScript(loadScript(74, 2)); 
		// updateGreatWall plays this caption in phase 0 and then clears screenDark.
		showCaption(new String[] { "\u4e09\u65e5\u540e\u2026\u2026"});
		game.screenDark = true;		
	}
	
	private final void loadSouthGate() {
		// Members 3 and 2 flank member 1 by 15 px and sit 15 px lower; updateSouthGate later moves
		// member 2 to (207,219) and raises members 1 and 3 until the leader's y is under 208.
		setCamera(0, 0); setCast(new int[] {0, 1, 3, 2}); placeMember(1, 182, 238, 5); placeMember(3, 167, 253, 5); placeMember(2, 197, 253, 5);
		setScript(loadScript(72, 4)); beginScene();
		Config.hudVisible = false;
		loadProps(new String[] { "/xg/3"}, new int[][] {{-1,-1}}, new boolean[] {true});
		// Five points. updateSouthGate turns all five on in phase -2 and all off in
		// phase 3, then turns 3 and 4 on again in phase -20.
		setPropPaths(new int[][] { {0, 130, 110, 227, 110, 182, 188, 112, 188, 242, 188} },
				new boolean[][] { new boolean[5] });
		SceneBase.resetMemberState(1);
	}

	private final void loadEpilogue() {
		setCamera(0, 0); setCast(new int[1]); setScript(loadScript(19, 5)); showPicture("cg2", 20); beginScene();
		game.stage.units[0].sprite.setAction(7);
		game.screenDark = true; setMemberVisible(1, false); setHoldTime(10);
	}
	
	private final void loadGuestHouse() {
		setCamera(-78, 0); setCast(new int[1]); placeMember(1, 248, 152, 4); setScript(loadScript(20, 1));
		// Stored for updateGuestHouse, which plays it with runCaption in phase 2 after
		// fading out.
		showCaption(new String[] { "\u8def\u4e91\u8f7b\u56de\u5230\u5ba2\u6808\u3002" });
	}
	
	private final void loadSecondDay() {
		// updateSecondDay plays this caption in phase 0 and then clears screenDark.
		setCamera(0, 0); setCast(new int[1]); placeMember(1, 190, 256, 4); setScript(loadScript(21, 1)); showCaption(new String[] {"\u7b2c\u4e8c\u65e5\u2026\u2026"});
		game.screenDark = true;
	}
	
	private final void loadBambooGrove() {
		// Slot 2 takes character 1 before placement; updateBambooGrove walks member 1 up to y 540
		// and then right from x 98 to 128.
		game.world.party.assignMember(2, 1);
		setCamera(0, -280); setCast(new int[] {0, 1}); placeMember(1, 98, 608, 5); placeMember(2, 158, 540, 6); setScript(loadScript(22, 1));
		beginScene(); SceneBase.resetMemberState(2);
	}
	
	private final void loadRiverTown() {
		// Member 1 starts hidden; NPC 0 does all the moving in updateRiverTown.
		setCamera(-60, -280); setCast(new int[1]); placeMember(1, 250, 524, 5); setScript(loadScript(18, 1)); beginScene();
		setMemberVisible(1, false);
	}
	
	private final void loadHarborView() {
		setCamera(0, -280); setCast(new int[1]); placeMember(1, 196, 490, 5); setMemberVisible(1, false); setScript(loadScript(15, 1)); beginScene();		
	}

	private final void loadTeaHouse() {
		// Cast {2} with one member; updateTeaHouse changes NPCs 1, 2 and 3's actions around the
		// dialog.
		setCamera(0, 0); setCast(new int[] {2}); placeMember(1, 186, 148, 4);
		setScript(loadScript(62, 2)); beginScene();
	}
	
	private final void loadStoryEnd() {
		setCamera(-48, -81); setCast(new int[] {0, 1, 3}); placeMember(1, 256, 292, 6);
		placeMember(2, 272, 324, 6);
		placeMember(3, 292, 304, 6);
		setScript(loadScript(58, 3));
		// Six caption pages. updateStoryEnd plays them in phase 21, after the
		// screen has gone dark.
		showCaption(new String[] { "\u90a3\u4e00\u591c\uff0c\u5251\u585a\u5c71\u5f02\u5149\u51b2\u5929\uff0c\u9b3c\u58f0\u8fde\u7ef5\u3002/\u65b9\u5706\u6570\u5341\u91cc\u7684\u9e1f\u517d\u7686\u4e0d\u5b89\u5b81\uff0c\u4eba\u7686\u8c13\u5929\u5b9d\u88ab\u76d7\uff0c\u6545\u767e\u9b3c\u591c\u54ed\u3002",
				"\u8bb8\u591a\u5e74\u4e4b\u540e\uff0c\u6709\u4eba\u542c\u95fb\u5f00\u5929\u95e8\u7684\u4f20\u8bf4\uff0c\u9042\u6765\u6b64\u8c03\u67e5\uff0c\u5374\u4e00\u65e0\u6240\u83b7\u3002",
				"\u6731\u96c0\u7089\u4eff\u4f5b\u6d88\u5931\u5728\u4e86\u5386\u53f2\u7684\u6df1\u5904\u3002",
				"\u7136\u800c\u53ea\u6709\u8def\u4e91\u8f7b\u4ed6\u4eec\u77e5\u9053\uff0c\u81ea\u5df1\u5728\u4e0d\u7ecf\u610f\u4e4b\u95f4\uff0c\u5df2\u7ecf\u62e8\u52a8\u4e86\u5386\u53f2\u7684\u7434\u5f26\u3002",
				"\u4f46\u8fd9\u662f\u4e0d\u662f\u4ed6\u4eec/\u7684\u672c\u6765\u76ee\u7684\uff1f",
				"\u867d\u7136\u4ed6\u4eec\u90fd\u4e0d\u660e\u767d\uff0c/\u7136\u800c\u6c5f\u6e56\u4f9d\u65e7\u5728\u3002"
		});
		beginScene(); 
		loadProps(new String[] { "/monster/18" }, new int[][] { {202, 294} }, new boolean[] { true });
		setPropPaths(new int[][] { {0, 202, 294} }, new boolean[][] { new boolean[1] });
		preloadImages(new String[] {"/xg/14"});
		// These bonuses add to character 0's stats each time this setup runs, so entering id 115
		// twice adds 1000 max HP in total.
		Player.maxHp[0] += 500;
		Player.maxMp[0] += 300;
		Player.attack[0] += 5;
		Player.defense[0] += 5;
		Player.luck[0] += 50;
	}
	
	private final void loadOtherRoute() {
		// Slot 1 takes character 2 and slots 2 and 3 are dismissed, the same party change
		// loadRuinsApproach makes. The biandan prop starts with its flag false; updateOtherRoute
		// sets it visible once NPC 0 has walked down to y 372.
		game.world.party.assignMember(1, 2); game.world.party.dismissMember(2); game.world.party.dismissMember(3);
		setCamera(-120, -280); setCast(new int[] { 2}); placeMember(1, 392, 592, 4); setScript(loadScript(60, 1));
		setMemberVisible(1, false); beginScene(); loadProps(new String[] { "/other/biandan" }, new int[][] { { 372, 572} },
			new boolean[1]);
		SceneBase.resetMemberState(3);
	}
	
	private final void loadChapterThree() {
		// Members start hidden behind the dark screen; updateChapterThree fades in and shows
		// emotes -1 to -3 with no setMemberVisible call.
		setCamera(0, -16); setCast(new int[] {0, 1, 3}); placeMember(1, 188, 192, 6); placeMember(2, 148, 192, 7); placeMember(3, 168, 172, 4);
			setMemberVisible(1, false); setMemberVisible(2, false); setMemberVisible(3, false); setScript(loadScript(59, 3)); beginScene();
			// updateChapterThree plays this with runTitleCaption in phase 0 and then
			// clears screenDark.
			showCaption(new String[] { "\u7b2c\u4e09\u7ae0", "\u60c5\u5230\u6df1\u5904\u4e3a\u541b\u9500",
					"\u54ea\u582a\u82b1\u843d\u7a7a\u6298\u8170"});
			game.screenDark = true;		
	}
	
	private final void loadTownPrologue() {
		// Cast {2}; updateTownPrologue first walks member 1 up from y 284 to 214, and /xg/1 is
		// preloaded beforehand.
		setCamera(0, 0); setCast(new int[] {2}); placeMember(1, 182, 284, 5);
		setScript(loadScript(61, 4)); beginScene();
		preloadImages(new String[] {"/xg/1"});	
	}

	private final void loadMonsterFight() {
		setCamera(-38, -111); setCast(new int[] {0, 1, 3}); placeMember(1, 256, 292, 5); placeMember(2, 272, 324, 5);
		placeMember(3, 292, 304, 5); setScript(loadScript(57, 1));
		loadProps(new String[] { "/monster/18", "/xg/3" }, new int[][] { {-1,-1},{-1, -1}}, 
				new boolean[] {true, true });
		// Prop 0 has one point and prop 1 has three. updateMonsterFight turns on (0,0) in
		// phase 0, (1,0) in phase 3, and (1,1) with (1,2) in phase 5.
		setPropPaths(new int[][] { {0, 202, 324}, {1, 283, 247, 157, 366, 253, 366} },
				new boolean[][] { new boolean[1], new boolean[3] });
	}
	
	private final void loadZhayaoRoute() {
		setCamera(-120, 0); setCast(new int[] { 2, 0, 1, 3});
		setScript(loadScript(45, 2)); placeMember(1, 332, 180, 5);
		beginScene(); loadProps(new String[] { "/other/zhayao" }, new int[][] { { 337,110} }, new boolean[1]);
		setMemberVisible(1, false); preloadImages(new String[] { "/xg/1", "/xg/13", "/xg/3"});
		game.world.party.assignMember(2, 0); placeMember(2, 332, 140, 4); setMemberVisible(2, false);
		SceneBase.resetMemberState(1); SceneBase.resetMemberState(2); SceneBase.resetMemberState(4);
	}
	
	private final void loadBambooForest() {
		setCamera(-120, 0); setCast(new int[] {2}); placeMember(1, 332, 194, 5); setScript(loadScript(44, 1)); setMemberVisible(1, false); beginScene();
	}
	
	private final void loadRuinsApproach() {
		// updateRuinsApproach walks member 1 right from x 120 to 324, then up from y 538 to 504.
		game.world.party.assignMember(1, 2); game.world.party.dismissMember(2); game.world.party.dismissMember(3);
		setCamera(-120, -280); setCast(new int[] {2}); placeMember(1, 120, 538, 5); setScript(loadScript(43, 1));
		SceneBase.resetMemberState(3);
	}
	
	/**
	 * Two steps: runDialog is polled until it returns true, then phase 1 polls fadeOut on each
	 * later call until it reports done and the scene is flagged finished. updateStoneBridge and
	 * updateOldTemple have the same shape.
	 */
	private final void updateGreatHall(Graphics g) {
		switch(phase) {
		case 0:
			if (runDialog(g)) phase = 1;
			break;
		case 1:
			if (ScreenFader.fadeOut(g)) game.sceneDone = true;
			break;
		default:
			break;
		}
	}
	
	private final void updateStoneBridge(Graphics g) {
		switch(phase) {
		case 0:
			if (runDialog(g)) phase = 1;
			break;
		case 1:
			if (ScreenFader.fadeOut(g)) game.sceneDone = true;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Same dialog-then-fade shape as updateGreatHall, but it ends with changeState(7, 1) instead
	 * of sceneDone, after setting unit 0 from the action 7 its setup chose to action 4.
	 */
	private final void updateDistantShore(Graphics g) {
		switch(phase) {
		case 0:
			if (runDialog(g)) phase = 1;
			break;
		case 1:
			if (ScreenFader.fadeOut(g)) { game.stage.units[0].sprite.setAction(4); game.changeState(7, 1); }
			break;
		default:
			break;
		}
	}
	
	private final void updateOldTemple(Graphics g) {
		switch(phase) {
		case 0:
			if (runDialog(g)) phase = 1;
			break;
		case 1:
			if (ScreenFader.fadeOut(g)) game.sceneDone = true;
			break;
		default:
			break;
		}		
	}
	
	private final void updateAncestorShrine(Graphics g) {
		switch(phase) {
		case 0:
			if (runDialog(g)) phase = 1;
			break;
		case 1:
			if (ScreenFader.fadeOut(g)) {
				game.sceneDone = true;
				game.stage.units[0].sprite.setAction(4);
				placeMember(1, 232, 156, 4);
				// -201 matches no case in onSceneEnter or onSceneInput, so both fall to default
				// for it.
				Player.sceneId = -201;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase order 0 to 6. In phase 0 member 1 is stepped toward y 180 on every call, but only
	 * member 2 reaching y 200 ends the phase, so if member 1 is still short of 180 then, it is not
	 * walked further.
	 */
	private final void updateMarshLanding(Graphics g) {
		switch(phase) {
		case 0:
			walkMemberUp(1, 180);
			if (walkMemberUp(2, 200)) {
				setMemberAction(1, 6);
				setMemberAction(2, 6);
				phase = 1;
			}
			break;
		case 1:
			// Phase 1 only passes control to phase 2, putting one call between the actions set
			// above and the emote.
			phase = 2;
			break;
		case 2:
			if (showEmote(g, 0)) {
				setMemberAction(1, 7);
				setMemberAction(2, 7);
				phase = 3;
			}
			break;		
		case 3:
			if (dialogLine == 1) {
				setMemberAction(2, 3);
				phase = 4;
			} else runDialog(g);
			break;
		case 4:
			// Member 2 slides left by Config.walkSpeed per call while its x is over 202; with a
			// speed of 4 and x 214 that is three moves (210, 206, 202), and the fourth call ends
			// the phase.
			if (game.world.party.secondMember.x > 202) {
				game.world.party.secondMember.moveBy(-Config.walkSpeed, 0);
			} else {
				setMemberAction(2, 7);
				phase = 5;
			}
			break;
		case 5:
			if (runDialog(g)) phase = 6;
			break;
		case 6:
			if (ScreenFader.fadeOut(g)) {
				// Slots 1, 2 and 3 go to characters 0, 1 and 2 in the same call that flags the
				// scene done.
				game.world.party.assignMember(1, 0); game.world.party.assignMember(2, 1); game.world.party.assignMember(3, 2);
				setMemberAction(1, 4);
				game.sceneDone = true;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase order: 0, -1, -2, -4, 1, 2, 10, 11, 12, -12, 13 to 18. Phases 0 and 12 pan the camera
	 * x toward -60 and -1 pans y toward -280 while walkAlongPath moves along paths 0, 1 and 2. The
	 * final phases fade to dark, play the stored caption, then a title caption, and hand off with
	 * changeState(4, 1).
	 */
	private final void updateRuinedTower(Graphics g) {
		switch(phase) {
		case -12:
			if (showReaction(g, -1)) {
				placeMember(1, 192, 536, 7);
				phase = 13;
			}
			break;
		case -4:
			// Waits for the shared dialogLine to reach 6, calling runDialog until then; this
			// wait-for-a-line pattern recurs throughout the update methods below.
			if (dialogLine == 6) phase = 1; else runDialog(g);
			break;
		case -2:
			if (showEmoteSequence(g, new int[][] { {2, 0}, {-1, -1} })) phase = -4;
			break;
		case -1:
			panCameraY(-280, 4);
			if (walkAlongPath(g, 1, new int[] {200, 260}, false)) phase = -2;
			break;
		case 0:
			panCameraX(-60, 4);
			if (walkAlongPath(g, 0, new int[] {210, 230}, true)) phase = -1;
			break;
		case 1:
			drawStill(g);
			if (waitFrames(15)) phase = 2;
			break;
		case 2:
			if (showEmoteSequence(g, new int[][] { {1, 0}, {0, 0}, {0, 1}, {0, 2}, {0, 3} })) phase = 10;
			break;
		case 10: 
			if (showEmoteSequence(g, new int[][] { {2, 1}, {3, 0}, {3, 1} })) {
				setMemberAction(1, 5);
				setMemberAction(2, 5);
				phase = 11;
			}
			break;
		case 11:			
			if (dialogLine == 19) {
				setMemberAction(2, 6);
				phase = 12;
			} else runDialog(g);
			break;
		case 12:
			if (walkAlongPath(g, 2, new int[] {230, 230}, false)) phase = -12;
			panCameraX(-60, 4);
			break;
		case 13:
			if (showEmote(g, -1)) phase = 14;
			break;
		case 14:
			if (runDialog(g)) phase = 15;
			break;
		case 15:
			if (showReaction(g, -1)) phase = 16;
			break;
		case 16:
			if (ScreenFader.fadeOut(g)) {
				// screenDark is raised as the fade completes, so phase 17's captions start on a
				// dark screen; phase 18 clears it before changeState(4, 1).
				game.screenDark = true;
				phase = 17;
			}
			break;
		case 17:
			if (runCaption(g)) {
				// Replaces the stored caption with a three-line title, which phase 18 plays with
				// runTitleCaption.
				showCaption(new String[] { "\u7b2c\u4e00\u7ae0", " ", "\u7ec8" });
				phase = 18;
			}
			break;
		case 18:
			if (runTitleCaption(g)) {
				game.screenDark = false;
				setMemberVisible(1, true);
				// Slot 2 is dismissed and member 1 shown again only after the title caption
				// finishes.
				game.world.party.dismissMember(2);
				game.changeState(4, 1);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase order: 0 to 7, 11 to 17, 19, 20. Phase 1 moves member 3 and lights the prop's path
	 * point; phase 2 pans the camera y back to -14 until the prop animation is done. Phases 13 to
	 * 16 black out, relocate camera and members, play the stored caption and fade back in.
	 */
	private final void updateFieldCamp(Graphics g) {
		switch(phase) {
		case -2:
			drawStill(g);
			if (waitFrames(8)) phase = 2;
			break;
		case 0:
			if (dialogLine == 5) phase = 1; else runDialog(g);
			break;
		case 1:
			if (showReaction(g, -3)) {
				placeMember(3, 136, 268, 5);
				phase = 2;
				setCameraOffset(0, 0);
				setPropState(0, 0, true);
			}
			break;
		case 2:
			panCameraY(-14, 4);
			if (propAnimDone(0)) {
				setMemberAction(2, 16);
				phase = 3;
				setPropState(0, 0, false);
			}
			break;
		case 3:
			if (showEmote(g, -3)) {
				setNpcAction(2, 4);
				setNpcAction(3, 4);
				setMemberAction(1, 4);
				phase = 4;					
			}
			break;
		case 4:
			if (dialogLine == 7) phase = 5; else runDialog(g);
			break;
		case 5:
			if (showReaction(g, -3)) phase = 6;
			break;
		case 6:
			if (dialogLine == 11) phase = 7; else runDialog(g);
			break;
		case 7:
			if (showEmotePairs(g, new int[][] { {3, 1}, {2, 1}, {3, 0}, {2, 0} })) phase = 11;
			break;
		case 11:
			if (dialogLine == 13) {
				setMemberAction(1, 5);
				phase = 12;
			} else runDialog(g);
			break;
		case 12:
			if (dialogLine == 14) phase = 13; else runDialog(g);
			break;
		case 13:
			drawStill(g);
			if (waitFrames(15)) {
				phase = 14;
				// screenDark is raised before the fade-out in phase 14, so the relocation there
				// happens on a dark screen; phase 15 clears it only after the caption.
				game.screenDark = true;
			}
			break;
		case 14:
			if (ScreenFader.fadeOut(g)) {
				// While faded out, the camera jumps to (-120,-176) and members 1 and 2 are placed
				// near (344,332) and hidden, before the emotes of phase 17.
				setCamera(-120, -176);
				placeMember(1, 344, 332, 6);
				placeMember(2, 314, 332, 7);
				setMemberVisible(1, false);
				setMemberVisible(2, false);
				phase = 15;
			}
			break;
		case 15:
			if (runCaption(g)) {
				phase = 16;
				game.screenDark = false;
			}
			break;
		case 16:
			if (ScreenFader.fadeIn(g)) phase = 17;
			break;
		case 17:
			if (showEmotes(g, new int[] {-1, -2})) phase = 19;
			break;
		case 19:
			if (runDialog(g)) phase = 20;
			break;
		case 20:
			if (ScreenFader.fadeOut(g)) {
				// Slot 3 is dismissed in the same call that flags the scene done.
				game.world.party.dismissMember(3);
				game.sceneDone = true;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase order: 0, 1, 2, 7, 11, 12, 13. Phases 2 and 7 play two emote sequences back to back
	 * after a 15-frame still, and phase 13 keeps calling runSceneExit on each later call.
	 */
	private final void updateWatchPost(Graphics g) {
		switch(phase) {
		case 0:
			if (dialogLine == 6) phase = 1; else runDialog(g);
			break;
		case 1: 
			drawStill(g);
			if (waitFrames(15)) phase = 2;
			break;
		case 2:
			if (showEmoteSequence(g, new int[][] { {1, 0}, {0, 0}, {0, 1}, {0, 2}, {0, 3} })) phase = 7;
			break;
		case 7:
			if (showEmoteSequence(g, new int[][] { {2, 0}, {2, 1}, {3, 0}, {3, 1} })) phase = 11;
			break;
		case 11:
			if (dialogLine == 7) {
				setMemberAction(1, 5);
				setMemberAction(2, 5);
				setMemberAction(3, 5);
				phase = 12;				
			} else runDialog(g);
			break;
		case 12:
			if (runDialog(g)) phase = 13;
			break;
		case 13:
			runSceneExit(g);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase order 0 to 3: dialog up to the runDialogTo(g, 12) mark, reaction 0, the rest of the
	 * dialog, then the fade-out.
	 */
	private final void updateDuelIntro(Graphics g) {
		switch(phase) {
		case 0:
			if (runDialogTo(g, 12)) phase = 1;
			break;
		case 1:
			if (showReaction(g, 0)) phase = 2;
			break;
		case 2:
			if (runDialog(g)) phase = 3;
			break;
		case 3:
			if (ScreenFader.fadeOut(g)) {
				// Id 15 selects loadMeetingHall and updateMeetingHall next.
				Player.sceneId = 15;
				game.sceneDone = true;
			}
			break;
		default:
			break;
		}
	}
	
	private final void updateFrostPeak(Graphics g) {
		switch(phase) {
		case 0:
			phase = 1;
			break;
		case 1:
			if (showEmote(g, 0)) phase = 2;
			break;
		case 2:
			if (dialogLine == 1) phase = 3; else runDialog(g);
			break;
		case 3:
			if (playEffect(100, 2)) phase = 4;
			break;
		case 4:
			if (runDialog(g)) phase = 5;
			break;
		case 5:
			runSceneExit(g);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase order: 0, 1, 2, -4, -3, 3, 6, 7, 8, 9. Phase 1 lights both path points set up in
	 * loadCaveEntrance, phase 2 pans the camera y toward 0 for 15 frames, and -4 then waits until
	 * scrollCameraY(0) returns true.
	 */
	private final void updateCaveEntrance(Graphics g) {
		switch(phase) {
		case -4:
			if (scrollCameraY(0)) phase = -3;
			break;
		case -3:
			drawStill(g);
			if (waitFrames(15)) phase = 3;
			break;
		case 0:
			if (dialogLine == 2) phase = 1; else runDialog(g);
			break;
		case 1:
			drawStill(g);
			if (waitFrames(15)) {
				setPropState(0, 0, true);
				setPropState(0, 1, true);
				phase = 2;
			}			
			break;
		case 2:
			panCameraY(0, 4);
			if (waitFrames(15)) phase = -4;
			break;
		case 3:
			if (showEmotes(g, new int[] {0, 1, 2})) phase = 6;
			break;
		case 6:
			if (dialogLine == 4) phase = 7; else runDialog(g);
			break;
		case 7:
			if (playEffect(100, 0)) phase = 8;
			break;
		case 8:
			if (runDialog(g)) phase = 9;
			break;
		case 9:
			// Writes id 61 only once runSceneExit returns true, so the dispatchers next use
			// loadAncestorShrine and updateAncestorShrine.
			if (runSceneExit(g)) Player.sceneId = 61;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase order 0 to 8. The dark screen and caption from loadGreatWall open the scene; NPC 0
	 * walks down to y 232 and right to x 660, where it is hidden. The final fade-out stores an
	 * eleven-page caption and then a one-page title before the credits.
	 */
	private final void updateGreatWall(Graphics g) {
		switch(phase) {
		case 0:
			if (runCaption(g)) {
				game.screenDark = false;
				phase = 1;
			}
			break;
		case 1:
			if (ScreenFader.fadeIn(g)) phase = 2;
			break;
		case 2:
			if (dialogLine == 16) phase = 3; else runDialog(g);
			break;
		case 3:
			if (walkNpcDown(0, 232)) {
				setMemberAction(1, 4);
				phase = 4;
			}			
			break;
		case 4:
			if (walkNpcRight(0, 660)) {
				phase = 5;
				setNpcVisible(0, false);
			}
			break;
		case 5:
			if (runDialog(g)) phase = 6;
			break;
		case 6:
			if (ScreenFader.fadeOut(g)) {
				showCaption(new String[] {
						"\u6709\u8fd9\u4e48\u4e00\u628a\u5200\uff0c\u6210\u4e8e\u795e\u4ed9\uff0c\u6bc1\u4e8e\u51e1\u4eba\u3002",
						"\u51e1\u4eba\u6210\u4e0d\u4e86\u4ed9\uff0c/\u56e0\u4e3a\u51e1\u4eba\u6709\u60c5\u3002",
						"\u6c5f\u6e56\u4e2d\uff0c/\u795e\u5175\u4e0e\u795e\u529f\u90fd\u6709\u5931\u4f20\u7684\u4e00\u65e5\uff0c\u552f\u6709\u540d\u58f0\u6c38\u8fdc\u4f20\u8bf5\u3002",
						"\u8def\u4e91\u8f7b\u5c31\u662f\u8fd9\u6837/\u4e00\u4e2a\u88ab\u4f20\u8bf5\u7684\u4eba\u3002",
						"\u4e0d\u56e0\u4e3a\u4ed6\u6b66\u529f\u5353\u7edd\uff0c\u4e5f\u4e0d\u56e0\u4e3a\u4ed6\u76d7\u5f97\u8d22\u5b9d\u65e0\u6570\u3002",
						"\u53ea\u56e0\u4ed6\u6f47\u6d12\u98ce\u6d41\uff0c/\u5374\u7ec8\u751f\u4e0d\u5a36\u3002",
						"\u5982\u679c\u53ef\u80fd\uff0c\u6c5f\u6e56\u4e2d\u4eba\u90fd\u6709\u91d1\u76c6\u6d17\u624b\u5b89\u4eab\u665a\u5e74\u7684\u4e00\u5929\uff0c\u4f46\u8def\u4e91\u8f7b\u6ca1\u6709\u3002",
						"\u4ed6\u7684\u884c\u8e2a\uff0c\u4ed6\u7684\u751f\u6b7b\uff0c\u6700\u540e\u90fd\u6210\u4e86\u4e00\u4e2a\u8c1c\u3002",
						"\u6240\u4ee5\u65e5\u540e\u5f88\u591a\u505a\u89c1\u4e0d\u5f97\u5149\u7684\u751f\u610f\u4e4b\u4eba\u90fd\u5949\u4ed6\u4e3a\u76d7\u795e\u661f\u3002",
						"\u4ed6\u6ca1\u6709\u5f97\u5230\u795e\u5175\uff0c/\u5374\u4e5f\u4f4d\u5217\u795e\u4ed9\u4e86\u3002",
						"\u53ea\u662f\uff0c/\u8fd9\u4ece\u6765\u90fd\u4e0d\u662f\u4ed6\u60f3\u8981\u7684\u2026\u2026"
				});
				game.screenDark = true;
				phase = 7;
			}
			break;
		case 7:
			if (runCaption(g)) {
				showCaption(new String[] {
						"---\u5168\u5267\u7ec8---"
				});
				phase = 8;
			}
			break;
		case 8:
			if (runTitleCaption(g)) {
				// Phase 8 assigns no next phase: once runTitleCaption reports true, cleared and
				// the credits screen state are set on that call and on any later one.
				game.world.cleared = true;
				game.world.screenState = game.world.creditsState;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Phase order 0 to 8. The shake test runs before the switch on every call, so it also runs
	 * during the fades. Phase 1 lights path points 2 to 4 that loadSwordHall left off; phase 7
	 * darkens the screen before the fade-out, and phase 8 clears it again as it hands off with
	 * changeState(4, 1).
	 */
	private final void updateSwordHall(Graphics g) {
		// Shakes the camera sideways once the dialogue has passed line 14.
		if (dialogLine > 14 && scrollCameraX(3)) {
			scrollCameraX(-3);
		}
		switch(phase) {
		case 0:
			if (dialogLine == 2) phase = 1; else runDialog(g);
			break;
		case 1:
			drawStill(g);
			if (waitFrames(15)) {
				phase = 2;
				setPropState(0, 2, true);
				setPropState(0, 3, true);
				setPropState(0, 4, true);
			}
			break;
		case 2:
			if (waitFrames(15)) phase = 3;
			break;
		case 3:
			drawStill(g);
			if (waitFrames(15)) phase = 4;
			break;
		case 4:
			if (dialogLine == 15) phase = 5; else runDialog(g);
			break;
		case 5: 
			drawStill(g);
			if (waitFrames(15)) phase = 6;
			break;
		case 6:
			if (runDialog(g)) phase = 7;
			break;
		case 7:
			drawStill(g);
			if (waitFrames(30)) {
				game.screenDark = true;
				phase = 8;
			}
			break;
		case 8:
			if (ScreenFader.fadeOut(g)) {
				game.screenDark = false;
				game.changeState(4, 1);
			}
			break;
		default:
			break;
		}		
	}
	
	/**
	 * Phase order: 0, -1, 1, 2, 3, 4. Phase -1 calls all three effects every call but advances
	 * only on effect 100's result, and phase 2 lights the two path points set up in loadHarbor.
	 */
	private final void updateHarbor(Graphics g) {
		switch(phase) {
		case -1:
			playEffect(102, 0);
			playEffect(101, 0);
			if (playEffect(100, 0)) phase = 1;
			break;
		case 0:
			if (showEmotes(g, new int[] {-1,-2,-3})) phase = -1;
			break;
		case 1:
			if (dialogLine == 12) phase = 2; else runDialog(g);
			break;
		case 2:
			drawStill(g);
			if (waitFrames(15)) {
				setPropState(0, 0, true);
				setPropState(0, 1, true);
				phase = 3;
			}
			break;
		case 3:
			if (runDialog(g)) phase = 4;
			break;
		case 4:
			runSceneExit(g);
			break;
		default:
			break;
		}
	}

	private final void updateSouthGate(Graphics g) {
		switch(phase) {
		case -21:
			if (waitFrames(15)) phase = 20;
			break;
		case -20:
			drawStill(g);
			if (waitFrames(15)) {
				phase = -21;
				setPropState(0, 3, true);
				setPropState(0, 4, true);
			}
			break;
		case -2:
			drawStill(g);
			if (waitFrames(15)) {
				phase = 1;
				setPropState(0, 0, true);
				setPropState(0, 1, true);
				setPropState(0, 2, true);
				setPropState(0, 3, true);
				setPropState(0, 4, true);
			}
			break;
		case -1:
			if (dialogLine == 6) {
				phase = -2;
				setNpcAction(0, 8);
			} else runDialog(g);
			break;
		case 0:
			if (dialogLine == 5) {
				phase = -1;
				setNpcAction(0, 8);
			} else runDialog(g);
			break;
		case 1:
			if (dialogLine == 9) {
				phase = 2;
				setMemberAction(2, 1);
			} else runDialog(g);
			break;
		case 2:
			// Member 2 rises 6 px per call and the check follows the move; from its setup y of 253
			// that takes 13 moves, ending at 175.
			game.world.party.secondMember.moveBy(0, -6);
			if (game.world.party.secondMember.y < 180) {
				phase = 3;
				setMemberAction(2, 5);
			}
			break;
		case 3:
			drawStill(g);
			if (waitFrames(15)) {
				placeNpc(0, 154, 179, 10);
				setMemberAction(2, 17);
				setMemberPosition(2, 207, 219);
				setNpcVisible(1, true);
				phase = 4;
				setPropState(0, 0, false);
				setPropState(0, 1, false);
				setPropState(0, 2, false);
				setPropState(0, 3, false);
				setPropState(0, 4, false);
			}
			break;
		case 4:
			if (dialogLine == 10) {
				phase = 5;
				setMemberAction(1, 1);
				setMemberAction(3, 1);
			} else runDialog(g);
			break;
		case 5:			
			// Leader and third member rise together 6 px per call; only the leader's y, checked
			// after the move, ends the phase once it is under 208.
			game.world.party.leader.moveBy(0, -6);
			game.world.party.thirdMember.moveBy(0, -6);
			if (game.world.party.leader.y < 208) {
				setMemberAction(1, 7);
				setMemberAction(3, 7);
				phase = 6;
			}
			break;
		case 6:
			if (dialogLine == 25) {
				phase = 7;
				setNpcAction(1, 2);
			} else runDialog(g);
			break;
		case 7:
			// Waits for NPC 1's current animation to reach its last frame: with 6 frames, frame 5.
			// Phase 11 uses the same test.
			if (game.npcs.actors[1].frame == game.npcs.actors[1].frameCount() - 1) {
				phase = 8;
				setNpcAction(1, 3);
				setMemberAction(2, 18);
			}
			break;
		case 8:
			if (dialogLine == 26) {
				phase = 9;
				setMemberAction(1, 5);
				setMemberAction(3, 5);
			} else runDialog(g);
			break;
		case 9:
			if (dialogLine == 27) phase = 10; else runDialog(g);
			break;
		case 10:
			if (waitFrames(15)) {
				phase = 11;
				setMemberAction(2, 17);				
				setNpcAction(1, 4);
			}
			break;
		case 11:
			if (game.npcs.actors[1].frame == game.npcs.actors[1].frameCount() - 1) {
				setNpcAction(1, 5);
				phase = 12;
			}
			break;
		case 12:
			if (waitFrames(15)) {
				phase = 13;
				setNpcAction(1, 6);
			}
			break;
		case 13:
			if (waitFrames(15)) {
				phase = 14;
				setNpcAction(1, 7);
			}
			break;
		case 14:
			if (dialogLine == 28) phase = 15; else runDialog(g);
			break;
		case 15:
			drawStill(g);
			if (waitFrames(15)) phase = 16;
			break;
		case 16:
			if (showEmote(g, 2)) phase = 17;
			break;
		case 17:
			if (dialogLine == 40) phase = 18; else runDialog(g);
			break;
		case 18:
			drawStill(g);
			if (waitFrames(15)) {
				phase = 19;
				setNpcVisible(1, false);
				setNpcVisible(2, false);
				setNpcVisible(3, true);
			}
			break;
		case 19:
			if (waitFrames(15)) phase = -20;
			break;
		case 20:
			drawStill(g);
			if (waitFrames(15)) {
				setNpcAction(3, 0);
				phase = 21;
			}
			break;
		case 21:
			if (runDialog(g)) phase = 22;
			break;
		case 22:
			if (runSceneExit(g)) {
				game.world.party.dismissMember(2);
				game.world.party.dismissMember(3);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Phase order: 0, 1, 6, 7, 8, 9, 10, 11, 12. Phase 7 fires effects 101 and 102 on every call
	 * but waits on effect 100 alone.
	 */
	private final void updateIronRidge(Graphics g) {
		switch(phase) {
		case 0: 
			drawStill(g);
			if (waitFrames(15)) phase = 1;
			break;
		case 1: 
			if (showEmotes(g, new int[] {0, 1, 2, 3, 4})) phase = 6;
			break;
		case 6:
			if (dialogLine == 3) phase = 7; else runDialog(g);
			break;
		case 7:
			playEffect(101, 0);
			playEffect(102, 0);
			if (playEffect(100, 0)) phase = 8;
			break;
		case 8:
			if (dialogLine == 4) phase = 9; else runDialog(g);
			break;
		case 9:
			drawStill(g);
			if (waitFrames(15)) {
				phase = 10;
				props[0].visible = true;
				props[1].visible = true;
				props[2].visible = true;
			}
			break;
		case 10:			
			panCameraY(-192, 4);
			if (waitFrames(15)) phase = 11;
			break;
		case 11:
			if (runDialog(g)) phase = 12;
			break;
		case 12:
			runSceneExit(g);
			break;
		default:
			break;
		}
	}
	
	private final void updateSouthVillage(Graphics g) {
		switch(phase) {
		case 0:
			if (dialogLine == 9) {
				phase = 3;
				setNpcVisible(0, true);		
			}
			else runDialog(g);
			break;
		case 3:
			if (walkNpcUp(0, 228)) phase = 4;
			break;
		case 4:
			if (walkNpcDown(0, 234)) {				
				setNpcAction(0, 5);
				setMemberAction(2, 4);
				setMemberAction(1, 4);
				phase = 5;
			}
			break;
		case 5:
			if (dialogLine == 16) phase = 6; else runDialog(g);
			break;			
		case 6:
			if (walkNpcRight(0, 244)) phase = 7;
			break;
		case 7:
			if (waitFrames(7)) phase = 8;
			break;
		case 8:
			if (walkNpcUp(0, 228)) phase = 9;
			break;
		case 9:
			if (dialogLine == 21) phase = 10; else runDialog(g);
			break;
		case 10:
			if (walkNpcRight(0, 436)) {
				setNpcVisible(0, false);
				setMemberAction(2, 6);
				setMemberAction(1, 7);
				phase = 11;
			}
			break;
		case 11:
			if (dialogLine == 22) phase = 12; else runDialog(g);
			break;
		case 12:
			if (runDialog(g)) phase = 13;
			break;
		case 13:
			if (ScreenFader.fadeOut(g)) { game.sceneDone = true;
				// Member 1 is placed at (250,225) in the same call that flags the scene done.
				placeMember(1, 250, 225, 4);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * There is no phase 1: the finished dialog goes straight to phase 2's fade-out.
	 */
	private final void updateRiverBank(Graphics g) {
		switch(phase) {
		case 0:
			if (runDialog(g)) phase = 2;
			break;
		case 2:
			if (ScreenFader.fadeOut(g)) {
				game.sceneDone = true;
				setMemberAction(1, 4); 
				game.world.party.assignMember(3, 3);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase order: 0, -1, -5, -2, -3, -4, 1, 2, 3, 4. Phases 0 and -1 walk paths 0 and 1 while
	 * panning x toward -120 at Config.runSpeed. The fade in phase 3 leaves the screen dark, and
	 * the last step dismisses slot 3 and calls changeState(5, 1).
	 */
	private final void updateNewAnCity(Graphics g) {
		switch(phase) {
		case -5:
			drawStill(g);
			if (waitFrames(15)) phase = -2;
			break;
		case -4:
			if (dialogLine == 14) phase = 1; else runDialog(g);
			break;
		case -3:
			if (showEmote(g, -1)) phase = -4;
			break;
		case -2:
			if (showEmote(g, 0)) phase = -3;
			break;
		case -1:
			panCameraX(-120, Config.runSpeed);
			if (walkAlongPath(g, 1, new int[] {210, 150}, false)) phase = -5;
			break;
		case 0:
			panCameraX(-120, Config.runSpeed);
			if (walkAlongPath(g, 0, new int[] {210, 130, 250, 170}, true)) phase = -1;
			break;
		case 1:
			if (showReaction(g, 0)) {
				setMemberAction(1, 5);
				phase = 2;
			}
			break;
		case 2:
			if (runDialog(g)) phase = 3;
			break;
		case 3:
			if (ScreenFader.fadeOut(g)) {
				game.screenDark = true;
				phase = 4;
			}
			break;
		case 4: 
			if (runCaption(g)) {
				game.screenDark = false;
				game.world.party.dismissMember(3);
				game.changeState(5, 1);
			}
			break;
		default:
			break;
		}
	}
	
	private final void updateBattleField(Graphics g)
	{
		switch (phase)
		{
		case 0:
			if (dialogLine == 1) { setMemberAction(2, 4); setMemberAction(3, 4); phase = 1; } 
			else runDialog(g);
			break;
		case 1:
			if (runDialog(g)) phase = 2;
			break;
		case 2:
			if (ScreenFader.fadeOut(g)) { game.sceneDone = true; }
			break;
		default:
			break;
		}
	}
	
	/**
	 * Hands off with changeState(14, 1) instead of flagging sceneDone.
	 */
	private final void updateMountainPass(Graphics g)
	{
		switch (phase)
		{
		case 0:
			if (dialogLine == 5) { setMemberAction(1, 4); phase = 1; } 
			else runDialog(g);
			break;
		case 1:
			if (runDialog(g)) phase = 2;
			break;
		case 2:
			if (ScreenFader.fadeOut(g)) game.changeState(14, 1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The x pan toward -8 runs before the switch only while phase is 2, the 15-frame wait after
	 * the path points light. Phase order 0 to 4.
	 */
	private final void updateXgRoute(Graphics g) {		
		if (phase == 2) {
			panCameraX(-8, 4);
		}
		switch(phase) {
		case 0:
			if (dialogLine == 9) phase = 1;
			else runDialog(g);
			break;
		case 1: 
			drawStill(g);
			if (waitFrames(15)) {
				setPropState(0, 0, true);
				setPropState(0, 1, true);
				phase = 2;
			}
			break;
		case 2:
			if (waitFrames(15)) phase = 3;
			break;
		case 3:
			if (runDialog(g)) phase = 4;
			break;
		case 4:
			runSceneExit(g);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase order 0 to 3: NPC 0 walks left to x 190, right to 428, then member 1 turns to action 4
	 * and the dialog runs. Each walk is called twice per update, and the second call's result
	 * decides the phase.
	 */
	private final void updateDryWell(Graphics g) {
		switch(phase) {
		case 0:
			walkNpcLeft(0, 190);
			if (walkNpcLeft(0, 190)) phase = 1;
			break;
		case 1:
			walkNpcRight(0, 428);
			if (walkNpcRight(0, 428)) {
				setMemberAction(1, 4);
				phase = 2;
			}
			break;
		case 2:
			if (runDialog(g)) phase = 3;
			break;
		case 3:
			if (ScreenFader.fadeOut(g)) game.sceneDone = true;
			break;
		default:
			break;
		}		
	}
	
	/**
	 * NPC 0 moves by Config.runSpeed per call: up to y 206, right to x 330, then up to y 6, where
	 * it is hidden. Each leg tests before moving, so with speed 8 from y 230 it moves three times
	 * (222, 214, 206) and the fourth call switches action.
	 */
	private final void updateRiverTown(Graphics g) {
		switch(phase) {
		case 0:
			if (showEmote(g, 0)) {
				setNpcAction(0, 1);
				phase = 1;
			}
			break;
		case 1:
			if (game.npcs.actors[0].y > 206) {
				game.npcs.actors[0].moveBy(0, -Config.runSpeed);
			} else {
				setNpcAction(0, 3);
				phase = 2;
			}
			break;
		case 2:
			if (game.npcs.actors[0].x < 330) {
				game.npcs.actors[0].moveBy(Config.runSpeed, 0);
			} else {
				setNpcAction(0, 1);
				phase = 3;
			}
			break;
		case 3:
			if (game.npcs.actors[0].y > 6) {
				game.npcs.actors[0].moveBy(0, -Config.runSpeed);
			} else {
				setNpcVisible(0, false);
				phase = 4;
			}
			break;
		case 4:
			if (showEmote(g, -1)) phase = 5;
			break;
		case 5:
			if (runDialog(g)) phase = 6;
			break;
		case 6:
			if (ScreenFader.fadeOut(g)) game.sceneDone = true;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase order: 0, 1, 2, -3, 3, 4, 5. NPC 0 walks down toward y 230 and then up toward 350,
	 * each walk called twice per update, before reaction 0 and emote -1.
	 */
	private final void updateHarborView(Graphics g) {
		switch(phase) {
		case -3:
			if (showReaction(g, 0)) phase = 3;
			break;
		case 0:
			if (showEmote(g, 0)) phase = 1;
			break;
		case 1:
			walkNpcDown(0, 230);
			if (walkNpcDown(0, 230)) phase = 2;
			break;
		case 2:
			walkNpcUp(0, 350);
			if (walkNpcUp(0, 350)) phase = -3;
			break;
		case 3:
			if (showEmote(g, -1)) phase = 4;
			break;
		case 4:
			if (runDialog(g)) phase = 5;
			break;
		case 5:
			if (ScreenFader.fadeOut(g)) game.sceneDone = true;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase order: 0, 2, 5, 6, 7, 8; member 1 walks up to y 190 before the emotes.
	 */
	private final void updateThirdStage(Graphics g) {
		switch(phase) {
		case 0: 
			if (walkMemberUp(1, 190)) phase = 2;
			break;
		case 2:
			if (showEmotes(g, new int[] {0, 1, 2})) phase = 5;
			break;
		case 5:
			if (dialogLine == 3) phase = 6; else runDialog(g);
			break;
		case 6:			
			if (playEffect(100, 0)) phase = 7;
			break;
		case 7:
			if (runDialog(g)) phase = 8;
			break;
		case 8:
			runSceneExit(g);
			break;
		default:
			break;
		}
	}
	
	private final void updateSunsetHill(Graphics g) {
		switch(phase) {
		case 0:
			if (walkMemberUp(1, 492)) phase = 1;
			break;
		case 1:
			if (waitFrames(15)) {
				setMemberAction(1, 7);
				phase = 2;	
			}
			break;
		case 2:
			if (waitFrames(15)) {
				setMemberAction(1, 4);
				phase = 3;
			}
			break;
		case 3:
			if (runDialog(g)) phase = 4;
			break;
		case 4:
			if (ScreenFader.fadeOut(g)) {
				setMemberAction(1, 7);
				game.sceneDone = true;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase order: 0, 2, 3, 4, -5, 5, 6, -6, 7, 8, 9. Phases 0 and 4 walk all three members but
	 * only member 1's arrival advances; phase -5 then walks member 3 alone to y 160. Phase 6 pans
	 * x toward 0 for 15 frames and phase 7 waits for scrollCameraX(0) before the final dialog.
	 */
	private final void updateWaterfall(Graphics g) {
		switch (phase) {
		case -6:
			if (dialogLine == 10) phase = 7; else runDialog(g);
			break;
		case -5:
			if (walkMemberUp(3, 160)) phase = 5;
			break;
		case 0: 
			walkMemberUp(2, 200);
			walkMemberUp(3, 220);
			if (walkMemberUp(1, 180)) {
				setMemberAction(1, 4);
				phase = 2;
			}
			break;
		case 2:
			if (dialogLine == 4) {
				setMemberAction(2, 5);
				phase = 3;
			} else runDialog(g);
			break;
		case 3:
			if (dialogLine == 5) phase = 4; else runDialog(g);
			break;
		case 4:
			walkMemberUp(2, 150);
			walkMemberUp(3, 170);
			if (walkMemberUp(1, 130)) phase = -5;
			break;
		case 5:
			if (dialogLine == 9) phase = 6; else runDialog(g);
			break;
		case 6:
			panCameraX(0, 4);
			if (waitFrames(15)) phase = -6;
			break;
		case 7:
			if (scrollCameraX(0)) {
				setMemberAction(1, 4);
				setMemberAction(2, 4);
				setMemberAction(3, 4);
				phase = 8;
			}
			break;
		case 8:
			if (runDialog(g)) phase = 9;
			break;
		case 9:
			if (ScreenFader.fadeOut(g)) {
				placeMember(1, 212, 164, 4);
				game.sceneDone = true;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase order 0, 1, 4.
	 */
	private final void updateTempleGrounds(Graphics g) {	
		switch(phase) {
		case 0:
			if (showEmotes(g, new int[] {-1, -2, -3})) phase = 1;
			break;
		case 1:
			if (runDialog(g)) phase = 4;
			break;
		case 4:
			if (ScreenFader.fadeOut(g)) game.sceneDone = true;
			break;
		default:
			break;
		}
	}
	
	private final void updateSteppe(Graphics g) {
		switch (phase) {
		case 0:
			if (showEmote(g, -1)) phase = 1;
			break;
		case 1:
			if (runDialog(g)) phase = 2;
			break;
		case 2:
			if (ScreenFader.fadeOut(g)) {
				game.sceneDone = true;
				setMemberAction(1, 6);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase order: 0, 1, 4, 5, 6; the exit uses changeState(7, 1) after member 1 has been hidden.
	 */
	private final void updateCrossroads(Graphics g) {
		switch (phase) {
		case 0:
			if (waitFrames(8)) phase = 1;
			break;
		case 1:
			if (showEmotesTogether(g, new int[] {1, 2, 0})) phase = 4;
			break;
		case 4:
			if (runDialog(g)) phase = 5;
			break;
		case 5:
			if (walkMemberUp(1, 132)) {
				setMemberVisible(1, false);
				phase = 6;
			}
			break;
		case 6:
			if (ScreenFader.fadeOut(g)) game.changeState(7, 1);
			break;
		default:
			break;
		}		
	}
	
	private final void updateBambooGrove(Graphics g) {
		switch(phase) {
		case 0: 
			if (walkMemberUp(1, 540)) phase = 1;
			break;
		case 1:
			if (walkMemberRight(1, 128)) phase = 2;
			break;
		case 2:
			if (runDialog(g)) phase = 3;
			break;
		case 3:
			if (ScreenFader.fadeOut(g)) {
				setMemberAction(1, 7);
				game.sceneDone = true;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase order: 0, 1, 2, 3, 4, -5, 5, 8, 9, 12, 13, -14, 14, 17 to 22. Two walk-and-pan passes
	 * (3 and 4, then 12 and 13) move the camera toward (-120,-112); after the second, NPCs 0 and 1
	 * and member 1 are placed at fixed spots. The fade-out hands off with changeState(4, 1) and
	 * then shows member 1.
	 */
	private final void updateStoneGate(Graphics g) {
		switch (phase) {
		case -14:
			drawStill(g);
			if (waitFrames(15)) phase = 14;
			break;
		case -5:
			drawStill(g);
			if (waitFrames(15)) {
				phase = 5;
				placeMember(1, 306, 265, 6);
			}
			break;
		case 0:
			if (dialogLine == 3) { phase = 1; setMemberAction(1, 5); }
			else runDialog(g);
			break;
		case 1:
			if (waitFrames(5)) phase = 2;
			break;
		case 2:
			if (showReaction(g, -1)) phase = 3;
			break;		
		case 3:
			panCameraX(-120, 4);
			if (walkAlongPath(g, 0, new int[] {206, 164}, true)) phase = 4;
			break;
		case 4:
			panCameraY(-112, 4);
			if (walkAlongPath(g, 1, new int[] {206, 139}, false)) phase = -5;
			break;
		case 5:
			if (showEmotes(g, new int[] {0, -1, 1})) phase = 8;
			break;
		case 8:
			if (waitFrames(15)) phase = 9;
			break;
		case 9:
			if (showEmotesTogether(g, new int[] {0, -1, 1})) phase = 12;
			break;
		case 12:
			panCameraX(-120, 4);
			if (walkAlongPath(g, 0, new int[] {211, 151}, true)) phase = 13;
			break;
		case 13:
			panCameraY(-112, 4);
			if (walkAlongPath(g, 2, new int[] {216, 171, 141, 171}, false)) {
				phase = -14;
				placeNpc(0, 306, 256, 4);
				placeNpc(1, 346, 256, 4);
				placeMember(1, 326, 296, 5);
			}
			break;
		case 14:
			if (showEmotes(g, new int[] {0, -1, 1})) phase = 17;
			break;
		case 17:
			if (dialogLine == 14) phase = 18; else runDialog(g);
			break;
		case 18:
			if (showReaction(g, -1)) phase = 19;
			break;
		case 19:
			if (dialogLine == 15) { phase = 20; setNpcAction(1, 6); }
			else runDialog(g);
			break;
		case 20:
			if (dialogLine == 16) { phase = 21; setNpcAction(0, 7); }
			else runDialog(g);
			break;
		case 21:
			if (runDialog(g)) phase = 22;
			break;
		case 22:
			if (ScreenFader.fadeOut(g)) {
				game.changeState(4, 1);
				setMemberVisible(1, true);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase order: 0, 1, 2, -3, 3, 4. Prop 1 plays action 2; when propAnimDone(1) reports it
	 * finished, the prop returns to action 0 in the same call that lights the other points.
	 */
	private final void updateCliffEdge(Graphics g) {
		switch (phase) {
			case -3:
				drawStill(g);
				if (waitFrames(8)) phase = 3;
				break;
			case 0:
				drawStill(g);
				if (waitFrames(15)) {
					setPropState(1, 0, true);				
					phase = 1;
				}
				break;
			case 1:
				if (waitFrames(15)) {
					props[1].setAction(2);
					phase = 2;
				}
				break;
			case 2:
				if (propAnimDone(1)) {
					props[1].setAction(0);
					phase = -3;
					setPropState(0, 0, true);
					setPropState(0, 1, true);
					setPropState(2, 0, true);
				}
				break;
			case 3:
				if (runDialog(g)) phase = 4;
				break;
			case 4:
				runSceneExit(g);
				break;
			default:
				break;
		}
	}

	private final void updateGateSquare(Graphics g) {
		switch (phase) {		
		case 0: 
			if (runDialog(g)) phase = 1;
			break;
		case 1:
			if (ScreenFader.fadeOut(g)) {
				game.sceneDone = true;
				setMemberAction(1, 5);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase order: 0, 1, -2, 2, 3. Members 2 and 3 turn to action 4 after emote -1, member 1 then
	 * walks up to y 146, and the exit is changeState(11, 1).
	 */
	private final void updateCityWalls(Graphics g) {
		switch (phase) {
		case -2:
			if (walkMemberUp(1, 146)) phase = 2;
			break;
		case 0:
			if (dialogLine == 21) phase = 1; else runDialog(g);
			break;
		case 1:
			if (showEmote(g, -1)) {
				setMemberAction(2, 4);
				setMemberAction(3, 4);
				phase = -2;
			}
			break;
		case 2:
			if (runDialog(g)) phase = 3;
			break;
		case 3:
			if (ScreenFader.fadeOut(g)) game.changeState(11, 1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phases 0 to 2 chain here. Phase 2 sets NPC 2's action once runDialogTo(g, 20) returns true
	 * but leaves phase at 2; this method assigns no phase 3, 4 or 5, so those cases run only if
	 * phase is changed outside it.
	 */
	private final void updateSwordPavilion(Graphics g) {
		switch(phase) {
		case 0:
			if (runCaption(g)) {
				phase = 1;
				game.screenDark = false;
			}
			break;
		case 1:
			if (ScreenFader.fadeIn(g)) phase = 2;
			break;
		case 2:
			if (runDialogTo(g, 20)) setNpcAction(2, 5);
			break;
		case 3:
			if (runDialogTo(g, 22)) setNpcAction(2, 6);
			break;
		case 4:
			if (runDialog(g)) phase = 5;
			break;
		case 5:
			if (ScreenFader.fadeOut(g)) {
				setMemberVisible(1, true);
				setMemberVisible(2, true);
				setMemberVisible(3, true);
				game.changeState(14, 1);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase order: 0, 1, 2, -3, 3, 4, 5, 6. The shake scrolls to Config.shakeAmount either side of
	 * -120, for example -117 then -123 when the amount is 3, during -3 and 3; phase 4 then waits
	 * for scrollCameraX(-120) to report true.
	 */
	private final void updateRuinsApproach(Graphics g) {
		// Shakes the camera sideways while the tremor lines are shown.
		if ((phase == 3 || phase == -3) && scrollCameraX(Config.shakeAmount - 120)) {
			scrollCameraX(-120 - Config.shakeAmount);
		}
		switch(phase) {
		case -3:
			if (waitFrames(10)) phase = 3;
			break;		
		case 0:
			if (walkMemberRight(1, 324)) phase = 1;
			break;
		case 1:
			if (walkMemberUp(1, 504)) {
				setMemberAction(1, 4);
				phase = 2;
			}
			break;
		case 2:
			if (dialogLine == 3) phase = -3;
			else runDialog(g);
			break;
		case 3:
			if (dialogLine == 4) {
				setMemberAction(1, 5);
				phase = 4;
			} else runDialog(g);
			break;
		case 4:
			if (scrollCameraX(-120)) phase = 5;
			break;
		case 5:
			if (runDialog(g)) phase = 6;
			break;
		case 6:
			if (ScreenFader.fadeOut(g)) game.sceneDone = true;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase order: 0, 1, 2, 3, 4, -4, 7, 8.
	 */
	private final void updateBambooForest(Graphics g) {		
		switch(phase) {
		case -4:
			if (playEffect(100, 0)) phase = 7;
			break;
		case 0:
			if (dialogLine == 2) phase = 1; else runDialog(g);
			break;
		case 1:
			drawStill(g);
			if (waitFrames(15)) {
				phase = 2;
				setNpcAction(0, 4);
				setNpcAction(1, 4);
			}
			break;
		case 2:			
			if (dialogLine == 3) phase = 3; else runDialog(g);
			break;
		case 3:
			if (showEmote(g, -1)) phase = 4;
			break;
		case 4:
			if (dialogLine == 4) phase = -4; else runDialog(g);
			break;
		case 7:
			if (runDialog(g)) phase = 8;
			break;
		case 8:
			runSceneExit(g);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase order: 0, -1, -22, -23, -2, -7, -3, -6, 1, 3 to 8, -9, 10, 11, 14, 15, 16, 17. Path
	 * 1's walks in -1, -22, -23 and -9 carry the same sideways shake as phase 8 but sized by
	 * Config.runSpeed. NPC 4 is hidden when the walk in -9 ends, and the exit dismisses slot 2 and
	 * gives slot 1 back to character 0.
	 */
	private final void updateZhayaoRoute(Graphics g) {
		// Shakes the camera sideways while waiting in phase 8.
		if (phase == 8 && scrollCameraX(Config.shakeAmount - 120)) {
			scrollCameraX(-120 - Config.shakeAmount);
		}
		switch(phase) {
		case -23:
			// Example: with a runSpeed of 4 this asks for camera x -116 and, when that call
			// returns true, for -124.
			if (scrollCameraX(Config.runSpeed - 120)) {
				scrollCameraX(-120 - Config.runSpeed);
			}
			if (walkAlongPath(g, 1, new int[] {220, 160}, false)) phase = -2;
			break;
		case -22:
			if (scrollCameraX(Config.runSpeed - 120)) {
				scrollCameraX(-120 - Config.runSpeed);
			}
			if (walkAlongPath(g, 1, new int[] {160, 130}, false)) phase = -23;
			break;
		case -9:
			if (scrollCameraX(Config.runSpeed - 120)) {
				scrollCameraX(-120 - Config.runSpeed);
			}
			if (walkAlongPath(g, 1, new int[] {220, 100}, false)) {
				setNpcVisible(4, false);
				phase = 10;
			}
			break;
		case -7:
			drawStill(g);
			if (waitFrames(15)) phase = -3;
			break;
		case -6:
			if (dialogLine == 3) phase = 1; else runDialog(g);
			break;
		case -3:
			if (showEmotes(g, new int[] {-1, 0, 1})) phase = -6;
			break;
		case -2:
			panCameraY(0, 4);
			if (walkAlongPath(g, 2, new int[] {250, 160, 170, 160}, true)) phase = -7;
			break;
		case -1:
			if (scrollCameraX(Config.runSpeed - 120)) {
				scrollCameraX(-120 - Config.runSpeed);
			}
			if (walkAlongPath(g, 1, new int[] {280, 130}, true)) phase = -22;
			break;
		case 0:
			panCameraY(0, 4);
			if (walkAlongPath(g, 0, new int[] {220, 130, 190, 160, 250, 160}, true)) phase = -1;
			break;
		case 1:
			if (showEmotesTogether(g, new int[] {0, 1})) phase = 3;
			break;
		case 3:
			if (walkMemberUp(1, 132)) phase = 4;
			break;
		case 4:
			if (dialogLine == 5) {
				props[0].visible = true;
				phase = 5;
			} else runDialog(g);
			break;
		case 5:
			if (dialogLine == 7) phase = 6; else runDialog(g);
			break;
		case 6:
			if (walkMemberDown(1, 192)) {
				setMemberAction(1, 5);
				phase = 7;
			}
			break;
		case 7:
			if (waitFrames(20)) phase = 8;
			break;
		case 8:
			drawStill(g);
			if (waitFrames(15)) {
				props[0].visible = false;
				phase = -9;
			}
			break;
		case 10:
			if (dialogLine == 9) phase = 11; else runDialog(g);
			break;
		case 11:
			if (showEmotes(g, new int[] {-2, 3, 2})) phase = 14;
			break;
		case 14:
			if (dialogLine == 14) phase = 15; else runDialog(g);
			break;
		case 15:
			if (playEffect(101, 1)) phase = 16;
			break;
		case 16:
			if (runDialog(g)) phase = 17;
			break;
		case 17:
			if (runSceneExit(g)) {
				game.world.party.dismissMember(2);
				game.world.party.assignMember(1, 0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Phase order: 0 to 6, 8 to 14, -14, 15 to 18. Member 1 is placed at (195,155) after the first
	 * reaction and back at (185,238) later; NPC 5 is placed at (163,217) and run through actions
	 * 0, 1 and 2, the switch to 2 waiting on its last frame. Phase -14 turns all three members to
	 * action 6 in one call.
	 */
	private final void updateCaveRoute(Graphics g) {
		switch(phase) {
		case -14:
			setMemberAction(1, 6);
			setMemberAction(2, 6);
			setMemberAction(3, 6);
			phase = 15;
			break;
		case 0:
			if (dialogLine == 5) phase = 1; else runDialog(g);
			break;
		case 1:
			if (showReaction(g, -1)) {
				placeMember(1, 195, 155, 4);
				phase = 2;
			}
			break;
		case 2:
			if (showEmote(g, -1)) {
				setNpcAction(0, 5);
				phase = 3;
			}
			break;
		case 3:
			if (dialogLine == 7) phase = 4; else runDialog(g);
			break;
		case 4:
			if (showReaction(g, -1)) {
				placeMember(1, 185, 238, 5);
				phase = 5;
			}
			break;
		case 5:			
			if (showReaction(g, 5)) {
				placeNpc(5, 163, 217, 0);
				phase = 6;
			}			
			break;		
		case 6:
			if (showEmote(g, -1)) {
				setNpcAction(0, 4);
				phase = 8;
			}
			break;
		case 8:
			if (showEmote(g, 5)) {
				setNpcAction(5, 0);
				phase = 9;
			}			
			break;
		case 9:
			if (dialogLine == 9) {
				setNpcAction(5, 1);
				phase = 10;
			} else runDialog(g);
			break;
		case 10:
			if (game.npcs.actors[5].frame == game.npcs.actors[5].frameCount() - 1) {
				setNpcAction(5, 2);
				phase = 11;
			}
			break;
		case 11:
			if (dialogLine == 12) phase = 12; else runDialog(g);
			break;
		case 12:
			if (showReaction(g, 0)) {
				phase = 13;
				placeNpc(0, 136, 230, 7);
			}
			break;
		case 13:
			if (showEmote(g, 0)) phase = 14;
			break;
		case 14:
			if (dialogLine == 14) phase = -14; else runDialog(g);
			break;
		case 15:
			if (dialogLine == 27) phase = 16; else runDialog(g);
			break;
		case 16:
			if (showReaction(g, 0)) {
				setMemberAction(1, 4);
				setMemberAction(3, 6);
				setMemberAction(2, 7);
				phase = 17;
			}
			break;
		case 17:
			if (runDialog(g)) phase = 18;
			break;
		case 18:
			if (ScreenFader.fadeOut(g)) {
				// Id 109 selects loadWestRoad and updateWestRoad next.
				Player.sceneId = 109;
				placeMember(1, 190, 226, 5);
				game.sceneDone = true;
			}
			break;
		default:
			break;
		}
	}
		
	private final void updateWestRoad(Graphics g) {
		switch(phase) {
		case 0:
			if (dialogLine == 2) phase = 1; else runDialog(g);
			break;
		case 1:
			if (waitFrames(10)) {
				setNpcAction(0, 1);
				phase = 2;
			}
			break;
		case 2:
			if (runDialog(g)) phase = 3;
			break;
		case 3:
			if (ScreenFader.fadeOut(g)) game.changeState(21, 1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase order: 0, -1, 1, 2, 3, 4.
	 */
	private final void updateEastRoad(Graphics g) {
		switch(phase) {
		case -1:
			if (dialogLine == 5) {
				setMemberAction(2, 7);
				phase = 1;
			} else runDialog(g);
			break;
		case 0:
			if (showEmotes(g, new int[] {-1, -2, -3})) phase = -1;
			break;
		case 1:			
			if (dialogLine == 6) {
				setMemberAction(3, 6);
				phase = 2;
			} else runDialog(g);
			break;
		case 2:
			if (dialogLine == 8) {
				setMemberAction(2, 5);
				setMemberAction(3, 5);
				phase = 3;
			} else runDialog(g);
			break;
		case 3:
			if (runDialog(g)) phase = 4;
			break;
		case 4:
			if (ScreenFader.fadeOut(g)) game.sceneDone = true;
			break;
		default:
			break;
		}
	}

	/**
	 * Phase order 0 to 8, alternating 15-frame stills that light path points with x pans toward
	 * -38; all three members go to action 6 when the first point lights.
	 */
	private final void updateMonsterFight(Graphics g) {
		switch(phase) {
		case 0:
			drawStill(g);
			if (waitFrames(15)) { 
				setPropState(0, 0, true);
				setMemberAction(1, 6); setMemberAction(2, 6); setMemberAction(3, 6);
				phase = 1; 
			}
			break;
		case 1:
			if (waitFrames(15)) phase = 2;
			break;
		case 2:
			if (dialogLine == 8) phase = 3; else runDialog(g);
			break;
		case 3:
			drawStill(g);
			if (waitFrames(15)) {
				phase = 4;
				setPropState(1, 0, true);
			}
			break;
		case 4:
			panCameraX(-38, 4);
			if (waitFrames(15)) phase = 5;
			break;
		case 5:
			drawStill(g);
			if (waitFrames(15)) {
				phase = 6;
				setPropState(1, 1, true);
				setPropState(1, 2, true);
			}
			break;
		case 6:
			panCameraX(-38, 4);
			if (waitFrames(15)) phase = 7;
			break;
		case 7:
			if (runDialog(g)) { phase = 8; }
			break;
		case 8:
			runSceneExit(g);
			break;
		default:
			break;
		}
	}
	
	private final void updateStoryEnd(Graphics g) {
		// Runs before the switch, so during phases 18 to 20 the pan happens alongside the wait,
		// the dialog and the still.
		if (phase == 18 || phase == 19 || phase == 20) {
			panCameraY(-111, 4);
		}
		switch(phase) {
		case -16:
			if (waitFrames(15)) {
				phase = 13;
				setMemberAction(1, 4);
			}
			break;
		case -15:
			panCameraY(-111, 4);
			if (walkAlongPath(g, 0, new int[] {190, 235}, false)) phase = -16;
			break;
		case -14:
			panCameraY(-111, 4);
			if (walkAlongPath(g, 0, new int[] {170, 205}, false)) phase = -15;
			break;
		case -13:
			panCameraY(-111, 4);
			if (walkAlongPath(g, 0, new int[] {210, 205}, true)) phase = -14;
			break;
		case -12:
			if (dialogLine == 16) phase = -13; else runDialog(g);
			break;
		case -7:
			if (dialogLine == 12) phase = 7; else runDialog(g);
			break;
		case 0:
			if (dialogLine == 7) phase = 2; else runDialog(g);
			break;
		case 2:
			if (walkMemberUp(3, 250)) {
				setMemberAction(1, 5);
				setMemberAction(2, 5);
				phase = 3;
			}
			break;
		case 3:
			if (dialogLine == 10) phase = 4; else runDialog(g);
			break;
		case 4:
			// Member 2 is walked toward y 282 on each call, but only member 1 reaching 250 ends
			// the phase.
			walkMemberUp(2, 282);
			if (walkMemberUp(1, 250)) phase = 5;
			break;
		case 5:
			if (playEffect(100, 0)) phase = 6;
			break;
		case 6:
			drawStill(g);
			if (waitFrames(15)) phase = -7;
			break;
		case 7:
			if (ScreenFader.fadeOut(g)) {
				phase = 9;
				setChoiceMode(true);
			}
			break;
		case 9:
			if (dialogLine == 15) {
				setChoiceMode(false);
				setMemberAction(3, 6);
				setMemberAction(1, 4);
				setNpcAction(0, 1);
				phase = 12;
			} else runDialog(g);
			break;
		case 12:
			drawStill(g);
			if (waitFrames(15)) {
				setMemberAction(1, 16);
				phase = -12;
			}
			break;
		case 13:
			if (dialogLine == 23) phase = 14; else runDialog(g);
			break;
		case 14:
			drawStill(g);
			if (waitFrames(15)) {
				phase = 15;
				setPropState(0, 0, true);
			}
			break;
		case 15:
			if (dialogLine == 24) {
				phase = 16;
				setMemberAction(1, 6);
				setMemberAction(2, 6);
				setMemberAction(3, 6);
			} else runDialog(g);
			break;
		case 16:
			if (dialogLine == 32) {
				phase = 17;
				setPropState(0, 0, false);
			} else runDialog(g);
			break;
		case 17:
			if (dialogLine == 35) phase = 18; else runDialog(g);
			break;
		case 18:
			if (waitFrames(15)) phase = 19;
			break;
		case 19:
			if (runDialog(g)) phase = 20;
			break;
		case 20:
			drawStill(g);
			if (waitFrames(15)) {
				game.screenDark = true;
				phase = 21;
			}
			break;
		case 21:
			if (runCaption(g)) {
				showCaption(new String[] { "\u7b2c\u4e8c\u7ae0", "", "\u7ec8" });
				phase = 22;
			}
			break;
		case 22:
			if (runTitleCaption(g)) game.changeState(20, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * Phase order: 0, 1, -1, 2 to 10, -11, -12, -13, 11 to 17, -18, -19, 18, 19, 22, 23. NPCs 0
	 * and 1 walk up together, then NPC 0 goes right to x 200 and 400, where it is hidden; member 1
	 * is repositioned several times, and the scene ends with runSceneExit.
	 */
	private final void updateTownPrologue(Graphics g) {
		switch(phase) {
		case -19:
			drawStill(g);
			if (waitFrames(15)) phase = 18;
			break;
		case -18:
			panCameraY(0, 4);
			if (walkAlongPath(g, 0, new int[] {180, 245}, false)) phase = -19;
			break;
		case -13:
			if (dialogLine == 30) {
				phase = 11;
				setNpcAction(1, 5);
			} else runDialog(g);
			break;
		case -12:
			if (showEmote(g, -1)) phase = -13;
			break;
		case -11:
			if (showReaction(g, -1)) {
				phase = -12;
				// Puts member 1 15 px above the leader's current position; a leader at (185,250)
				// puts it at (185,235).
				setMemberPosition(1, game.world.party.leader.x, game.world.party.leader.y - 15);				
			}
			break;
		case -1:
			if (dialogLine == 4) phase = 2; else runDialog(g);
			break;
		case 0:
			if (walkMemberUp(1, 214)) phase = 1;
			break;
		case 1:
			if (dialogLine == 3) {
				phase = -1;
				setMemberAction(1, 4);				
			} else runDialog(g);
			break;
		case 2:
			if (showReaction(g, -1)) {
				placeMember(1, 185, 194, 4);
				phase = 3;
			}
			break;
		case 3:
			walkNpcUp(1, 208);
			if (walkNpcUp(0, 208)) {
				setNpcAction(1, 6);
				phase = 4;
			}
			break;
		case 4:							
			if (dialogLine == 5) {
				setNpcAction(0, 7);
				phase = 5;
			} else runDialog(g);
			break;
		case 5:			
			if (dialogLine == 12) phase = 6; else runDialog(g);
			break;
		case 6:
			if (walkNpcRight(0, 200)) {
				setNpcAction(1, 4);
				phase = 7;
			}
			break;
		case 7:
			if (walkNpcRight(0, 400)) {
				setNpcVisible(0, false);
				phase = 8;
			}
			break;
		case 8:
			if (dialogLine == 13) phase = 9; else runDialog(g);
			break;
		case 9:
			if (showEmote(g, -1)) phase = 10;
			break;
		case 10:
			if (dialogLine == 29) phase = -11; else runDialog(g);
			break;
		case 11:			
			if (dialogLine == 35) phase = 12; else runDialog(g);
			break;
		case 12: 
			if (walkMemberLeft(1, 175)) {
				setNpcAction(1, 4);
				phase = 13;
			}
			break;
		case 13: 
			if (walkMemberDown(1, 250)) {
				setMemberAction(1, 4);
				phase = 14;				
			}
			break;
		case 14:
			if (dialogLine == 36) {
				setMemberAction(1, 5);
				phase = 15;
			} else runDialog(g);
			break;
		case 15:
			if (dialogLine == 43) {
				setMemberAction(1, 4);
				phase = 16;
			} else runDialog(g);
			break;
		case 16:
			drawStill(g);
			if (waitFrames(15)) phase = 17;
			break;
		case 17:
			if (showReaction(g, -1)) {
				placeMember(1, 186, 148, 4);
				phase = -18;
			}
			break;
		case 18:
			if (showEmote(g, -1)) phase = 19;
			break;
		case 19:
			if (showEmotes(g, new int[] {2, 3})) {
				setNpcAction(1, 5);
				phase = 22;
			}
			break;
		case 22:
			if (runDialog(g)) phase = 23;
			break;
		case 23:
			runSceneExit(g);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase order: 0, -1, 1, 20. In phase 20 NPCs 1 and 3 take action 4 once runDialogTo(g, 8)
	 * returns true, but phase is not changed there, and this method assigns neither 21 nor 22.
	 */
	private final void updateTeaHouse(Graphics g) {
		switch(phase) {
		case -1:
			if (dialogLine == 7) phase = 1;
			else runDialog(g);
			break;
		case 0:
			if (dialogLine == 5) {
				setNpcAction(2, 4);
				phase = -1;
			} 
			else runDialog(g);
			break;
		case 1:
			if (showEmote(g, 0)) phase = 20;
			break;
		case 20:
			if (runDialogTo(g, 8)) {
				setNpcAction(1, 4);
				setNpcAction(3, 4);
			}
			break;
		case 21:
			runDialogTo(g, 24);
			break;
		case 22:
			if (runDialog(g)) phase = 23;
			break;
		case 23:
			if (ScreenFader.fadeOut(g)) game.changeState(5, 1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phases 0, 1 and 3 chain here; phases 3 to 6 each call runDialogTo with a target line (19,
	 * 26, 29, 30) and set actions when it returns true, without assigning the next phase
	 * themselves.
	 */
	private final void updateGuardPost(Graphics g) {
		switch(phase) {
		case 0:
			if (dialogLine == 18) phase = 1; else runDialog(g);
			break;
		case 1:
			if (showEmote(g, 0)) {
				setMemberAction(1, 5);
				phase = 3;
			}
			break;
		case 3:
			if (runDialogTo(g, 19)) setMemberAction(3, 7);
			break;
		case 4:
			if (runDialogTo(g, 26)) {
				setMemberAction(3, 4);
				setNpcAction(0, 4);
			}
			break;
		case 5:
			if (runDialogTo(g, 29)) setMemberAction(2, 6);
			break;
		case 6:
			if (runDialogTo(g, 30)) setMemberAction(1, 7);
			break;
		case 7:
			if (runDialog(g)) phase = 8;
			break;
		case 8:
			if (ScreenFader.fadeOut(g)) {
				game.sceneDone = true;
				setMemberAction(1, 4);
			}
			break;
		default:
			break;
		}
	}
	
	private final void updateOtherRoute(Graphics g) {
		switch(phase) {
		case 0:
			if (walkNpcDown(0, 372)) {
				props[0].visible = true;
				phase = 1;
			}
			break;
		case 1:
			if (dialogLine == 1) phase = 2; else runDialog(g);
			break;
		case 2:
			// NPC 0 walks off to x 64, left of the screen, and is hidden there.
			if (walkNpcLeft(0, 64)) {				
				setNpcVisible(0, false);
				phase = 5;	
			} 
			break;
		case 5: 
			if (dialogLine == 2) {
				placeMember(1, 372, 552, 4);
				phase = 6;
			} else runDialog(g);
			break;
		case 6:
			if (showEmote(g, -1)) phase = 7;
			break;
		case 7:
			if (runDialog(g)) phase = 8;
			break;
		case 8:
			if (ScreenFader.fadeOut(g)) {
				setMemberAction(1, 6);
				game.sceneDone = true;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase order: 0, 1, 2, 5, 6, 9, 10; the exit is changeState(12, 1).
	 */
	private final void updateChapterThree(Graphics g) {
		switch(phase) {
		case 0:
			if (runTitleCaption(g)) {
				game.screenDark = false;
				phase = 1;
			}
			break;
		case 1:
			if (ScreenFader.fadeIn(g)) phase = 2;
			break;
		case 2:
			if (showEmotes(g, new int[] { -1,-2,-3 })) phase = 5;
			break;
		case 5:
			if (dialogLine == 9) phase = 6; else runDialog(g);
			break;
		case 6:
			if (showReaction(g, -3)) phase = 9;
			break;
		case 9:
			if (runDialog(g)) phase = 10;
			break;
		case 10:
			if (ScreenFader.fadeOut(g)) game.changeState(12, 1); 
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase order: 0, 1, 3, 7, -8, 8, 10 to 15. Phase 7 walks NPCs 0 to 4 up together, with only
	 * NPC 0 reaching y 222 ending it, then hides all five. Phases 11 and 13 scroll the camera y to
	 * -10 and then to -280 between dialog lines.
	 */
	private final void updateFirstChapter(Graphics g) {
		switch(phase) {
		case -8:
			if (waitFrames(15)) phase = 8;
			break;
		case 0:
			if (runTitleCaption(g)) {
				game.screenDark = false;
				phase = 1;
			}
			break;
		case 1:			
			if (ScreenFader.fadeIn(g)) phase = 3;
			break;
		case 3:
			if (dialogLine == 9) phase = 7; else runDialog(g);
			break;
		case 7:
			walkNpcUp(1, 222);
			walkNpcUp(2, 252);
			walkNpcUp(3, 252);
			walkNpcUp(4, 252);
			if (walkNpcUp(0, 222)) {
				setNpcVisible(0, false);
				setNpcVisible(1, false);
				setNpcVisible(2, false);
				setNpcVisible(3, false);
				setNpcVisible(4, false);
				phase = -8;
			}
			break;
		case 8:
			if (showEmote(g, -1)) phase = 10;
			break;
		case 10:
			if (dialogLine == 13) {
				setMemberAction(1, 5);
				phase = 11;
			} else runDialog(g);
			break;
		case 11:			
			if (scrollCameraY(-10)) phase = 12;
			break;
		case 12:
			if (dialogLine == 14) phase = 13; else runDialog(g);
			break;
		case 13:
			if (scrollCameraY(-280)) phase = 14;
			break;
		case 14:
			if (runDialog(g)) phase = 15;
			break;
		case 15:
			if (ScreenFader.fadeOut(g)) game.sceneDone = true;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase order: 0, 1, -22, -33, -4, -5, -6, -7, 2, 7, 8, 10 to 28. Phase 10 runs once on the
	 * dark screen: camera to (0,-56), members 1 and 2 and NPCs 0 to 4 hidden, the scripted leader
	 * placed at (-60,186), and a caption queued. The rest alternates scripted leader runs, fades
	 * and relocations, dismissing slot 2 at the last relocation.
	 */
	private final void updateOpenField(Graphics g) {
		switch(phase) {
			case -33:
				if (waitFrames(10)) {
					phase = -4;
					setPropState(0, 3, true);
				}
				break;
			case -22:
				if (waitFrames(10)) {
					phase = -33;
					setPropState(0, 1, true);
				}
				break;
			case -7:
				drawStill(g);
				if (waitFrames(15)) phase = 2;
				break;
			case -6:
				if (waitFrames(10)) phase = -7;
				break;
			case -5:
				if (waitFrames(10)) {
					setPropState(0, 2, true);
					phase = -6;
				}
				break;
			case -4:
				if (waitFrames(10)) {
					setPropState(0, 4, true);
					phase = -5;
				}
				break;
			case 0:
				if (dialogLine == 8) {
					phase = 1;
					setMemberAction(1, 5);
					setMemberAction(2, 5);
				} else runDialog(g);
				break;
			case 1:				
				drawStill(g);
				if (waitFrames(15)) {
					phase = -22;
					setPropState(0, 0, true);
				}
				break;
			case 2:
				if (showEmotes(g, new int[] { 2, 0, 1, 3, 4 })) phase = 7;
				break;	
			case 7:
				if (dialogLine == 14) phase = 8; else runDialog(g);
				break;
			case 8:
				drawStill(g);
				if (waitFrames(15)) {
					props[0].visible = false;
					propsMoving = false;
					phase = 10;
					game.screenDark = true;
				}
				break;
			case 10:
				setCamera(0, -56);
				setMemberVisible(1, false);
				setMemberVisible(2, false);
				game.world.party.setScripted(true);
				game.world.party.leader.setAction(3);
				game.world.party.leader.setPosition(-60, 186);
				for (int i = 0; i < 5; i++) {
					game.npcs.setActorVisible(i, false);
				}
				showCaption(new String[] {"\u8def\u4e91\u8f7b\u89c1\u52bf\u4e0d\u5999\uff0c\u6025\u5fd9\u50ac\u52a8\u8f7b\u529f\u6e9c\u4e4b\u5927\u5409\u3002"});
				phase = 11;
				break;
			case 11:
				if (runCaption(g)) {
					game.screenDark = false;
					phase = 12;
				}
				break;
			case 12: 
				if (ScreenFader.fadeIn(g)) phase = 13;
				break;
			case 13:
				// The leader moves right by Config.runSpeed per call from x -60 while below 460;
				// with speed 8 that is 65 moves to exactly 460, and the next call drops the
				// scripted flag.
				if (game.world.party.leader.x < 460) {
					game.world.party.leader.moveBy(Config.runSpeed, 0);
				} else {
					game.world.party.setScripted(false);
					placeMember(2, 156, 242, 7);
					setMemberVisible(2, false);
					phase = 14;
				}
				break;
			case 14:
				if (showEmote(g, -2)) phase = 15;
				break;
			case 15:
				if (dialogLine == 15) phase = 16; else runDialog(g);
				break;
			case 16:
				if (showReaction(g, -2)) phase = 17;
				break;
			case 17:
				if (ScreenFader.fadeOut(g)) {
					setCamera(-120, -142);
					placeMember(1, 422, 312, 6);
					placeMember(2, 388, 312, 7);
					setMemberVisible(1, false);
					phase = 18;
				}
				break;
			case 18:
				if (ScreenFader.fadeIn(g)) phase = 19;
				break;
			case 19:
				if (showEmote(g, -1)) phase = 20;
				break;
			case 20:
				if (showEmote(g, -2)) phase = 21;
				break;
			case 21:
				if (dialogLine == 21) {
					game.world.party.setScripted(true);
					setMemberVisible(2, true);
					phase = 22;
				} else runDialog(g);
				break;
			case 22:	
				// The leader runs left while its x is over -138 and is hidden after; for example
				// from x -100 at speed 8 it takes five moves, ending at -140.
				if (game.world.party.leader.x > -138) {
					game.world.party.leader.moveBy(-Config.runSpeed, 0);
				} else {
					game.world.party.leader.visible = false;
					setMemberAction(2, 6);
					phase = 23;
				}
				break;
			case 23:
				if (dialogLine == 22) phase = 24; else runDialog(g);
				break;
			case 24:
				if (ScreenFader.fadeOut(g)) {
					game.world.party.dismissMember(2);
					setCamera(-44, -280);
					placeMember(1, 268, 472, 4);
					game.world.party.setScripted(true);
					// After slot 2 is dismissed and the camera moved, the scripted leader starts
					// at (184,4), and phase 26 lowers it by runSpeed until its y reaches 164.
					game.world.party.leader.setPosition(184, 4);
					phase = 25;
				}
				break;
			case 25:
				if (ScreenFader.fadeIn(g)) phase = 26;
				break;
			case 26:				
				if (game.world.party.leader.y < 164) {
					game.world.party.leader.moveBy(0, Config.runSpeed);
				} else {
					game.world.party.setScripted(false);
					phase = 27;
				}
				break;
			case 27:				
				if (runDialog(g)) phase = 28;
				break;
			case 28:
				if (ScreenFader.fadeOut(g)) game.sceneDone = true;
				break;
			default:
				break;
		}
	}
	
	/**
	 * Phase order: 0, 2, 3, 4, 5, 6, 7.
	 */
	private final void updateGreenHill(Graphics g) {
		switch(phase) {
		case 0:
			drawStill(g);
			if (waitFrames(15)) {
				props[0].visible = true;
				setMemberAction(1, 6);
				phase = 2;
			}
			break;
		case 2:
			if (waitFrames(10)) {
				phase = 3;
				props[0].setAction(2);
			}
			break;
		case 3:
			if (propAnimDone(0)) {
				props[0].setAction(0);
				phase = 4;
			}
			break;
		case 4:
			if (dialogLine == 1) phase = 5; else runDialog(g);
			break;
		case 5:
			if (playEffect(100, 2)) phase = 6;
			break;
		case 6:
			if (runDialog(g)) phase = 7;
			break;
		case 7:
			runSceneExit(g);
			break;
		default:
			break;
		}
	}
	
	private final void updateRoadsideInn(Graphics g) {
		switch(phase) {
		case 0:
			if (dialogLine == 2) phase = 1; else runDialog(g);
			break;
		case 1:
			if (showEmote(g, -2)) phase = 2;
			break;
		case 2:
			if (walkMemberDown(2, 170)) {
				setMemberAction(1, 6);
				setMemberAction(2, 7);
				phase = 3;
			}
			break;
		case 3:
			if (dialogLine == 30) phase = 4; else runDialog(g);
			break;
		case 4:
			if (showEmote(g, 3)) {
				setMemberAction(1, 5);
				setMemberAction(2, 5);
				phase = 5;
			}
			break;
		case 5:
			if (dialogLine == 33) {
				setMemberVisible(1, false);
				setNpcVisible(3, false);
				setPropState(0, 0, true);
				props[0].setAction(6);
				phase = 6;
			} else runDialog(g);
			break;
		case 6:
			if (waitFrames(10)) {
				setMemberAction(2, 6);
				phase = 7;
			}
			break;
		case 7:
			if (movePropLeft(0, 0, 102, Config.runSpeed)) {
				props[0].setAction(4);
				setMemberAction(2, 4);
				phase = 8;
			}
			break;
		case 8:
			if (movePropRight(0, 0, 244, Config.runSpeed)) {
				props[0].setAction(7);
				phase = 9;
			}
			break;
		case 9:
			if (movePropUp(0, 0, 218, Config.runSpeed)) {
				props[0].setAction(5);
				setMemberAction(2, 7);
				phase = 10;
			}
			break;
		case 10:
			if (movePropDown(0, 0, 170, Config.runSpeed)) {
				props[0].setAction(6);
				placeMember(1, 223, 170, 6);
				phase = 11;
			}
			break;
		case 11:
			if (waitFrames(10)) {
				setPropState(0, 0, false);
				setMemberVisible(1, true);
				phase = 12;
			}
			break;
		case 12:
			if (runDialog(g)) phase = 13;
			break;
		case 13:
			if (ScreenFader.fadeOut(g)) {
				setMemberAction(1, 5);
				game.sceneDone = true;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase order: 0, 2, 4, 5, 6, 7, 8; phase 6 fires effect 101 on every call and waits on effect
	 * 100.
	 */
	private final void updateHideout(Graphics g) {
		switch(phase) {
		case 0:
			if (dialogLine == 4) phase = 2; else runDialog(g);
			break;
		case 2:
			if (showEmotes(g, new int[] {-1, -2})) phase = 4;
			break;
		case 4:
			if (dialogLine == 5) {
				setNpcAction(0, 4);
				setNpcAction(1, 4);
				phase = 5;
			} else runDialog(g);
			break;
		case 5:
			if (dialogLine == 6) phase = 6; else runDialog(g);
			break;
		case 6:
			playEffect(101, 0);
			if (playEffect(100, 0)) phase = 7;
			break;
		case 7:
			if (runDialog(g)) phase = 8;
			break;
		case 8:
			runSceneExit(g);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase 1 sets both members' action 5 in a single call and moves straight on.
	 */
	private final void updateOutskirts(Graphics g) {
		switch(phase) {
		case 0:
			if (dialogLine == 5) phase = 1; else runDialog(g);
			break;
		case 1:
			setMemberAction(1, 5);
			setMemberAction(2, 5);
			phase = 2;
			break;
		case 2:
			if (runDialog(g)) phase = 3;
			break;
		case 3:
			if (ScreenFader.fadeOut(g)) game.sceneDone = true;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase order: 0, 1, 8, -14, -15, 11 to 18. Phase 1 scrolls the camera y to 0, path 0 then
	 * runs while panning, and NPCs 1 and 4 take actions 8 and 9 before member 1 moves to
	 * (197,190). The first fade-out returns the camera to (0,-280) beside members 2 and 3; the
	 * second reshuffles the party and ends the scene.
	 */
	private final void updateMeadow(Graphics g) {
		if (phase == 10) {
			props[0].draw(g);
		}
		switch(phase) {
		case -15:
			if (waitFrames(10)) {
				phase = 11;
				setMemberAction(1, 5);
				setMemberPosition(1, 197, 190);
			}
			break;
		case -14:
			panCameraY(0, 4);
			if (walkAlongPath(g, 0, new int[] {263, 145, 230, 125}, true)) {
				setNpcAction(1, 8);
				setNpcAction(4, 9);
				phase = -15;
			}
			break;
		case 0:
			if (dialogLine == 1) phase = 1; else runDialog(g);
			break;
		case 1:
			if (scrollCameraY(0)) phase = 8;
			break;
		case 8:
			if (dialogLine == 21) phase = -14; else runDialog(g);
			break;
		case 11:
			if (showEmote(g, -1)) phase = 12;
			break;
		case 12:
			if (dialogLine == 31) phase = 13; else runDialog(g);
			break;
		case 13:
			if (showEmotesTogether(g, new int[] {0, 2, 3})) {
				setMemberAction(1, 4);
				phase = 14;
			}
			break;
		case 14:
			if (dialogLine == 34) phase = 15; else runDialog(g);
			break;
		case 15:
			if (ScreenFader.fadeOut(g)) {
				setCamera(0, -280);
				setMemberVisible(1, false);
				placeMember(2, 172, 508, 5);
				placeMember(3, 202, 508, 5);
				phase = 16;
			}
			break;
		case 16:
			if (ScreenFader.fadeIn(g)) phase = 17;
			break;
		case 17:
			if (runDialog(g)) phase = 18;
			break;
		case 18:
			if (ScreenFader.fadeOut(g)) {
				game.world.party.assignMember(1, 0);
				game.world.party.assignMember(2, 1);
				game.world.party.dismissMember(3);
				placeMember(1, 172, 508, 5);
				game.sceneDone = true;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase order: 0, -2, -3, -4, -5, -6, -1, 1, -8, 2 to 5, -10, -11, 6 to 13, 15, 16. The
	 * opening walks paths 0, 1, 2 and 1 again with alternating x and y pans, and the fade in phase
	 * 11 moves the camera to (-120,-252) with NPCs 6 and 5 placed there. It ends by writing id
	 * -500, which has no case here.
	 */
	private final void updateMeetingHall(Graphics g) {
		switch(phase) {
		case -11:
			if (dialogLine == 17) phase = 6; else runDialog(g);
			break;
		case -10:
			if (dialogLine == 16) {
				phase = -11;
				setMemberAction(1, 6);
			} else runDialog(g);
			break;
		case -8:
			if (showReaction(g, -1)) {
				phase = 2;
				setNpcAction(5, 4);
			}
			break;
		case -6:
			if (showEmotes(g, new int[] {-1, 5})) phase = -1;
			break;
		case -5:
			if (waitFrames(5)) phase = -6;
			break;
		case -4:
			panCameraY(0, 4);
			if (walkAlongPath(g, 1, new int[] {190, 150, 255, 160}, false)) phase = -5;
			break;
		case -3:
			panCameraX(-109, 4);
			if (walkAlongPath(g, 2, new int[] {240, 130}, true)) phase = -4;
			break;
		case -2:
			panCameraY(0, 4);
			if (walkAlongPath(g, 1, new int[] {200, 203}, false)) phase = -3;
			break;
		case -1:
			if (dialogLine == 4) {
				setMemberAction(1, 4);
				phase = 1;
			} else runDialog(g);
			break;
		case 0:
			panCameraX(-109, 4);
			if (walkAlongPath(g, 0, new int[] {250, 200}, true)) phase = -2;
			break;
		case 1:
			if (dialogLine == 5) phase = -8; else runDialog(g);
			break;
		case 2:
			panCameraY(0, 4);
			if (walkAlongPath(g, 0, new int[] {280, 240}, false)) phase = 3;
			break;
		case 3:
			if (showEmotes(g, new int[] {6, -1})) phase = 4;
			break;
		case 4:
			if (dialogLine == 8) {
				setMemberAction(1, 6);
				setNpcAction(5, 7);
				phase = 5;
			} else runDialog(g);
			break;
		case 5:
			if (dialogLine == 11) {
				phase = -10;
				setMemberAction(1, 4);
			} else runDialog(g);
			break;
		case 6:
			if (showReaction(g, -1)) {
				phase = 7;
				setNpcAction(5, 4);
			}
			break;
		case 7:
			if (dialogLine == 18) phase = 8; else runDialog(g);
			break;
		case 8:
			if (dialogLine == 19) phase = 9; else runDialog(g);
			break;
		case 9:
			if (showReaction(g, 5)) phase = 10;
			break;
		case 10:
			if (showReaction(g, 6)) phase = 11;
			break;
		case 11:
			if (ScreenFader.fadeOut(g)) {
				setCamera(-120, -252);
				placeNpc(6, 380, 386, 7);
				placeNpc(5, 420, 386, 6);
				phase = 12;
			}
			break;
		case 12:
			if (ScreenFader.fadeIn(g)) phase = 13;
			break;
		case 13:
			if (showEmotes(g, new int[] {5, 6})) phase = 15;
			break;
		case 15:
			if (runDialog(g)) phase = 16;
			break;
		case 16:
			if (ScreenFader.fadeOut(g)) {
				game.world.party.assignMember(1, 0);
				game.world.party.assignMember(2, 1);
				setMemberAction(1, 5);
				game.sceneDone = true;
				Player.sceneId = -500;
			}
			break;
		default:
			break;
		}
	}
	
	private final void updateHomeVillage(Graphics g) {
		switch(phase) {
		case 0:
			if (dialogLine == 1) {
				setNpcAction(0, 4);
				phase = 1;
			} else runDialog(g);
			break;
		case 1:
			if (dialogLine == 2) {
				setNpcAction(1, 6);
				setNpcAction(0, 7);
				phase = 2;
			} else runDialog(g);
			break;
		case 2:
			if (dialogLine == 5) {
				setNpcAction(0, 5);
				phase = 3;
			} else runDialog(g);
			break;
		case 3:
			if (dialogLine == 6) {
				setNpcAction(0, 4);
				phase = 4;
			} else runDialog(g);
			break;
		case 4:
			if (dialogLine == 7) phase = 5; else runDialog(g);
			break;
		case 5:
			if (ScreenFader.fadeOut(g)) {
				placeNpc(0, 372, 181, 8);
				placeNpc(1, 333, 196, 8);
				placeNpc(2, 297, 186, 8);
				placeNpc(3, 385, 221, 8);
				placeNpc(4, 329, 241, 8);
				game.screenDark = true;
				placeMember(1, 335, 156, 4);
				phase = 6;
			}
			break;
		case 6:
			if (waitFrames(10)) {
				game.screenDark = false;
				phase = 7;
			}
			break;
		case 7:
			if (ScreenFader.fadeIn(g)) phase = 8;
			break;
		case 8:
			if (dialogLine == 10) phase = 9; else runDialog(g);
			break;
		case 9:
			if (walkMemberRight(1, 370)) {
				setMemberAction(1, 4);
				phase = 11;
			}
			break;
		case 11:
			if (dialogLine == 12) phase = 12; else runDialog(g);
			break;
		case 12:
			if (showEmote(g, 5)) {
				setMemberAction(1, 6);
				phase = 13;
			}
			break;
		case 13:
			if (dialogLine == 21) phase = 14; else runDialog(g);
			break;
		case 14:
			if (playEffect(100, 2)) phase = 15;
			break;
		case 15:
			if (dialogLine == 23) phase = 16; else runDialog(g);
			break;
		case 16:
			if (playEffect(5, 3)) phase = 17;
			break;
		case 17:
			if (runDialog(g)) phase = 18;
			break;
		case 18:
			if (runSceneExit(g)) game.world.party.assignMember(1, 0);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase order: 0 to 8, then 9 with sound or straight to 11 without, then 12. Phase 12 turns
	 * choice mode off when runDialogTo(g, 28) returns true but does not move phase itself.
	 */
	private final void updateEpilogue(Graphics g) {
		// Drawn before the switch, so for phases 1 to 11 the back and front layers go down before
		// whatever the case draws on that call.
		if (phase > 0 && phase < 12) {
			drawBackLayer(g);
			drawFrontLayer(g);
		}
		switch(phase) {
		case 0:
			if (dialogLine == 1) {
				phase = 1;
				game.screenDark = false;
			} else runDialog(g);
			break;
		case 1:
			if (ScreenFader.fadeIn(g)) phase = 2;
			break;
		case 2:
			if (dialogLine == 8) phase = 3; else runDialog(g);
			break;
		case 3:
			// Each sound case plays sound 8 once, because it moves to the next phase in the same
			// call whether or not the sound played.
			if (Config.soundOn && !game.world.muted) {
				game.world.playSound(8, game.world.volume, game.world.volume, false);
			}
			phase = 4;
			break;
		case 4:
			if (dialogLine == 19) phase = 5; else runDialog(g);
			break;
		case 5:
			if (Config.soundOn && !game.world.muted) {
				game.world.playSound(8, game.world.volume, game.world.volume, false);
			}
			phase = 6;
			break;
		case 6:
			if (dialogLine == 24) phase = 7; else runDialog(g);
			break;
		case 7:
			if (Config.soundOn && !game.world.muted) {
				game.world.playSound(8, game.world.volume, game.world.volume, false);
			}
			phase = 8;
			break;
		case 8:
			// Without sound the three sound-only lines are skipped; both ways go on at line 27.
			if (Config.soundOn && !game.world.muted) {
				phase = 9;
				break;
			}
			phase = 11;
			dialogLine += 3;
			break;
		case 9:
			if (dialogLine == 27) phase = 11; else runDialog(g);
			break;
		case 10:
			if (ScreenFader.fadeOut(g)) {
				game.changeState(7, 1);
				setMemberVisible(1, true);
				Player.sceneId = 370;
			}
			break;
		case 11:
			if (ScreenFader.fadeOut(g)) {
				phase = 12;
				setChoiceMode(true);
			}
			break;
		case 12:
			if (runDialogTo(g, 28)) setChoiceMode(false);
			break;
		case 13:
			if (ScreenFader.fadeIn(g)) phase = 14;
			break;
		case 14:
			if (dialogLine == 65) {
				game.stage.units[0].sprite.setAction(4);
				phase = 15;
			} else runDialog(g);
			break;
		case 15:
			if (walkNpcLeft(0, 226)) phase = 16;
			break;
		case 16:
			if (walkNpcRight(0, 236)) phase = 17;
			break;
		case 17:
			if (dialogLine == 66) {
				setNpcAction(0, 5);
				phase = 18;
			} else runDialog(g);
			break;
		case 18:
			if (dialogLine == 69) phase = 19; else runDialog(g);
			break;
		case 19:
			if (walkNpcRight(0, 218)) phase = 20;
			break;
		case 20:
			if (walkNpcLeft(0, 180)) phase = 21;
			break;
		case 21:
			if (walkNpcRight(0, 404)) {
				setNpcVisible(0, false);
				phase = 22;
			}
			break;
		case 22:
			if (runDialog(g)) phase = 23;
			break;
		case 23:
			if (ScreenFader.fadeOut(g)) {
				placeMember(1, 178, 128, 7);
				setMemberVisible(1, true);
				game.changeState(7, 1);
				game.stage.units[0].sprite.setAction(4);
			}
			break;
		default:
			break;
		}
	}
	
	private final void updateGuestHouse(Graphics g) {
		switch(phase) {
		case 0:
			if (runDialog(g)) phase = 1;
			break;
		case 1:
			if (ScreenFader.fadeOut(g)) {
				game.screenDark = true;
				phase = 2;
			}
			break;
		case 2:
			if (runCaption(g)) {
				game.screenDark = false;
				game.changeState(6, 1);
			}
			break;
		default:
			break;
		}
	}
	
	private final void updateSecondDay(Graphics g) {
		switch(phase) {
		case 0:
			if (runCaption(g)) {
				game.screenDark = false;
				phase = 1;
			}
			break;
		case 1:
			if (ScreenFader.fadeIn(g)) phase = 2;
			break;
		case 2:
			if (runDialog(g)) phase = 3;
			break;
		case 3:
			if (ScreenFader.fadeOut(g)) game.sceneDone = true;
			break;
		default:
			break;
		}
	}
	
	private final void updateTrainingYard(Graphics g) {
		switch(phase) {
		case 0:
			if (walkNpcUp(1, 248)) phase = 1;
			break;
		case 1:
			if (walkNpcDown(1, 254)) phase = 2;
			break;
		case 2:
			if (walkNpcUp(1, 142)) phase = 3;
			break;
		case 3:
			if (dialogLine == 3) {
				setNpcAction(1, 4);
				phase = 4;
			} else runDialog(g);
			break;
		case 4:
			if (dialogLine == 4) phase = 5; else runDialog(g);
			break;
		case 5:
			if (showEmote(g, 0)) phase = 6;
			break;
		case 6:
			if (playEffect(1, 1)) phase = 7;
			break;
		case 7:
			if (runDialog(g)) phase = 8;
			break;
		case 8:
			runSceneExit(g);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase order: 0 to 4, 7, 6, 8, -9, 9 to 12. NPC 0 climbs 2 px per call while its y is over
	 * 154, so from y 160 it takes three moves.
	 */
	private final void updateMonsterLair(Graphics g) {
		switch(phase) {
		case -9:
			if (waitFrames(15)) phase = 9;
			break;
		case 0:
			if (dialogLine == 1) phase = 1; else runDialog(g);
			break;
		case 1:
			if (showEmote(g, -1)) phase = 2;
			break;
		case 2:
			if (dialogLine == 3) {
				setNpcAction(0, 0);
				phase = 3;
			} else runDialog(g);
			break;
		case 3:
			if (game.npcs.actors[0].y > 154) {
				game.npcs.actors[0].moveBy(0, -2);
			} else {
				setNpcAction(0, 4);
				phase = 4;
			}
			break;
		case 4:
			if (dialogLine == 5) phase = 7; else runDialog(g);
			break;
		case 6:
			if (waitFrames(15)) phase = 8;
			break;
		case 7:
			if (showEmotes(g, new int[] {1, 2})) phase = 6;
			break;
		case 8:
			drawStill(g);
			if (waitFrames(15)) {
				setPropState(0, 0, true);
				setPropState(0, 1, true);
				phase = -9;
			}
			break;
		case 9:
			if (dialogLine == 7) phase = 10; else runDialog(g);
			break;
		case 10:
			if (playEffect(100, 0)) phase = 11;
			break;
		case 11:
			if (runDialog(g)) phase = 12;
			break;
		case 12:
			runSceneExit(g);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase order 0 to 13. scrollCameraTo(0, -280) in phase 3 takes the camera from its setup
	 * (0,-70); NPCs 3 and 4 walk up to 260 and 380 with only NPC 4 ending the step, and the
	 * closing fade writes id 59, which has no case here.
	 */
	private final void updateSecondChapter(Graphics g) {
		switch(phase) {
		case 0:
			if (runTitleCaption(g)) {
				game.screenDark = false;
				phase = 1;
			}
			break;
		case 1:
			if (ScreenFader.fadeIn(g)) phase = 2;
			break;
		case 2:
			if (dialogLine == 3) phase = 3; else runDialog(g);
			break;
		case 3:
			if (scrollCameraTo(0, -280)) phase = 4;
			break;
		case 4:
			if (dialogLine == 9) {
				setNpcAction(4, 5);
				phase = 5;
			} else runDialog(g);
			break;
		case 5:
			if (dialogLine == 10) {
				setNpcAction(3, 4);
				phase = 6;
			} else runDialog(g);
			break;
		case 6:
			if (dialogLine == 14) phase = 7; else runDialog(g);
			break;
		case 7:
			walkNpcUp(3, 260);
			if (walkNpcUp(4, 380)) phase = 8;
			break;
		case 8:
			if (showReaction(g, 3)) phase = 9;
			break;
		case 9:
			if (showReaction(g, 4)) phase = 10;
			break;
		case 10:
			if (ScreenFader.fadeOut(g)) {
				setCamera(0, -70);
				placeMember(1, 174, 284, 4);
				phase = 11;
			}
			break;
		case 11:
			if (ScreenFader.fadeIn(g)) phase = 12;
			break;
		case 12:
			if (runDialog(g)) phase = 13;
			break;
		case 13:
			if (ScreenFader.fadeOut(g)) {
				setMemberAction(1, 5);
				Player.sceneId = 59;
				game.sceneDone = true;
			}
			break;
		default:
			break;
		}
	}
	
	private final void updatePrologue(Graphics g) {
		switch(phase) {
		case 0:
			if (runDialog(g)) phase = 1;
			break;
		case 1:
			runSceneExit(g);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The exit uses changeState(8, 1).
	 */
	private final void updateRiverDuel(Graphics g) {
		switch(phase) {
		case 0:
			if (runDialog(g)) { phase = 1; } 
			break;
		case 1:
			if (ScreenFader.fadeOut(g)) { game.changeState(8, 1); }
			break;
		default:
			break;
		}
	}
	
	/**
	 * Member 1 is placed at (190,226) and id -101 written as the fade finishes; updateCaveRoute's
	 * exit uses the same placement.
	 */
	private final void updateRainyRoad(Graphics g) {
		switch(phase) {
		case 0:
			if (runDialog(g)) phase = 1;
			break;
		case 1:
			if (ScreenFader.fadeOut(g)) {
				placeMember(1, 190, 226, 5);
				Player.sceneId = -101;
				game.sceneDone = true;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase 0 leads to 1; phases 1, 5 and 6 wait on runDialogTo marks without assigning a phase,
	 * while 2 to 5 and 7 to 10 chain among themselves. Phase 3 sets NPC 0's action 16 with hold on
	 * in a single call, and phase 5 drops the hold and switches to action 12.
	 */
	private final void updateMarketStreet(Graphics g) {
		switch(phase) {
		case 0: 
			if (dialogLine == 2) {
				setNpcAction(0, 4);
				phase = 1;
			} else runDialog(g);
			break;
		case 1:
			runDialogTo(g, 8);
			break;
		case 2:
			drawStill(g);
			if (waitFrames(15)) phase = 3;
			break;
		case 3:			
			setNpcAction(0, 16);
			setNpcHold(0, true);
			phase = 4;
			break;
		case 4:		
			if (waitFrames(30)) phase = 5;
			break;
		case 5:
			if (runDialogTo(g, 9)) {  
				setNpcHold(0, false);
				setNpcAction(0, 12);
			}
			break;		
		case 6:
			runDialogTo(g, 10);
			break;
		case 7:
			if (walkMemberUp(1, 149)) phase = 8;
			break;
		case 8:
			if (playEffect(100, 0)) phase = 9;
			break;
		case 9:
			if (runDialog(g)) phase = 10;
			break;
		case 10:
			runSceneExit(g);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase order 0, 1, 4; phase 4 calls runDialogTo(g, 16) without assigning a phase, and 5 to 7
	 * chain from there to changeState(22, 1).
	 */
	private final void updateInnRoute(Graphics g) {
		switch(phase) {
		case 0: 
			if (dialogLine == 16) phase = 1; else runDialog(g);
			break;
		case 1:
			if (showEmotesTogether(g, new int[] {-1,-2,-3})) phase = 4;
			break;
		case 4:
			runDialogTo(g, 16);
			break;
		case 5:
			if (walkNpcRight(0, 150)) phase = 6;
			break;
		case 6:
			if (runDialog(g)) phase = 7;
			break;
		case 7:
			if (ScreenFader.fadeOut(g)) game.changeState(22, 1);
			break;
		default:
			break;
		}
	}
	
	private final void updateDocks(Graphics g) {
		switch(phase) {
		case 0:
			if (dialogLine == 2) {
				setMemberAction(3, 7);
				phase = 1;
			} else runDialog(g);
			break;
		case 1:
			if (runDialog(g)) phase = 2;
			break;
		case 2:
			if (ScreenFader.fadeOut(g)) game.sceneDone = true;
			break;
		default:
			break;
		}
	}
	
	private final void updateWoodsEdge(Graphics g) {
		switch(phase) {
		case 0:
			if (dialogLine == 2) {
				setMemberAction(1, 4);
				phase = 1;
			} else runDialog(g);
			break;
		case 1:
			if (runDialog(g)) phase = 2;
			break;
		case 2:
			if (ScreenFader.fadeOut(g)) {
				setMemberAction(1, 5);
				game.sceneDone = true;
			}
			break;
		default:
			break;
		}
	}
	
	private final void updateCourtyard(Graphics g) {	
		switch(phase) {
		case 0:
			if (showEmotes(g, new int[] {-1, -2, -3})) {
				setMemberAction(1, 4);
				phase = 1;
			} 
			break;
		case 1:
			if (runDialog(g)) phase = 2;
			break;
		case 2:
			if (ScreenFader.fadeOut(g)) { 
				game.sceneDone = true;
				setMemberAction(1, 5); 
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phase order 0, 2, 6, 7, 8; phase 6 plays three effects and waits on effect 100.
	 */
	private final void updatePavilion(Graphics g) {
		switch(phase) {
		case 0:
			drawStill(g);
			if (waitFrames(15)) phase = 2;
			break;
		case 2:
			if (showEmotes(g, new int[] {0, 1})) phase = 6;
			break;
		case 6:
			playEffect(101, 0);
			playEffect(102, 0);
			if (playEffect(100, 0)) phase = 7;
			break;
		case 7:
			if (runDialog(g)) phase = 8;
			break;
		case 8:
			runSceneExit(g);
			break;
		default:
			break;
		}
	}

	private final void drawSpriteScene(Graphics g) {
		switch(phase) {
		case -4:
			drawStill(g);
			if (waitFrames(15)) {
				setMemberPosition(3, 124, 207);
				phase = 2;
			}
			break;
		case -3:
			// Black screen with the third member and the sprite repeated at every spot.
			g.setColor(0);
			g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
			// Member 3 is moved to x 180 for the interlude and drawn directly, because the screen
			// was just filled black; phase -4 puts it back at x 124.
			setMemberPosition(3, 180, 207);
			game.world.party.thirdMember.draw(g);
			for (int i = 0; i < hitBoxes.length; i++) {
				// Each spot's x is shifted 56 px right: (123,120) paints at (179,120).
				animation.setPosition(hitBoxes[i][0] + 56, hitBoxes[i][1]);
				animation.paint(g);
			}
			// The frame advances once per call, after every copy is painted, so all five copies
			// show the same frame.
			animation.nextFrame();
			if (waitFrames(30)) phase = -4;
			break;
		case -2:
			drawStill(g);
			if (waitFrames(15)) {
				phase = -3;
				setMemberAction(3, 16);
			}
			break;
		case 0:
			if (dialogLine == 2) {
				setMemberAction(1, 4);
				setMemberAction(2, 6);
				setMemberAction(3, 7);
				phase = 1;
			} else runDialog(g);
			break;
		case 1:
			if (dialogLine == 9) phase = -2; else runDialog(g);
			break;
		case 2:
			if (waitFrames(15)) {
				setMemberAction(3, 7);
				phase = 3;
			}
			break;
		case 3:
			if (dialogLine == 16) phase = 5; else runDialog(g);
			break;
		case 5:
			if (walkMemberUp(2, 170)) phase = 6;
			break;
		case 6:
			drawStill(g);
			if (waitFrames(5)) {
				phase = 7;
				setMemberAction(2, 1);
			}
			break;
		case 7:
			if (game.world.party.secondMember.y < 180) {
				// Member 2 moves 8 px per call while its y is under 180; if phase 5 left it at y
				// 170 that is two moves, to 178 and 186.
				game.world.party.secondMember.moveBy(0, 8);
			} else {
				phase = 10;
				setMemberAction(2, 5);
				setMemberAction(1, 7);
			}
			break;
		case 10:
			if (dialogLine == 18) {
				setMemberAction(2, 6);
				phase = 13;
			} else runDialog(g);
			break;
		case 13:
			if (dialogLine == 22) phase = 14; else runDialog(g);
			break;
		case 14:
			walkMemberUp(2, 120);
			if (walkMemberUp(1, 120)) phase = 15;
			break;
		case 15:
			if (showEmotesTogether(g, new int[] {-1, -2})) {
				phase = 16;
				setMemberAction(3, 5);
			}
			break;
		case 16:
			if (runDialog(g)) phase = 17;
			break;
		case 17:
			if (walkMemberUp(3, 120)) phase = 18;
			break;
		case 18:
			if (showReaction(g, -3)) phase = 19;
			break;
		case 19:
			if (ScreenFader.fadeOut(g)) {
				// Resources go before changeState(24, 1), so the sprite and spots are not held
				// into the next state.
				releaseResources();
				game.changeState(24, 1);
				setMemberVisible(1, true);
				setMemberVisible(2, true);
				setMemberVisible(3, true);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Id 103 (set up by loadNorthGate): the script's lines, then the scene's exit.
	 */
	private final void updateNorthGate(Graphics g) {
		if (runDialog(g)) runSceneExit(g);
	}

	/**
	 * Drops the image reference before the sprite, then each spot row and the array, and finally
	 * requests a garbage collection. The null checks make a second call do nothing but request the
	 * collection again.
	 */
	private final void releaseResources() {
		if (animation != null) {
			animation.image = null;
			animation = null;
		}
		if (hitBoxes != null) {
			for (int i = 0; i < hitBoxes.length; i++) hitBoxes[i] = null;
			hitBoxes = null;
		}
		System.gc();
	}
}
