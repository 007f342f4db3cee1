package Map;

import Items.Barrel;
import Items.Box;
import Items.ChestContainer;
import Items.Door;
import Items.GeneralItem;
import Items.GeneralItemType;
import Items.Item;
import Items.ItemSubClassType;
import Items.Key;
import Items.MysteriousPortal;
import Items.OldBook;
import Items.Potion;
import Items.StairsDown;
import Items.Weapons.Weapon;
import Items.WornItems.WornItem;

import Map.Builder.ItemPlacement;

import Pathfinder.Mover;
import Pathfinder.TileBasedMap;

import Skills.Skill;

import creatures.Creature;
import creatures.Monster;
import creatures.MonsterLevelSpawner;
import creatures.MonsterType;

import game.Game;
import game.GameUtils;
import game.Tester;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Level map class that has all the map square data, and different map helper methods
 *
 */
public class Labyrinth implements TileBasedMap, Serializable {

	/**
	 * These names are passed as the allowRandomLocked argument of addDoor.
	 */
	private final static boolean ALLOW_RANDOM_LOCKED_DOORS = true;
	private final static boolean DISALLOW_RANDOM_LOCKED_DOORS = false;

	private int turnsPlayedOnThisLevel = 0;
	int nextSpawnGhastlySpawn;

	public Square[] map;
	LineOfSight calcLoS;
	/**
	 * From certain items, such as torches and explosives, cause a temporary light modifier, positive or negative.
	 */
	int lightModifier = 0;
	/** All keys needed for locked area of this map/dungeon level */
	ArrayList<Key> keysForLockedRooms;
	private ArrayList<Monster> monsters;

	private int sizeInSquares;
	int maxIndex;
	MiniDungeon miniDungeon = null;

	Builder builder;

	public static final int INVALID_DIRECTION = 0;
	public static final int NORTH = 1;
	public static final int EAST = 2;
	public static final int SOUTH = 3;
	public static final int WEST = 4;
	
	boolean pathFinderVisted;
	
	/**
	 * These are single bits, so bitmask values range from 0 to 15 and can be tested with bitwise
	 * AND.
	 */
	public static final int NO_WALL_NORTH = 1;
	public static final int NO_WALL_EAST = 2;
	public static final int NO_WALL_SOUTH = 4;
	public static final int NO_WALL_WEST = 8;

	/**
	 * Search criteria for searches in square store
	 */
	public enum SquareMatchCriteria {
		None,
		/** Square must have a creature */
		HasCreature,
		/** Square must have no obstacle */
		NoObstacle,
		/** Square must be empty floor, or floor without a creature */
		EmptyFloor,
		/** Square floor without a creature */
		FloorNoCreature
	};
	

	/**
	 * Create a new game level
	 * @param mapSize is squares * squares map
	 * @param miniDungeon is minidungeon enum type
	 */
	public Labyrinth(int mapSize, MiniDungeon miniDungeon) {
		this.miniDungeon = miniDungeon;
		
		// Total map size = squaresNum * squaresNum
		setSizeInSquares(mapSize); // mapsize - 2 must be multiple of 6
		this.calcLoS = new LineOfSight(this);
		if (miniDungeon != null)
			builder = new Builder(mapSize);
		else {
			builder = new Builder(mapSize, Tester.isEnabled(2));
			// assert
			if ((sizeInSquares-2) % Builder.BLOCK_SIZE != 0) {
				System.out.println("Error: mapsize-2 must be multiple of " + Integer.toString(Builder.BLOCK_SIZE) + " (build block size)!!");
				// Integer division by zero throws ArithmeticException, so construction stops here
				// when the size rule is broken.
				int a = 1 / 0;		
			}
		}
		
		// The StartingShop test must come before the general mini dungeon test, or the shop would
		// get the generic late value.
		if (isMiniDungeon() && miniDungeon.type == MiniDungeon.MiniDungeonType.StartingShop)
			nextSpawnGhastlySpawn = 1000; // very late in starting shop
		else if (isMiniDungeon())
			nextSpawnGhastlySpawn = 3 * getMaxSquares() / 4; // late
		else
			nextSpawnGhastlySpawn = 3 * getMaxSquares() / 5; // early
	}
	
	/**
	 * Does this labyrinth contain a minidungeon with other type of tiles?
	 * @return true if minidungeon
	 */
	public final boolean isMiniDungeon() {
		return miniDungeon != null; 
	}

	/**
	 * Set size in squares of map
	 * @param sizeInSquares
	 */
	private void setSizeInSquares(int sizeInSquares) {
		this.sizeInSquares = sizeInSquares;
		maxIndex = this.sizeInSquares * this.sizeInSquares; // total size of map array
	}
	
	/**
	 * Get width in squares
	 * @return int width i squares
	 */
	public final int getSizeInSquares() {
		return sizeInSquares; 
	}
	
	/**
	 * Get max number of squares of level
	 * @return int number of squares in this level
	 */
	public final int getMaxSquares() {
		return maxIndex; 
	}
	
	/**
	 * Add a new turn to created turncounter of map
	 */
	public void increaseTurnsOnThisLevel() {
		turnsPlayedOnThisLevel++;
		
		// The comparison is strict, so the first spawn happens on the turn after the threshold is
		// reached.
		if (turnsPlayedOnThisLevel > nextSpawnGhastlySpawn) {
			// summon ghastly avenger
			Monster m = Monster.getNewMonsterOfType(MonsterType.GhastlyAvenger);
			getMonsters().add(m);
			addCreatureToRandomSquare(m, null, ItemPlacement.Anywhere);
			// Each later spawn is pushed at least 50 turns further, plus a random roll, so
			// avengers keep coming as long as the player stays on the level.
			nextSpawnGhastlySpawn = nextSpawnGhastlySpawn + 50 + Game.randomRoll(100);
		}
	}

	/**
	 * Build a Squares array with empty Squares without any data set
	 */
	private void init() {
		// This also starts a fresh key list, so keys from an earlier build are discarded. Both
		// build paths call it first.
		map = new Square[this.maxIndex];
		keysForLockedRooms = new ArrayList<Key>();
	}

