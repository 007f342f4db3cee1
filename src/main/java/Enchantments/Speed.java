/*
 * Defines a timed enchantment that grants extra moves per turn; the boost and duration build its
 * name and description and set its value.
 */
package Enchantments;

import game.Game;

public class Speed extends TimedEnchantment
{	
	public int speedBoost;
	
	public Speed(int duration, int boost) 
	{
		super("Speed (+" + Integer.toString(boost) + ", " + Integer.toString(duration) +" turns)", duration);
		speedBoost = boost;
	}
	
	public Speed() 
	{
		// The boost is 1 plus half a roll bounded by the dungeon level, rounded down; a roll of 5
		// gives 1 + 5/2 = 3.
		this(5*(Game.randomRoll(5)+1),1+Game.randomRoll(Game.getInstance().getDungeonLevel())/2);
	}
	
	public int getValue()
	{
		// Ten turns at boost 3 are worth 10*5*3 = 150.
		return getDuration()*5*speedBoost;
	}

	public final int getBoost()
	{
		return speedBoost;
	}
	
	public String[] getDescription()
	{
		String[] descriptioStrings = new String[1];
		
		descriptioStrings[0] = "Receive " + Integer.toString(speedBoost) + " extra moves/turn during " + Integer.toString(getDuration()) + " turns.";
		
		return descriptioStrings;
	}
}
