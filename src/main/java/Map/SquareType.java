/*
 * Terrain kinds of a map square; walking and sight checks test Floor, Wall and Doorway.
 */
package Map;

public enum SquareType {
	Floor, Wall, Doorway, PermanentObstacle, 
}
