package Pathfinder;

/**
 * An entity that can move around the tiles of a certain type of map.
 *       
 */
public interface Mover {
}
