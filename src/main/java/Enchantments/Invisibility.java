/*
 * Defines a timed invisibility enchantment whose turn count builds its display name and
 * description and sets its value.
 */
package Enchantments;

import game.Game;

public class Invisibility extends TimedEnchantment
{	
	public Invisibility(int turns)
	{
		super("Invisibility (" + Integer.toString(turns) + " turns)", turns);
	}
	
	public Invisibility()
	{
		// A roll of 2 gives 10*(2+1) = 30 turns.
		this(10*(Game.diceRoller.nextInt(5)+1));
	}
	
	public int getValue()
	{
		// Thirty turns are worth 25 + 30*5 = 175.
		return 25+getDuration()*5;
	}
	
	public String[] getDescription()
	{
		String[] descriptioStrings = new String[2];
		
		descriptioStrings[0] = "Invisible during " + Integer.toString(getDuration()) + " turns.";
		descriptioStrings[1] = "No effect against Undeads.";
		
		return descriptioStrings;
	}
}
