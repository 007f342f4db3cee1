/*
 * Holds the single shared game object of a turn-based dungeon crawler. It builds each dungeon
 * level and fills it with monsters, items, keys and exits, using per-square densities and dice
 * rolls. It runs rounds through a turn queue: the hero acts first, then each monster. It turns
 * keyboard, mouse, menu and action-button input into hero actions, and switches screens, music,
 * saves and hiscores through one state machine, setNewGameState. The static playingState (hero,
 * labyrinth, level, stats, mini dungeon), gameState, isHeroTurn and the focus fields are shared by
 * almost every method. getInstance then start must run first; each level is built by
 * prepareNewDungeon, which ends by starting the turn queue.
 */
package game;

import AI.AI;

import Effects.DoT;
import Effects.EffectType;

import Gui.GUI;
import Gui.GUI.RefreshUsecase;

import Hiscores.HiscoreList;

import Inventory.BackpackSlotType;
import Inventory.EquipmentSlotType;

import Items.Barrel;
import Items.Box;
import Items.ChestContainer;
import Items.Container;
import Items.CureAllPotion;
import Items.CureDiseasePotion;
import Items.CurePoisonPotion;
import Items.Door;
import Items.GeneralItem;
import Items.GeneralItemType;
import Items.GoldChest;
import Items.GoldSack;
import Items.HealingPotion;
import Items.Item;
import Items.Key;
import Items.Lantern;
import Items.OldBook;
import Items.Scrolls.FreezeTimeScroll;
import Items.Scrolls.InvisibilityScroll;
import Items.Scrolls.RegenerationScroll;
import Items.Scrolls.SpeedScroll;
import Items.Scrolls.SummonScroll;
import Items.Scrolls.TeleportScroll;
import Items.Weapons.Weapon;
import Items.Weapons.WeaponType;
import Items.WornItems.WornItem;
import Items.WornItems.WornItemType;

import Map.Builder;
import Map.Builder.ItemPlacement;
import Map.Labyrinth;
import Map.Level;
import Map.MiniDungeon;
import Map.MiniDungeon.MiniDungeonType;
import Map.Square;

import Pathfinder.AStarPathFinder;
import Pathfinder.Path;
import Pathfinder.Path.Step;

import Settings.GameSetting;
import Settings.SettingType;
import Settings.Settings;

import Skills.Skill;
import Skills.SkillType;

import Sound.SoundEffectQueue;
import Sound.SoundEffectType;
import Sound.SoundPlayer;

import creatures.Creature;
import creatures.Creature.AttackType;
import creatures.Dragon;
import creatures.Hero;
import creatures.Monster;
import creatures.MonsterLevelSpawner;
import creatures.MonsterType;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Random;

import javax.swing.Timer;

/**
 * Singleton coordinator: the constructor is private, so the one instance comes from getInstance,
 * and start must be called once on it before any other method that reads settings, sounds or the
 * GUI.
 */
public class Game {
	public static int HERO_START_HP = 100;
	public static final int HERO_MIN_DMG = 1;
	public static final int HERO_MAX_DMG = 10;
	public static final int HERO_START_GOLD = 0;
	public static int HERO_START_VIEW_DIST = 4;

	/**
	 * The last dungeon level. On it, addLevelBoss places the final treasure and its guard and
	 * addExits adds no exit. It also scales the explored-percentage and speed-bonus formulas.
	 */
	public static final int MAX_DUNGEON_LEVELS = 7;
	/**
	 * Kept mutable: startNewGame and the end/title resets set the dungeon level to this value, and
	 * the Continue menu compares against it to choose between a fresh game and the next level.
	 */
	public static int DUNGEON_LEVEL_TO_START = 1;

	public static final int MONSTER_START_BOOST_PER_LEVEL_CHANCE = 10; // in
																		// percent
	public static final int MONSTER_LEVEL_HP_MULTIPLIER = 10;
	public static final int MONSTER_LEVEL_MAX_DMG_MULTIPLIER = 5;
	public static final int MONSTER_DROP_ITEM_CHANCE = 33; // percent

	public static final int MONSTER_LAY_TRAP_CHANCE = 5; // percent
	public static final int MINI_DUNGEON_DOOR_CHANCE = 60; // percent

	public static final int BASIC_DETECT_TRAPS_CHANCE = 10; // percent

	/**
	 * Percent chance passed to applyGeneralContainerStrategyWithRandomness when weapons, treasures
	 * and armor are generated, so about one in five may end up wrapped in a container.
	 */
	public static final int CHANCE_TO_PUT_ITEM_IN_CONTAINER = 20; // percent

	public static final boolean ENABLE_SCROLLING = false;

	/**
	 * Mutable because the world-view test flag in start shrinks it to 20; the viewport then spans
	 * 29 x 20 = 580 pixels instead of the default 15 x 60 = 900.
	 */
	public static int squareSize = 60; // size of one square in pixels

	public static int viewPortSize = 15; // visible viewport has dimensions
											// viewPortSize x viewPortSize
											// squares

	private final int STANDARD_MAP_SIZE = 38;
	/**
	 * Used instead of STANDARD_MAP_SIZE only when the simple-map test flag is on; see
	 * getStartingMapSize.
	 */
	private final int SIMPLE_MAP_SIZE = 20;

	// item chance to spawn 1 item on average per density squares on the map
	// Smaller number means higher chance to spawn more things
	public static int ARMOR_DENSITY = 200;
	/**
	 * Densities feed getMaxSpawns as mapSize * mapSize / density with integer division. On a
	 * 38-square map (1444 squares) that gives 7 weapons, armor pieces or treasures at 200, 12
	 * monsters at 120, 5 light sources at 250 and 3 boxes and barrels at 400 as the base counts.
	 */
	public static int WEAPON_DENSITY = 200;
	public static int MONSTER_DENSITY = 120;
	public static int TREASURE_DENSITY = 200;
	public static int LIGHT_SOURCE_DENSITY = 250;
	public static int BOXES_AND_BARRELS_DENSITY = 400;
	/**
	 * Evaluates to 1, so every loop in addPotions and the shop-lantern loop in addLightSources
	 * runs exactly once, and each block reduces to a single percentage roll.
	 */
	private final int MAX_POTION_AND_SCROLL_DENSITY = Math.max(1, 0);

	/**
	 * Base value for getGlobalMonsterAggressiveness, which adds 5 per point of the hero's
	 * detection modifier and clamps the result at 0.
	 */
	public static int MONSTER_AGGRESSIVENESS = 35; // how eager to attack
	
	public static final int MONSTER_CHANCE_TO_GET_ARMOR_PIECE_PER_LEVEL_MULTIPLIER = 8;
	public static final int MONSTER_CHANCE_TO_GET_WEAPON_LEVEL_MULTIPLIER = 31;

	// Cheat checksum logging to help track if someone has cheated or not.
	public static int checksumCheatKeys = 0;

 	/**
 	 * Created lazily by getInstance on first use.
 	 */
 	static Game game = null;
 	/**
 	 * Only created when music is enabled, either in start or when settings are confirmed with
 	 * music on; otherwise it stays null. Callers that first check isMusicEnabled rely on it having
 	 * been created then, and others test it for null.
 	 */
 	static SoundPlayer soundPlayer = null;
 	private Achievements achivements;
    /**
     * Created in start; every static settings getter dereferences it, so none of them may run
     * before start.
     */
    private static Settings gameSettings;

	/**
	 * One shared unseeded generator for all spawning, placement and combat rolls; randomRoll and
	 * getDiceRoller expose it.
	 */
	public static Random diceRoller = new Random();

	// Pathfinder NPC
	AStarPathFinder pathFinder;

	/**
	 * Static spawner whose weights and elite/normal counts populateGame sets for the current level
	 * before addRandomMonsters_v2 reads totalElitesToSpawn and totalNormalsToSpawn.
	 */
	static MonsterLevelSpawner monsterLevelSpawner = new MonsterLevelSpawner();
	
	/**
	 * Created near the end of start; turn setup, level setup and many actions queue sounds on it.
	 */
	private SoundEffectQueue soundEffectQueue;
	/**
	 * One hiscore list per difficulty, indexed by the difficulty enum's ordinal and filled in
	 * start.
	 */
	private HiscoreList hiscores[] = new HiscoreList[DifficultyType.values().length];
	/**
	 * Set only when populateGame loads a quick-start file; its hero and global settings replace
	 * the current ones.
	 */
	private QuickStartGameState quickStartGameState = null;
	/**
	 * Set true by the QuickStart menu and false by NewGame. populateGame also sets it after
	 * writing a quick-start file, so the next quick start reloads that saved hero.
	 */
	private boolean quickStart = false;
	
	// Displayed in focus panel
	Creature creatureInFocus = null;
	/**
	 * Set whenever a creature gets focus, and reset to the hero when an item on a map square is
	 * clicked. Inventory display, stealing and focus restoring fall back to it when no creature is
	 * focused.
	 */
	public Creature lastCreatureInFocus = null; // what will shown in focus panel when returning
	private Creature lastEngagedEnemy = null; // what will shown in conditions panel when returning

	// Displayed in focus panel
	Item itemInFocus = null;

	//Clicked Focus
	public ClickedFocus clickedFocus = null;

	// true while the resolve fight timer is pending
	private boolean resolveFightTimerRunning = false;
	
	/**
	 * Written only inside setNewGameState, which also drives the GUI screen, music and end-of-game
	 * saving, so state changes should always go through it.
	 */
	private GameState gameState = GameState.title;
	/**
	 * True from the rebuild of the turn queue until the hero's actions end in noMoreActions. While
	 * false, isHeroActionAllowed rejects input and several redraws are skipped.
	 */
	private boolean isHeroTurn = true;
	
	/**
	 * Filled by saveFinalScoreToHiscoreList when the game reaches victory or game over.
	 */
	public int finalScore = 0;

	
	/**
	 * Position in gameTurnEventQueue. nextGameTurnEvent increments it, and moving past the end
	 * triggers a rebuild that resets it to 0 (the hero).
	 */
	private int gameTurnEventIndex = 0; // current turn index in queue
	private GameTurnEvent currentGameTurnEvent;
	/**
	 * Rebuilt each round with the hero at index 0, followed by every monster in the monster list
	 * at that moment. Monsters spawned mid-round get no event until the next rebuild.
	 */
	private ArrayList<GameTurnEvent> gameTurnEventQueue;

	
	/**
	 * Static so that the static getPlayingState works. start replaces it with a fresh instance and
	 * loadGame replaces it with the loaded one, so references to the old object must not be kept
	 * across those calls.
	 */
	private static PlayingState playingState = new PlayingState();
	
	///////////////////////////////////////////////
	//  Constructor
	///////////////////////////////////////////////
	private Game() {

	}

	// must be called once after Singleton instance was created
	public void start() {
		System.out.println("Starting 'Lord of the Dark Castle'...");
		
		// Settings must exist before the isMusicEnabled check a few lines below, which reads them.
		gameSettings = new Settings();
		achivements = Achievements.getInstance();

		playingState = new PlayingState();

		// Test flags are read once here, before any of the Tester.isEnabled checks in this method.
		Tester.checkTestFlags();
		
		if (isMusicEnabled()) {
			soundPlayer = new SoundPlayer();
		}

		// prepare hiscore tables
		for (DifficultyType difficultyLevel : DifficultyType.values()) {
			hiscores[difficultyLevel.ordinal()] = new HiscoreList(difficultyLevel);
		}

		// The GUI must be initialised before the first setNewGameState, because that call forwards
		// the new state to GUI.changeGameState.
		GUI.getInstance().init();

		// With that test flag set, a game is started immediately and the title screen is skipped.
		if (Tester.isEnabled(1)) {
			this.startNewGame();
			setNewGameState(GameState.playing);
		} else {
			// Main Title Screen
			if (BetaTestHandler.isDateLimitOK()) {
				setNewGameState(GameState.title);
			} else {
				setNewGameState(GameState.betaTestOutdatedScreen);
			}
		}
		
		soundEffectQueue = new SoundEffectQueue();

		// The world-view test flag trades square size for a wider viewport, showing more of the
		// map at once.
		if (Tester.isEnabled(Tester.TF_WORLD_VIEW_ENABLED)) {
			viewPortSize = 29;
			squareSize = 20;
		}
	}
	
	/**
	 * Music counts as enabled for any numeric setting value above zero; sound effects use the same
	 * rule on their own setting.
	 */
	public static boolean isMusicEnabled() {
		return gameSettings.getGameSetting(SettingType.music).getNumericValue() > 0;
	}

	public static boolean isSoundEffectsEnabled() {
		return gameSettings.getGameSetting(SettingType.sound).getNumericValue() > 0;
	}

    public static GameSetting getGameSetting(SettingType settingType) {
        return gameSettings.getGameSetting(settingType);
    }

 	/**
 	 * Not thread-guarded; the first caller creates the instance, and start must still be called on
 	 * it separately.
 	 */
 	public static Game getInstance() {
		if (game == null) {
			game = new Game();
		}

		return game;
	}

	public SoundEffectQueue getSoundEffectQueue() {
		return soundEffectQueue;
	}
	
	public static PlayingState getPlayingState() {
		return playingState;
	}

	public DifficultyType getDifficulty() {
		return getPlayingState().globalSettings.difficulty;
	}
	
	public void setDungeonLevel(int level) {
		playingState.dungeonLevel = level;
	}

	/**
	 * Picks the list for the current difficulty by its ordinal, matching how start filled the
	 * array.
	 */
	public HiscoreList getHiscoreList() {
		return hiscores[getPlayingState().globalSettings.difficulty.ordinal()];
	}

	/**
	 * With the defaults this is 15 * 60 = 900 pixels.
	 */
	public int getViewPortPixelSize() {
		return viewPortSize * squareSize;
	}