	/**
	 * Create random help items in minidungeon (for beginners and intermediate level players)
	 */
	public void addRandomRewardsToMiniDungeon() {
		// Barrel with lantern 50% 
		if (Game.randomRoll(100) < 50)
			addItemInContainerToRandomSquare(GeneralItem.getNewGeneralItemOfType(GeneralItemType.Lantern), GeneralItemType.Barrel, ItemPlacement.NoShop);
		else
			addItemToRandomSquare(new Barrel(null));
		
		// Two smaller boxes, torch 33%, empty box 33%, nothing 34%
		for (int i = 0; i < 2; i++) {
			// The roll is taken once and split into bands: below 33 gives a torch box, 33 to 65 an
			// empty box, and 66 and up nothing.
			int roll = Game.randomRoll(100);
			if (roll < 33) 
				addItemInContainerToRandomSquare(GeneralItem.getNewGeneralItemOfType(GeneralItemType.Torch), GeneralItemType.Box, ItemPlacement.NoShop);
			else if (roll < 66) 
				addItemToRandomSquare(new Box(null));
		}
		
		// Single healing potions
		if (Game.randomRoll(100) < 66)
			addItemInContainerToRandomSquare(GeneralItem.getNewGeneralItemOfType(GeneralItemType.HealingPotion), GeneralItemType.Barrel, ItemPlacement.NormalRoom);
		
		for (int i = 0; i < 2; i++) {
			// Single random potion, from barrel 35% or empty barrel 31% otherwise nothing
			int roll = Game.randomRoll(100);
			if (roll < 35) 
				addItemInContainerToRandomSquare(GeneralItem.getNewGeneralItemOfType(Potion.getRandomPotion()), GeneralItemType.Barrel, ItemPlacement.NormalRoom);
			else if (roll < 66) 
				addItemToRandomSquare(new Barrel(null), ItemPlacement.NormalRoom);
		}
		
		// GoldChest, or weapon, or armor
		int bigRewardType = Game.randomRoll(3);
		// Exactly one of the three big rewards is placed, chosen with equal weight.
		if (bigRewardType == 0) {
			addItemInContainerToRandomSquare(GeneralItem.getNewGeneralItemOfType(GeneralItemType.GoldChest), GeneralItemType.ChestContainer, ItemPlacement.NormalRoom);
		} else if (bigRewardType == 1) {
			addItemInContainerToRandomSquare(Weapon.createMagicWeaponOfRandomType(), GeneralItemType.ChestContainer, ItemPlacement.NormalRoom);
		} else if (bigRewardType == 2) {
			addItemInContainerToRandomSquare(WornItem.createMagicArmorOfRandomType(), GeneralItemType.ChestContainer, ItemPlacement.NormalRoom);
		}
		
		// Scroll set 1 in constant barrel
		GeneralItemType[] scrollTypes = {GeneralItemType.TeleportScroll, GeneralItemType.RegenerationScroll, GeneralItemType.SpeedScroll, GeneralItemType.FreezeTimeScroll, GeneralItemType.SummonScroll, GeneralItemType.InvisibilityScroll};
		
		// One scroll type is picked uniformly from the array above.
		if (Game.randomRoll(100) < 50) // 50 % chance for barrel with scroll
			addItemInContainerToRandomSquare(GeneralItem.getNewGeneralItemOfType(scrollTypes[Game.randomRoll(scrollTypes.length)]), GeneralItemType.Barrel, ItemPlacement.NormalRoom);
		else
			addItemToRandomSquare(new Barrel(null), ItemPlacement.NormalRoom);	
		
		if (Game.randomRoll(100) < 20) // 20 % chance for old book
			addItemInContainerToRandomSquare(new OldBook(new Skill(Skill.getRandomSkillForOldBook())), GeneralItemType.ChestContainer, ItemPlacement.NormalRoom);
		// Small gold sacks in boxes
		for (int i = 0; i < 3; i++) {
			// Boxes always go outside shops, whether or not they hold gold.
			if (Game.randomRoll(100) < 20)  // more in boxes, but not in shops!!
				addItemInContainerToRandomSquare(GeneralItem.getNewGeneralItemOfType(GeneralItemType.GoldSack), GeneralItemType.Box, ItemPlacement.NoShop);
			else
				addItemToRandomSquare(new Box(null), ItemPlacement.NoShop);
		}
		
	}
	
	/**
	 * Add new monster for a minidungeon (for beginners and intermediate level players)
	 */
	public void addRandomMonstersToMiniDungeon() {		
		// Add a few monster for a minidungeon, at least one strong
        MonsterType[] allowedNomalTypes = MonsterLevelSpawner.getMiniDungeonMonsterTypeNormalSpawnsForLevel(Game.getInstance().getDungeonLevel());
        MonsterType[] allowedEliteTypes = MonsterLevelSpawner.getMiniDungeonMonsterTypeEliteSpawnsForLevel(Game.getInstance().getDungeonLevel());
       
        // Add a few normal creatures and 1 small elite monster for a minidungeon
		for (int i = 0; i < Game.randomRoll(2)+3; i++) {
			Monster m = Monster.getNewMonsterOfType(allowedNomalTypes[Game.randomRoll(allowedNomalTypes.length)]);
			getMonsters().add(m);
			addCreatureToRandomSquare(m, null, ItemPlacement.NormalRoom);
		}

		// The elite monster is created one level above the current dungeon level.
		Monster m = Monster.getNewMonsterOfType(allowedEliteTypes[Game.randomRoll(allowedEliteTypes.length)], Game.getInstance().getDungeonLevel()+1);
		getMonsters().add(m);
		addCreatureToRandomSquare(m, null, ItemPlacement.NormalRoom);
		
		
	}
	
	/**
	 * Build a mini dungeon (shop, smaller dungeon or caves) from MiniDungeon map data 
	 * @param mini is MiniDungeon with block data
	 */
	public void buildMiniDungeon(MiniDungeon mini) {

		init();

		for (int i = 0; i < this.maxIndex; i++) {
			// Set x/y values on current square
			int x = getXFromIndex(i);
            int y = getYFromIndex(i);
            
            buildMiniBlock(mini.getMapValue(x, y), i, x, y);
		}
		
		// add optional random items, monster or other that is declared in minidungeon
		if (mini.addRandomItemSpawns)
			addRandomRewardsToMiniDungeon();
		if (mini.useRandomMonsterSpawns())
			addRandomMonstersToMiniDungeon();
		if (mini.addExitToRandomRoom) 
			addExitDoorInRandomRoom();
		
	}
	
