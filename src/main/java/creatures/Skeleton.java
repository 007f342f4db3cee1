/*
 * Creates skeletons in three forms chosen by type: an archer, an elite with weapon, tower shield
 * and armor, or a normal skeleton that may be armed at random. All are immune to bows and see four
 * squares. A final pass turns any non-archer holding a ranged weapon into an archer, which also
 * changes its type, name, attack sound and description.
 */
package creatures;

import Items.Weapons.Weapon;
import Items.Weapons.WeaponType;
import Items.WornItems.WornItem;
import Items.WornItems.WornItemType;

import Skills.SkillType;

import Sound.SoundEffectType;

import game.Game;

public class Skeleton extends Undead {

	public Skeleton(MonsterType type, int level, int maxHP, int baseMinDamage, int baseMaxDamage) {
		super(type, level, maxHP, baseMinDamage, baseMaxDamage);

		this.immuneToBows = true;
		this.viewDistanceNumSquares = 4;

		//skeletal archer
		if (type == MonsterType.SkeletonArcher) {
			this.setSkeletalArcher();

			//elite version
		} else if (type == MonsterType.SkeletonElite) {

			this.setEliteVersion();
			this.setName("Skeletal Soldier");
			if (level > 4) {
				this.addRacialSkill(SkillType.ArmorSpecialist);
			}

			this.type = MonsterType.SkeletonElite;

			Weapon w = Weapon.createWeaponOfRandomType(level > 3);
			this.giveItem(w);

			if (!getWeapon().isTwoHanded()) {
				this.giveItem(WornItem.createWornItem(WornItemType.TowerShield));
			}

			this.giveArmorIncludingJewelryBasedOnLevel(20, 60, 100, ARMOR_AMOUNT_MODIFIER_NORMAL);



			// normal skeleton
		} else {
			// The chance grows with level: level 2 needs a roll under 62, and at level 4 the
			// threshold is 124. Unarmed skeletons skip both the shield and the armor.
			if (Game.diceRoller.nextInt(100) < 31 * level) {
				Weapon w = Weapon.createWeaponOfRandomType(level > 4);
				this.giveItem(w);

				if (!getWeapon().isTwoHanded()) {
					this.giveItem(WornItem.createWornItem(WornItemType.RoundShield));
				}

				this.giveArmorIncludingJewelryBasedOnLevel(50, 90, 0, ARMOR_AMOUNT_MODIFIER_NORMAL);
			}
		}

		//convert to skeletal archer when given a ranged weapon
		if (type != MonsterType.SkeletonArcher) {
			// The null check is needed because a normal skeleton that failed the arming roll holds
			// no weapon.
			if (getWeapon() != null && getWeapon().isRanged()) {
				this.setSkeletalArcher();
			}
		}
	}

	@Override
	public SoundEffectType getAttackSound() {
		if (this.type == MonsterType.SkeletonArcher) {
			return super.getAttackSound();
		}

		return SoundEffectType.skeleton;
	}

	/**
	 * Sets the archer type and name and hands over a bow, whose flag turns true above level 4.
	 */
	private void setSkeletalArcher(){
		this.type = MonsterType.SkeletonArcher;
		this.setName("Skeletal Archer");
		Weapon w = Weapon.createWeapon(WeaponType.Bow, level > 4);
		this.giveItem(w);
	}

	@Override
	public String getDescription() {
		// The archer check comes first, so an elite that was converted shows the archer text.
		if (type == MonsterType.SkeletonArcher) {
			return "A sniper is taking his aim on you. The wise one takes cover.";
		}
		if (isElite()) {
			return "This is a well equipped angry pile of bones. Be careful.";
		} else {
			return "Death seeks revenge! Will you be its next victim?";
		}
	}
}
