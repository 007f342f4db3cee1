/*
 * Defines the cold-immune dragon; both forms get the same Cold breath, but only the elite doubles
 * its HP, gains a 33 resist-all ring and reaches two squares.
 */
package creatures;

import Effects.Cold;
import Effects.EffectType;
import Effects.Immunities;

public class FrostDragon extends Dragon {

	public FrostDragon(MonsterType type, int level, int maxHP, int baseMinDamage, int baseMaxDamage) {
		super(type, level, maxHP, baseMinDamage, baseMaxDamage);
		immunities = Immunities.IM_COLD;

		if (type == MonsterType.FrostDragonElite)
		{
			setEliteVersion();
			setName("Ice Dragon Tempest");
			this.setMaxHP(this.getMaxHP()*2);
			currentHP = this.getMaxHP();
			giveResistAllRing (this, 33);
			// The first value is random from 1 to level + 1, e.g. 1 to 6 at level 5; the last is
			// level times 2 plus 30.
			setDotAttack(new Cold(diceRoller.nextInt((this.getLevel() + 1))+1, getLevel(), (getLevel() * 2) + 30));
			this.getDotAttack(EffectType.Cold).range = 2;	//Breathe cold at a medium range of 2 squares.			
		}
		else
		{
			setName("Frost Dragon");
			setDotAttack(new Cold(diceRoller.nextInt((this.getLevel() + 1))+1, getLevel(), (getLevel() * 2) + 30));
		}	
	}

	@Override
	public String getDescription ()
	{
		if (isElite())
		return "The mighty Ice Dragon can blow an ice storm at you from range.";
	else
		return "A cold wind surrounds this dragon. Be careful, or it may freeze you.";
	}
}