	/**
	 * Build a dungeon level by placing walls, doors and decide room numbers etc.
	 */
	public void build() {
		
		init();
		
		for (int i = 0; i < this.maxIndex; i++) {
			// Set x/y values on current square
			int x = getXFromIndex(i);
            int y = getYFromIndex(i);
			// first col, last col or first row, last row --> fill with wall
			if (checkBorder(i)) {
				map[i] = new Square(x, y, SquareType.Wall, Builder.getBlockTypeRoomWall());
			} else {
				// not on border?
				buildWithBlock(i, x, y);
			}
		}
	}

	/**
	 * All keys, used to lock rooms
	 * @return
	 */
	public ArrayList<Key> getKeysForLockedRooms() {
		return keysForLockedRooms;
	}

	/**
	 * Get matching tile for zone/trap number
	 * @param blockID 
	 * 		block number
	 * @return 
	 * 		tile number from tile store
	 */
	public int getBaseTileBlockNumber(int blockID) {
		return builder.getBaseTileBlockNumber(blockID);
	}

	/**
	 * Set a light modifier to use until it needs to be set again. Used to set temporary light from lit torches, and temporary light from breaking a lightsource, after having picked it up.
	 * @param lightModifier is new total lightmodifier to use
	 */
	public void setLightModifier(int lightModifier) {
		this.lightModifier = lightModifier;
	}
	/**
	 * Get last light modifier
	 * @return
	 */
	public int getLightModifier() {
		return lightModifier;
	}

	/**
	 * Get a list with all monsters on this level
	 * @return list with monsters
	 */
	public ArrayList<Monster> getMonsters() {
		return monsters;
	}

	/**
	 * Get all Squares that have an item on that are able to be picked up!
	 * @return list of squares with items on them
	 */
	public ArrayList<Square> getSquaresWithItems() {
		ArrayList<Square> squares = new ArrayList<Square>();
		for (int i = 0; i < this.maxIndex; i++) {
			if (map[i] != null && map[i].hasItem() && map[i].getItem().canPickUp())
				squares.add(map[i]);
		}
		return squares;
	}

	/**
	 * Find and return the exit on the map
	 * @return square, or null if not found
	 */
	public Square getExitSquare() {
		for (int i = 0; i < this.maxIndex; i++) {
			if (map[i] != null && map[i].isExit())
				return map[i];
		}
		return null;
	}

	/**
	 * Search for given creature, and set it's value on creature square position
	 * @param creature is a creature to search for in array
	 */
	public void fetchAndSetCreaturePosition(Creature creature) {
		for (int i = 0; i < this.maxIndex; i++) {
			if (map[i] != null && map[i].hasCreature() && map[i].getCreature().equals(creature)) {
				creature.square = map[i];
				break;
			}
		}
	}

	/**
	 * Replace monster list
	 * @param aMonsters
	 */
	public void setMonsters(ArrayList<Monster> aMonsters) {
		this.monsters = aMonsters;
	}

	/**
	 * Ensure that a move direction is valid (1..4)  
	 * @param dir is direction to ensure valid
	 * @return true if valid 
	 */
	public static boolean validMoveDirection(int dir) {
		return (dir >= NORTH && dir <= WEST);
	}

	/**
	 * Ensure that a move direction is invalid (outside 1..4)  
	 * @param dir is direction to ensure invalid
	 * @return true if invalid 
	 */
	public static boolean invalidMoveDirection(int dir) {
		return !validMoveDirection(dir);
	}

	/**
	 * Get line of sight calculator for map
	 * @return losCalculator instance
	 */
	public LineOfSight getLosCalculator() {
		return this.calcLoS;
	}

	/**
	 * Get width and height of map in squares
	 * @return
	 */
	public int getWidthAndHeight() {
		return this.sizeInSquares;
	}

	/**
	 * Check if current square is on the outer border
	 * @param i is int index of current square
	 * @return true if outer border
	 */
	public boolean checkBorder(int i) {

		// Example for size 10: indexes 0..9 are the first row, 90..99 the last row, and any index
		// with i%10 of 0 or 9 is the first or last column.
		if (i < sizeInSquares) // first row
			return true;

		if (i >= (sizeInSquares*sizeInSquares) - sizeInSquares) // last row
			return true;

		if (i % sizeInSquares == 0) // first col
			return true;
		if (i % sizeInSquares == (sizeInSquares - 1)) // last col
			return true;

		return false;
	}

	/**
	 * Get X value from array index
	 * @param i is array index value
	 * @return value of x
	 */
	public int getXFromIndex(int i) {
		// Example for size 10: index 47 gives x=7 and y=4, and getIndexFromXY(7,4) returns 47
		// again.
		return i % sizeInSquares;
	}

	/**
	 * Get Y value from array index
	 * @param i is array index value
	 * @return value of y
	 */
	public int getYFromIndex(int i) {
		return i / sizeInSquares  ;
	}

	/**
	 * Get array index from coordinates x/y
	 * @param x is map x coord
	 * @param y is map y coord
	 * @return array index in num square size
	 */
	public int getIndexFromXY(int x, int y) {
		return ((y * sizeInSquares) + x);
	}

	/**
	 * Get array index from x/y coordinates of given square
	 * @param s is square believed to be on map
	 * @return array index of given square in num square size
	 */
	public int getIndexFromSquare(Square s) {
		return ((s.y * sizeInSquares) + s.x);
	}

	/**
	 * Get square by x/y value on map, or null if not in range
	 * @param x is map x coord
	 * @param y is map y coord
	 * @return square object in array on given x/y position
	 */
	public Square getSquareFromXY(int x, int y) {
		int i = ((y * sizeInSquares) + x);
		if (x < 0 || x >= sizeInSquares || i < 0 || i > (sizeInSquares * sizeInSquares) - 1 || i >= map.length) // not on map, avoid exceptions!
			return null;
		return map[i];
	}

	/**
	 * Find a random square that is an empty floor without obstacle.
	 * @return
	 */
	public Square getRandomEmtpySquare() {
		int randomSquareIndex;
		do {
			// The loop keeps drawing until it finds a plain empty floor with no obstacle. It never
			// returns if the map has no such square.
			randomSquareIndex = Game.diceRoller.nextInt(getSizeInSquares() * getSizeInSquares()); 
		} while (map[randomSquareIndex] == null || !map[randomSquareIndex].emptyPlainFloor() || !map[randomSquareIndex].noObstacle());
		
		return map[randomSquareIndex];
	}
	
