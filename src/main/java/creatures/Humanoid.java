/*
 * Humanoid monsters get 2 protection on top of the Monster setup, and a healing-potion drop chance
 * of 20.
 */
package creatures;

public abstract class Humanoid extends Monster {

	public Integer chanceToDropHealingPotion = 20;

	public Humanoid(MonsterType type, int level, int maxHP, int baseMinDamage,
			int baseMaxDamage) {
		super(type, level, maxHP, baseMinDamage, baseMaxDamage);
		protection += 2;
	}
}