	// a block is 6 squares wide
	public int getBlockWidthInPixels() {
		return squareSize * Builder.BLOCK_SIZE;
	}

	
	/////////////////////////////////////
	//// GAME TURN STUFF ////////////////
	/////////////////////////////////////
	public void updateLightSourceOverlay(int viewDistanceSquares) {
		// After the overlay changes, a placed hero's view and line of sight are recomputed before
		// the map is redrawn, so the new view distance shows at once. Nothing beyond the overlay
		// happens before the hero is on a square.
		GUI.getInstance().updateLightSourceOverlay(viewDistanceSquares);

		if (Game.getInstance().getHero() != null && Game.getInstance().getHero().square != null) {
			GUI.getInstance().refreshHeroView(Game.getInstance().getHero());
			Game.getInstance().getLabyrinth().calculateLoS(Game.getInstance().getHero().square,
					Game.getInstance().getHero());
			GUI.getInstance().refresh(RefreshUsecase.mapView);
		}
	}

	/**
	 * Starts a new round: drops finished sound effects, advances the global and per-level turn
	 * counters, rebuilds the queue and gives the turn back to the hero. createAndInitializeHero
	 * sets turnsPlayed to -1, so the first rebuild for a new hero yields turn 0.
	 */
	public void initGameTurnEventQueue() {
		soundEffectQueue.removeInactive();
		playingState.stats.turnsPlayed++;
		Game.getInstance().getLabyrinth().increaseTurnsOnThisLevel();
		gameTurnEventIndex = 0;
		gameTurnEventQueue = new ArrayList<GameTurnEvent>();
		gameTurnEventQueue.add(new GameTurnEvent(getHero()));
		for (int i = 0; i < getMonsters().size(); i++) {
			gameTurnEventQueue.add(new GameTurnEvent(getMonsters().get(i)));
		}
		isHeroTurn = true;
		updateStats();
		// Start-of-turn processing for the hero runs once per round, here. Monsters get theirs in
		// executeMonsterTurn.
		getHero().setStartOfTurn();

		// The beta turn limit is checked after the counter has been increased, so the round that
		// reaches the limit switches to the outdated screen.
		if (BetaTestHandler.isTurnLimitReached(getGameTurn())) {
			setNewGameState(GameState.betaTestOutdatedScreen);
		}
	}
	
	public int getGameTurn() {
		return playingState.stats.turnsPlayed;
	}

	public void updateStats() {
		if (getHero() != null) {
			// Exploration is not recounted inside mini dungeons, so portal areas and shops do not
			// change the percentage.
			if (!isInMiniDungeon()) {
				getPlayingState().stats.squaresExploredOnLevel = GUI.getInstance().getNumberOfExploredSquares();
				// The percentage uses all levels together: (explored on this level + explored on
				// earlier levels) * 100 / (7 * squares per level). For example, 500 squares
				// explored on a 1000-square layout gives 50000 / 7000 = 7 percent with integer
				// division.
				getPlayingState().stats.percentOfWorldExplored = (getPlayingState().stats.squaresExploredOnLevel
						+ getPlayingState().stats.totalSquaresExplored) * 100
						/ (MAX_DUNGEON_LEVELS * getLabyrinth().getMaxSquares());
			}
			Achievements.getInstance().checkMiscStats(getPlayingState().stats);
		}
	}

	/**
	 * Does nothing before a hero exists. Otherwise it refreshes the stats, lets achievements react
	 * to them and writes the achievements out.
	 */
	public void updateStatsAndSaveAchievements() {
		if (getHero() != null) {
			updateStats();
			achivements.checkMiscStats(playingState.stats);
			Achievements.save(achivements);
		}
	}

	public Point getPixelPositionInViewPortFromSquare(Square s) {
		return GUI.getInstance().getPixelPositionInViewPortFromSquare(s);
	}

	// returns true if there was a valid path to move on
	public boolean tryAutoMoveOnPath() {
		// getDirectionFromCreaturePath consumes a step of the hero's path each time it is called,
		// so each successful call advances auto-move by exactly one square.
		int dir = getDirectionFromCreaturePath(getHero());

		if (dir != Labyrinth.INVALID_DIRECTION) {
			// The path step is fed in as if the player had pressed the matching move key, so it
			// goes through the same checks and turn handling. The timer then repeats this for the
			// rest of the path.
			runGameStateMahine(GameUtils.getInputControlActionFromDirection(dir), null);
			startAutoMoveDelayTimer();

			return true;
		}

		return false;
	}

	public void nextGameTurnAfterAnimationStopped() {
		// Line of sight is recomputed first, because the finished animation may have moved
		// creatures.
		getLabyrinth().calculateLoS(getHero().square, getHero());
		
		// A full redraw happens only when the hero is acting or acts next, which avoids repainting
		// everything for each monster in the middle of a round.
		if (isHeroNextTurn() || isHeroTurn) {
			GUI.getInstance().refresh(RefreshUsecase.all); 
		}

		// The queue advances when it is a monster's turn, or when the hero's turn is on but no
		// moves remain.
		if (!isHeroTurn || getHero().getRemainingMoves() <= 0) {
			nextGameTurnEvent();
		}
	}

	public void addTrapAnimation(Square triggerSquare, DoT effectType) {
		GUI.getInstance().addTrapAnimation(triggerSquare, effectType);
	}

	public void addBattleAnimation(Creature attackingCreature, Creature targetCreature) {
		GUI.getInstance().addBattleAnimation(attackingCreature, targetCreature);
	}

	public void addMovementAnimation(Creature creature, Square toSquare, Square fromSquare, boolean knocked) {
		GUI.getInstance().addMovementAnimation(creature, toSquare, fromSquare, knocked);
	}

	public boolean isHeroNextTurn() {
		// True when the current event is the last one in the queue, because going past the end
		// rebuilds the queue with the hero first. With the hero plus 3 monsters, the size is 4,
		// and index 3 gives 3 + 1 >= 4.
		return gameTurnEventIndex + 1 >= gameTurnEventQueue.size();
	}

	// can be called multiple times during a player's actions (fight and move
	// animations)
	private void nextGameTurnEvent() {
		// changed turns: update information to UI
		gameTurnEventIndex++;

	
		boolean repeat;
		do {
			repeat = false;
			// refresh visible stuff
			GUI.getInstance().refreshHeroView(getHero());
			Game.getInstance().getLabyrinth().calculateLoS(getHero().square, getHero());

			GUI.getInstance().refresh(RefreshUsecase.mapView);

			// A missing or used-up queue is rebuilt here, which also starts a new round and resets
			// the index to the hero.
			if (gameTurnEventQueue == null || gameTurnEventIndex >= gameTurnEventQueue.size()) {
				initGameTurnEventQueue();

			}

			currentGameTurnEvent = gameTurnEventQueue.get(gameTurnEventIndex);

			if (currentGameTurnEvent.creatureTurn != null) {
			// next creature turn
			if (currentGameTurnEvent.creatureTurn.isHero()) {

				// On the hero's event nothing runs by itself unless an auto-move path is active
				// and its strategy allows continuing; otherwise the game waits for player input.
				if (getHero().checkAutoMoveStrategyConditionOK(false)) {
					
					tryAutoMoveOnPath();
				}

			} else {
				executeMonsterTurn((Monster) currentGameTurnEvent.creatureTurn);
			}
			} else {
				// An event without a creature only starts a queued animation, and if one starts
				// the loop is left at once.
				if (GUI.getInstance().startQueuedAnimationIfExists()) {
					break;
				}
			}

		} while (repeat);
	}

	public int getSquareSize() {
		return squareSize;
	}

	public Hero getHero() {
		return playingState.hero;
	}
	public int getDungeonLevel() {
		return playingState.dungeonLevel;
	}

	public static Random getDiceRoller() {
		return diceRoller;
	}

	/**
	 * Returns 0 to max - 1. Random.nextInt throws IllegalArgumentException when max is not
	 * positive, so callers must pass at least 1.
	 */
	public static int randomRoll(int max) {
		return diceRoller.nextInt(max);
	}

	public int getGlobalMonsterAggressiveness() {

		// For example, a detection modifier of 2 gives 35 + 10 = 45, while -10 gives 35 - 50 =
		// -15, which the clamp below turns into 0.
		int monsterGlobalAggro = MONSTER_AGGRESSIVENESS + 5 * getHero().getDetectionModifier(null);

		if (monsterGlobalAggro < 0) {
			monsterGlobalAggro = 0;
		}

		return monsterGlobalAggro;
	}

	/**
	 * Text always goes to the GUI event log. During beta testing it is also echoed to standard
	 * output and to the beta log.
	 */
	public void displayText(String text) {
		GUI.getInstance().displayText(text);

		if (Tester.betaTestingEnabled) {
			System.out.print(text);
			BetaTestHandler.log(text);
		}
	}

	/**
	 * Before the first labyrinth exists the standard size of 38 is assumed, so spawn counts can
	 * still be computed.
	 */
	public int getMapSize() {
		if (getLabyrinth() != null) {
			return getLabyrinth().getSizeInSquares();
		} else {
			return STANDARD_MAP_SIZE;
		}
	}

	int getMaxSpawns(int density) {
		// Integer division rounds down. Callers that pass the result to nextInt need it to be at
		// least 1, which means the density must not exceed the number of squares on the map.
		int numSquares = getMapSize() * getMapSize();
		return numSquares / density;
	}

	int getMaxSpawnsWithDensityAndRandomPercentageFactor(int density, int randomPercentageFactor) {
		int totalToSpawn = getMaxSpawns(density);
		// The factor lies between 100 - f and 100 + f percent. With f = 40 and a base of 5, it is
		// 60 to 140, giving 3 to 7 spawns; any result below 1 is raised to 1.
		int randomFactor = diceRoller.nextInt(randomPercentageFactor * 2 + 1) + (100 - randomPercentageFactor);
		totalToSpawn = totalToSpawn * randomFactor / 100;
		if (totalToSpawn < 1) {
			totalToSpawn = 1;
		}
		return totalToSpawn;
	}

	void addWeapons() {
		int maxSpawns = getMaxSpawns(WEAPON_DENSITY);
		// Between 1 and maxSpawns weapons: 1 to 7 on a 38-square map.
		int numSpawns = diceRoller.nextInt(maxSpawns) + 1;
		System.out.printf("Adding %d weapons (max=%d)\n", numSpawns, maxSpawns);
		for (int i = 0; i < numSpawns; i++) {
			// The weapon may be wrapped in a chest. Placement is chosen for whatever item comes
			// back, so a wrapped weapon follows the container rules in applyItemPlacementStrategy,
			// not the shop rule.
			Item item = getLabyrinth().applyGeneralContainerStrategyWithRandomness(Weapon.createWeaponOfRandomType(true), GeneralItemType.ChestContainer, CHANCE_TO_PUT_ITEM_IN_CONTAINER);
			getLabyrinth().addItemToRandomSquare(item, applyItemPlacementStrategy(item));
		}
	}

	void addEmptyBoxesAndBarrels() {
		int maxSpawns = getMaxSpawns(BOXES_AND_BARRELS_DENSITY);
		// One roll sets the count for both kinds, so a level gets as many empty barrels as empty
		// boxes: 1 to 3 of each at the standard size.
		int numSpawns = diceRoller.nextInt(maxSpawns) + 1;

		for (int i = 0; i < numSpawns; i++) {
			getLabyrinth().addItemToRandomSquare(new Barrel(null));
		}

		for (int i = 0; i < numSpawns; i++) {
			getLabyrinth().addItemToRandomSquare(new Box(null));
		}
	}

	void addTreasures() {
		int maxSpawns = getMaxSpawns(TREASURE_DENSITY);
		// At least a third of the maximum is guaranteed. With maxSpawns 7 this is 0..6 + 2 + 1, so
		// 3 to 9 gold sacks.
		int numSpawns = diceRoller.nextInt(maxSpawns) + maxSpawns/3 + 1;

		System.out.printf("Adding %d treasures (max=%d)\n", numSpawns, maxSpawns);
		for (int i = 0; i < numSpawns; i++) {
			Item item = getLabyrinth().applyGeneralContainerStrategyWithRandomness(GeneralItem.getNewGeneralItemOfType(GeneralItemType.GoldSack), GeneralItemType.Box, CHANCE_TO_PUT_ITEM_IN_CONTAINER);
			getLabyrinth().addItemToRandomSquare(item, applyItemPlacementStrategy(item));
		}

		// gold chests: up to the dungeon level
		numSpawns = diceRoller.nextInt(getDungeonLevel() + 1);
		for (int i = 0; i < numSpawns; i++) {
			Item item = getLabyrinth().applyGeneralContainerStrategyWithRandomness(GeneralItem.getNewGeneralItemOfType(GeneralItemType.GoldChest), GeneralItemType.ChestContainer, CHANCE_TO_PUT_ITEM_IN_CONTAINER);
			getLabyrinth().addItemToRandomSquare(item, applyItemPlacementStrategy(item));
		}
	}

	void addWornItems() {
		int maxSpawns = getMaxSpawns(ARMOR_DENSITY);
		// Same formula as treasures: 3 to 9 armor pieces when maxSpawns is 7.
		int numSpawns = diceRoller.nextInt(maxSpawns) + maxSpawns/3 + 1;
		System.out.printf("Adding %d armor items (max=%d)\n", numSpawns, maxSpawns);
		for (int i = 0; i < numSpawns; i++) {
			Item item = getLabyrinth().applyGeneralContainerStrategyWithRandomness(WornItem.getNewWornItemOfRandomType(), GeneralItemType.Box, CHANCE_TO_PUT_ITEM_IN_CONTAINER);
			getLabyrinth().addItemToRandomSquare(item, applyItemPlacementStrategy(item));
		}
	}

	public ItemPlacement applyMonsterPlacementStrategy(Monster monster) {
		 // One in four monsters is placed indoors and the rest outdoors. The monster argument is
		 // not consulted.
		 if (randomRoll(100) < 25) {
			 return ItemPlacement.Indoor;
		 }
		 
		 return ItemPlacement.Outdoor;
	}
	
		
	public ItemPlacement applyItemPlacementStrategy(Item item) {
		
		// items with a cost that are not containers go to the shop
		if (!(Container.class.isAssignableFrom(item.getClass())) && item.getCost() > 0) {
			return ItemPlacement.Shop;
		}
		
		if (GoldSack.class.isAssignableFrom(item.getClass())) {
			
			return ItemPlacement.Outdoor;

		} else {
	
			// Everything else, including containers, gets a placement chosen at random by the
			// builder.
			return Builder.getRandomItemPlacementType(30);
		}

	}

