package Pathfinder;

import java.util.Arrays;
import java.util.PriorityQueue;

/**
 * A* search over the squares of a TileBasedMap. Paths are at most maxSearchDistance steps long.
 */
public class AStarPathFinder implements PathFinder {

	private final TileBasedMap map;
	private final int maxSearchDistance;
	private final boolean allowDiagMovement;
	// Manhattan distance; Chebyshev distance when diagonal steps are allowed (both never overestimate a cost of 1 a step).
	private final AStarHeuristic heuristic;

	public AStarPathFinder(TileBasedMap map, int maxSearchDistance, boolean allowDiagMovement) {
		this.map = map;
		this.maxSearchDistance = maxSearchDistance;
		this.allowDiagMovement = allowDiagMovement;
		this.heuristic = (m, mover, x, y, tx, ty) -> allowDiagMovement
				? Math.max(Math.abs(tx - x), Math.abs(ty - y))
				: Math.abs(tx - x) + Math.abs(ty - y);
	}

	// An open-list entry; stale entries (a cheaper way was found later) are skipped when polled.
	private static class Node implements Comparable<Node> {
		final int index;
		final float cost;
		final float estimate;

		Node(int index, float cost, float estimate) {
			this.index = index;
			this.cost = cost;
			this.estimate = estimate;
		}

		public int compareTo(Node other) {
			int c = Float.compare(estimate, other.estimate);
			// on equal estimates, prefer the node closer to the target
			return c != 0 ? c : Float.compare(other.cost, cost);
		}
	}

	@Override
	public Path findPath(Mover mover, int sx, int sy, int tx, int ty) {
		// Labyrinth.blocked reads (tested square, final target): it lets a path end on a locked
		// door, an exit, a portal or an enemy.
		if (map.blocked(mover, tx, ty, tx, ty)) {
			return null;
		}

		// Start and target must lie inside width by height; they are not checked.
		int width = map.getWidthInTiles();
		int height = map.getHeightInTiles();
		float[] cost = new float[width * height];
		int[] parent = new int[width * height];
		int[] depth = new int[width * height];
		boolean[] closed = new boolean[width * height];
		// MAX_VALUE marks a square not reached yet, so any real cost is lower.
		Arrays.fill(cost, Float.MAX_VALUE);

		int start = sy * width + sx;
		int target = ty * width + tx;
		cost[start] = 0;
		// -1 stops the walk back that builds the path.
		parent[start] = -1;
		PriorityQueue<Node> open = new PriorityQueue<Node>();
		open.add(new Node(start, 0, heuristic.getCost(map, mover, sx, sy, tx, ty)));

		while (!open.isEmpty()) {
			Node current = open.poll();
			// A square can be queued more than once; only its first poll expands it.
			if (closed[current.index]) {
				continue;
			}
			closed[current.index] = true;

			if (current.index == target) {
				Path path = new Path();
				// Walks parents back from the target, so the start square ends up as step 0.
				for (int i = target; i != -1; i = parent[i]) {
					path.prependStep(i % width, i / width);
				}
				return path;
			}

			// depth counts steps from the start. A square maxSearchDistance steps away is not
			// expanded, so longer routes give null.
			if (depth[current.index] >= maxSearchDistance) {
				continue;
			}

			int x = current.index % width;
			int y = current.index / width;
			for (int dx = -1; dx <= 1; dx++) {
				for (int dy = -1; dy <= 1; dy++) {
					if ((dx == 0 && dy == 0) || (!allowDiagMovement && dx != 0 && dy != 0)) {
						continue;
					}
					int nx = x + dx;
					int ny = y + dy;
					if (nx < 0 || ny < 0 || nx >= width || ny >= height) {
						continue;
					}
					int next = ny * width + nx;
					if (closed[next] || map.blocked(mover, nx, ny, tx, ty)) {
						continue;
					}

					float nextCost = cost[current.index] + map.getCost(mover, x, y, nx, ny);
					if (nextCost < cost[next]) {
						// Called for every improvement, so a square can be reported more than
						// once.
						map.pathFinderVisited(nx, ny);
						cost[next] = nextCost;
						parent[next] = current.index;
						depth[next] = depth[current.index] + 1;
						open.add(new Node(next, nextCost, nextCost + heuristic.getCost(map, mover, nx, ny, tx, ty)));
					}
				}
			}
		}

		return null;
	}
}