	/**
	 * Get getDirection from a source square to the given target square
	 * @param source is dungeon square for source
	 * @param dest is dungeon square for destination
	 * @return NORTH, SOUTH, EAST or WEST, or INVALID_DIRECTION if unknown
	 */
	public int getDirFromSquare(Square source, Square dest) {
		// The x difference is checked first, so a diagonal target is reported as EAST or WEST.
		if (source.x < dest.x)
			return EAST;
		if (source.x > dest.x)
			return WEST;
		if (source.y < dest.y)
			return SOUTH;
		if (source.y > dest.y)
			return NORTH;
		return INVALID_DIRECTION; // unknown dir or we are on same coords
	}

	/**
	 * Get square by direction from another square
	 * @param square is square on map to check from
	 * @param dir is direction 
	 * @return square in that direction, or null if outside of array
	 */
	public Square getSquareInDirection(Square square, int dir) {
		int x = 0;
		int y = 0;
		switch (dir) {
		case Labyrinth.NORTH:
			x = square.x;
			y = square.y - 1;
			break;
		case Labyrinth.SOUTH:
			x = square.x;
			y = square.y + 1;
			break;
		case Labyrinth.EAST:
			x = square.x + 1;
			y = square.y;
			break;
		case Labyrinth.WEST:
			x = square.x - 1;
			y = square.y;
			break;
		}

		// Ensure in range
		return getSquareFromXY(x, y);
	}

	/**
	 * Check if map square matches filter criteria, but no special requirement on weaponskill.
	 * @param square is map square to check
	 * @param squareMatchCriteria is square criteria filter
	 * @return true if square matches filter
	 */
	public boolean checkSquareMatchCriteria(Square square, SquareMatchCriteria squareMatchCriteria) {
		/* This method checks if a square matches given criteria */
		if (square != null) {
			switch (squareMatchCriteria) {
			case None:
				// no, just return
				return true;
			case HasCreature:
				if (square.hasCreature())
					return true;
				else
					return false;
			case NoObstacle:
				if (square.noObstacle())
					return true;
				else
					return false;
			case EmptyFloor:
				if (square.emptyPlainFloor())
					return true;
				// otherwise also accept floor without creature
			case FloorNoCreature:
				if (square.isPlainFloor() && !square.hasCreature()) // floor and no creature?
					return true;
				break;
			}
		}
		return false; // if we get here for some reason?
	}

	
	/**
	 * Get a array list with all map squares around this square, that match given criteria
	 * @param targetSquare
	 * @param squareMatchCriteria is square criteria filter
	 * @return list of map squares that match criteria
	 */
	public ArrayList<Square> getAdjacentSquares(Square targetSquare, SquareMatchCriteria squareMatchCriteria) {
		ArrayList<Square> squareList = new ArrayList<Square>();
		// The loop runs over the direction constants 1..4 (NORTH, EAST, SOUTH, WEST), so those
		// values must stay contiguous.
		for (int i = NORTH; i <= WEST; i++) {
			Square square = getSquareInDirection(targetSquare, i);
			if (checkSquareMatchCriteria(square, squareMatchCriteria))
				squareList.add(square);
		}
		return squareList;
	}
	
	/**
	 * Get random adjacent floor without creature. If not possible, return random move
	 * @param targetSquare is target square
	 * @return int direction, 1..4
	 */
	public int getRandomAdjacentFreeDirection(Square targetSquare) {
		ArrayList<Integer> validDirectionsList = new ArrayList<Integer>();
		for (int i = NORTH; i <= WEST; i++) {
			Square square = getSquareInDirection(targetSquare, i);
			if (checkSquareMatchCriteria(square, SquareMatchCriteria.FloorNoCreature))
				validDirectionsList.add(i);
		}
		if (validDirectionsList.size() > 0)
			return validDirectionsList.get(Game.diceRoller.nextInt(validDirectionsList.size()));
		else
			return GameUtils.getRandomMove(); // just a random move
	}
			
	
	/**
	 * Get a array list with all map squares around this square, that match given criteria, also diagonal
	 * @param targetSquare
	 * @param squareMatchCriteria is square criteria filter
	 * @return list of map squares that match criteria
	 */
	public ArrayList<Square> getAllSquaresAround(Square targetSquare, SquareMatchCriteria squareMatchCriteria) {
		
		ArrayList<Square> squareList;
		Square square;
		
		// First get normal order move squares, then check diagonals too
		squareList = getAdjacentSquares(targetSquare, squareMatchCriteria);
	
		// Check diagonal squares on map four corners
		square = getSquareFromXY(targetSquare.x -1, targetSquare.y -1); 
		if (checkSquareMatchCriteria(square, squareMatchCriteria)) {
			squareList.add(square);
		}
		square = getSquareFromXY(targetSquare.x -1, targetSquare.y +1); 
		if (checkSquareMatchCriteria(square, squareMatchCriteria)) {
			squareList.add(square);
		}
		square = getSquareFromXY(targetSquare.x + 1, targetSquare.y +1); 
		if (checkSquareMatchCriteria(square, squareMatchCriteria)) {
			squareList.add(square);
		}
		square = getSquareFromXY(targetSquare.x + 1, targetSquare.y -1); 
		if (checkSquareMatchCriteria(square, squareMatchCriteria)) {
			squareList.add(square);
		}
		
		return squareList;
		
	}

