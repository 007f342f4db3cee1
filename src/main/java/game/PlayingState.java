package game;

import Map.Labyrinth;
import Map.MiniDungeon;

import creatures.Hero;

import java.io.Serializable;

/**
 * Container for the entire state of the game that can be saved and loaded
 *
 */
public class PlayingState implements Serializable
{
	/**
	 * Every field is saved with Java serialization, so each referenced type must be Serializable
	 * too.
	 */
	public PlaySettings globalSettings;
	public int dungeonLevel = 1;
	public Labyrinth labyrinth = null;
	/**
	 * Holds the main labyrinth while playingMiniDungeon is set.
	 */
	public Labyrinth savedDungeon = null;
	public MiniDungeon miniDungeon = null;
	public boolean playingMiniDungeon = false;

	public Hero hero;
	public Stats stats;
	
	public PlayingState()
	{
		globalSettings = new PlaySettings();
		stats = new Stats();
	}
}
