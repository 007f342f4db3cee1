/*
 * Sets up rats with a disease attack and disease immunity. Elites also get armor piercing, a new
 * name and a stronger disease whose third value is capped at 90.
 */
package creatures;

import Effects.Disease;
import Effects.Immunities;

import Skills.SkillType;

import Sound.SoundEffectType;

import game.Game;

public class Rat extends Animal {

	public Rat(MonsterType type, int level, int maxHP, int baseMinDamage, int baseMaxDamage) {
		super(type, level, maxHP, baseMinDamage, baseMaxDamage);

		if (type == MonsterType.RatElite) {
			this.setEliteVersion();
			this.addRacialSkill(SkillType.ArmorPiercing);
			this.setName("Sharp Toothed Plague Rat");

			// Because of the cap, a roll of 9 gives 90 and any higher roll also gives 90.
			this.setDotAttack(new Disease((Game.randomRoll(4) + 1) * 75, 50 + this.getLevel() * 5, Math.min(90, Game.randomRoll(10)*5 + 45), 3));
		} else {
			this.setDotAttack(new Disease((Game.randomRoll(4) + 1) * 75, 25 + 5 * this.getLevel(), 20 + this.getLevel() * 5, 4));
		}
		// This is set after the branch, so both rat types share it.
		this.immunities = Immunities.IM_DISEASE;
	}

	@Override
	public SoundEffectType getAttackSound() {
		return SoundEffectType.rat;
	}

	@Override
	public String getDescription() {
		if (this.isElite()) {
			return "This giant black rat carries a ton of plagues. Touch it at your own risk!";
		} else {
			return "A rat from the sewers, almost certainly carrying some sort of disease.";
		}
	}
}
