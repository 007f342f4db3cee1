package Pathfinder;

/**
 * A tile-based map from which a path can be found
 *       
 */
public interface TileBasedMap {
        
    /**
     * Get the width of the tile map
     * 
     * @return The width of the tile map
     */
    public int getWidthInTiles();
    
    /**
     * Get the height of the tile map
     * 
     * @return The height of the tile map
     */
    public int getHeightInTiles();

    /**
     * Notification that the pathfinder is visiting a given tile
     * 
     * @param x The x coordinate of the tile being visited
     * @param y The y coordinate of the tile being visited
     */
    public void pathFinderVisited(int x, int y);
    
    /**
     * Test if the given tile blocks movement for the entity
     * 
     * @param mover The entity that is being moved
     * @param x The x coordinate of the tile being tested
     * @param y The y coordinate of the tile being tested
     * @param targetX The x coordinate of the final target of the path
     * @param targetY The y coordinate of the final target of the path
     * @return True if the tile blocks movement
     */
    public boolean blocked(Mover mover, int x, int y, int targetX, int targetY);
    
    /**
     * Get the cost of moving through the given tile. This can be used to make certain
     * areas more desirable. A simple and valid implementation of this method would be
     * to return 1 in all cases.
     * 
     * @param mover The entity that is being moved
     * @param sx The x coordinate of the tile whose cost is being determined from
     * @param sy The y coordiante of the tile whose cost is being determined from
     * @param tx The x coordinate of the tile whose cost is being determined to
     * @param ty The y coordinate of the tile whose cost is being determined to    
     * @return The cost of movement through the given tile
     */
    public float getCost(Mover mover, int sx, int sy, int tx, int ty);
}
