/*
 * Builds orc monsters. The constructor adds gold, sets a view distance of five squares and then
 * branches on the elite type. Both branches pick one weapon at random from a row of a per-level
 * table. Elites also get a healing potion and counterattack, while normal orcs may roll for a
 * shield and shield bash before armor is handed out. The sound and description overrides only read
 * the type or elite flag set here.
 */
package creatures;

import Items.GeneralItem;
import Items.GeneralItemType;
import Items.Weapons.Weapon;
import Items.Weapons.WeaponType;
import Items.WornItems.WornItem;
import Items.WornItems.WornItemType;

import Skills.SkillType;

import Sound.SoundEffectType;

import game.Game;

public class Orc extends Humanoid {

	//note rows represent different levels
	private final WeaponType[][] normalAllowedWeaponsPerLevel = {
			{WeaponType.AxeOneH, WeaponType.Club},
			{WeaponType.AxeOneH, WeaponType.Sword, WeaponType.Club, WeaponType.MorningStar},
			{WeaponType.AxeOneH, WeaponType.Sword, WeaponType.MorningStar, WeaponType.ChainMace},
			{WeaponType.AxeOneH, WeaponType.Sword, WeaponType.MorningStar, WeaponType.ChainMace,
					WeaponType.Flail, WeaponType.IronSpear},
			{WeaponType.Sword, WeaponType.MorningStar, WeaponType.ChainMace, WeaponType.Flail, WeaponType.IronSpear,
					WeaponType.Scythe, WeaponType.Bow},
			{WeaponType.Sword, WeaponType.Flail, WeaponType.IronSpear, WeaponType.Scythe, WeaponType.Bow},
			{WeaponType.Sword, WeaponType.Flail, WeaponType.IronSpear, WeaponType.Scythe, WeaponType.Bow}
	};

	/**
	 * Rows are read the same way as in the normal table, by level - 1 held to at most 6, so levels
	 * 7 and above share the last row.
	 */
	private final WeaponType[][] eliteAllowedWeaponsPerLevel = {
			{WeaponType.BattleAxe, WeaponType.IronSpear},
			{WeaponType.BattleAxe, WeaponType.Halberd, WeaponType.IronSpear, WeaponType.WarHammer, WeaponType.Staff},
			{WeaponType.Halberd, WeaponType.IronSpear, WeaponType.WarHammer, WeaponType.Staff},
			{WeaponType.Halberd, WeaponType.WarHammer, WeaponType.Staff, WeaponType.Bow},
			{WeaponType.Halberd, WeaponType.IronSpear, WeaponType.WarHammer, WeaponType.Staff,
					WeaponType.Scythe, WeaponType.Bow},
			{WeaponType.Halberd, WeaponType.WarHammer, WeaponType.Staff, WeaponType.Scythe, WeaponType.Bow},
			{WeaponType.WarHammer, WeaponType.Staff, WeaponType.Scythe, WeaponType.Bow}
	};


	public Orc(MonsterType type, int level, int maxHP, int baseMinDamage, int baseMaxDamage) {
		super(type, level, maxHP, baseMinDamage, baseMaxDamage);

		this.gold += diceRoller.nextInt(100) + 1;

		this.viewDistanceNumSquares = 5;

		if (type == MonsterType.OrcElite) {
			setEliteVersion();
			this.setName("Orc Expert Fighter");
			this.addRacialSkill(SkillType.CounterAttack, 45);

			//1 healing potion
			this.giveItem(GeneralItem.getNewGeneralItemOfType(GeneralItemType.HealingPotion));

			//1 weapon
			WeaponType[] allowedWeapons = eliteAllowedWeaponsPerLevel[Math.min(level - 1, 6)];

			// nextInt over the row length picks an index inside the chosen row, and the flag
			// passed to createWeapon turns true from level 4.
			Weapon w = Weapon.createWeapon(allowedWeapons[Game.diceRoller.nextInt(allowedWeapons.length)], level >= 4);
			this.giveItem(w);

			//armor
			this.giveArmorIncludingJewelryBasedOnLevel(0, 0, 100, ARMOR_AMOUNT_MODIFIER_NORMAL);

		} else {
			// Level 1 reads row 0 and level 9 reads row 6. The level must be at least 1, or level
			// - 1 would be a negative index.
			WeaponType[] allowedWeapons = normalAllowedWeaponsPerLevel[Math.min(level - 1, 6)];

			//1 weapon
			Weapon w = Weapon.createWeapon(allowedWeapons[Game.diceRoller.nextInt(allowedWeapons.length)], level >= 4);
			// The weapon is given before the two-handed check below, so that check reads the
			// weapon chosen here.
			this.giveItem(w);

			//if not holding two handed weapon, random chance of getting a shield
			if(!getWeapon().isTwoHanded()) {
				// The shield chance grows by 15 per level, so level 3 needs a roll under 45.
				// Within it, a tower shield needs a roll under level * 10, which is under 30 at
				// level 3.
				if (Game.randomRoll(100) < level * 15) {
					//random shield type
					this.giveItem(WornItem.createWornItem(Game.randomRoll(100) < level * 10 ? WornItemType.TowerShield : WornItemType.RoundShield));

					//random chance of getting shield bash
					if (Game.randomRoll(100) < 50) {
						// Shield bash is only granted to an orc that just got a shield, on a roll
						// under 50.
						this.addRacialSkill(SkillType.ShieldBash);
					}
				}
			}

			//armor
			this.giveArmorIncludingJewelryBasedOnLevel(0, 80, 0, ARMOR_AMOUNT_MODIFIER_NORMAL);
		}
	}

	@Override
	public SoundEffectType getDieSound() {
		return SoundEffectType.orc_troll_ogre_died;
	}

	@Override
	public String getDescription() {
		if (isElite()) {
			return "A sturdy warrior this is, lasting for a long battle. How long will you last?";
		}
		return "Ready for battle with a good weapon and maybe even a piece of armor.";
	}
}
