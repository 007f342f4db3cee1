/*
 * Checks AStarPathFinder against small grids drawn as strings, where GridMap reads row y and
 * column x. In GridMap a wall is always blocked and a locked door is blocked unless it is the
 * target, and every step costs the same. The finder is expected to pass the final target to each
 * blocked call, and GridMap records those targets. assertWalkable checks that a found path starts
 * and ends on the given squares and moves one straight step at a time without entering a wall.
 */
package Pathfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** Jobs 5, 6, 20: A* paths for click-to-move, Charge and the hero AI. */
public class AStarPathFinderTest {

	/** '#' wall, 'L' locked door: entered only as the target, as Labyrinth.blocked reads it. */
	private static class GridMap implements TileBasedMap {
		/**
		 * Indexed as rows[y].charAt(x), so each string is one row of the map.
		 */
		private final String[] rows;
		// the last two arguments of every blocked call
		final Set<String> targetsAsked = new HashSet<String>();

		GridMap(String... rows) {
			this.rows = rows;
		}

		public int getWidthInTiles() {
			// Width comes from the first row, so every row must be at least this long or blocked
			// goes out of range.
			return rows[0].length();
		}

		public int getHeightInTiles() {
			return rows.length;
		}

		public void pathFinderVisited(int x, int y) {
		}

		// Labyrinth.blocked(mover, x, y, finalTargetX, finalTargetY)
		public boolean blocked(Mover mover, int x, int y, int targetX, int targetY) {
			targetsAsked.add(targetX + "," + targetY);
			char c = rows[y].charAt(x);
			// A door square is refused unless it equals the target, so it can end a path but never
			// lie partway along one.
			return c == '#' || (c == 'L' && (x != targetX || y != targetY));
		}

		public float getCost(Mover mover, int sx, int sy, int tx, int ty) {
			return 1.0f;
		}
	}

	private static final Mover MOVER = new Mover() {
	};

	private static void assertWalkable(GridMap map, Path path, int sx, int sy, int tx, int ty) {
		assertEquals(sx, path.getStep(0).getX());
		assertEquals(sy, path.getStep(0).getY());
		Path.Step last = path.getStep(path.getLength() - 1);
		assertEquals(tx, last.getX());
		assertEquals(ty, last.getY());
		for (int i = 1; i < path.getLength(); i++) {
			Path.Step a = path.getStep(i - 1), b = path.getStep(i);
			// A distance of exactly 1 rules out diagonal moves, jumps and repeated squares.
			assertEquals("not one straight step", 1, Math.abs(a.getX() - b.getX()) + Math.abs(a.getY() - b.getY()));
			// Only squares after the first are tested, so the start may sit anywhere.
			assertTrue("through a wall", map.rows[b.getY()].charAt(b.getX()) != '#');
		}
	}

	@Test
	public void pathRunsFromTheStartAroundAWallToTheTargetAtShortestLength() {
		GridMap map = new GridMap(
				".......",
				"...#...",
				"...#...",
				"...#...",
				"...#...");
		Path path = new AStarPathFinder(map, 120, false).findPath(MOVER, 0, 2, 6, 2);
		assertNotNull(path);
		assertWalkable(map, path, 0, 2, 6, 2);
		// The wall fills column 3 from row 1 down, so the path climbs 2 rows, crosses 6 columns
		// and comes down 2 rows: 10 moves plus the start square make 11.
		assertEquals(11, path.getLength()); // start + 10 steps over row 0
	}

	@Test
	public void blockedOrWalledInTargetGivesNoPath() {
		// Square (3,2) has walls on all four sides, and (3,1) is itself a wall.
		GridMap map = new GridMap(
				".....",
				"...#.",
				"..#.#",
				"...#.");
		AStarPathFinder finder = new AStarPathFinder(map, 120, false);
		assertNull(finder.findPath(MOVER, 0, 0, 3, 1)); // target is a wall
		assertNull(finder.findPath(MOVER, 0, 0, 3, 2)); // target walled in
	}

	@Test
	public void searchLimitCutsPathsLongerThanIt() {
		GridMap map = new GridMap("........");
		// With a limit of 4, a target 4 steps away gives a 5-square path, and one step further
		// gives null.
		AStarPathFinder finder = new AStarPathFinder(map, 4, false);
		Path path = finder.findPath(MOVER, 0, 0, 4, 0);
		assertNotNull(path);
		assertEquals(5, path.getLength());
		assertNull(finder.findPath(MOVER, 0, 0, 5, 0));
	}

	@Test
	public void lockedDoorIsOnlyEnteredAsTheTarget() {
		GridMap map = new GridMap(
				"..#..",
				"..L..",
				"..#..");
		AStarPathFinder finder = new AStarPathFinder(map, 120, false);
		// The path is (0,1), (1,1) and then the door at (2,1): 3 squares.
		Path path = finder.findPath(MOVER, 0, 1, 2, 1);
		assertNotNull(path);
		assertWalkable(map, path, 0, 1, 2, 1);
		assertEquals(3, path.getLength());
		// Only "2,1" was recorded, so every blocked call got the final target rather than the
		// square being tested.
		assertEquals(Collections.singleton("2,1"), map.targetsAsked);
		// Column 2 is wall except for the door, and the door is not the target here, so nothing
		// gets through to (4,1).
		assertNull(finder.findPath(MOVER, 0, 1, 4, 1));
	}
}
