/*
 * Defines a non-timed teleport enchantment with a fixed value of 500 and a one-line description.
 */
package Enchantments;

public class Teleport extends Enchantment
{
	public Teleport()
	{
		super("Teleport");
	}

	public int getValue()
	{
		return 500;
	}
	
	public String[] getDescription()
	{
		String[] descriptioStrings = new String[1];
		
		descriptioStrings[0] =	"Teleports you to a random square.";
										
		return descriptioStrings;
	}
}