	/**
	 * Set a door to a given map square
	 * @param i is map square index 
	 * @param value is the block number value
	 * @param blockType is level block type
	 * @param allowRandomLocked 
	 * 		this level will contain random locked doors, that has a key
	 */
	private void addDoor(int i, int value, int blockType, boolean allowRandomLocked) {
		// Need to check so that there is no monster or other stuff inside door...
		if (!map[i].hasCreature() && !map[i].hasItem()) {
			
			if (blockType == 5 || blockType == 7) {
				// PORTAL (block type 7 is an exit portal)
				
				MysteriousPortal p = (MysteriousPortal) GeneralItem.getNewGeneralItemOfType(GeneralItemType.MysteriousPortal);
				if (blockType == 7)
					p.setExit();
				map[i].addItem(p);
				p.setRoomBlockNumber(value);

			} else {
				
				// COMMON DOOR
				
				Door door = (Door) GeneralItem.getNewGeneralItemOfType(GeneralItemType.Door);
				map[i].addItem(door);
				door.setRoomBlockNumber(value);
				// Block access to room? Block type 71 is always locked, others by 20% chance if allowed
				if (blockType == 71 || (allowRandomLocked && Game.diceRoller.nextInt(100) < 20)) {
					// Nice, lets lock this suckers
					Key key = new Key();					
					this.keysForLockedRooms.add(key); 
					door.lockWithKey(key, 10);
				}
			}
		}
	}
	
	/**
	 * Build map on current position, but using mini dungeon void map. It should always be inside map borders
	 * @param value is block type value
	 * @param i is mapnum
	 * @param x is map x position
	 * @param y is map y position
	 */
	public void buildMiniBlock(int value, int i, int x, int y) {
		
		if (Builder.isWall(value)) {
			// Wall
			map[i] = new Square(x, y, SquareType.Wall, value); 
		} else {
			// Floor is now built
			map[i] = new Square(x, y, SquareType.Floor, value);

			if (value == 3) { 
				// entrance
				map[i].setRoomBlockNumber(value); // set room num to blocktype

			} else if (Builder.isDoor(value)) {
				// Set door SquareType to current square and room num
				addDoor(i, value, value, DISALLOW_RANDOM_LOCKED_DOORS);
			}
		}
	}

	/**
	 * Get block number value from x/y coordinate
	 * @param x is map x coord
	 * @param y is map y coord
	 * @return int block number
	 */
	public int getBlockNumberFromXY(int x, int y) {
		// Map coordinates include the border, but builder coordinates do not, so both are shifted
		// by one.
		return builder.getBlockNumberFromXY(x-1, y-1);
	}

	/**
	 * When building a normal dungeon map, this method place new floor with built block type into X/Y value, that also correspond to i value
	 * @param i is index in map array
	 * @param x is map x position  
	 * @param y is map y position
	 */
	public void buildWithBlock(int i, int x, int y) {

		int[] buildingBlock = builder.getCurrentBlock(x-1, y-1);
		int blockNumber = builder.getBlockNumberFromXY(x-1, y-1);		
		// index inside the 6x6 building block
		int blockIndex = (((y-1) % Builder.BLOCK_SIZE) * Builder.BLOCK_SIZE) + ((x-1) % Builder.BLOCK_SIZE);
		int blockType = buildingBlock[blockIndex];
		
		// build
		if (Builder.isWall(blockType)) {
			// Wall
			map[i] = new Square(x, y, SquareType.Wall, blockType); 
			
		} else if (Builder.isObstacle(blockType)) {
			// Obstacle (stone, dead tree, column)
			map[i] = new Square(x, y, SquareType.PermanentObstacle, blockType); 
			
			
		} else {
			// Floor is now built, but we may need to add more details (tile, items, creatures etc..)
			map[i] = new Square(x, y, SquareType.Floor, blockType);

			// For an entrance, the square takes the builder's zone number as its room number
			// rather than the raw block value.
			if (blockType == 3) { 
				// entrance
				map[i].setRoomBlockNumber(blockNumber); // set room num to this zoneNumber

			} else if (Builder.isDoor(blockType)) {
				// Set door SquareType to current square and room num
				if (blockType != 5) {
					// door is always set
					addDoor(i, blockNumber, blockType, ALLOW_RANDOM_LOCKED_DOORS);
				} else {
					// Block type 5 - do we add a portal or not? 
					
					if (!Tester.isEnabled(2) && Game.diceRoller.nextInt(100) + 1 > 60) {
						// nothing, just floor
						map[i] = new Square(x, y, SquareType.Floor, 0); 
					} else
						addDoor(i, blockNumber, blockType, DISALLOW_RANDOM_LOCKED_DOORS);
				}
			}
		}
	}

	/**
	 * Return map name on overworld screen. 
	 * @return string name of block
	 */
	public String getName() {
		if (miniDungeon != null) {
			return miniDungeon.getName();
		} else
			return "Dungeon Level Map " + Integer.toString(Game.getInstance().getDungeonLevel());
	}

	/**
	 * Run through all monster to check for creatures that have a certain item set as trigger
	 * @param item 
	 * 		the item to check for
	 */
	public void checkMonsterTriggerItems(Item item) {
		for (int i=0; i < getMonsters().size(); i++) {
			getMonsters().get(i).checkTrigger(item);
		}
	}

	/**
	 * Run through all items on map to see if determined item trigger any despawn of another item (for example: water that douses torches)
	 * @param item 
	 * 		the item to check against
	 */
	public void checkDespawnTriggerItems(Item item) {
		for (int i = 0; i < sizeInSquares * sizeInSquares; i++) {
			// Every square is dereferenced without a null check, so this may only run after build
			// has filled the map.
			if (map[i].hasItem() && map[i].getItem().despawnedBy(item)) {
				map[i].removeItem();
			}
		}
	}

	/**
	 * Add an empty staircase item as exit to a random square on map, that has no item on it or is null
	 */
	public void addExitToRandomSquare() {
		// An outdoor square is preferred. getRandomOutdoorSpawnSquare itself falls back to any
		// free square.
		Square square = getRandomOutdoorSpawnSquare(null);
		if (square == null)
			getRandomSpawnSquare(null);
		
		if (square != null)
			square.addItem(new StairsDown());
		else
			System.out.println("Labyrinth/addExitToRandomSquare: failed to add exit, no possible square.");
	}
	
	/**
	 * Add creature to a given map position on x/y
	 * If coords are 0,0 a random square is chosen
	 * @param creature is creature to add
	 * @param x is map x position
	 * @param y is map y position
	 */
	public void addCreatureToSquare(Creature creature, int x, int y) {
		// The pair 0,0 means "pick a random square". That corner is a border wall after build, so
		// it can never be a real target here.
		if (x == 0 && y == 0)
			addCreatureToRandomSquare(creature, null, ItemPlacement.Anywhere);
		else {
			int index = getIndexFromXY(x, y);
			map[index].addCreature(creature);
		}
	}

