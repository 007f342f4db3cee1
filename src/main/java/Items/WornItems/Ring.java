/*
 * Ring worn item: after the WornItem constructor runs and the name is set, a magic-enabled ring
 * draws from four spells and six skills. It may then also be marked magic with a lowered detection
 * modifier, and it always equips to Ring1.
 */
package Items.WornItems;

import Enchantments.Enchantment;
import Enchantments.Invisibility;
import Enchantments.Regeneration;
import Enchantments.Summon;
import Enchantments.Teleport;

import Inventory.EquipmentSlotType;

import Skills.SkillType;

import game.Game;

public class Ring extends WornItem {

	public Ring(int theProtection, int theDetectionModifier, int resistPoison,
			int resistDisease, int resistFire, int resistCold) {
		super(WornItemType.Ring, theProtection, theDetectionModifier,resistPoison, resistDisease, resistFire, resistCold);
		this.setName("Ring");
		if (allowMagicItem) {

			Enchantment allowedEnchantments[] = { new Regeneration(), new Invisibility(), new Teleport(), new Summon() };
			assignSpellEnchantmentRandomly(allowedEnchantments);
			
			SkillType skillTypes[] = { SkillType.SeeInvisible, SkillType.ImprovedInvis, SkillType.GhostVision, SkillType.HolyWrath, SkillType.StrongSoul, SkillType.Thief };
			assignSkillEnchantmentRandomly(skillTypes);
			
		// This check sits inside the allowMagicItem block, so non-magic rings never reach it. A
		// second roll of 1 sets the modifier to -1 * (1 + 1) = -2.
		if (Game.randomRoll(100)<5) {
				this.magicItem = true;
				this.setDetectionModifier(-1 * (Game.randomRoll(2) + 1));
			}
		}
	}

	@Override
	public String[] getDescription() {

		String strings[] = new String[1];
		strings[0] = "A ring that gives " + Integer.toString(protection)+ " protection.";
		return strings;
	}

	@Override
	public EquipmentSlotType getEquipmentSlotType() {
		return EquipmentSlotType.Ring1;
	}
}
