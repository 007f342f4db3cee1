package creatures;

import Sound.SoundEffectType;

public abstract class Animal extends Monster {

	public Animal(MonsterType type, int level, int maxHP, int baseMinDamage, int baseMaxDamage) {
		super(type, level, maxHP, baseMinDamage, baseMaxDamage);
		protection += 0;	//Don't have any protection by default.
	}

	/**
	 * Animals use their own attack sound in place of the generic default attack sound.
	 */
	@Override
	public SoundEffectType getDefaultAttackSound ()
	{	//Overriding the Monster class default for attacks to use the more specific attack sound.
		return this.getAttackSound();		
	}
}
