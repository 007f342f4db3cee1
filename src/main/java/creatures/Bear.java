/*
 * Defines the bear monster, which always gets First Strike and one extra protection; the elite
 * form also knocks targets back and hits harder.
 */
package creatures;

import Skills.Skill;
import Skills.SkillType;

import Sound.SoundEffectType;

public class Bear extends Animal {

	public Bear(MonsterType type, int level, int maxHP, int baseMinDamage, int baseMaxDamage) {
		super(type, level, maxHP, baseMinDamage, baseMaxDamage);
		protection += 1;
		addRacialSkill (SkillType.FirstStrike);
		
		if (type == MonsterType.BearElite)
		{	//Roaring grizzlies knock you backwards.
			setEliteVersion();
			setName("Raging Grizzly");
			// The knock-back chance comes from the level-based racial skill rule.
			addRacialSkill (SkillType.KnockBack, Skill.getRacialSkillRandomChanceBasedOnLevel(SkillType.KnockBack));
			// Example: at level 4 the damage range grows by 4 at the minimum and by 8 at the
			// maximum.
			this.baseMinDamage += level;	//Significantly increase melee damage.
			this.baseMaxDamage += level * 2;
		}
		else
		{
			setName("Angry Brown Bear");
		}
	}

	@Override
	public SoundEffectType getAttackSound ()
	{
		return SoundEffectType.bear_short;
	}
	
	@Override
	public String getDescription ()
	{
		if (isElite())
			return "The roaring grizzly's heavy swings will knock you off your feet.";
		else
			return "Seemingly slow, but surprisingly fast, always gets the first strike!";
	}
}
