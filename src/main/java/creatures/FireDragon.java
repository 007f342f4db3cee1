/*
 * Defines the fire-immune dragon, whose Fire breath differs by form: the elite has double HP, a 33
 * resist-all ring, stronger burns and range 4, and the normal one has range 2.
 */
package creatures;

import Effects.EffectType;
import Effects.Fire;
import Effects.Immunities;

public class FireDragon extends Dragon {

	public FireDragon(MonsterType type, int level, int maxHP, int baseMinDamage, int baseMaxDamage) {
		super(type, level, maxHP, baseMinDamage, baseMaxDamage);
		immunities = Immunities.IM_FIRE;	//Complete immunity to fire
	
		if (type == MonsterType.FireDragonElite)
		{
			setEliteVersion();
			setName("Golden Chaos Dragon");
			this.setMaxHP(this.getMaxHP()*2);
			// Refills current HP to the doubled maximum; otherwise the elite would spawn wounded.
			currentHP = this.getMaxHP();
			giveResistAllRing (this, 33);
			// The first value is random from 1 to level times 5, e.g. 1 to 50 at level 10; level
			// must be at least 1 because nextInt rejects a zero bound.
			setDotAttack(new Fire(diceRoller.nextInt((this.getLevel()*5))+1, 15, (getLevel() * 2) + 50));
			this.getDotAttack(EffectType.Fire).range = 4;	//Can breathe fire at a long range of 4 squares.

		}
		else
		{
			setName("Fire Dragon");
			setDotAttack(new Fire(diceRoller.nextInt((this.getLevel()*5))+1, 5, (getLevel() * 2) + 25));
			this.getDotAttack(EffectType.Fire).range = 2;	//Can breathe fire at a medium range of 2 squares.
		}
	}

	@Override
	public String getDescription ()
	{
		if (isElite())
			return "High damage long range fire attack. Slay it and become a legend.";
		else
			return "A fire breathing dragon. Fire resistance can be of good use.";
	}
}