	void addPotions() {
		for (int i = 0; i < MAX_POTION_AND_SCROLL_DENSITY; i++) {
			// Each block below is one roll against its own percentage. Loose copies go to the
			// shop; copies wrapped in a barrel or chest use NoShop placement and end up elsewhere
			// in the dungeon.
			if (randomRoll(100) < 70) {
				getLabyrinth().addItemToRandomSquare(new HealingPotion(), ItemPlacement.Shop);
			}
		}

		for (int i = 0; i < MAX_POTION_AND_SCROLL_DENSITY; i++) {
			if (randomRoll(100) < 60) {
				getLabyrinth().addItemToRandomSquare(new Barrel(new HealingPotion()), ItemPlacement.NoShop);
			}
		}

		for (int i = 0; i < MAX_POTION_AND_SCROLL_DENSITY; i++) {
			if (randomRoll(100) < 65) {
				getLabyrinth().addItemToRandomSquare(new CureDiseasePotion(), ItemPlacement.Shop);
			}
		}

		for (int i = 0; i < MAX_POTION_AND_SCROLL_DENSITY; i++) {
			if (randomRoll(100) < 50) {
				getLabyrinth().addItemToRandomSquare(new Barrel(new CureDiseasePotion()), ItemPlacement.NoShop);
			}
		}

		for (int i = 0; i < MAX_POTION_AND_SCROLL_DENSITY; i++) {
			if (randomRoll(100) < 65) {
				getLabyrinth().addItemToRandomSquare(new CurePoisonPotion(), ItemPlacement.Shop);
			}
		}

		for (int i = 0; i < MAX_POTION_AND_SCROLL_DENSITY; i++) {
			if (randomRoll(100) < 50) {
				getLabyrinth().addItemToRandomSquare(new Barrel(new CurePoisonPotion()), ItemPlacement.NoShop);
			}
		}

		for (int i = 0; i < MAX_POTION_AND_SCROLL_DENSITY; i++) {
			if (randomRoll(100) < 30) {
				getLabyrinth().addItemToRandomSquare(new CureAllPotion(), ItemPlacement.Shop);
			}
		}

		for (int i = 0; i < MAX_POTION_AND_SCROLL_DENSITY; i++) {
			if (randomRoll(100) < 20) {
				getLabyrinth().addItemToRandomSquare(new Barrel(new CureAllPotion()), ItemPlacement.NoShop);
			}
		}

		// /// Scrolls

		for (int i = 0; i < MAX_POTION_AND_SCROLL_DENSITY; i++) {
			if (randomRoll(100) < 40) {
				getLabyrinth().addItemToRandomSquare(new InvisibilityScroll(), ItemPlacement.Shop);
			}
		}

		for (int i = 0; i < MAX_POTION_AND_SCROLL_DENSITY; i++) {
			if (randomRoll(100) < 30) {
				getLabyrinth().addItemToRandomSquare(new Barrel(new InvisibilityScroll()), ItemPlacement.NoShop);
			}
		}

		for (int i = 0; i < MAX_POTION_AND_SCROLL_DENSITY; i++) {
			if (randomRoll(100) < 40) {
				getLabyrinth().addItemToRandomSquare(new SpeedScroll(), ItemPlacement.Shop);
			}
		}

		for (int i = 0; i < MAX_POTION_AND_SCROLL_DENSITY; i++) {
			if (randomRoll(100) < 40) {
				getLabyrinth().addItemToRandomSquare(new Barrel(new SpeedScroll()), ItemPlacement.NoShop);
			}
		}

		for (int i = 0; i < MAX_POTION_AND_SCROLL_DENSITY; i++) {
			if (randomRoll(100) < 10) {
				getLabyrinth().addItemToRandomSquare(new FreezeTimeScroll(), ItemPlacement.Shop);
			}
		}

		for (int i = 0; i < MAX_POTION_AND_SCROLL_DENSITY; i++) {
			if (randomRoll(100) < 10) {
				getLabyrinth().addItemToRandomSquare(new Barrel(new FreezeTimeScroll()), ItemPlacement.NoShop);
			}
		}

		for (int i = 0; i < MAX_POTION_AND_SCROLL_DENSITY; i++) {
			if (randomRoll(100) < 10) {
				getLabyrinth().addItemToRandomSquare(new RegenerationScroll(), ItemPlacement.Shop);
			}
		}

		for (int i = 0; i < MAX_POTION_AND_SCROLL_DENSITY; i++) {
			if (randomRoll(100) < 10) {
				getLabyrinth().addItemToRandomSquare(new ChestContainer(new RegenerationScroll()), ItemPlacement.NoShop);
			}
		}

		for (int i = 0; i < MAX_POTION_AND_SCROLL_DENSITY; i++) {
			if (randomRoll(100) < 10) {
				getLabyrinth().addItemToRandomSquare(new TeleportScroll(), ItemPlacement.Shop);
			}
		}

		for (int i = 0; i < MAX_POTION_AND_SCROLL_DENSITY; i++) {
			if (randomRoll(100) < 10) {
				getLabyrinth().addItemToRandomSquare(new ChestContainer(new TeleportScroll()), ItemPlacement.NoShop);
			}
		}
	}

	// adds torches and lanterns
	void addLightSources() {
		// The torch count varies by up to 40 percent around the density-based value, with a
		// minimum of 1.
		int numSpawns = getMaxSpawnsWithDensityAndRandomPercentageFactor(LIGHT_SOURCE_DENSITY, 40);
		System.out.printf("Adding %d torches (typical=%d)\n", numSpawns, getMaxSpawns(LIGHT_SOURCE_DENSITY));
		for (int i = 0; i < numSpawns; i++) {
			Item item = getLabyrinth().applyGeneralContainerStrategyWithRandomness(GeneralItem.getNewGeneralItemOfType(GeneralItemType.Torch),
					GeneralItemType.Barrel, 70);
			getLabyrinth().addItemToRandomSquare(item, applyItemPlacementStrategy(item));
		}
		
		// add lanterns
		for (int i = 0; i < MAX_POTION_AND_SCROLL_DENSITY; i++) {
			if (randomRoll(100) < 33) {
				getLabyrinth().addItemToRandomSquare(GeneralItem.getNewGeneralItemOfType(GeneralItemType.Lantern), ItemPlacement.Shop);
			}
		}
		
	    // nextInt(6) > 3 holds for 4 or 5, so there is a 2 in 6 chance of two extra lanterns and
	    // otherwise one. These come in addition to the possible shop lantern above.
	    int maxLanterns = diceRoller.nextInt(6) > 3 ? 2 : 1;
	    System.out.printf("Adding %d lanterns. \n", maxLanterns);
		
		for (int i = 0; i < maxLanterns; i++) {
			// The container chance of 100 is passed here, and placement then follows whatever item
			// is returned.
			Item item = getLabyrinth().applyGeneralContainerStrategyWithRandomness(GeneralItem.getNewGeneralItemOfType(GeneralItemType.Lantern), GeneralItemType.Barrel, 100);
			getLabyrinth().addItemToRandomSquare(item, applyItemPlacementStrategy(item));
		}

		
	}

	private void addLevelBoss() {
		// Only the final level gets a boss. The treasure is placed first so that its square can be
		// handed to the guard.
		if (getDungeonLevel() == MAX_DUNGEON_LEVELS) {
			// final level, last boss battle
			Item theFinalTreasure = GeneralItem.getNewGeneralItemOfType(GeneralItemType.MagicalOrbOfCorruption);
			Square itemSquare = getLabyrinth().addItemToRandomSquare(theFinalTreasure, ItemPlacement.NormalRoom);

			// add final boss
			MonsterType mTypes[] = { MonsterType.FireDragonElite, MonsterType.FrostDragonElite, MonsterType.HydraElite };

			// One of the three elite types is chosen and placed on the treasure's square as its
			// guard.
			addMonsterGuardAndItem(Monster.getRandomMonsterOfTypes(mTypes), theFinalTreasure, itemSquare);

		}
	}

	void addExits() {
		// no exit on the last level
		if (getDungeonLevel() < MAX_DUNGEON_LEVELS) {
			getLabyrinth().addExitToRandomSquare();
		}
	}

	// called at the beginning of every level
	private void createAndInitializeHero() {


		// A hero is created only when none exists, which happens at a new game or after the hero
		// was cleared. On later levels the same hero carries over and only the resets after this
		// block run.
		if (getHero() == null) {
			GUI.getInstance().clearEventLog();

			DifficultyType difficulty = getPlayingState().globalSettings.difficulty;
			int bonusGold = 0;

			// Bonus gold from achievements is granted on every difficulty except Geek.
			if (difficulty != DifficultyType.Geek) {
				bonusGold = Achievements.getInstance().getBonusGold();
				if (bonusGold > 0) {
					displayText("You got +" + bonusGold + " gold from Unlocked Achievements!");
				}
			} else {
				displayText("No Bonus Gold from Achievements on " + DifficultyType.Geek.toString() + " difficulty.");
			}

			playingState.hero = new Hero(Difficulty.getHeroStartHP(difficulty), HERO_MIN_DMG, HERO_MAX_DMG);
			getHero().gold = Difficulty.getGoldInShop(difficulty) + bonusGold;

			Lantern lantern = (Lantern)GeneralItem.getNewGeneralItemOfType(GeneralItemType.Lantern);
			lantern.turnsLeft = 300;
			
			getHero().giveItem(Difficulty.getStartingLightSource(difficulty));
			
			// -1 so that the first rebuild of the turn queue brings the counter to 0.
			playingState.stats.turnsPlayed = -1;
		}

		// The hero is detached from the old level's square and its auto-move path is dropped
		// before it is placed on the new map.
		getHero().square = null;
		getHero().setPath(null); // remove auto-move
		getHero().equipWithStartUpGearAndSkills();

	}

	void populateMiniDungeon(MiniDungeon miniDungeon) {
		// Mini dungeons use fixed positions from their definition: the hero first, then each
		// monster (also added to the monster list so it gets turns), then the items. Line of sight
		// is computed last, once everything is in place.
		createAndInitializeHero();

		getLabyrinth().addCreatureToSquare(getHero(), miniDungeon.heroX, miniDungeon.heroY);
		getHero().setStartOfTurn();

		ArrayList<MiniDungeon.MonsterPlacement> monsterPlacements = miniDungeon.getMonsterPlacements();
		for (int i = 0; i < monsterPlacements.size(); i++) {

			getMonsters().add(monsterPlacements.get(i).monster);
			getLabyrinth().addCreatureToSquare(monsterPlacements.get(i).monster, monsterPlacements.get(i).x, monsterPlacements.get(i).y);

		}

		ArrayList<MiniDungeon.ItemPlacement> itemPlacements = miniDungeon.getItemPlacements();
		for (int i = 0; i < itemPlacements.size(); i++) {
			getLabyrinth().addItemToSquare(itemPlacements.get(i).item, itemPlacements.get(i).x, itemPlacements.get(i).y);
		}

		getLabyrinth().calculateLoS(getHero().square, getHero());

	}

	void populateGame(Labyrinth labyrinth) {
		// Monster spawning
		int totalMonstersToSpawn = getMaxSpawns(MONSTER_DENSITY);
		int randomFactor = Game.diceRoller.nextInt(5) + 8;
		totalMonstersToSpawn = totalMonstersToSpawn * randomFactor / 10;
		if (totalMonstersToSpawn < 1) {
			totalMonstersToSpawn = 1;
		}

		// Both spawners are primed for the current level before any monster is created; the second
		// one also receives the total it should split into elites and normals.
		MonsterLevelSpawner.initMonsterSpawnWeights_v1(getDungeonLevel());
		monsterLevelSpawner.initMonsterSpawnWeights_v2(getDungeonLevel(), totalMonstersToSpawn);

		System.out.println("populateGame");
		System.out.println(getLabyrinth().getMaxSquares() * MAX_DUNGEON_LEVELS);
		
		createAndInitializeHero();

		// Quick start handling
		if ((!Tester.testMode) 
				&& 
			(!inShop())	
				&&
			(getDungeonLevel() == 1)) {
			// The first time, the freshly made hero and settings are written out and quickStart is
			// set. Later quick starts load that saved hero and settings instead of using the new
			// hero.
			if (quickStart && QuickStartFile.isAvailable()) {
				quickStartGameState = QuickStartFile.load();
				playingState.hero = quickStartGameState.hero;
				getPlayingState().globalSettings.restore(quickStartGameState.globalSettings);
				GUI.getInstance().reloadHeroImages(); // hero image might have changed upon load
				
			} else {
				QuickStartFile.save(new QuickStartGameState(getHero(), getPlayingState().globalSettings));
				quickStart = true;
			}

		}

		// The hero is placed before any monster, and the hero's square is then passed to the
		// monster placement calls.
		getLabyrinth().addCreatureToRandomSquare(getHero(), null, ItemPlacement.Outdoor);
		getHero().setStartOfTurn();

		if (Tester.isEnabled(Tester.TF_MONSTERS_SINGLE_TYPE)) {
			addMonstersOfType(Tester.numMonstersToSpawn, Tester.monsterType);
		} else if (Tester.isEnabled(Tester.TF_MONSTERS_ONE_OF_EACH)) {
			addMonstersOneOfEach();
		} else {
			addRandomMonsters_v2();
			addLevelBoss();
		}

		if (!Tester.TF_NO_ITEMS) {
			addItems();
		}


		// Keys are handed out after monsters exist, so monsters can be chosen to carry them.
		addKeysToLockedDoors();

		addEmptyBoxesAndBarrels();

		getLabyrinth().calculateLoS(getHero().square, getHero());

		clearAndSetHeroSoftFocus();
		
	}
	
