package Map;

import game.Game;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Dungeon level generator. The inner map (the map minus its 1-square border) is laid out in 6x6
 * building blocks; each block is a 36-entry row-major array of block type codes, that Labyrinth
 * turns into squares. The static predicates classify the codes, also for mini dungeon maps.
 *
 * Block type codes:
 *  0 outdoor floor, 1 room wall (also the map border), 2 solid wall (rock), 3 room floor,
 *  4 door, 5 portal slot, 6 open doorway, 7 exit portal (mini dungeons only), 8 shop floor,
 *  11 room wall with a shop sign, 21 half-size obstacle, 71 always locked door, 99 full-size obstacle
 */
public class Builder implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int BLOCK_SIZE = 6;

	/** Where an item or creature is placed on the level, see Labyrinth. */
	public enum ItemPlacement {
		Anywhere, Indoor, Outdoor, NormalRoom, Shop, NoShop
	}

	// Templates, written with the characters of toCode
	private static final int[] OPEN = parse(
			"......",
			"......",
			"......",
			"......",
			"......",
			"......");

	private static final int[][] OBSTACLE_BLOCKS = {
		parse(
			"......",
			".X....",
			"......",
			"....h.",
			"..h...",
			"......"),
		parse(
			"......",
			"...XX.",
			"......",
			".h....",
			"...X..",
			"......"),
		parse(
			"......",
			".h..h.",
			"......",
			"......",
			".h..h.",
			"......"),
	};

	private static final int[][] ROCK_BLOCKS = {
		parse(
			"......",
			".RR...",
			".RRR..",
			"..RRX.",
			"......",
			"......"),
		parse(
			"......",
			"....R.",
			"..RRR.",
			"..RR..",
			"......",
			"......"),
	};

	private static final int[][] ROOM_BLOCKS = {
		parse(
			"#####.",
			"#rrr#.",
			"#rrrD.",
			"#rrr#.",
			"#####.",
			"......"),
		parse(
			"######",
			"#rrrr#",
			"#rrrr#",
			"#rrrr#",
			"###D##",
			"......"),
		parse(
			"######",
			"#rr#r#",
			"#rrOr#",
			"#rr#r#",
			"##D###",
			"......"),
		parse(
			"#####.",
			"#rrr#.",
			"#rrrD.",
			"#rrr#.",
			"##D##.",
			"......"),
	};

	// small treasure room, always locked
	private static final int[] VAULT = parse(
			"......",
			".####.",
			".#rr#.",
			".#rr#.",
			".#L##.",
			"......");

	// shop with sign, and an open doorway so that it is never locked
	private static final int[] SHOP = parse(
			"######",
			"#SSSS#",
			"#SSSS#",
			"#SSSS#",
			"##O$##",
			"......");

	private static final int[] PORTAL = parse(
			"......",
			"......",
			"..P...",
			"......",
			"......",
			"......");

	private static final int MAX_LAYOUT_TRIES = 500;

	private int blocksPerRow;
	private int[][] blocks;
	// level tile numbers (1..6) for the two obstacle types, 0 is the base tile
	private int tileHalfObstacle;
	private int tileFullObstacle;

	/**
	 * Builder for a mini dungeon map: no layout, but the zone lookups work for any map size.
	 * @param mapSize map width and height in squares
	 */
	public Builder(int mapSize) {
		// Rounds the inner map up to whole blocks: mapSize 38 gives (36 + 5) / 6 = 6 blocks a row,
		// and any mapSize up to 8 gives 1.
		blocksPerRow = Math.max(1, (mapSize - 2 + BLOCK_SIZE - 1) / BLOCK_SIZE);
		blocks = new int[blocksPerRow * blocksPerRow][];
		// All blocks share the one OPEN array until layout replaces them, so block arrays are only
		// read, never written.
		for (int i = 0; i < blocks.length; i++)
			blocks[i] = OPEN;

		tileFullObstacle = Game.randomRoll(6) + 1;
		// With a roll r in 0..4, (full + r) % 6 + 1 never equals full: full 6 and r 0 give 1; full
		// 3 and r 4 give 2.
		tileHalfObstacle = (tileFullObstacle + Game.randomRoll(5)) % 6 + 1; // never the same as full
	}

	/**
	 * Builder for a normal dungeon level, the layout is generated here
	 * @param mapSize map width and height in squares, mapSize-2 must be a multiple of 6
	 * @param simple plain test layout, mostly outdoor
	 */
	public Builder(int mapSize, boolean simple) {
		this(mapSize);

		int tries = 0;
		do {
			layout(simple);
			tries++;
		} while (!isConnected() && tries < MAX_LAYOUT_TRIES);

		if (tries >= MAX_LAYOUT_TRIES) {
			// fall back to a layout that is always connected
			System.out.println("Builder: no connected layout found, using simple layout.");
			layout(true);
		}
	}

	/**
	 * Pick a template for every block: one shop, rooms, portal slots, rock and obstacles.
	 */
	private void layout(boolean simple) {
		int numBlocks = blocks.length;
		ArrayList<int[]> chosen = new ArrayList<int[]>();

		// The shop goes first so that trimming on tiny maps keeps it. The shuffle below decides
		// where it ends up.
		chosen.add(SHOP);
		if (simple) {
			chosen.add(ROOM_BLOCKS[0]);
			chosen.add(PORTAL);
		} else {
			// For 36 blocks, with rolls in 0..n-1, this gives 7..11 rooms, 3..6 rock and 7..13
			// obstacle blocks. That is at most 34 templates in all, so nothing is trimmed.
			int numRooms = numBlocks / 5 + Game.randomRoll(numBlocks / 9 + 1);
			for (int i = 0; i < numRooms; i++)
				chosen.add(ROOM_BLOCKS[Game.randomRoll(ROOM_BLOCKS.length)]);
			if (Game.randomRoll(100) < 40)
				chosen.add(VAULT);
			int numPortals = 1 + Game.randomRoll(2);
			for (int i = 0; i < numPortals; i++)
				chosen.add(PORTAL);
			int numRock = numBlocks / 12 + Game.randomRoll(numBlocks / 12 + 1);
			for (int i = 0; i < numRock; i++)
				chosen.add(ROCK_BLOCKS[Game.randomRoll(ROCK_BLOCKS.length)]);
			int numObstacles = numBlocks / 5 + Game.randomRoll(numBlocks / 6 + 1);
			for (int i = 0; i < numObstacles; i++)
				chosen.add(OBSTACLE_BLOCKS[Game.randomRoll(OBSTACLE_BLOCKS.length)]);
		}
		while (chosen.size() < numBlocks)
			chosen.add(OPEN);
		// Trimming drops the last added templates first: obstacles before rock, portals and rooms.
		while (chosen.size() > numBlocks) // tiny maps
			chosen.remove(chosen.size() - 1);

		Collections.shuffle(chosen, Game.diceRoller);

		for (int i = 0; i < numBlocks; i++)
			blocks[i] = rotate(chosen.get(i), Game.randomRoll(4));
	}

	/**
	 * Rotate a template clockwise by 90 degrees the given number of times.
	 */
	private static int[] rotate(int[] template, int turns) {
		// Cloned even for zero turns, so after layout no block shares a template array.
		int[] result = template.clone();
		for (int t = 0; t < turns; t++) {
			int[] old = result;
			result = new int[old.length];
			for (int y = 0; y < BLOCK_SIZE; y++)
				for (int x = 0; x < BLOCK_SIZE; x++)
					result[y * BLOCK_SIZE + x] = old[(BLOCK_SIZE - 1 - x) * BLOCK_SIZE + y];
		}
		return result;
	}

	/**
	 * Flood fill from an outdoor square. All outdoor floor must be connected without going through
	 * doors (they may be locked, and monsters never pass them), and every floor, doorway and door
	 * square must be reached when doors are passable. Walls, obstacles and portal slots are not
	 * passable. There must also be plenty of outdoor floor.
	 */
	private boolean isConnected() {
		int size = blocksPerRow * BLOCK_SIZE;
		int[] codes = new int[size * size];
		int start = -1;
		int numPassable = 0;
		int numOutdoor = 0;
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				// Builder coordinates span blocksPerRow * 6 squares each way, the inner map
				// without its border.
				int code = getCurrentBlock(x, y)[(y % BLOCK_SIZE) * BLOCK_SIZE + (x % BLOCK_SIZE)];
				codes[y * size + x] = code;
				if (isPassable(code, true))
					numPassable++;
				if (code == 0) {
					numOutdoor++;
					if (start < 0)
						start = y * size + x;
				}
			}
		}
		// At least a third of all squares must be outdoor floor: 432 of 1296 with 6 blocks a row.
		if (start < 0 || numOutdoor < codes.length / 3)
			return false;

		// Doors closed: every outdoor square must be reached from the first one.
		boolean[] visited = floodFill(codes, size, start, false);
		for (int i = 0; i < codes.length; i++)
			if (codes[i] == 0 && !visited[i])
				return false;

		visited = floodFill(codes, size, start, true);
		int numVisited = 0;
		for (int i = 0; i < codes.length; i++)
			if (visited[i])
				numVisited++;
		// Doors open: equal counts mean every passable square was reached, with the start counted
		// on both sides.
		return numVisited == numPassable;
	}

	private static boolean[] floodFill(int[] codes, int size, int start, boolean throughDoors) {
		boolean[] visited = new boolean[codes.length];
		// A square is marked on push and pushed at most once, so a stack of codes.length entries
		// is enough.
		int[] stack = new int[codes.length];
		int top = 0;
		stack[top++] = start;
		visited[start] = true;
		while (top > 0) {
			int i = stack[--top];
			int x = i % size;
			int y = i / size;
			// Left, right, up, down; -1 where the step would leave the grid or wrap to another
			// row.
			int[] neighbours = { x > 0 ? i - 1 : -1, x < size - 1 ? i + 1 : -1, y > 0 ? i - size : -1, y < size - 1 ? i + size : -1 };
			for (int n : neighbours) {
				if (n >= 0 && !visited[n] && isPassable(codes[n], throughDoors)) {
					visited[n] = true;
					stack[top++] = n;
				}
			}
		}
		return visited;
	}

	private static boolean isPassable(int blockType, boolean throughDoors) {
		if (!throughDoors && (blockType == 4 || blockType == 71))
			return false;
		// Passable are 0, 3, 6 and 8, doors 4 and 71 when allowed, and any code not listed here.
		return !isWall(blockType) && !isObstacle(blockType) && blockType != 5 && blockType != 7;
	}

	/**
	 * Get the building block that holds the given point
	 * @param x builder x coordinate (map x - 1)
	 * @param y builder y coordinate (map y - 1)
	 * @return 36 block type codes, row-major
	 */
	public int[] getCurrentBlock(int x, int y) {
		return blocks[getBlockNumberFromXY(x, y)];
	}

	/**
	 * Zone (building block) number of the given point; points outside are clamped to the nearest block
	 * @param x builder x coordinate (map x - 1)
	 * @param y builder y coordinate (map y - 1)
	 * @return zone number
	 */
	public int getBlockNumberFromXY(int x, int y) {
		int max = blocksPerRow * BLOCK_SIZE - 1;
		// Clamped: with 6 blocks a row, x = -1 falls in column 0 and x = 36 in column 5.
		x = Math.max(0, Math.min(max, x));
		y = Math.max(0, Math.min(max, y));
		return (y / BLOCK_SIZE) * blocksPerRow + (x / BLOCK_SIZE);
	}

	/**
	 * Floor tile for a square of the given block type: obstacles get a level tile (1..6), that
	 * stays the same for this level, everything else the base tile (0).
	 * @param blockID block type of the square (Square.getWallType)
	 * @return tile number, 0 is base tile
	 */
	public int getBaseTileBlockNumber(int blockID) {
		if (blockID == 21)
			return tileHalfObstacle;
		if (blockID == 99)
			return tileFullObstacle;
		return 0;
	}

	public static boolean isWall(int blockType) {
		return blockType == 1 || blockType == 2 || blockType == 11;
	}

	/** Solid wall (rock), drawn with the solid wall images */
	public static boolean isSolidWall(int blockType) {
		return blockType == 2;
	}

	public static boolean isObstacle(int blockType) {
		return blockType == 21 || blockType == 99;
	}

	/** Door or portal: gets a door item or a portal when the level is built */
	public static boolean isDoor(int blockType) {
		return blockType == 4 || blockType == 5 || blockType == 7 || blockType == 71;
	}

	/** Door or open doorway, the square becomes a Doorway */
	public static boolean isDoorWay(int blockType) {
		return blockType == 4 || blockType == 6 || blockType == 71;
	}

	public static boolean isShop(int blockType) {
		return blockType == 8;
	}

	public static int getBlockTypeRoomWall() {
		return 1;
	}

	/**
	 * Random placement for items that are not for sale
	 * @param percent chance in percent to place in a room, otherwise outdoors
	 * @return NormalRoom or Outdoor
	 */
	public static ItemPlacement getRandomItemPlacementType(int percent) {
		if (Game.randomRoll(100) < percent)
			return ItemPlacement.NormalRoom;
		return ItemPlacement.Outdoor;
	}

	/**
	 * Convert map rows written as characters into block type codes, row-major.
	 */
	static int[] parse(String... rows) {
		// The width comes from the first row, so every row must have that length.
		int[] codes = new int[rows.length * rows[0].length()];
		for (int y = 0; y < rows.length; y++)
			for (int x = 0; x < rows[y].length(); x++)
				codes[y * rows[0].length() + x] = toCode(rows[y].charAt(x));
		return codes;
	}

	private static int toCode(char c) {
		switch (c) {
		case '#': return 1;
		case 'R': return 2;
		case 'r': return 3;
		case 'D': return 4;
		case 'P': return 5;
		case 'O': return 6;
		case 'E': return 7;
		case 'S': return 8;
		case '$': return 11;
		case 'h': return 21;
		case 'L': return 71;
		case 'X': return 99;
		// Every other character, '.' included, is outdoor floor.
		default: return 0;
		}
	}
}
