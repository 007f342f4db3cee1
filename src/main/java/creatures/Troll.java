/*
 * Sets up trolls with extra gold, a club and HP regeneration. The elite also gets reach, a higher
 * regen value and a different armor split.
 */
package creatures;

import Items.Weapons.Weapon;
import Items.Weapons.WeaponType;

import Skills.SkillType;

import Sound.SoundEffectType;

public class Troll extends Humanoid{

	public Troll(MonsterType type, int level, int maxHP, int baseMinDamage, int baseMaxDamage) {
		super(type, level, maxHP, baseMinDamage, baseMaxDamage);

		this.gold += diceRoller.nextInt(100) + 1;

		// Every troll gets the club before the elite branch.
		this.giveItem(Weapon.createWeapon(WeaponType.Club, true));

		if (type == MonsterType.TrollElite) {
			this.setEliteVersion();
			this.setName("Harsh Stone Troll");
			this.addRacialSkill(SkillType.Reach);
			// Elites regenerate one point more than normal trolls of the same level, for example 4
			// against 3 at level 3.
			this.addRacialSkill(SkillType.HpRegen, 1 + level);

			// Both troll types get ARMOR_AMOUNT_MODIFIER_VERY_LIGHT.
			this.giveArmorIncludingJewelryBasedOnLevel(0, 50, 100, ARMOR_AMOUNT_MODIFIER_VERY_LIGHT);
		} else {
			this.addRacialSkill(SkillType.HpRegen, level);

			this.giveArmorIncludingJewelryBasedOnLevel(0, 100, 0, ARMOR_AMOUNT_MODIFIER_VERY_LIGHT);
		}
	}

	@Override
	public SoundEffectType getAttackSound() {
		return SoundEffectType.troll;
	}

	@Override
	public SoundEffectType getDieSound() {
		return SoundEffectType.orc_troll_ogre_died;
	}

	@Override
	public String getDescription() {
		if(isElite()) {
			return "His long arms will reach and grasp you even when you try to slip by.";
		} else {
			return "A troll's blood regenerates during battle.";
		}
	}
}