	public void addKeysToLockedDoors() {
		// Each key tries one randomly picked monster. That monster carries the key only if it is
		// alive, can pick it up, stands outdoors and has an empty key ring; otherwise the key is
		// dropped on an outdoor square.
		ArrayList<Key> keysForLockedRooms = getLabyrinth().getKeysForLockedRooms();
		for (int i = 0; i < keysForLockedRooms.size(); i++) {
			Key key = keysForLockedRooms.get(i);

			Monster monster = null;
			if (getMonsters().size() > 0) {
				monster = getMonsters().get(diceRoller.nextInt(getMonsters().size()));
			}

			if (monster != null && monster.isAlive() && monster.canPickUp(key) 
					&& !monster.square.isIndoors()
					&& monster.getKeyRingSize() == 0) {
				monster.giveItem(key);
			} else {
				Square square = null;
				// Placement is retried until a square is returned, so this loop ends only once the
				// labyrinth accepts the key.
				while (square == null) {
					square = getLabyrinth().addItemToRandomSquare(key, ItemPlacement.Outdoor);
				}
			}
		}
	}

	public void addItems() {
		// Exits are placed before any other item, then weapons, armor, treasures, potions, scrolls
		// and light sources.
		addExits();

		if (Tester.TF_ADD_LOTS_OF_STUFF_ON_THE_GROUND) {
			Tester.addLotsOfStuffOnTheGround(getLabyrinth());
		}
		
		if (Tester.isEnabled(Tester.TF_WEAPONS_ONE_OF_EACH)) {
			addWeaponsOneOfEach();
		} else {
			addWeapons();
		}

		if (Tester.isEnabled(Tester.TF_WORN_ONE_OF_EACH)) {
			addWornItemsOneOfEach();
		} else {
			addWornItems();
		}
		addTreasures();
		addPotions();
		addLightSources();

		// The roll gives 1 to 100, and only 1 to 9 pass, so an old book appears on about 9 percent
		// of levels. If it comes back inside a chest it goes to a normal room, otherwise to the
		// shop.
		if (diceRoller.nextInt(100) + 1 < 10) {
			// add a skill on the map

			Item item = getLabyrinth().applyGeneralContainerStrategyWithRandomness(new OldBook(new Skill(Skill.getRandomSkillForOldBook())),
					GeneralItemType.ChestContainer, 100);
			getLabyrinth().addItemToRandomSquare(item, item.isContainer() ? ItemPlacement.NormalRoom : ItemPlacement.Shop);
		}

		// add portals
		int numPortals = Game.randomRoll(5) - 2;
		for (int i = 0; i < numPortals; i++) {
			getLabyrinth().addItemToRandomSquare(GeneralItem.getNewGeneralItemOfType(GeneralItemType.MysteriousPortal), ItemPlacement.NoShop);
		}

		// add invisible items
		GameUtils.addInvisibleItems(getLabyrinth());

		
	}

	//////////////////////////////////
	// New Miniature stuff
	//////////////////////////////////
	public boolean isInMiniDungeon() {
		return playingState.playingMiniDungeon;
	}

	public boolean inShop() {
		// Only the mini dungeon named "StartingShop" counts as the shop. isInAnyShop instead asks
		// the mini dungeon itself and does not require playingMiniDungeon.
		return isInMiniDungeon() && ((playingState.miniDungeon != null) && playingState.miniDungeon.getName().equals("StartingShop"));
	}

	public void setLastEngagedEnemy(Creature creature) { 
		lastEngagedEnemy = creature;
	}
	
	public Creature getLastEngagedEnemy() {
		return lastEngagedEnemy;
	}
	
	public void monsterDied(Monster m) {
		playingState.stats.monstersKilled++;
		// Dragons are detected by subclass, so any subclass of Dragon adds to the dragon kill
		// count.
		if (Dragon.class.isAssignableFrom(m.getClass())) {
			playingState.stats.dragonKills++;
		}
		// The dead monster leaves the list, but its event can still be in the current round's
		// queue; executeMonsterTurn then finds it dead and just ends its turn.
		getMonsters().remove(m);
		
		if (lastEngagedEnemy == m) {
			setLastEngagedEnemy(null);
		}
	}

	public void backToDungeon() {
		// Leaving the starting shop goes straight to the first-level entry screen, keeping the
		// shop hero. Leaving any other mini dungeon restores the saved level.
		playingState.playingMiniDungeon = false;
		if (playingState.miniDungeon.getName().equals("StartingShop")) {
			setNewGameState(GameState.enterNewDungeonLevel);
		} else {
			soundEffectQueue.addToQueue(SoundEffectType.invoke_magic);
			playingState.stats.portalAreasExplored++;
			
			if (isMusicEnabled()) {
				soundPlayer.stopAndContinueAfterMiniDungeon();
			}
			
			// The saved labyrinth comes back, and the path finder has to be rebuilt because each
			// one is created for a specific labyrinth.
			playingState.labyrinth = playingState.savedDungeon;

			pathFinder = new AStarPathFinder(getLabyrinth(), squareSize * 2, false);

			// The hero is put back on its square in the restored level before the mini map and
			// view are rebuilt.
			getLabyrinth().fetchAndSetCreaturePosition(getHero());
			GUI.getInstance().initMiniMap();
			GUI.getInstance().refreshHeroView(getHero());
			GUI.getInstance().setPlayingScreenAsInputListener();

			GUI.getInstance().refresh(RefreshUsecase.all);

			// A fresh round starts on return, with the hero acting first.
			initGameTurnEventQueue();

			playingState.miniDungeon = null;
			
			clearAndSetHeroSoftFocus();
			setNewGameState(GameState.playing);
		}
	}

	private int getStartingMapSize() {
		// The mini dungeon's own size takes precedence, then the simple-map test size, then 38.
		if (playingState.miniDungeon != null) {
			return playingState.miniDungeon.getSize();
		} else if (Tester.isEnabled(Tester.TF_SIMPLE_MAP)) {
			return SIMPLE_MAP_SIZE;
		} else {
			return STANDARD_MAP_SIZE;
		}
	}

	/**
	 * Builds the next level or a mini dungeon. Order: clear focus, create a test mini dungeon if
	 * none was chosen, stop animations, set level visuals and walking sounds, keep the old
	 * labyrinth when entering a mini dungeon, build the new map, populate it, then initialise the
	 * GUI and the turn queue.
	 */
	public void prepareNewDungeon(boolean isMiniDungeon) {
		itemInFocus = null;
		creatureInFocus = null;		
		lastCreatureInFocus = null;

		if (isMiniDungeon && playingState.miniDungeon == null) {
			playingState.miniDungeon = new MiniDungeon(Tester.testMiniDungeonType);
		}

		GUI.getInstance().stopAndClearAnimations();

		setNewLevel(getDungeonLevel());
		
		// When entering a mini dungeon the current labyrinth is kept in savedDungeon so
		// backToDungeon can restore it. On a normal level change, keys that are no longer useful
		// are removed from the hero.
		if (isMiniDungeon) {
			// save current dungeon
			playingState.savedDungeon = getLabyrinth();
			playingState.playingMiniDungeon = true;
		} else if (getHero() != null) {
			// clean up key ring
			getHero().removeAllWorthlessKeys();
		}

		int mapsize = getStartingMapSize();
		System.out.printf("mapsize %d\n", mapsize);
		playingState.labyrinth = new Labyrinth(mapsize, playingState.miniDungeon);
		// The empty monster list must exist before populating, because every spawner adds to
		// getMonsters.
		getLabyrinth().setMonsters(new ArrayList<Monster>());

		pathFinder = new AStarPathFinder(getLabyrinth(), squareSize * 2, false);

		// Mini dungeons are built from their definition and filled at fixed positions; normal
		// levels are generated and filled at random.
		if (isMiniDungeon) {
			getLabyrinth().buildMiniDungeon(playingState.miniDungeon);
			populateMiniDungeon(playingState.miniDungeon);

		} else {
			getLabyrinth().build();
			populateGame(getLabyrinth());
		}
		GUI.getInstance().initMiniMap();

		GUI.getInstance().refreshHeroView(getHero());
		GUI.getInstance().setPlayingScreenAsInputListener();
		clearAndSetHeroSoftFocus();
		
		// The queue is built last, once the hero and all monsters are placed, so every monster
		// gets an event in the first round.
		initGameTurnEventQueue();
		
		if (Tester.TF_HERO_AI_ENABLED) {
			new AI(this, pathFinder);
		}
		
	}

	/**
	 * Spawns exactly the given number of weighted random monsters, anywhere on the map.
	 */
	void addRandomMonsters_v1(int numMonstersToSpawn) {
		System.out.printf("Adding %d monsters (\n", numMonstersToSpawn);
		for (int i = 0; i < numMonstersToSpawn; i++) {
			Monster m = Monster.getRandomMonsterWeightedSpawn();
			getMonsters().add(m);
			getLabyrinth().addCreatureToRandomSquare(m, getHero().square, ItemPlacement.Anywhere);
		}
	}
	
	
	void addRandomMonsters_v2() {
		System.out.printf("Adding %d Elite monsters (\n", monsterLevelSpawner.totalElitesToSpawn);
		
		// spawn nothing if the elite count looks wrong
		if (monsterLevelSpawner.totalElitesToSpawn >= 0 && monsterLevelSpawner.totalElitesToSpawn <= 50) {
		
			// Elites are spawned before normal monsters; both use the 25/75 indoor/outdoor
			// placement roll.
			for (int i = 0; i < monsterLevelSpawner.totalElitesToSpawn; i++) {
				Monster m = monsterLevelSpawner.getRandomMonsterWeightedSpawn_v2(true);
				getMonsters().add(m);
				getLabyrinth().addCreatureToRandomSquare(m, getHero().square, applyMonsterPlacementStrategy(m));
			}

			System.out.printf("Adding %d Normal monsters (\n", monsterLevelSpawner.totalNormalsToSpawn);
			for (int i = 0; i < monsterLevelSpawner.totalNormalsToSpawn; i++) {
				Monster m = monsterLevelSpawner.getRandomMonsterWeightedSpawn_v2(false);
				getMonsters().add(m);
				getLabyrinth().addCreatureToRandomSquare(m, getHero().square, applyMonsterPlacementStrategy(m));
			}
		}

	}

	/**
	 * Test helper: one monster of every MonsterType, placed anywhere.
	 */
	public void addMonstersOneOfEach() {
		for (int i = 0; i < MonsterType.values().length; i++) {
			Monster m = Monster.getNewMonsterOfType(MonsterType.values()[i]);
			getMonsters().add(m);
			getLabyrinth().addCreatureToRandomSquare(m, null, ItemPlacement.Anywhere);
		}
	}
	
	/**
	 * Test helper: one weapon of every WeaponType, placed at random.
	 */
	public void addWeaponsOneOfEach() {
		for (int i = 0; i < WeaponType.values().length; i++) {
			Weapon w  = Weapon.createWeapon(WeaponType.values()[i], true);
			getLabyrinth().addItemToRandomSquare(w);
		}
	}

	/**
	 * Test helper: one worn item of every WornItemType, placed at random.
	 */
	public void addWornItemsOneOfEach() {
		for (int i = 0; i < WornItemType.values().length; i++) {
			WornItem w  = WornItem.createWornItem(WornItemType.values()[i]);
			getLabyrinth().addItemToRandomSquare(w);
		}
	}

	/**
	 * Test helper: the given number of monsters of one type, placed anywhere.
	 */
	public void addMonstersOfType(int numMonsters, MonsterType type) {
		for (int i = 0; i < numMonsters; i++) {
			Monster m = Monster.getNewMonsterOfType(type);
			getMonsters().add(m);
			getLabyrinth().addCreatureToRandomSquare(m, null, ItemPlacement.Anywhere);
		}
	}

	public void activateTrigger(Item item) {
		// After the message, the labyrinth wakes any monsters tied to this trigger item and
		// removes any items that despawn on it.
		displayText("A trap was triggered!" + "\n");
		getLabyrinth().checkMonsterTriggerItems(item);
		getLabyrinth().checkDespawnTriggerItems(item);
	}

	public void setupTrigger(Item sourceTriggerItem, Monster monster) {
		// The item is made into a trigger before the monster registers it, so the monster's
		// waitForActivationTrigger has something to wait on.
		sourceTriggerItem.createTrigger();
		monster.addTriggerItem(sourceTriggerItem);
	}

	public void setupDespawnTrigger(Item sourceTriggerItem, Item targetItem) {
		// Same order as setupTrigger: make the trigger, then tie the target item's despawn to it.
		sourceTriggerItem.createTrigger();
		targetItem.setDespawnTriggerItem(sourceTriggerItem);
	}

	// if itemSquare is null, the guard is placed anywhere;
	// otherwise on the item square (next to it for doors)
	public void addMonsterGuardAndItem(Monster monsterGuard, Item item, Square itemSquare) {
		// The guard is told about its item before placement, and it is added to the monster list
		// so it gets turns.
		if (getMonsters() != null) {
			monsterGuard.guardItem(item, itemSquare);
			Square spawnSquare = itemSquare;

			getMonsters().add(monsterGuard);

			if (itemSquare == null) {
				getLabyrinth().addCreatureToRandomSquare(monsterGuard, getHero().square, ItemPlacement.Anywhere);
			} else {

				// A door guard is placed one square south of the door. Any creature already
				// standing there is removed from that square to make room.
				if (Door.class.isAssignableFrom(item.getClass())) {
					spawnSquare = getLabyrinth().getSquareInDirection(itemSquare, Labyrinth.SOUTH);

					if (spawnSquare.hasCreature()) {
						spawnSquare.removeCreature();
					}

				}

				spawnSquare.addCreature(monsterGuard);
			}
		}

	}

	public Labyrinth getLabyrinth() {
		return playingState.labyrinth;
	}