	/**
	 * Check if a square is not too near another square
	 * @param notTooNearSquare
	 * @param thisSquare
	 * @return
	 */
	private boolean isNotTooNearSquare(Square notTooNearSquare, Square thisSquare) {
		// A null reference square disables the distance rule. Otherwise, candidates closer than
		// 320 pixels are rejected.
		return (notTooNearSquare == null || GameUtils.getDistanceInPixels(notTooNearSquare, thisSquare) >= 320); 
	}

	/**
	 * Add creature to a random position at the given zone number
	 * @param creature 
	 * 		is creature to add
	 * @param notTooNearSquare
	 * 		if not null indicate that it's not accepted to spawn too near this square
	 * @param itemPlacement where to place item
	 */
	public void addCreatureToRandomSquare(Creature creature, Square notTooNearSquare, ItemPlacement itemPlacement) {
		Square square;
		
		// The Indoor placement returns early and ignores notTooNearSquare. Its square finder falls
		// back to any free square when there is no indoor one.
		if (itemPlacement == ItemPlacement.Indoor) {
			square = getRandomIndoorSpawnSquare();
			square.addCreature(creature);
			return;
		}
		
		if (itemPlacement == ItemPlacement.Outdoor)
			square = getRandomOutdoorSpawnSquare(notTooNearSquare);
		else
			square = getRandomSpawnSquare(notTooNearSquare);

		if (square != null) {
			System.out.printf("Creature %s added to x=%d, y=%d\n", creature.getName(), square.x, square.y);
			square.addCreature(creature);
		}
		else
			System.out.println("Failed to add creature!");

	}

	/**
	 * Put item on a certain map position (x/y)
	 * @param x is map x position
	 * @param y is map y position
	 * @param item is item to place on position
	 */
	public void addItemToSquare(Item item, int x, int y) {
		if (x == 0 && y == 0)
			addItemToRandomSquare(item);
		else {
			int index = getIndexFromXY(x, y);
			map[index].addItem(item);
		}
	}

	/**
	 * Find a random free square on level and return it as square for spawning a creature or item
	 *
	 * @param notTooNearSquare
	 * 		if not null, make a check it's not too near square
	 * @return Square object
	 */

	public Square getRandomSpawnSquare(Square notTooNearSquare) {
		ArrayList<Square> spawnSquares = new ArrayList<Square>();
		for (int i = 0; i < this.sizeInSquares * this.sizeInSquares; i++) {
			if (map[i].freeToSpawn() && isNotTooNearSquare(notTooNearSquare, map[i]))
				spawnSquares.add(map[i]);
		}

		// Division by zero throws ArithmeticException when no square qualifies, so the random pick
		// below never sees an empty list.
		int myAssertion = 1 / spawnSquares.size(); // fail if zero squares
		return spawnSquares.get(Game.diceRoller.nextInt(spawnSquares.size()));
	}

	// Get random spawn square, only allowed to spawn on outdoors squares
	public Square getRandomOutdoorSpawnSquare(Square notTooNearSquare) {
		ArrayList<Square> outdoorSpawnSquare = new ArrayList<Square>();
		for (int i = 0; i < this.sizeInSquares * this.sizeInSquares; i++) {
			if (map[i].freeToSpawn() && map[i].isOutdoors() && isNotTooNearSquare(notTooNearSquare, map[i]))
				outdoorSpawnSquare.add(map[i]);
		}

		// When no outdoor square qualifies, the fallback is getRandomSpawnSquare, which throws if
		// nothing qualifies at all.
		if (outdoorSpawnSquare.size() > 0) // any outdoor spawns?
			return outdoorSpawnSquare.get(Game.diceRoller.nextInt(outdoorSpawnSquare.size()));
		else
			return getRandomSpawnSquare(notTooNearSquare); // otherwise just take any square
	}

	// Get random spawn square, only allowed to spawn on indoors squares
	public Square getRandomIndoorSpawnSquare() {
		ArrayList<Square> roomSquares = new ArrayList<Square>();
		for (int i = 0; i < this.sizeInSquares * this.sizeInSquares; i++) {
			if (map[i].freeToSpawn() && map[i].isIndoors())
				roomSquares.add(map[i]);
		}

		if (roomSquares.size() > 0) // any indoor spawns?
			return roomSquares.get(Game.diceRoller.nextInt(roomSquares.size()));
		else
			return getRandomSpawnSquare(null); // otherwise just take any square
	}

	/**
	 * Get a room spawn square instead of corridor 
	 * @return Square in any room, or a corridor if not found
	 */
	public Square getRandomRoomSpawnSquare() {
		ArrayList<Square> roomSquares = new ArrayList<Square>();
		for (int i = 0; i < this.sizeInSquares * this.sizeInSquares; i++) {
			if (map[i].freeToSpawn() && map[i].isNormalRoom())
				roomSquares.add(map[i]);
		}

		if (roomSquares.size() > 0) // any?
			return roomSquares.get(Game.diceRoller.nextInt(roomSquares.size()));
		else
			return getRandomSpawnSquare(null); // otherwise just take any square
	}
	
	/**
	 * Get a spawn square that is not in a shop
	 * @return Square outside shops, or any square if not found
	 */
	public Square getRandomNoShopSpawnSquare() {
		ArrayList<Square> roomSquares = new ArrayList<Square>();
		for (int i = 0; i < this.sizeInSquares * this.sizeInSquares; i++) {
			if (map[i].freeToSpawn() && !map[i].isShop())
				roomSquares.add(map[i]);
		}

		if (roomSquares.size() > 0) // any?
			return roomSquares.get(Game.diceRoller.nextInt(roomSquares.size()));
		else
			return getRandomSpawnSquare(null); // otherwise just take any square
	}
	
	/**
	 * Get a shop spawn square instead of corridor or normal rooms 
	 * @return random shop square, or null if shop not found
	 */
	public Square getRandomShopSpawnSquare() {
		ArrayList<Square> roomSquares = new ArrayList<Square>();
		for (int i = 0; i < this.sizeInSquares * this.sizeInSquares; i++) {
			if (map[i].freeToSpawn() && map[i].isShop())
				roomSquares.add(map[i]);
		}

		// This is the only spawn finder that returns null instead of falling back. Shop placement
		// relies on that to detect a level with no shop.
		if (roomSquares.size() > 0) // any?
			return roomSquares.get(Game.diceRoller.nextInt(roomSquares.size()));
		else
			return null; // no shop on map
	}
	

