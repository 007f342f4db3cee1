/*
 * Defines an undead monster that sees six squares, has protection equal to its level, carries an
 * invisibility scroll and yields zero experience when killed.
 */
package creatures;

import Items.Scrolls.InvisibilityScroll;

public class GhastlyAvenger extends Undead {

	public GhastlyAvenger(MonsterType type, int level, int maxHP, int baseMinDamage, int baseMaxDamage) {
		super(type, level, maxHP, baseMinDamage, baseMaxDamage);

		this.setViewDistanceNumSquares(6);
		this.setProtection(level);  
		this.giveItem(new InvisibilityScroll());
		this.setName("Ghastly Avenger");
	}

	@Override
	public String getDescription() {
		return "This dark soul give no experience points when killed.";
	}

	@Override
	public int getExperienceValue ()
	{
		return 0;
	}
}
