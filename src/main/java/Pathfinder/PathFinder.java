package Pathfinder;

/**
 * Represents a generic path finding algorithm that can be used to determine
 * the route between two point on a tile-map.
 *
 */
public interface PathFinder {

    /**
     * Find a path between two points within the map specified
     * 
     * @param mover The entity that will be moving along the path
     * @param sx The x coordinate of the source location 
     * @param sy The y coordinate of the source location 
     * @param tx The x coordinate of the target location  
     * @param ty The y coordinate of the target location  
     * @return A path between the two specified point or null if one couldn't be found
	 */
    public Path findPath(Mover mover, int sx, int sy, int tx, int ty);
}
