/*
 * Lists the four difficulty levels from Children to Geek; Difficulty switches over them, and
 * Achievements blocks every achievement flag at Children.
 */
package game;

public enum DifficultyType {
	
	Children,
	Easy,
	Gamer,
	Geek;

}
