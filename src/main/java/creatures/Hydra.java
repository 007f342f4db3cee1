/*
 * Builds a poison-immune dragon with the DoubleAttack skill at 75. The elite doubles max HP, gets
 * a 33 resist-all ring and adds poison and fear attacks. The normal hydra gets a level-strength
 * poison whose range is then set to 2.
 */
package creatures;

import Effects.EffectType;
import Effects.Fear;
import Effects.Immunities;
import Effects.Poison;

import Skills.SkillType;

public class Hydra extends Dragon {

	public Hydra(MonsterType type, int level, int maxHP, int baseMinDamage,
			int baseMaxDamage) {
		super(type, level, maxHP, baseMinDamage, baseMaxDamage);

		immunities = Immunities.IM_POISON;

		addRacialSkill(SkillType.DoubleAttack, 75);

		if (type == MonsterType.HydraElite) {
			setEliteVersion();
			setMaxHP(getMaxHP() * 2);
			// Current HP is reset after doubling so the elite starts at full health.
			currentHP = getMaxHP();
			giveResistAllRing(this, 33);
			setName("Monstrous Terror Hydra");
			setDotAttack(new Poison(getLevel() + 3, 5, 25));
			setDotAttack(new Fear(getLevel() + 1, 0, 25));
		} else {
			setName("Poisonous Hydra");
			setDotAttack(new Poison(getLevel(), 5, 25));
			getDotAttack(EffectType.Poison).range = 2;
		}
	}

	@Override
	public String getDescription() {
		if (isElite()) {
			return "The inhuman roar of the Horror Hydra can cause anyone to panic.";
		} else {
			return "This extremely poisonous hydra has multiple heads... and attacks...";
		}
	}
}
