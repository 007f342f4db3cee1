/*
 * Defines a non-timed enchantment holding a fixed budget of moves, which is shown in its display
 * name and description and sets its value at five per move.
 */
package Enchantments;

import game.Game;

public class FreezeTime extends Enchantment
{
	private int moves;

	
	public FreezeTime()
	{
		// A roll of 3 gives 25*(3+1) = 100 moves, so this enchantment is worth 500.
		this(25*(Game.diceRoller.nextInt(8)+1));
	}

	public FreezeTime(int moves)
	{
		super("Freeze Time (" + moves + ")");
		this.moves = moves;
	}

	public int getMoves()
	{
		return moves;
	}
	
	public int getValue()
	{
		return moves*5;
	}
	
	public String[] getDescription()
	{
		String[] descriptionStrings = {	"The World Time becomes frozen and other creatures stop moving.",
										"Spend " + Integer.toString(getMoves()) + " moves to explore the world freely.",
										"If you interact with something in the world, the spell breaks."};
				
		return descriptionStrings;
	}

}
