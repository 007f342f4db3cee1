/*
 * Base for dragons: three extra protection, protectionVsAP of 50 and 100 to 299 bonus gold, since
 * nextInt(200) yields 0 to 199.
 */
package creatures;

import Sound.SoundEffectType;

public abstract class Dragon extends Monster {

	public Dragon(MonsterType type, int level, int maxHP, int baseMinDamage, int baseMaxDamage) {
		super(type, level, maxHP, baseMinDamage, baseMaxDamage);
		protection += 3;
		
		protectionVsAP = 50;
		gold += diceRoller.nextInt(200) + 100;
	}	

	@Override
	public SoundEffectType getAttackSound ()
	{
		return SoundEffectType.dragon;	
	}
}
