/*
 * Base class for enchantments that last a number of turns; it holds the remaining duration that
 * subclasses read for their names, descriptions and values.
 */
package Enchantments;

public abstract class TimedEnchantment extends Enchantment
{
	private int duration;
	
	public TimedEnchantment(String name, int duration)
	{
		super(name);
		this.duration = duration;
	}
	
	public int getDurationAndHandleCounters()
	{
		// Decrements before returning, so a duration of 1 returns 0 from this call.
		return --duration;
	}

	public void setDuration(int duration)
	{
		this.duration = duration;
	}
	
	public int getDuration()
	{
		return duration;
	}

	public TimedEnchantment getWithBestDurationNC(TimedEnchantment otherEnchantment)
	{
		// A null argument or a tie keeps this instance.
		if (otherEnchantment == null || otherEnchantment.duration <= duration)
		{
			return this;
		}
		
		return otherEnchantment;
	}
}
