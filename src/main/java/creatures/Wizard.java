/*
 * Builds wizards armed with a staff and one ranged elemental attack, fire or cold on an even roll,
 * with a range of 3, or 5 for elites. Elites also see invisible, master the staff, and carry a
 * random number of teleport scrolls.
 */
package creatures;

import Effects.Cold;
import Effects.EffectType;
import Effects.Fire;

import Items.GeneralItem;
import Items.GeneralItemType;
import Items.Weapons.Weapon;
import Items.Weapons.WeaponType;

import Skills.SkillType;

import Sound.SoundEffectType;

import game.Game;

public class Wizard extends Humanoid {

	public Wizard(MonsterType type, int level, int maxHP, int baseMinDamage, int baseMaxDamage) {
		super(type, level, maxHP, baseMinDamage, baseMaxDamage);
		int attackRange = 3;

		if (type == MonsterType.WizardElite) {
			this.setEliteVersion();
			this.setName("Mad Wizard");
			attackRange = 5;
			this.addRacialSkill(SkillType.SeeInvisible);
			this.addRacialSkill(SkillType.StaffMaster);
			this.giveItem(Weapon.createWeapon(WeaponType.Staff, true));

			// A roll of 0 gives -1 and a roll of 1 gives 0. The loop runs for neither, so both
			// rolls give no scrolls.
			int numTeleportScrolls = Game.diceRoller.nextInt(5) - 1;
			for (int i = 0; i < numTeleportScrolls; i++) {
				this.giveItem(GeneralItem.getNewGeneralItemOfType(GeneralItemType.TeleportScroll));
			}

			this.giveArmorIncludingJewelryBasedOnLevel(90, 100, 0, ARMOR_AMOUNT_MODIFIER_MEDIUM);
		} else {
			this.giveItem(Weapon.createWeapon(WeaponType.Staff, true));

			this.giveArmorIncludingJewelryBasedOnLevel(65, 100, 0, ARMOR_AMOUNT_MODIFIER_LIGHT);
		}

		if ((diceRoller.nextInt(100) + 1) <= 50) {
			this.setDotAttack(Fire.createFireWithConstantAttackValues(3, 10 * this.getLevel(), 50));
			// The range is set on the effect just stored, read back by its effect type. At level
			// 3, fire gets 30 as its second value and cold gets 3.
			this.getDotAttack(EffectType.Fire).range = attackRange;
		} else {
			this.setDotAttack(Cold.createColdWithConstantAttackValues(2, this.getLevel(), 50));
			this.getDotAttack(EffectType.Cold).range = attackRange;
		}
	}

	@Override
	public SoundEffectType getAttackSound() {
		return SoundEffectType.wizard;
	}

	@Override
	public String getDescription() {
		if (isElite()) {
			return "Having mastered the arcane powers, this Mad Caster is very dangerous.";
		} else {
			return "An old man, bent over his books.. learning another spell to cast on you.";
		}
	}
}
