/*
 * Defines the flying bat monster with speed 2; its elite form becomes a life-draining Vampiric
 * Bat.
 */
package creatures;

import Effects.LifeDrain;

import Skills.SkillType;

import Sound.SoundEffectType;

import game.Game;

public class Bat extends Animal {

	public Bat(MonsterType type, int level, int maxHP, int baseMinDamage, int baseMaxDamage) {
		super(type, level, maxHP, baseMinDamage, baseMaxDamage);
		addRacialSkill (SkillType.Flying);
		if (type == MonsterType.BatElite)
		{	
			setEliteVersion();
			setName("Vampiric Bat");
			// Built from a random value from 1 to 100, the bat's level, 33 and the bat itself.
			setDotAttack(new LifeDrain(Game.diceRoller.nextInt(100)+1, getLevel(), 33, this));			
		}
		speed = 2;
	}

	@Override
	public SoundEffectType getAttackSound ()
	{
		return SoundEffectType.bat;
	}
	
	@Override
	public String getDescription ()
	{
		if (isElite())
			return "This one has a taste for blood. Your blood.";
		else
			return "A bat can fly over many obstacles. It's hard to flee from it.";
	}
}
