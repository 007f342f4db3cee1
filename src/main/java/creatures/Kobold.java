/*
 * Kobolds lay traps from a random per-instance budget. Each placeCreatureSpecificTrap call spends
 * one unit and drops a fake-gold trap only if the square is empty. Elites add Sneak, stronger trap
 * laying, normal armor and a dagger; plain trappers get light armor and a chance of a dagger.
 */
package creatures;

import Items.Trap;
import Items.TrapFakedGold;
import Items.Weapons.Weapon;
import Items.Weapons.WeaponType;

import Skills.SkillType;

import Sound.SoundEffectType;

import game.Game;
import game.GameUtils;

public class Kobold extends Humanoid {

	private int trapsLeftToPlace = Game.randomRoll(2) + 2;

	public Kobold(MonsterType type, int level, int maxHP, int baseMinDamage,
			int baseMaxDamage) {
		super(type, level, maxHP, baseMinDamage, baseMaxDamage);

		if (type == MonsterType.KoboldElite) {
			setEliteVersion();
			setName("Sneaky Kobold Backstabber");
			addRacialSkill(SkillType.Sneak, 70 + 5 * Game.randomRoll(5));
			addRacialSkill(SkillType.LayTraps, 4);
			giveArmorIncludingJewelryBasedOnLevel(100, 0, 0, ARMOR_AMOUNT_MODIFIER_NORMAL);
			giveItem(Weapon.createWeapon(WeaponType.Dagger, true));
		} else {
			setName("Kobold trapper");
			addRacialSkill(SkillType.LayTraps);
			giveArmorIncludingJewelryBasedOnLevel(100, 0, 0, ARMOR_AMOUNT_MODIFIER_LIGHT);
			// A 31 percent chance per level: 62 at level 2, and certain from level 4, since 124
			// exceeds any roll.
			if (Game.diceRoller.nextInt(100) < 31 * level)
				giveItem(Weapon.createWeapon(WeaponType.Dagger, false));
		}
	}

	@Override
	public SoundEffectType getAttackSound() {
		return SoundEffectType.kobold;
	}

	@Override
	public SoundEffectType getDieSound() {
		return SoundEffectType.goblin_kobold_died;
	}

	@Override
	public String getDescription() {
		if (isElite()) {
			return "A sneaky little fella. When you see him, it may be too late...";
		} else {
			return "This one puts traps wherever he goes, stay on your toes!";
		}
	}


	@Override
	public boolean placeCreatureSpecificTrap() {
		if (trapsLeftToPlace > 0) {
			// The budget is spent even when the square is occupied and no trap is placed.
			trapsLeftToPlace--;
			if (!square.hasItem()) {
				Trap trap;
				// The roll runs from 1 to 100, so 33 percent get plain fake gold; the rest carry a
				// random effect.
				if (diceRoller.nextInt(100) + 1 <= 33) {
					trap = new TrapFakedGold(null); // Fake gold trap
				} else {
					trap = new TrapFakedGold(null, GameUtils.getRandomTrapEffect(this));
				}
				square.addItem(trap);
				return true;
			}
		}
		return false;
	}

}
