/*
 * Builds vampires with double max HP, extra gold and armor, then a weapon and a life-drain attack
 * chosen by type. Elites get a dagger, an invisibility scroll, possibly a ring, and vampiric
 * touch. Normal vampires get a sword and draining.
 */
package creatures;

import Effects.LifeDrain;

import Inventory.EquipmentSlotType;

import Items.GeneralItem;
import Items.GeneralItemType;
import Items.Weapons.Weapon;
import Items.Weapons.WeaponType;
import Items.WornItems.WornItem;
import Items.WornItems.WornItemType;

import Sound.SoundEffectType;

public class Vampire extends Undead {

	public Vampire(MonsterType type, int level, int maxHP, int baseMinDamage, int baseMaxDamage) {
		super(type, level, maxHP, baseMinDamage, baseMaxDamage);

		// This doubles the value the superclass set from the maxHP argument.
		this.setMaxHP(this.getMaxHP() * 2);
		this.gold += diceRoller.nextInt(150) + 1;
				
		// Armor is given before the elite branch, so the Ring2 check below happens after this
		// armor is in place.
		this.giveArmorIncludingJewelryBasedOnLevel(100, 0, 0, ARMOR_AMOUNT_MODIFIER_NORMAL);
		
		if (type == MonsterType.VampireElite) {

			// elite vampire gets an invisibility scroll, a dagger and a ring if the second ring slot is free
			this.setEliteVersion();
			// The prefix is added to the name already set by the superclass constructor.
			this.setName("Ancient Shadow " + this.getName());

			this.type = MonsterType.VampireElite;
			this.giveItem(GeneralItem.getNewGeneralItemOfType(GeneralItemType.InvisibilityScroll));
			this.giveItem(Weapon.createWeapon(WeaponType.Dagger, level >= 4));

			// elite vampires always specialize in vampiric touch
			if (this.getItemAtEquipmentSlot(EquipmentSlotType.Ring2) == null)
				this.giveItem(WornItem.createWornItem(WornItemType.Ring));
			this.setDotAttack(new LifeDrain(LifeDrain.DrainType.VampiricTouch, this));
			// regular vampires get a sword and the draining ability
		} else {
			this.setDotAttack(new LifeDrain(LifeDrain.DrainType.Draining, this));
			this.giveItem(Weapon.createWeapon(WeaponType.Sword, level >= 4));
		}
	}

	@Override
	public SoundEffectType getAttackSound() {
		return SoundEffectType.vampire;
	}

	@Override
	public String getDescription() {
		if (isElite()) {
			return "The Ancient Master is happy to make your acquaintance... for eternity.";
		} else {
			return "It drains your blood and heals itself until you join the Afterlife";
		}
	}
}
