/*
 * Base for undead monsters: it halves the inherited protection with integer division, adds see
 * invisible and sets immunities.
 */
package creatures;

import Skills.SkillType;

public abstract class Undead extends Monster {

	public Undead(MonsterType type, int level, int maxHP, int baseMinDamage, int baseMaxDamage) {
		super(type, level, maxHP, baseMinDamage, baseMaxDamage);
		this.protection /= 2;
		this.addRacialSkill(SkillType.SeeInvisible);
		this.immunities = 39;
	}
}