	/**
	 * Add an exit portal in a random room.
	 */
	public void addExitDoorInRandomRoom() {
		Square square = getRandomRoomSpawnSquare();
		MysteriousPortal exitPortal = (MysteriousPortal) GeneralItem.getNewGeneralItemOfType(GeneralItemType.MysteriousPortal);
		exitPortal.setExit();
		square.addItem(exitPortal);
	}

	/**
	 * Add a world item to a random square on the level or prepare for sale in shop
	 * @param item 
	 * 		item to put into world
	 * @param itemPlacement
	 * 		where to place the item
	 * @return square that has item on it
	 */
	public Square addItemToRandomSquare(Item item, ItemPlacement itemPlacement) {

		Square square = null;

		if (itemPlacement == ItemPlacement.NoShop) {
			square = getRandomNoShopSpawnSquare();
		} else if (itemPlacement == ItemPlacement.NormalRoom) {
			square = getRandomRoomSpawnSquare();
		} else if (itemPlacement == ItemPlacement.Outdoor) {
			square = getRandomOutdoorSpawnSquare(null);
		} else if (itemPlacement == ItemPlacement.Shop) {
			square = getRandomShopSpawnSquare();
			if (square == null) {
				// no shop, put item in a barrel in a room instead
				item = new Barrel(item);
				square = getRandomRoomSpawnSquare();
			}
		} else { // Anywhere
			square = getRandomSpawnSquare(null);
		}

		if (square != null) {
			System.out.printf("Item %s added to x=%d, y=%d\n", item.getName(), square.x, square.y);
			square.addItem(item);
		} else
			System.out.println("Failed to add item!");
		
		return square;
	}

	/**
	 * Add a world item to a random square on the level, not in a shop
	 * @param item 
	 * 		item to put into world
	 * @return square with item on it
	 */

	public Square addItemToRandomSquare(Item item) {
		return addItemToRandomSquare(item, ItemPlacement.NoShop);
	}

	/**
	 * Lock item in a chest and place its key on a random square (NOT shop)
	 * @param item 
	 * 		item to be locked in chest
	 * @return locked ChestContainer with item inside
	 */
	public ChestContainer putItemIntoLockedChest(Item item) {
		ChestContainer chestContainer = new ChestContainer(item);
		Key keyToLockChest = new Key();
		// The key goes through the default NoShop placement, so it is never put up for sale in a
		// shop.
		chestContainer.lockWithKey(keyToLockChest, 3);
		addItemToRandomSquare(keyToLockChest); // place key in world not inside shop
		return chestContainer;
	}

	/**
	 * Add item wrapped in container to random square
	 * @param item 
	 * 		item to add
	 * @param containerTypeToHoldItem
	 * 		dungeon item type of container (ex. box, barrel etc) 
	 *  @param itemPlacement 
	 *    where to place the item
	 * @return Square with item on it
	 */
	public Square addItemInContainerToRandomSquare(Item item, GeneralItemType containerTypeToHoldItem, ItemPlacement itemPlacement) {
		
		// unsell all items, generated items should never be for sale by default
		item.setForSale(false);
		
		// Items that enter through this method are marked not for sale before they are placed.
		if (containerTypeToHoldItem == GeneralItemType.ChestContainer) {
			// A chest here is locked with 66% probability. Its key is then placed separately on a
			// random non-shop square.
			if (Game.diceRoller.nextInt(100) < 66) 	
				// locked chest
				return addItemToRandomSquare(putItemIntoLockedChest(item), itemPlacement);
			else 
				// unlocked chest
				return addItemToRandomSquare(new ChestContainer(item), itemPlacement);
			
		} else if (containerTypeToHoldItem == GeneralItemType.Barrel) {
			return addItemToRandomSquare(new Barrel(item), itemPlacement);
			
		} else if (containerTypeToHoldItem == GeneralItemType.Box) {
			return addItemToRandomSquare(new Box(item), itemPlacement);
			
		} else {
			return addItemToRandomSquare(item, itemPlacement);
		}
	}

	/**
	 * General strategy - wrap item in container with defined chance
	 * @param item 
	 * 		item to place in a container
	 * @param containerTypeToHoldItem 
	 * 		the container type to place item inside
	 * @param chanceToPutInContainer 
	 * 		chance in percent 
	 * @return Item that has either been wrapped in a container or not
	 */
	public Item applyGeneralContainerStrategyWithRandomness(Item item, GeneralItemType containerTypeToHoldItem, int chanceToPutInContainer) {
		// SHOULD NEVER BE USED FOR STAIRS DOWN/UP ITEMS OR BIGGER THAN THE CONTAINER!
		if (Game.diceRoller.nextInt(100) + 1 <= chanceToPutInContainer) {
			// ok, it is time to put this into a container?
			if (Game.diceRoller.nextInt(100) < 66 && 
					(item.isMagic() || (item.getItemSubClassType() == ItemSubClassType.General && (((GeneralItem)item).getType() == GeneralItemType.GoldChest || ((GeneralItem)item).getType() == GeneralItemType.TeleportScroll)))) 	
				return putItemIntoLockedChest(item);
			else if (containerTypeToHoldItem == GeneralItemType.Barrel) 
				return new Barrel(item);
			else if (containerTypeToHoldItem == GeneralItemType.Box) 
				return new Box(item);
			else if (containerTypeToHoldItem == GeneralItemType.ChestContainer) {
				// A requested plain chest is locked only 33% of the time, lower than the 66% used
				// by addItemInContainerToRandomSquare.
				if (Game.diceRoller.nextInt(100) < 33) 
					// locked chest
					return putItemIntoLockedChest(item);
				else 
					// unlocked chest
					return new ChestContainer(item);
			}
		} 
		
		// no case was true, just return item
		return item; 
	}
	
	/** 
	 * Calculate line of sight for a square
	 * @param sourceSquare
	 * @param creature is creature to check sight property of
	 */
	public void calculateLoS(Square sourceSquare, Creature creature) {
		// Tester flag 4 skips the line of sight calculation entirely.
		if (!Tester.isEnabled(4))
			calcLoS.calculate(sourceSquare.x, sourceSquare.y, sourceSquare.creature.getViewDistanceNumSquares(null), creature);
	}

