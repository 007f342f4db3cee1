package Pathfinder;

/**
 * The A* heuristic used to determine which squares to search first in the pathfinding. The
 * algorithm basd its search on lowest f(x) where f(x) = g(x) + h(x). g(x) is the cost from the
 * start to the current square and h(x) is the heuristic estimation of the cost from the current
 * square to the goal.
 *
 */
public interface AStarHeuristic {
    
	/**
	 * Get the additional heuristic cost of the given tile. This controls the order in which tiles
	 * are searched while path finding. The lower the cost the earlier the tile will be searche.
	 * This allows different heuristics to produce different paths. Using a cost of 0 for everything
	 * will result in a Dijkstra's search.
	 * 
	 * @param map The map on which the path is being found
	 * @param mover The entity that will be moving along the path
	 * @param x The x coordinate of the tile being evaluated
	 * @param y The y coordinate of the tile being evaluated
	 * @param tx The x coordinate of the target location
	 * @param ty The y coordinate of the target location
	 * @return The cost associated with the given tile
	 */
	public float getCost(TileBasedMap map, Mover mover, int x, int y, int tx, int ty);
}
