/*
 * Defines a timed enchantment that restores a fixed amount of health each turn; the turn count and
 * per-turn amount build its name and description and set its value.
 */
package Enchantments;

import game.Game;

public class Regeneration extends TimedEnchantment
{
	public int hpRegen;
	
	public Regeneration(int turns, int restoredHealthPerTurn)
	{
		super("Regeneration (+" + Integer.toString(restoredHealthPerTurn) + ", " + Integer.toString(turns) + " turns)", turns);	
		hpRegen = restoredHealthPerTurn;
	}

	public Regeneration()
	{
		// Per-turn healing grows with dungeon depth through integer halving: level 5 gives 1 + 5/2
		// = 3.
		this(50*Game.randomRoll(4)+50, 1+Game.getInstance().getDungeonLevel()/2);
	}
	
	public int getHpRegen()
	{
		return hpRegen;
	}
	
	public int getValue()
	{
		// For example, 200 turns at 3 health per turn are worth 200*3*2 = 1200.
		return getDuration()*hpRegen*2;
	}
	
	public String[] getDescription()
	{
		String[] descriptioStrings = new String[1];
		
		descriptioStrings[0] = "Regenerate " + Integer.toString(hpRegen) + " health/turn during " + Integer.toString(getDuration()) + " turns.";
		
		return descriptioStrings;
	}
}
