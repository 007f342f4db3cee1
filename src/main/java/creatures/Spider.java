/*
 * Builds spiders with a ranged poison spit and a supply of web traps. The Spider Queen adds a web
 * attack and a longer range. placeCreatureSpecificTrap spends one trap from the supply per
 * successful call.
 */
package creatures;

import Effects.EffectType;
import Effects.Poison;
import Effects.Web;

import Items.TrapWeb;

import Skills.SkillType;

import Sound.SoundEffectType;

public class Spider extends Animal {

	int availableWebTraps = 0;

	public Spider(MonsterType type, int level, int maxHP, int baseMinDamage, int baseMaxDamage) {
		super(type, level, maxHP, baseMinDamage, baseMaxDamage);

		this.setDotAttack(new Poison(diceRoller.nextInt(this.getLevel() * 5 + 21) +  this.getLevel() * 5, diceRoller.nextInt(this.getLevel() + 1) + 1, 20 + diceRoller.nextInt(this.getLevel() + 1) * 2));
		this.getDotAttack(EffectType.Poison).range = 2;

		this.immunities = 65;

		this.addRacialSkill(SkillType.LayTraps);

		if (type == MonsterType.SpiderElite) {
			this.setDotAttack(new Web(30, 30));

			// This overrides the poison range of 2 set above.
			this.getDotAttack(EffectType.Poison).range = 4;
			this.getDotAttack(EffectType.Web).range = 4;
			this.setEliteVersion();
			this.setName("Spider Queen");
			this.availableWebTraps = 2;
		} else {
			// Normal spiders get nextInt(3 + level) traps, such as nextInt(5) at level 2, while
			// the queen always gets 2.
			this.availableWebTraps = diceRoller.nextInt(3 + this.getLevel());
		}
	}

	@Override
	public SoundEffectType getAttackSound() {
		return SoundEffectType.spider;
	}

	@Override
	public boolean placeCreatureSpecificTrap() {
		// A trap is only placed on a square holding no item, and false is returned once the supply
		// is spent.
		if (!square.hasItem() && availableWebTraps > 0) {
			availableWebTraps--;
			TrapWeb trapWeb = new TrapWeb();
			square.addItem(trapWeb);
			return true;
		}
		return false;
	}

	@Override
	public String getDescription() {
		if(isElite()) {
			return "The Queen spits deadly poison and throws web. Surprise it, or run!";
		} else {
			return "Spits its deadly poison over distances and places web traps.";
		}
	}
}