	@Override
	public int getWidthInTiles() {
		return this.sizeInSquares;
	}

	@Override
	public int getHeightInTiles() {
		return this.sizeInSquares;
	}

	@Override
	public void pathFinderVisited(int x, int y) {
		// Only a flag is set. The visited coordinates are not recorded.
		pathFinderVisted = true;
	}

	@Override
	public boolean blocked(Mover mover, int x, int y, int finalTargetX, int finalTargetY) {
        Square square = getSquareFromXY(x, y);
        // The cast requires every mover passed to the path finder to be a Creature.
        Creature creature = (Creature) mover; // quicker
        if (square == null)
            return true;

        // Locked items block the way, unless the creature owns the key or it is the target square
        if (square.getItem() != null && square.getItem().isLocked() && (x != finalTargetX || y!= finalTargetY)) {
        	if (creature.canUnlockWithOwnedKey(square.getItem()))
        		return false;
        	else
        		return true;
        }
        
        if (!square.canWalkHere(creature))
            return true;
        
        // Don't step on stairs and such, unless target sqaure is on it
        if (square.isExit() || square.isPortal()) { 
            // yes, on exit or portal
            if (x != finalTargetX || y != finalTargetY) // not on Target square, then no! 
            	return true;
        } 
            
        // If creature, then it blocks only if ally
        if (square.hasCreature()){
            // Only allies block. An enemy on the square stays walkable so that a path can reach it
            // to attack.
            if (creature.isAlly(square.getCreature()))
                return true;
            else
                return false;
        }
        
        return false;
	}

	@Override
	public float getCost(Mover mover, int sx, int sy, int tx, int ty) {
		// Every step costs the same, so paths are shortest by step count.
		return 1.0f;
	}
	
	/**
	 * Get a bitmask value for information for nearby squares, whitch are discovered
	 * @param s
	 * @return bitmask
	 */
	public int getBitMaskValueDiscoveredNeighbours(Square s) {
		int bitMask = 0;
		Square otherSquare;

		if (s != null) {
			// Each discovered neighbour adds its bit. For example, east and south discovered gives
			// 2+4 = 6, and all four gives 15.
			otherSquare = getSquareFromXY(s.x+1, s.y);
			if (otherSquare != null && otherSquare.isDiscovered())
				bitMask = bitMask + NO_WALL_EAST;
            
			otherSquare = getSquareFromXY(s.x-1, s.y);
			if (otherSquare != null && otherSquare.isDiscovered()) 
				bitMask = bitMask + NO_WALL_WEST;
            
			otherSquare = getSquareFromXY(s.x, s.y+1);
			if (otherSquare != null && otherSquare.isDiscovered()) 
				bitMask = bitMask + NO_WALL_SOUTH;
            
			otherSquare = getSquareFromXY(s.x, s.y-1);
			if (otherSquare != null && otherSquare.isDiscovered()) 
				bitMask = bitMask + NO_WALL_NORTH;
		}

		return bitMask;

	}

	/**
	 * Check if wall has neighbours, and just return bitmask for wall adjacent walls
	 * @param s
	 * @return bitmask, 15 if no neighbours (singular wall square)
	 */
	public int getBitMaskValueWallNeighbours(Square s) {
		
		// Solid walls and room walls use different neighbour tests. Off-map neighbours also
		// differ: room walls count them as open, solid walls do not.
		if (s.isSolidWall())
			return getBitMaskValueNeighboursSolidWall(s);
		else
			return getBitMaskValueNeighboursRoomWall(s);

	}

	/**
	 * Check if wall has neighbours, and just return bitmask for wall adjacent walls
	 * @param s
	 * @return bitmask, 15 if no neighbours (singular wall square)
	 */
	public int getBitMaskValueNeighboursSolidWall(Square s) {
		int bitMask = 0; 
		Square otherSquare;

		if (s != null) {
			otherSquare = getSquareFromXY(s.x+1, s.y);
			if (otherSquare != null && !otherSquare.isPartOfSolidWall()) // not a visible wall?
				bitMask = bitMask + NO_WALL_EAST;
            
			otherSquare = getSquareFromXY(s.x-1, s.y);
			if (otherSquare != null && !otherSquare.isPartOfSolidWall()) 
				bitMask = bitMask + NO_WALL_WEST;
            
			otherSquare = getSquareFromXY(s.x, s.y+1);
			if (otherSquare != null && !otherSquare.isPartOfSolidWall()) 
				bitMask = bitMask + NO_WALL_SOUTH;
            
			otherSquare = getSquareFromXY(s.x, s.y-1);
			if (otherSquare != null && !otherSquare.isPartOfSolidWall()) 
				bitMask = bitMask + NO_WALL_NORTH;
		}
		
		return bitMask;
	}

	/**
	 * Check if wall has neighbours, and just return bitmask for wall adjacent walls
	 * @param s
	 * @return bitmask, 15 if no neighbours (singular wall square)
	 */
	public int getBitMaskValueNeighboursRoomWall(Square s) {
		int bitMask = 0; 
		Square otherSquare;

		if (s != null) {
			otherSquare = getSquareFromXY(s.x+1, s.y);
			// Off-map neighbours set the bit for room walls, so border walls join up with the edge
			// of the map.
			if (s.x+1 >= sizeInSquares || otherSquare != null && !otherSquare.isPartOfRoomWall())
				bitMask = bitMask + NO_WALL_EAST;
            
			otherSquare = getSquareFromXY(s.x-1, s.y);
			if (s.x-1 < 0 || otherSquare != null && !otherSquare.isPartOfRoomWall()) 
				bitMask = bitMask + NO_WALL_WEST;
            
			otherSquare = getSquareFromXY(s.x, s.y+1);
			if (s.y+1 >= sizeInSquares|| otherSquare != null && !otherSquare.isPartOfRoomWall()) 
				bitMask = bitMask + NO_WALL_SOUTH;
            
			otherSquare = getSquareFromXY(s.x, s.y-1);
			if (s.y-1 < 0	|| otherSquare != null && !otherSquare.isPartOfRoomWall()) 
				bitMask = bitMask + NO_WALL_NORTH;
		}
		
		return bitMask;
	}






}
