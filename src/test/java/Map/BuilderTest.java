package Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayDeque;

import org.junit.Test;

import game.Game;

/** Jobs 3, 5, 9, 10: the level generator's layout and block codes, as Labyrinth and Square read them. */
public class BuilderTest {

	private static final int MAP_SIZE = 38; // Game.STANDARD_MAP_SIZE
	/**
	 * The builder covers the map without its outer ring: 36 squares across, six blocks of six.
	 */
	private static final int INNER = MAP_SIZE - 2;

	private static int[] codesOf(Builder builder) {
		int[] codes = new int[INNER * INNER];
		for (int y = 0; y < INNER; y++)
			for (int x = 0; x < INNER; x++)
				codes[y * INNER + x] = builder.getCurrentBlock(x, y)[(y % 6) * 6 + (x % 6)];
		return codes;
	}

	// a square the hero can stand on (a portal slot only as the end of a path)
	private static boolean enterable(int code) {
		return !Builder.isWall(code) && !Builder.isObstacle(code);
	}

	@Test
	public void generatedLevelsAreConnectedAndHaveOutdoorsAndASignedShopButNoExitPortal() {
		// about one raw layout in 16 is not connected: enough seeds that the builder's check must have run
		for (long seed = 0; seed < 100; seed++) {
			// Seeding the shared dice roller makes each of the 100 layouts repeatable.
			Game.diceRoller.setSeed(seed);
			int[] codes = codesOf(new Builder(MAP_SIZE, false));

			int start = -1, signs = 0, shopFloor = 0;
			for (int i = 0; i < codes.length; i++) {
				// The first outdoor square is where the flood fill starts.
				if (codes[i] == 0 && start < 0)
					start = i;
				if (codes[i] == 11)
					signs++;
				if (Builder.isShop(codes[i]))
					shopFloor++;
				assertNotEquals("exit portal on a normal level, seed " + seed, 7, codes[i]);
			}
			assertTrue("no outdoor floor, seed " + seed, start >= 0);
			assertTrue("no shop with a sign, seed " + seed, signs > 0 && shopFloor > 0);

			// flood fill through doors; a portal slot is entered but not walked through
			boolean[] reached = new boolean[codes.length];
			ArrayDeque<Integer> todo = new ArrayDeque<Integer>();
			reached[start] = true;
			todo.add(start);
			while (!todo.isEmpty()) {
				int i = todo.poll();
				// Not expanding portal slots keeps them from joining areas that are otherwise
				// apart.
				if (codes[i] == 5)
					continue;
				int x = i % INNER, y = i / INNER;
				// Neighbour indices are -1 at the grid's edge, so a step never wraps onto the next
				// row.
				int[] next = { x > 0 ? i - 1 : -1, x < INNER - 1 ? i + 1 : -1, y > 0 ? i - INNER : -1, y < INNER - 1 ? i + INNER : -1 };
				for (int n : next) {
					if (n >= 0 && !reached[n] && enterable(codes[n])) {
						reached[n] = true;
						todo.add(n);
					}
				}
			}
			for (int i = 0; i < codes.length; i++)
				assertTrue("square " + (i % INNER) + "," + (i / INNER) + " (code " + codes[i] + ") unreachable, seed " + seed,
						reached[i] || !enterable(codes[i]));
		}
	}

	@Test
	public void blockNumbersAreRowMajorAndClampedAtTheBorder() {
		Builder builder = new Builder(MAP_SIZE, true);
		// Labyrinth asks for map x-1, y-1, so the map border gives -1 and INNER
		assertEquals(0, builder.getBlockNumberFromXY(-1, -1));
		assertEquals(5, builder.getBlockNumberFromXY(INNER, -1));
		assertEquals(30, builder.getBlockNumberFromXY(-1, INNER));
		assertEquals(35, builder.getBlockNumberFromXY(INNER, INNER));
		// x 6 is the second block column while y 5 is still the first row, so block 1; swapped,
		// block 6.
		assertEquals(1, builder.getBlockNumberFromXY(6, 5));
		assertEquals(6, builder.getBlockNumberFromXY(5, 6));
	}

	@Test
	public void predicatesAgreeWithTheCodesSquareAndLabyrinthRead() {
		// 0 outdoor and 3 room floor: plain floor
		for (int code : new int[] { 0, 3 }) {
			assertFalse(Builder.isWall(code) || Builder.isObstacle(code) || Builder.isDoor(code) || Builder.isDoorWay(code));
		}
		assertTrue(new Square(1, 1, SquareType.Floor, 0).isOutdoors());
		assertTrue(new Square(1, 1, SquareType.Floor, 3).isNormalRoom());
		// 5 portal slot and 7 exit portal: a portal item on a floor square, not a doorway
		for (int code : new int[] { 5, 7 }) {
			assertTrue(Builder.isDoor(code));
			assertFalse(Builder.isDoorWay(code) || Builder.isWall(code));
		}
		// 4 door and 71 locked door: a door item on a doorway; 6: a doorway without a door
		for (int code : new int[] { 4, 71 }) {
			assertTrue(Builder.isDoor(code) && Builder.isDoorWay(code));
		}
		assertTrue(Builder.isDoorWay(6) && !Builder.isDoor(6));
		assertEquals(SquareType.Doorway, new Square(1, 1, SquareType.Floor, 71).type);
		// 11 shop sign: a wall that shows the sign; 8 shop floor
		Square sign = new Square(1, 1, SquareType.Wall, 11);
		assertTrue(Builder.isWall(11) && sign.isWall() && sign.isShopSignOnWall());
		assertTrue(new Square(1, 1, SquareType.Floor, 8).isIndoors());
		// 21 half and 99 full obstacle: not walls, each its own level tile 1..6, floor gets tile 0
		Builder builder = new Builder(20);
		for (int code : new int[] { 21, 99 }) {
			assertTrue(Builder.isObstacle(code) && !Builder.isWall(code));
			int tile = builder.getBaseTileBlockNumber(code);
			assertTrue(tile >= 1 && tile <= 6);
		}
		// Half and full obstacles must get different tiles.
		assertNotEquals(builder.getBaseTileBlockNumber(21), builder.getBaseTileBlockNumber(99));
		assertEquals(0, builder.getBaseTileBlockNumber(0));
	}
}