	public boolean isMonsterWithHeroGoal() {
		// True if any monster still on the map has the hero as its goal. noMoreActions uses this
		// after a monster's turn to mark the hero as detected.
		if (getMonsters() != null) {
			for (int i = 0; i < getMonsters().size(); i++) {
				Monster m = getMonsters().get(i);
				if (m.existOnMap() && m.getGoalCreature() == getHero()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Ends a creature's actions. The hero's end clears isHeroTurn; a monster's end marks the hero
	 * detected when any monster is hunting it. If no queued animation starts and the game is still
	 * playing, the next turn event runs at once.
	 */
	private void noMoreActions(Creature creature) {
		if (creature != null) {

			creature.setEndOfTurn();

			if (creature.isHero()) {
				isHeroTurn = false;
			} else if (isMonsterWithHeroGoal()) {
				getHero().setDetectedByEnemy();
			}

			GUI.getInstance().startQueuedAnimationIfExists();
			if (!GUI.getInstance().startQueuedAnimationIfExists()) {
				if (gameState == GameState.playing) {
					nextGameTurnEvent();
				}
			}

		}
	}

	public void executeHeroAction(InputControlAction action, boolean rangedAttack, Creature rangedTargetCreature) {
		// The new action is registered before the incapacitation check, so even a skipped action
		// counts as started.
		getHero().setStartOfNewAction();

		if (getHero().cannotTakeAction()) {
			noMoreActions(getHero());
			return;
		}

		int heroMoveDirection = GameUtils.getMoveDirFromInputControlAction(action);

		// Fear replaces the chosen direction with a random free adjacent one and cancels any
		// ranged attack, so a frightened hero may walk or attack in an unintended direction.
		if (getHero().isAffectedByDot(EffectType.Fear)) {
			heroMoveDirection = getLabyrinth().getRandomAdjacentFreeDirection(getHero().square);
			rangedAttack = false;
		}

		if (rangedAttack) {
			getHero().attack(rangedTargetCreature, 0, AttackType.Ranged);

		} else if (Labyrinth.validMoveDirection(heroMoveDirection)) {
			// First Strike Attack or Double Attack
			// A post poned attack must be at a target in the movement direction

			if (getHero().postPonedFirstStrikeAttack) {
				Monster monster = GameUtils.getMonsterInDirection(getLabyrinth(), getHero().square, heroMoveDirection);
				if (monster != null) {
					getHero().postPonedFirstStrikeAttack = false;
					getHero().attack(monster, heroMoveDirection, AttackType.Melee);
					displayText(getHero().getName() + " does a First Strike Attack!" + "\n");
					noMoreActions(getHero());

				} else {
					displayText("Choose a target for your First Strike Attack!" + "\n");
				}
				return;

			}

			if (getHero().postPonedDoubleAttack) {
				Monster monster = GameUtils.getMonsterInDirection(getLabyrinth(), getHero().square, heroMoveDirection);
				if (monster != null) {
					getHero().postPonedDoubleAttack = false;
					getHero().attack(monster, heroMoveDirection, AttackType.Melee);
					displayText(getHero().getName() + " does a Double Attack!" + "\n");
					noMoreActions(getHero());
				} else {
					displayText("Choose a target for your Double Attack!" + "\n");
				}
				return;

			}

			// No forced movement or attack
			Square square = getLabyrinth().getSquareInDirection(getHero().square, heroMoveDirection);

			// Either test may hold: an occupied square leads to an attack, an empty one to opening
			// a container or moving.
			if (getHero().canWalkHere(square) || getHero().canAttack(square)) {
				// at least on of these are true

				if (square.hasCreature()) {
					getHero().attack(square.getCreature(), heroMoveDirection, AttackType.Melee);

					// possible double attack
					if (getHero().checkDoubleAttack()) {
						getHero().checkPostPonedAttack(true);
					}
				} else {

					Container container = square.getContainer();
					// A charging hero ignores containers and moves instead, so a charge is not
					// stopped by opening one.
					if (container != null && !getHero().isCharging()) {
						// look for containers
						if (getHero().canOpenContainer(square, container)) {

							// The trap check runs before opening, so a trapped container takes
							// effect first. Opening ends the hero's turn.
							getHero().checkForTrappedContainer(container);

							container.open(square);
							soundEffectQueue.addToQueue(container.getOpenSound());
							setItemInFocus(square.getItem(), square, true, null);
							noMoreActions(getHero());
						}
					} else {
						// no container
						moveInDirection(getHero(), heroMoveDirection);

						// The move itself can switch the game state, for example to game over. The
						// turn then ends right away and no exit or sound handling is done.
						if (gameState != GameState.playing) {
							System.out.println("Game ended while hero moved! Skip rest of turn!");
							noMoreActions(getHero());
							return;
						}

						GUI.getInstance().refreshHeroView(getHero(), true);
						Game.getInstance().getLabyrinth().calculateLoS(getHero().square, getHero());

						// exit trigger
						if (square.isExit()) {
							getHero().clearPreviousLevelStatus();
							setFoundExit();
						} else {

							// First Strike after a move is prepared only while Freeze Time is off.
							if (getHero().hasSkill(SkillType.FirstStrike) && !getHero().freezeTimeActive) {
								getHero().checkPostPonedAttack(false); // from movement
							}

							// walking sounds

							soundEffectQueue.addToQueue(SoundEffectType.walk);
						}
					}
				}
			}
		}


		// Test hook; runs after every hero action that gets this far, including ranged attacks.
		Tester.testHookAfterFirstHeroMove(getHero());
	}

	void setFoundExit() {
		soundEffectQueue.addToQueue(SoundEffectType.stairs);
		// This level's explored squares are added to the running total before the level number
		// goes up, so the exploration percentage stays cumulative. The new level is then built
		// when the entry screen is continued.
		getPlayingState().stats.totalSquaresExplored += getPlayingState().stats.squaresExploredOnLevel;
		playingState.dungeonLevel++;
		setNewGameState(GameState.enterNewDungeonLevel);
	}

	public boolean isInAnyShop() {
		return playingState.miniDungeon != null && playingState.miniDungeon.isAnyShop();
	}

	public MiniDungeon getMiniDungeon() {
		return playingState.miniDungeon;
	}

	public String getMiniDungeonName() {
		return playingState.miniDungeon.getFullName();
	}

	public String[] getMiniDungeonDescriptionLines() {
		return playingState.miniDungeon.descriptionLines;
	}

	public void setFoundMiniDungeon() {
		// A random mini dungeon is chosen, or the configured test type in test mode. It is only
		// built once the door screen is continued, through prepareNewDungeon(true).
		soundEffectQueue.addToQueue(SoundEffectType.invoke_magic);
		
		if (Tester.testMode && Tester.TEST_SPECIAL_MINI_DUNGEON) {
			playingState.miniDungeon = new MiniDungeon(Tester.testMiniDungeonType);
		} else {
			playingState.miniDungeon = new MiniDungeon();
		}

		setNewGameState(GameState.miniDungeonDoor);
		return;
	}

	public void setExitMiniDungeon() {
		backToDungeon();
	}

	public void setGameCompleteFinalVictory() {
		playingState.stats.completedGame = true;
		setNewGameState(GameState.victory);
	}
	
	public void resetGameStats() {
		playingState.stats.reset();
	}
	
	public void startNewGame() {
		System.out.println("startNewGame");
		resetGameStats();

		// A hero bought in the starting shop is kept, and the shop reference is cleared. Otherwise
		// the hero is set to null, so createAndInitializeHero makes a new one.
		if ((playingState.miniDungeon != null) && playingState.miniDungeon.getName().equals("StartingShop")) {
			// keep hero
			playingState.miniDungeon = null;
		} else {
			// create new hero
			playingState.hero = null;
		}

		playingState.savedDungeon = null;
		playingState.playingMiniDungeon = false;
		currentGameTurnEvent = null;
		playingState.dungeonLevel = DUNGEON_LEVEL_TO_START;
		prepareNewDungeon(false);
	}

	public void executeMonsterTurn(Monster monster) {
		// Monsters do nothing without a hero on the map.
		if (getHero() == null) {
			return;
		}

		if (!getHero().existOnMap()) {
			System.out.println("executeMonsterTurns: no hero on the map, no monster will move!");
			return;
		}

		// Dead monsters, including ones killed earlier in this round, just pass their turn.
		if (monster.isDead()) {
			noMoreActions(monster);
			return;
		}

		// Monsters waiting for a trigger item pass their turn until it fires.
		if (monster.waitForActivationTrigger()) {
			noMoreActions(monster);
			return;
		}

		// Returns without ending the monster's turn, so the queue stays on this event while the
		// hero's First Strike or Double Attack still needs a target.
		if (getHero().postPonedDoubleAttack || getHero().postPonedFirstStrikeAttack) {
			System.out.println("executeMonsterTurns: Hero has pending attack, no monster will move!");
			// hero hasn't targeted attack yet
			return;
		}

		// Determine Action

		monster.setStartOfTurn();
		// Start-of-turn processing can leave the monster dead, hence the second check.
		if (monster.isDead()) {
			noMoreActions(monster);
			return;
		}


		monster.executeAllActionsInLoop();

		// Ending the turn can run further monster turns before the redraw below, through
		// nextGameTurnEvent.
		noMoreActions(monster);
	
		GUI.getInstance().refreshHeroView(getHero());
		Game.getInstance().getLabyrinth().calculateLoS(getHero().square, getHero());
		GUI.getInstance().refresh(RefreshUsecase.mapView);
		GUI.getInstance().refresh(RefreshUsecase.creatureInFocus);
	}

	public void moveCreature(Creature creature, Square toSquare) {


			creature.move(toSquare);
	
	}

	public void enablePickUpOrBuyButton(String text) {
		GUI.getInstance().enablePickUpOrBuyButton(text);
		GUI.getInstance().refresh(RefreshUsecase.actionButtons);
	}

	public void clearPickUpButton() {
		GUI.getInstance().clearPickUpButton();
	}

	public boolean validMoveNC(Creature creature, Square square) {
		// A null square (no square in that direction) is never a valid move.
		return square != null && creature.canWalkHere(square);
	}

	public boolean canMoveInDirection(Creature creature, int dir) {
		Square square = getLabyrinth().getSquareInDirection(creature.square, dir);
		return validMoveNC(creature, square);
	}

	public void moveInDirection(Creature creature, int dir) {

		// A webbed creature loses the move entirely. An invalid target square is ignored without a
		// message.
		if (creature.isAffectedByDot(EffectType.Web)) {
			displayText(creature.getName() + " is caught in web, cannot move!" + "\n");
		} else {
			Square square = getLabyrinth().getSquareInDirection(creature.square, dir);

			if (validMoveNC(creature, square)) {
				moveCreature(creature, square);
			}
		}
	}

	public void removeDeadMonsters() {
		// The index advances only when nothing was removed, because remove(i) shifts the next
		// monster into slot i.
		int i = 0;
		while (i < getMonsters().size()) {
			Monster monster = getMonsters().get(i);
			if (monster.isDead()) {
				monster.square.removeCreature();
				getMonsters().remove(i);
			} else {
				i++;
			}
		}
	}

	public void resolveFight() {

		// Once the game is over only the display is refreshed.
		if (gameState == GameState.gameOver) {
			GUI.getInstance().refresh(RefreshUsecase.all);
			return;
		}

		if (getHero() != null) {	
			if (getHero().existOnMap()) {

				// HERO VERSUS MONSTER
				getHero().resolveFight();

				// Check AGAIN if Hero Lives
				if ((!getHero().existOnMap()) || getHero().isDead()) {
					setNewGameState(GameState.gameOver);
					return;

				}
			}

			if (getMonsters() != null) {
				for (int i = 0; i < getMonsters().size(); i++) {
					Monster monster = getMonsters().get(i);

					if (monster.existOnMap()) {
						monster.resolveFight();

					}
				}
			}

			// this is the level-up trigger
			if (getHero().isWaitingForLevelUp()) {
				getHero().clearLevelUpFlag();
				setNewGameState(GameState.levelUpScreen);

			} else if (!isHeroTurn) {
				nextGameTurnEvent();
			}
		}


		GUI.getInstance().refresh(RefreshUsecase.all);
	}

	public GameState getGameState() {
		return gameState;
	}

	public int calculateCurrentScore(GameState gameState) {
		// Score is experience plus a tenth of the gold collected. For example, 2000 XP and 5000
		// gold give 2500.
		int score = getHero().experiencePoints + (playingState.stats.goldCollected / 10); 
		// Victory adds (size * size * 7 - turns) / 5 when fewer turns than that were used. On a
		// 38-square map the limit is 1444 * 7 = 10108, so winning in 3108 turns adds 7000 / 5 =
		// 1400.
		if (gameState == GameState.victory && playingState.stats.turnsPlayed < getMapSize() * getMapSize() * Game.MAX_DUNGEON_LEVELS) {
			score += ((getMapSize() * getMapSize() * Game.MAX_DUNGEON_LEVELS) - playingState.stats.turnsPlayed ) / 5; // speed bonus
		}
		return score;
	}
	
	public void saveFinalScoreToHiscoreList(GameState gameState) {
		//  calculate actual score = experiencePoints + speedScore + goldBonus; 

		finalScore = calculateCurrentScore(gameState);
		// Stored under the fixed name "Hero" in the list for the current difficulty, together with
		// turns, level, gold and kills.
		hiscores[playingState.globalSettings.difficulty.ordinal()].addSortAndSave("Hero", finalScore, getHero().experiencePoints, playingState.stats.turnsPlayed, getDungeonLevel(), playingState.stats.goldCollected, playingState.stats.monstersKilled);
	}
	
	public void log(String text) {
		// Unlike displayText, this never shows in the GUI; it always prints to standard output and
		// also goes to the beta log when beta testing.
		if (Tester.betaTestingEnabled) {
			BetaTestHandler.log(text);
		}
		System.out.print(text);
	}
	
	public void setNewGameState(GameState newState) {

		GameState oldState = this.gameState;

		if (oldState == GameState.victory && newState == GameState.victory) { // should never happen
			System.err.println("This should never happen - get the trace!");
			// deliberate crash to get a stack trace
			int crash = 1/0;
		}
		
		log("Game State Change: " + this.gameState.toString() + " -> " + newState.toString() + "\n");

	
		this.gameState = newState;


		// Stats, achievements and score are saved before the reset further down clears the hero,
		// because calculateCurrentScore and the log line both read the hero.
		if ((newState == GameState.victory) || (newState == GameState.gameOver)) {
			updateStatsAndSaveAchievements();
			// Compact record of the run: t = turns, d = difficulty ordinal, ch = cheat-key bits, L
			// = hero level, D = base max damage.
			log("t" + playingState.stats.turnsPlayed + "d" + this.getDifficulty().ordinal() + "ch" + checksumCheatKeys + "L" + getHero().getLevel() + "D" + getHero().baseMaxDamage + "\n");
			saveFinalScoreToHiscoreList(newState);
		}

		GUI.getInstance().changeGameState(newState);

		// Ending a game or returning to the title drops the hero and mini dungeon and rewinds the
		// level, so the next game starts fresh.
		if ((newState == GameState.victory) || (newState == GameState.gameOver)
				|| (newState == GameState.title)) {
			GUI.getInstance().resetAnimations();
			playingState.hero = null; // delete current hero
			playingState.miniDungeon = null; // reset minidungeon
			playingState.dungeonLevel = DUNGEON_LEVEL_TO_START;
		}

		if (newState == GameState.playing) {
			GUI.getInstance().resetAnimations();
			
			GUI.getInstance().initMiniMap();
			
			// Coming back from level-up while monsters were acting resumes the interrupted round.
			if (oldState == GameState.levelUpScreen) {

				if (!isHeroTurn) {
					nextGameTurnEvent();
				}
				GUI.getInstance().setPlayingScreenAsInputListener();
				
			} else if (oldState == GameState.enterNewDungeonLevel) {
				GUI.getInstance().refresh(RefreshUsecase.mapView);
			}
		}


		if (isMusicEnabled()) {
			// don't change track on these GameStates
			if (oldState != GameState.instructions && oldState != GameState.hiscores && oldState != GameState.settings && oldState != GameState.instructions && oldState != GameState.credits && oldState != GameState.achievements) {
		
				soundPlayer.playTrackFromGameState(gameState, getDungeonLevel());
			} 
		}

	}

	public void setCondition(EffectType condition, boolean active) {
		GUI.getInstance().setCondition(condition, active);
	}

	public void updateGuiCreatureStatsAndHealth() {
		GUI.getInstance().refresh(RefreshUsecase.creatureStatsAndHealthChange);
	}

	public void updateGuiActionButtons() {
		GUI.getInstance().refresh(RefreshUsecase.actionButtons);
	}

	public void updateGuiAll() {
		GUI.getInstance().refresh(RefreshUsecase.all);
	}

	public void toEquipmentFromBackpack(BackpackSlotType backpackSlot) {
		Creature creature = getCreatureInFocus();
		// creature can be NULL, then it's the hero's backpack that gets shown

		Item item = GameUtils.getInventoryItemFromSlotTypeAndCreatureInFocus(backpackSlot);
		if (item != null && (creature == null || creature == getHero()) && GameUtils.canWearItem(item)) {
			getHero().toEquipmentFromBackpack(item, backpackSlot);

			// Focus moves to whatever now occupies the backpack slot, such as an item swapped out
			// of equipment.
			Item newItemToFocus = getHero().getItemAtBackpackSlot(backpackSlot);
			if (newItemToFocus != null) {
				setItemInFocus(newItemToFocus, null, false, creature);
			}

			// Equipping may use up the hero's turn; only then does the turn end.
			if (getHero().turnEndedFromPerformedAction) {
				noMoreActions(getHero());
			}
		}
	}

	public void toBackpackFromEquipment(EquipmentSlotType slotType) {
		Creature creature = getCreatureInFocus();
		// creature can be NULL, then it's the hero's equipment that gets shown

		Item item = GameUtils.getInventoryItemFromSlotTypeAndCreatureInFocus(slotType);
		// Only the hero's own equipment can be removed, whoever is shown.
		if (item != null && (creature == null || creature == getHero())) {
			getHero().toBackpackFromEquipment(item, slotType);

			if (getHero().turnEndedFromPerformedAction) {
				noMoreActions(getHero());
			}
		}
	}

	public void refreshInventoryOnGUI() {
		GUI.getInstance().refresh(RefreshUsecase.inventory);
	}

	public void removeFromEquipmentOrBackpack() {
		GUI.getInstance().removeFromEquipmentOrBackpack();
	}

	// Monsters will reset their engagement
	public void clearMonsterEngagementFlags() {
		// Every monster forgets that it is engaged in a fight.
		for (int i = 0; i < getMonsters().size(); i++) {
			getMonsters().get(i).clearEngagedInFight();
		}
	}

	public void clearMonsterAggroAfterHeroGoesInvisible() {
		if (getMonsters() != null) {
			for (int i = 0; i < getMonsters().size(); i++) {
				// Monsters that cannot see invisible lose their engagement and any goal tied to
				// the now invisible hero; those with SeeInvisible keep hunting.
				if (!getMonsters().get(i).hasSkill(SkillType.SeeInvisible)) {
					getMonsters().get(i).clearEngagedInFight();
					getMonsters().get(i).checkAndClearInvisibleGoal();
				}
			}
		}
	}

	public void creatureKnockedOrTeleported(Creature creature) {

		// Only the hero's relocation needs a view update. The view and line of sight are
		// recomputed only on the hero's turn, but the map is redrawn in either case.
		if (creature.isHero()) {
			if (isHeroTurn) {
				GUI.getInstance().refreshHeroView(getHero());
				Game.getInstance().getLabyrinth().calculateLoS(getHero().square, getHero());
			}
			GUI.getInstance().refresh(RefreshUsecase.mapView);
		}
	}

	public ArrayList<Monster> getMonsters() {
		return getLabyrinth().getMonsters();
	}
	
	public ArrayList<Square> getSquaresWithItems() {
		return getLabyrinth().getSquaresWithItems();
	}

	/**
	 * Random.nextInt throws on an empty list, so there must be at least one monster.
	 */
	public Monster getRandomMonster() {
		ArrayList<Monster> monsters = getLabyrinth().getMonsters();
		return monsters.get(diceRoller.nextInt(monsters.size()));
	}

	public boolean isHeroInventoryShown() {
		// The hero's inventory counts as shown when the hero is focused, or when nothing is
		// focused and the hero was the last creature focused.
		return getHero() != null && (getCreatureInFocus() == getHero() || (getCreatureInFocus() == null && lastCreatureInFocus == getHero()));
	}
	
	public Creature getCreatureForInventoryDisplay() {
		Creature creature = Game.getInstance().getCreatureInFocus();
		// Fallback order: current focus, then the last focused creature while it is alive, then
		// the hero.
		if (creature == null) {
			if (lastCreatureInFocus != null && lastCreatureInFocus.isAlive()) {
				creature = lastCreatureInFocus;
			} else {
				creature = getHero();
			}
		}
		return creature;
	}

	public Creature getCreatureInFocus() {
		return creatureInFocus;
	}

	// will return Hero instead of null
	public Creature getCreatureInFocusNotNull() {
		// Callers get the hero whenever no creature is focused.
		if (creatureInFocus == null) {
			return getHero();
		} else {
			return creatureInFocus;
		}
	}

	public void setLastCreatureInFocus() {
		// Drops any click lock first so setCreatureInFocus is not blocked by it, then restores the
		// last creature or the hero.
		clearFocus();
		setCreatureInFocus(lastCreatureInFocus != null ? lastCreatureInFocus : getHero(), false);
	}
	
	public void clearFocus() {
		clickedFocus = null;  // will remove any mouse fixation
	}

	public void clearAndSetHeroSoftFocus() {
		clearFocus();
		setCreatureInFocus(getHero(), false);
	}

	public void setCreatureInFocus(Creature newCreature, boolean setClickedFocus) {
		
		// Focusing the creature that is already click-locked is ignored.
		if (clickedFocus != null && newCreature == clickedFocus.creature) {
			// already same creature  in focus
			return;
		}

		// creatures the hero cannot detect cannot get focus
		if (newCreature != getHero() && getHero().isTargetInvisNonDetectableOrSneaking(newCreature)) {
			return;
		}
		
		// Creature and item focus are mutually exclusive, so the item focus is cleared.
		itemInFocus = null;
		creatureInFocus = newCreature;
		lastCreatureInFocus = newCreature;
		
		if (setClickedFocus) {
			clickedFocus = new ClickedFocus(newCreature);
			GUI.getInstance().refreshSelection();
		}

		// Focusing a monster also makes it the enemy shown in the conditions panel.
		if (newCreature.isMonster()) {
			setLastEngagedEnemy(newCreature);
		}
		setDisplayConditions(false);
		GUI.getInstance().setConditionsAndEnchantments(newCreature);
		GUI.getInstance().refresh(RefreshUsecase.creatureInFocus);
	}

	public Item getItemInFocus() {
		return itemInFocus;
	}


	public void setItemInFocus(Item newItem, Square clickedSquare, boolean clickedForFocus, Creature itemOwner) {

		// A null item means "no item", and focus goes back to the last creature instead.
		if (newItem != null) {
			
			if (newItem.isInvisible(getHero())) {
				return;
			}
			
			// A click on an inventory item (no square) locks focus on the item and its owner. A
			// click on a map square locks the square and resets the last creature to the hero.
			// Both play the item's sound, which hovering does not.
			if (clickedForFocus) {
				if (clickedSquare == null) {
					clickedFocus = new ClickedFocus(newItem, itemOwner);
					GUI.getInstance().refreshSelection();
				} else {
					lastCreatureInFocus = getHero();	
					clickedFocus = new ClickedFocus(clickedSquare);
					GUI.getInstance().refreshSelection();
				}
				soundEffectQueue.addToQueue(newItem.getDefaultSound());
			}
			itemInFocus = newItem;
			creatureInFocus = null;
			setDisplayConditions(false);
			GUI.getInstance().refresh(RefreshUsecase.itemInFocus);
		} else {
			setLastCreatureInFocus();
		}
	}

	/**
	 * Reset to false on every creature or item focus change.
	 */
	boolean displayConditions = false;

	public void setDisplayConditions(boolean active) {
		displayConditions = active;
	}

	public boolean getDisplayConditions() {
		return displayConditions;
	}

	public void refresh(RefreshUsecase refreshUsecase) {
		GUI.getInstance().refresh(refreshUsecase);
	}

	public int getDirectionFromCreaturePath(Creature creature) {
		int direction = Labyrinth.INVALID_DIRECTION;

		Path p = creature.getPath();
		if (p != null) {
			// The first step is dropped before the next one is read, so each call consumes one
			// step. If nothing is left, the path is cleared and INVALID_DIRECTION ends auto-move.
			p.removeStep();

			if (p.getLength() == 0) {
				creature.setPath(null); // removes auto-move
			} else {
				Step step = p.getStep(0);

				Square destSquareStep = getLabyrinth().getSquareFromXY(step.getX(), step.getY());
				// The direction is taken from the creature's current square to the square of the
				// new first step.
				direction = getLabyrinth().getDirFromSquare(creature.square, destSquareStep);

			}
		}

		return direction;
	}

	private Square getClickedSquareFromViewPortPositionAndState(int mapViewX, int mapViewY) {

		// No square is returned while the hero cannot act, so clicks then have no effect.
		if (!isHeroActionAllowed()) {

			return null;
		}

		Square square = getLabyrinth().getSquareFromXY(mapViewX, mapViewY);

		// Squares never discovered and not visible cannot be aimed at or walked to.
		if (!(square.isDiscovered() || square.isVisible())) {
			displayText("Square NOT Discovered. Cannot aim or walk here!" + "\n");
			return null;
		}

		return square;
	}

	public void tryMoveToHere(Square square) {
		// The path runs from the hero's square to the clicked one. Auto-move then takes the first
		// step at once and the timer continues the rest.
		Path p = pathFinder.findPath(getHero(), getHero().square.x, getHero().square.y, square.x, square.y);

		if ((p != null)) {
			getHero().setPath(p);
			tryAutoMoveOnPath();

		} else {
			displayText("No path to here." + "\n");
		}
	}

	public void nothingHere() {
		displayText("This square is empty." + "\n");
	}

	public void userInputKey(int id) {

		// Arrow keys and WASD become moves through the state machine, which checks
		// isHeroActionAllowed.
		if (id == KeyEvent.VK_UP || id == KeyEvent.VK_W) {
			runGameStateMahine(InputControlAction.MoveUp, null);

		} else if (id == KeyEvent.VK_DOWN || id == KeyEvent.VK_S) {
			runGameStateMahine(InputControlAction.MoveDown, null);

		} else if (id == KeyEvent.VK_LEFT || id == KeyEvent.VK_A) {
			runGameStateMahine(InputControlAction.MoveLeft, null);

		} else if (id == KeyEvent.VK_RIGHT || id == KeyEvent.VK_D) {
			runGameStateMahine(InputControlAction.MoveRight, null);

		} else if (Tester.cheatKeysEnabled && id == KeyEvent.VK_R) {
			// cheat key to remove negative effects
			checksumCheatKeys |= 1;
			getHero().removeAllNegativeEffects();
			refresh(RefreshUsecase.creatureStatsAndHealthChange);
		} else if (Tester.cheatKeysEnabled && id == KeyEvent.VK_H) {
			// cheat key to heal
			checksumCheatKeys |= 2;
			getHero().setHP(getHero().getMaxHP());
			refresh(RefreshUsecase.creatureStatsAndHealthChange);
		} else if (Tester.cheatKeysEnabled && id == KeyEvent.VK_G) {
			// cheat key to add gold
			checksumCheatKeys |= 4;
			getHero().giveItem(new GoldChest(3000));
			refresh(RefreshUsecase.creatureStatsAndHealthChange);
		} else if (Tester.cheatKeysEnabled && id == KeyEvent.VK_P) {
			// cheat key to make very powerful
			checksumCheatKeys |= 8;
			getHero().baseMinDamage = 500;
			getHero().baseMaxDamage = 1000;
			refresh(RefreshUsecase.creatureStatsAndHealthChange);
		} else if (Tester.cheatKeysEnabled && id == KeyEvent.VK_L) {
			// cheat key to trigger levelup
			if (isHeroActionAllowed()) {
				checksumCheatKeys |= 8;
				getHero().levelUp();
				getHero().clearLevelUpFlag();
				setNewGameState(GameState.levelUpScreen);
			}
		} else if (Tester.cheatKeysEnabled && id == KeyEvent.VK_X) {
			// Cheat key #1 to go to next level
			if (isHeroActionAllowed()) {
				checksumCheatKeys |= 8;
				getHero().clearPreviousLevelStatus();
				setFoundExit();
			}

		} else if (Tester.cheatKeysEnabled && id == KeyEvent.VK_F5) {
			// Cheat key #1 to load
			loadGame();
		} else if (Tester.cheatKeysEnabled && id == KeyEvent.VK_F6) {
			// Cheat key #1 to save
			saveGame();

		} else if (id == KeyEvent.VK_ESCAPE) {
			// Escape clears any click lock and focuses the hero again.
			runGameStateMahine(InputControlAction.ClearFocus, null);

		}
	}

	public void userInputMouseMovedOnEquipment(EquipmentSlotType equipmentSlot) {
		Creature creature = getCreatureForInventoryDisplay();
		
		if (creature == null) { // should never happen - here just to avoid null pointer crash
			return;
		}
		
		Item item = creature.getItemAtEquipmentSlot(equipmentSlot);

		if (item == null && equipmentSlot != EquipmentSlotType.Key) {
			// should never happen
			return; 
		}
		
		// A click lock on an item or square freezes focus against hovering, while a lock on a
		// creature still lets hovering over its inventory change the item shown.
		if (clickedFocus != null && clickedFocus.creature == null) {
			// Fixed mouse focus has been set, no mouse movement changes allowed
		} else {
			clearFocus();
			// The key slot shows the key ring itself, and only when it holds at least one key.
			if (equipmentSlot == EquipmentSlotType.Key)  {
				if (creature.getKeyRing().getSize() > 0) {
					setItemInFocus(creature.getKeyRing(), null, false, creature);
				}
			} else {
				setItemInFocus(item, null, false, creature);
			}
		}
	}

	public void userInputMouseMovedOnBackpack(BackpackSlotType backpackSlot) {
		Creature creature = getCreatureForInventoryDisplay();
		
		if (creature == null) { // should never happen - here just to avoid null pointer crash
			return;
		}
		
		// Hovering over empty backpack slots changes nothing.
		Item item = creature.getItemAtBackpackSlot(backpackSlot);

		if (item != null) {
			if (clickedFocus != null && clickedFocus.creature == null) {
				// Fixed mouse focus has been set, no mouse movement changes allowed
				
			} else {
				clearFocus();
				setItemInFocus(item, null, false, creature);
			}
		}

	}

	public void userInputMouseMovedToSquare(Square square) {

		// Hovering changes focus only while no click lock exists; creatures come before items on
		// the same square.
		if (clickedFocus == null) {
			if (square.hasCreature()) {
				setCreatureInFocus(square.getCreature(), false);
			} else if (square.getItem() != null) {
				if (square.getItem().canHaveFocus(getHero())) {
					setItemInFocus(square.getItem(), square, false, null);
				}
			}
		}

	}

	public void userInputRightClickViewPort(int mapViewX, int mapViewY) {
		if (!isHeroActionAllowed()) {
			return;
		}

		Square square = getClickedSquareFromViewPortPositionAndState(mapViewX, mapViewY);

		if (square == null) {
			return;
		}

		Creature creature = square.getCreature();
		Item item = square.getItem();

		// Summon scroll handling
		if (clickedFocus != null && clickedFocus.isInventoryItem && SummonScroll.class.isAssignableFrom(clickedFocus.item.getClass())) {

			if (getHero().tryToSummonRightClickedTargetWithScrollInSelectedSlot(clickedFocus.item, square)) {
				GUI.getInstance().refresh(RefreshUsecase.mapView);

				clearAndSetHeroSoftFocus();
			}

			return;
		}

		if (creature != null) {


			// Right-clicking an undetectable creature does nothing, so its presence is not
			// revealed.
			if (creature != getHero() && getHero().isTargetInvisNonDetectableOrSneaking(creature)) {

			} else {
				setCreatureInFocus(creature, true);
			}

		} else if (item != null && !item.isInvisible(getHero())) {
			setItemInFocus(square.getItem(), square, true, null);
		}
	}
	
	/**
	 * Static counter; during beta testing the game autosaves on every 100th accepted map click.
	 */
	static int autoSaveAfterNumberOfClicksViewPortCounter = 0;

	public void userInputLeftClickViewPort(int mapViewX, int mapViewY) {
		if (!isHeroActionAllowed()) {
			return;
		}

		Square square = getClickedSquareFromViewPortPositionAndState(mapViewX, mapViewY);

		if (square == null) {
			return;
		}
		
		if (Tester.betaTestingEnabled) {
			autoSaveAfterNumberOfClicksViewPortCounter++;
			if (autoSaveAfterNumberOfClicksViewPortCounter >= 100) {
				saveGame();
				autoSaveAfterNumberOfClicksViewPortCounter = 0;
			}
		}
		
		Creature creature = square.getCreature();
		Item item = square.getItem();

		if (creature != null) {

			// clicking on the hero does nothing
			if (creature != getHero()) {
				if (getHero().isTargetInvisNonDetectableOrSneaking(creature)) {
					tryMoveToHere(square);

				} else if (getHero().hasRangedAttack()) {
					if (!square.isVisible()) {
						displayText("Cannot aim here!" + "\n");

					} else if (!GameUtils.canAttackRanged(getLabyrinth(), getHero(), creature)) {
						displayText("Too long range or blocking obstacle!" + "\n");

					} else {
						// ok, hero hits with ranged attack
						heroInput(InputControlAction.RangedAttack, null, true, creature);

					}
				} else {
					// this is the same code as if square was empty
					tryMoveToHere(square);
				}
			}

		} else if (item != null) {
			tryMoveToHere(square);
		} else {
			tryMoveToHere(square);
		}

	}

	// returns Monster owner of the item (such as his keyring)
	public Creature getMonsterOwnerOfItemInFocus(Item itemInFocus) {
		// Owner candidates are the focused creature, else the last focused one. Only a monster
		// that actually holds the item counts.
		Creature owner = creatureInFocus != null ? creatureInFocus : lastCreatureInFocus;
		if (owner != null && owner.isMonster() && owner.hasItem(itemInFocus)) {
			return owner;
		}
		return null;
	}
	
	public boolean canStealItemInFocus(Item itemInFocus) {
		if (getHero().hasSkill(SkillType.Steal)) {
			Creature monsterOwner = getMonsterOwnerOfItemInFocus(itemInFocus);

			// Stealing needs the Steal skill and a monster owner that cannot perceive the hero,
			// that is adjacent to the hero, and a free backpack slot for the hero.
			return monsterOwner != null && monsterOwner.isTargetInvisNonDetectableOrSneaking(getHero()) 
					&& getHero().isAdjacent(monsterOwner) && getHero().hasFreePackSlot(null);
		}
		
		return false;
	}
	
	public Creature getCreatureInventoryOwner() {
		// Fallback order for whose inventory is displayed: focused creature, last focused
		// creature, hero.
		if (creatureInFocus != null) {
			return creatureInFocus;
		} else if (lastCreatureInFocus != null) {
			return lastCreatureInFocus;
		} else {
			return getHero();
		}
	}
	
	public void userInputLeftClickEquipment(EquipmentSlotType slot) {
		Creature creatureInventoryOwner = getCreatureInventoryOwner();
	
		Item item = creatureInventoryOwner.getItemAtEquipmentSlot(slot);
		if (item != null) {
			// The click lock names the item and its owner. setItemInFocus with clickedForFocus
			// then sets the same lock again and plays the item's sound.
			clickedFocus = new ClickedFocus(item, creatureInventoryOwner);
			setItemInFocus(item, null, true, creatureInventoryOwner);
		}
		GUI.getInstance().setPlayingScreenAsInputListener();
	}

	public void userInpuRightClickEquipment(EquipmentSlotType slot) {
		// Only the hero's own equipment can be changed, and only while the hero may act.
		if (getHero() != getCreatureInventoryOwner()) {
			return;
		}

		if (!isHeroActionAllowed()) {
			return;
		}

		toBackpackFromEquipment(slot);

		if (getHero().turnEndedFromPerformedAction) {
			noMoreActions(getHero());
		}
	}

	public void userInputLeftClickBackpack(BackpackSlotType slot) {

		Creature creatureInventoryOwner = getCreatureInventoryOwner();
		Item item = creatureInventoryOwner.getItemAtBackpackSlot(slot);
		if (item != null) {
			clickedFocus = new ClickedFocus(item, creatureInventoryOwner);
			setItemInFocus(item, null, true, creatureInventoryOwner);
		}
		GUI.getInstance().setPlayingScreenAsInputListener();
	}

	
	public void userInputCycleItemsInStack(BackpackSlotType slotType) {
		Creature creatureInventoryOwner = getCreatureInventoryOwner();
		// Rotates the stack in that slot, then focuses the new top item.
		creatureInventoryOwner.cycleItemsInStack(slotType);
		
		setItemInFocus(creatureInventoryOwner.getItemAtBackpackSlot(slotType), null, false, creatureInventoryOwner);

		GUI.getInstance().refresh(RefreshUsecase.itemInFocus);
	}
	
	public void userInputRightClickBackpack(BackpackSlotType slot) {

		if (getHero() != getCreatureInventoryOwner()) {
			return;
		}

		if (!isHeroActionAllowed()) {
			return;
		}

		Item item = getHero().getItemAtBackpackSlot(slot);
		
		if (item != null) {
			// Backpack items such as potions are used in place; anything else is equipped.
			if (item.isBackpackItem()) {
				getHero().useItemInBackpack(slot);
			} else {
				toEquipmentFromBackpack(slot);
			}

			GUI.getInstance().refresh(RefreshUsecase.actionButtons);

			if (getHero().turnEndedFromPerformedAction) {
				noMoreActions(getHero());
			}
		}
	}

	// This is when player picks a reward.
	public void pickReward(Skill skill, Item item) {
		// Either a skill or an item is granted, never both: a non-null skill wins.
		if (skill != null) {
			getHero().addRacialSkill(skill.type);
		} else {
			getHero().giveReward(item);
		}

		// The state goes back to playing first, then line of sight and the full display are
		// refreshed for the returning hero.
		setNewGameState(GameState.playing); // back to playing

		getLabyrinth().calculateLoS(getHero().square, getHero());
		GUI.getInstance().refresh(RefreshUsecase.all);
		GUI.getInstance().setPlayingScreenAsInputListener();

	}

	// returns true if the hero may act now
	public boolean isHeroActionAllowed() {

		// The hero may act only while playing, with no fight resolution pending, on the hero's
		// turn, with the hero on the map and no animation queued.
		if (gameState != GameState.playing || resolveFightTimerRunning || !isHeroTurn || getHero() == null || !getHero().existOnMap()
				|| !GUI.getInstance().isNoAnimationInQueue()) {
			
			System.out.println("Debug[Game:isHeroActionAllowed] You cannot do anything now.");
			if (getHero() == null) {
				System.out.println("Debug[Game:isHeroActionAllowed] Hero is NULL!");
			} else {
				System.out.printf("Debug[Game:isHeroActionAllowed] currentGameState %s, NO resolveFightTimer = %s, isHeroTurn = %s, heroOnMap = %s, noAnimation = %s\n", gameState.toString(), !resolveFightTimerRunning, isHeroTurn, getHero().existOnMap(), GUI.getInstance().isNoAnimationInQueue());
			}
			return false;
		} else {
			return true;
		}
	}

	public void heroInput(InputControlAction action, String detailedInfo, boolean rangedAttack, Creature targetCreature) {
		// The current track is re-requested on every hero input, whether or not music is enabled.
		if (soundPlayer != null) {
			soundPlayer.playTrackFromGameState(gameState, getDungeonLevel());
		}
	
		executeHeroAction(action, rangedAttack, targetCreature);

		if (getHero() != null) {
			GUI.getInstance().refreshHeroView(getHero());
			getLabyrinth().calculateLoS(getHero().square, getHero());
			GUI.getInstance().refresh(RefreshUsecase.mapView);
			GUI.getInstance().refresh(RefreshUsecase.creatureInFocus);

			// The turn ends when the hero dies, or runs out of moves with no pending First Strike
			// or Double Attack. Otherwise any queued animation starts and the hero keeps acting.
			if (getHero().isDead()) {
				noMoreActions(getHero());

			} else if (getHero().getRemainingMoves() <= 0 && !getHero().hasPostPonedAttack()) {
				noMoreActions(getHero());

			} else {
				GUI.getInstance().startQueuedAnimationIfExists();
			}

		}
	}

    public void updateSettings(String[] newSettingsValues) {
        gameSettings.updateSettings(newSettingsValues);
    }

    public static GameSetting getSetting(SettingType type) {
        return gameSettings.getGameSetting(type);
    }

	// Important Game Save Stuff
	public void saveGame() {
		// Saving is skipped in test mode and allowed only during play, on the hero's turn and
		// outside the starting shop. Otherwise nothing is saved and no message appears.
		if (!Tester.testMode) {
			if ((gameState == GameState.playing) && getInstance().isHeroTurn && !inShop()) {
				if (FullGameStateSaveAndLoad.save(playingState)) {
					displayText("Game saved." + "\n");
				} else {
					displayText("Could not save the game." + "\n");
				}
			}
		}
	}

	public void setNewLevel(int level) {
		GUI.getInstance().setNewLevel(level);
		
		
		// The starting shop uses the walking sound for level 0, whatever level number is passed.
		if (playingState.miniDungeon  != null && playingState.miniDungeon.getName().equals("StartingShop")) {
			soundEffectQueue.loadWalkingSounds(Level.getWalkSound(0));
		} else {
			soundEffectQueue.loadWalkingSounds(Level.getWalkSound(level));
		}
	}

	public void loadGame() {
		if (FullGameStateSaveAndLoad.isAvailable()) {

			// Loading is allowed only from the title screen.
			if (gameState == GameState.title) {
				
				displayText("Loading saved game..." + "\n");
				
				// clear some stuff
				itemInFocus = null;
				creatureInFocus = null;
				lastCreatureInFocus = null;


				GUI.getInstance().stopAndClearAnimations();

				// The loaded state replaces playingState as a whole, so the path finder, mini map,
				// view and turn queue are rebuilt from it below.
				playingState = FullGameStateSaveAndLoad.load();

				setNewLevel(getDungeonLevel());
				GUI.getInstance().setNewLevel(getDungeonLevel());

				if (playingState.playingMiniDungeon) { 					
					GUI.getInstance().loadMiniDungeonTile();
				} 
				
				pathFinder = new AStarPathFinder(getLabyrinth(), squareSize * 2, false);
				GUI.getInstance().initMiniMap();
				GUI.getInstance().refreshHeroView(getHero());
				GUI.getInstance().setPlayingScreenAsInputListener();
				// Rebuilding the queue also increases turnsPlayed by one on each load.
				initGameTurnEventQueue();
				getLabyrinth().calculateLoS(getHero().square, getHero());
				clearAndSetHeroSoftFocus();
				

				displayText("Game Loaded successfully, entering the dungeon..." + "\n");

				setNewGameState(GameState.playing);
				// The track matches where the save was made: the mini-dungeon track inside a mini
				// dungeon, the level track otherwise.
				if (isMusicEnabled()) {
					if (playingState.playingMiniDungeon) { 					
						if (soundPlayer != null)
							soundPlayer.playTrackFromGameState(GameState.miniDungeonDoor, getDungeonLevel());
					} else {
						if (soundPlayer != null)
							soundPlayer.playTrackFromGameState(GameState.enterNewDungeonLevel, getDungeonLevel());
					}
				}


				GUI.getInstance().refresh(RefreshUsecase.all);


			} else {
				displayText("Cannot Load Game: Only possible at Main Title Screen." + "\n");
			}
		} else {
			displayText("No save game exists. You must save a game first." + "\n");
		}
	}

	public void userInputMenuButton(MenuAction menuAction) {
		// NewGame clears quickStart so the next level-1 population writes a new quick-start file.
		if (menuAction == MenuAction.NewGame) {
			quickStart = false;
			setNewGameState(GameState.newGameOptions);
		} else if (menuAction == MenuAction.Load) {
			loadGame();
		} else if (menuAction == MenuAction.QuickStart) {
			// QuickStart skips the options and goes straight to the level entry screen;
			// populateGame then loads the saved hero if one exists.
			quickStart = true;
			setNewGameState(GameState.enterNewDungeonLevel);
		} else if (menuAction == MenuAction.Easy) {
			getPlayingState().globalSettings.difficulty = DifficultyType.Children;
			
			if (gameState == GameState.newGameOptions) {
				playingState.miniDungeon = new MiniDungeon(MiniDungeonType.StartingShop);
				setNewGameState(GameState.miniDungeonDoor);
			} else if (gameState == GameState.hiscores) {
				GUI.getInstance().refresh(RefreshUsecase.all);
			}
		} else if (menuAction == MenuAction.Normal) {
			getPlayingState().globalSettings.difficulty = DifficultyType.Easy;

			if (gameState == GameState.newGameOptions) {
				playingState.miniDungeon = new MiniDungeon(MiniDungeonType.StartingShop);
				setNewGameState(GameState.miniDungeonDoor);
			} else if (gameState == GameState.hiscores) {
				GUI.getInstance().refresh(RefreshUsecase.all);
			}
		} else if (menuAction == MenuAction.Hard) {
			getPlayingState().globalSettings.difficulty = DifficultyType.Gamer;
			if (gameState == GameState.newGameOptions) {
				playingState.miniDungeon = new MiniDungeon(MiniDungeonType.StartingShop);
				setNewGameState(GameState.miniDungeonDoor);
			} else if (gameState == GameState.hiscores) {
				GUI.getInstance().refresh(RefreshUsecase.all);
			}
		} else if (menuAction == MenuAction.GamerGeek) {
			getPlayingState().globalSettings.difficulty = DifficultyType.Geek;
			// Geek skips the starting shop and enters the first level directly.
			if (gameState == GameState.newGameOptions) {
				setNewGameState(GameState.enterNewDungeonLevel);
			} else if (gameState == GameState.hiscores) {
				GUI.getInstance().refresh(RefreshUsecase.all);
			}
		} else if (menuAction == MenuAction.Quit) {
			// Quitting saves the game (when saveGame allows it), closes the beta log and saves
			// achievements before the process exits.
			saveGame();
			BetaTestHandler.saveAndCloseLogfile();
			updateStatsAndSaveAchievements();
			System.exit(0);
		} else if (menuAction == MenuAction.Hiscores) {
			setNewGameState(GameState.hiscores);
		} else if (menuAction == MenuAction.Achievements) {
			setNewGameState(GameState.achievements);
		} else if (menuAction == MenuAction.Restart) {
			// Achievements are saved and the shop reference dropped, so startNewGame creates a new
			// hero.
			updateStatsAndSaveAchievements();
			playingState.miniDungeon = null;
			startNewGame();
			setNewGameState(GameState.playing);
			GUI.getInstance().refresh(RefreshUsecase.mapView);		
		} else if (menuAction == MenuAction.Instructions) {
			setNewGameState(GameState.instructions);
		} else if (menuAction == MenuAction.Credits) {
			setNewGameState(GameState.credits);
		} else if (menuAction == MenuAction.Settings) {
			setNewGameState(GameState.settings);
		} else if (menuAction == MenuAction.ExitToMenu) {
			saveGame();
			BetaTestHandler.saveAndCloseLogfile();
			updateStatsAndSaveAchievements();
			setNewGameState(GameState.title);
		} else if (menuAction == MenuAction.TestTrigger) {
			setNewGameState(GameState.levelUpScreen);
		} else if (menuAction == MenuAction.Continue) {
			// Continue from the level entry screen: at the starting level a new game begins, which
			// keeps a shop hero; on later levels the next dungeon is built with the existing hero.
			if (gameState == GameState.enterNewDungeonLevel) {
				BetaTestHandler.log("Entering new dungeon level: " + getDungeonLevel() + "\n");
				if (DUNGEON_LEVEL_TO_START == getDungeonLevel()) {
					startNewGame();
				} else {
					prepareNewDungeon(false);
				}
				setNewGameState(GameState.playing);
			} else if (gameState == GameState.miniDungeonDoor) {
				prepareNewDungeon(true);
				setNewGameState(GameState.playing);
			} else if (gameState == GameState.eventScreen) {
				setNewGameState(GameState.playing);
			} else if (gameState == GameState.betaTestOutdatedScreen) {
				System.exit(0);
			} else if (gameState == GameState.instructions) {
				setNewGameState(GameState.title);
			} else if (gameState == GameState.hiscores) {
				setNewGameState(GameState.title);
			} else if (gameState == GameState.achievements) {
				setNewGameState(GameState.title);
			} else if (gameState == GameState.settings) {
				// Confirming settings applies them, then creates the sound player if music was
				// switched on, or stops it if music is now off.
				gameSettings.updateSettings(GUI.getInstance().getSettings());
				if (isMusicEnabled()) {
					if (soundPlayer == null) {
						soundPlayer = new SoundPlayer();
					} 
				} else {
					if (soundPlayer != null) {
						soundPlayer.stop();
					}
				}
				setNewGameState(GameState.title);
			} else if (gameState == GameState.victory || gameState == GameState.gameOver || gameState == GameState.hiscores || gameState == GameState.credits || gameState == GameState.settings || gameState == GameState.instructions) {
				setNewGameState(GameState.title);
			}

		}
	}

	public void userInputActionButton(PlayAction playAction) {
		if (!isHeroActionAllowed()) {
			return;
		}

		if (playAction == PlayAction.EndTurn) {
			// Ending the turn while afraid is turned into a move, which executeHeroAction
			// redirects to a random free direction.
			if (getHero().isAffectedByDot(EffectType.Fear)) {
				heroInput(InputControlAction.MoveDown,"",false,null);
					
			} else {
				noMoreActions(getHero());
				GUI.getInstance().setPlayingScreenAsInputListener();
			}
			return;
		
		} else if (playAction == PlayAction.PickUp || playAction == PlayAction.BuyItem) {

			// Picks up, or buys in a shop, the item on the hero's square.
			getHero().pickUpFromFloor(getHero().square.getItem());
			clearPickUpButton();
			clearAndSetHeroSoftFocus();
			GUI.getInstance().refresh(RefreshUsecase.mapView);
			GUI.getInstance().refresh(RefreshUsecase.inventory);

		} else if (playAction == PlayAction.UseItem) {
			getHero().useItemWithSpellEnchantment(itemInFocus);
			clearAndSetHeroSoftFocus();

			GUI.getInstance().refresh(RefreshUsecase.itemInFocus);
			GUI.getInstance().refresh(RefreshUsecase.mapView);

		} else if (playAction == PlayAction.DropItem) {
			getHero().putItemOnFloor(itemInFocus);
			clearAndSetHeroSoftFocus();

			GUI.getInstance().refresh(RefreshUsecase.itemInFocus);
			GUI.getInstance().refresh(RefreshUsecase.mapView);
			

		} else if (playAction == PlayAction.ConvertToGold) {
			getHero().convertToGold(itemInFocus);
			clearAndSetHeroSoftFocus();

			GUI.getInstance().refresh(RefreshUsecase.itemInFocus);
			GUI.getInstance().refresh(RefreshUsecase.mapView);
			
		} else if (playAction == PlayAction.Steal) {
			getHero().steal(itemInFocus, (creatureInFocus !=null ? creatureInFocus : lastCreatureInFocus));
			
			GUI.getInstance().refresh(RefreshUsecase.inventory);
			GUI.getInstance().refresh(RefreshUsecase.mapView);
		
		} else if (playAction == PlayAction.Charge) {
			// Charge needs a focused creature and a path to its square; the charge then runs
			// through the normal auto-move steps.
			Path p = pathFinder.findPath(getHero(), getHero().square.x, getHero().square.y,
					creatureInFocus.square.x, creatureInFocus.square.y);
			
			if ((p != null)) {
				getHero().charge(p);
				tryAutoMoveOnPath();
			} else {
				displayText("No path to here." + "\n");
			}			
			GUI.getInstance().refresh(RefreshUsecase.mapView);

		}else {
			displayText("Unknown action button: " + playAction.toString() + "\n");
		}

		GUI.getInstance().setPlayingScreenAsInputListener();
		
		// Any action that used up the hero's turn ends it here.
		if (getHero().turnEndedFromPerformedAction) {
			noMoreActions(getHero());
		}
	}

	public void runGameStateMahine(InputControlAction action, String detailedInfo) {
		
		// Focus clearing and the level-up and game-over events work in any state; everything else
		// is filtered below.
		if (action == InputControlAction.ClearFocus) {
			clearAndSetHeroSoftFocus();
			GUI.getInstance().refresh(RefreshUsecase.itemInFocus);
		} else if (action == InputControlAction.EventLevelUp) {
			setNewGameState(GameState.levelUpScreen);

		} else if (action == InputControlAction.EventGameOver) {
			setNewGameState(GameState.gameOver);

		} else {

			// After game over, input only redraws, except that the auto-move test flag starts a
			// new game.
			if (gameState == GameState.gameOver) {
				GUI.getInstance().refresh(RefreshUsecase.all);
				if (Tester.isEnabled(Tester.TF_HERO_AUTO_MOVE)) {
					startNewGame();
				}
				return;
			}

			// Only moves and ranged attacks reach heroInput, and only while the hero may act.
			if ((action == InputControlAction.MoveUp || action == InputControlAction.MoveDown
					|| action == InputControlAction.MoveLeft || action == InputControlAction.MoveRight
					|| action == InputControlAction.RangedAttack)
					&& isHeroActionAllowed()) {

				heroInput(action, detailedInfo, false, null);

			}
		}

		GUI.getInstance().setPlayingScreenAsInputListener();
	}

	/**
	 * Keeps a second auto-move timer from being started while one is active.
	 */
	boolean autoMoveDelayTimerRunning = false;

	// Repeats auto-move steps on a timer until no move is possible
	public void startAutoMoveDelayTimer() {
		// The Swing timer fires every 75 ms on the event dispatch thread and takes one path step
		// per tick. It stops, clearing the flag, as soon as no step can be taken.
		if (!autoMoveDelayTimerRunning) {
			int delay = 75; // milliseconds

			ActionListener taskPerformer = new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					if (autoMoveDelayTimerElapsedCheckPossibleMove()) {

						// restart
						Timer t = (Timer) evt.getSource();
						t.start();

					} else {

						// no more moves on path
						autoMoveDelayTimerRunning = false;

						Timer t = (Timer) evt.getSource();
						t.stop();
					}

				}
			};
			autoMoveDelayTimerRunning = true;
			new Timer(delay, taskPerformer).start();
		}
	}

	// returns true if a new delay should be restarted
	public boolean autoMoveDelayTimerElapsedCheckPossibleMove() {
	
		// A step is taken only when the hero may act and the hero's auto-move strategy still
		// allows continuing. Otherwise the timer stops.
		if (isHeroActionAllowed() && getHero().checkAutoMoveStrategyConditionOK(false)) {
			return tryAutoMoveOnPath();
		}

		return false;
	}

	// Resolves the fight once after a short delay
	public void startResolveFightTimer() {
		// While the 100 ms delay is pending, isHeroActionAllowed rejects input. The flag is
		// cleared before resolveFight runs, and the timer is stopped after its first tick, so the
		// fight is resolved once.
		if (!resolveFightTimerRunning) {
			int delay = 100; // milliseconds

			ActionListener taskPerformer = new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					resolveFightTimerRunning = false;
					resolveFight();

					Timer t = (Timer) evt.getSource();
					t.stop();
				}
			};
			resolveFightTimerRunning = true;
			new Timer(delay, taskPerformer).start();
		}
	}

	public boolean squaresVisibleAndInViewPort(Square s1, Square s2) {
		return GUI.getInstance().squaresVisibleAndInViewPort(s1, s2);
	}

	public void heroAITryMoveCallback(Path path) {
		// A null path from the AI stops auto-move, because tryAutoMoveOnPath then finds no
		// direction.
		getHero().setPath(path); // null path will remove auto-move
		tryAutoMoveOnPath();
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Game Loop stuff
	///////////////////////////////////////////////////////////////////////////////////////////////
	// the creature whose turn this event is
	class GameTurnEvent {
		/**
		 * The creature acting in this event. The queue stores the reference, so a monster that
		 * dies mid-round keeps its event until the next rebuild.
		 */
		private Creature creatureTurn = null;

		public GameTurnEvent(Creature creatureTurn) {
			this.creatureTurn = creatureTurn;
		}
	}
}
