/*
 * Defines a non-timed summon enchantment with a fixed value of 500 and a description that tells
 * the player how to aim it with the mouse.
 */
package Enchantments;

public class Summon extends Enchantment
{
	
	public Summon()
	{
		super("Summon");
	}

	public int getValue()
	{
		return 500;
	}
	
	public String[] getDescription()
	{
		// The single-space entry serves as a spacer line between the summary and the instructions.
		String[] descriptioStrings = {	"Summons a selected an item/creature to a free adjacent square.",
										" ",
										"You need a free map space north/east/south or west of yourself.",
										"1) Left-Click the Summon scroll in your inventory to select it.",
										"2) Right-Click the item/creature on the map to summon it!"};
		return descriptioStrings;
	}
}
