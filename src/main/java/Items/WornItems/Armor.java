/*
 * Shared base for chest armor. After the WornItem constructor receives the stats, it draws a spell
 * enchantment (only Regeneration is offered) and one of five chest skills, but only when the
 * inherited allowMagicItem flag is set.
 */
package Items.WornItems;

import Enchantments.Enchantment;
import Enchantments.Regeneration;

import Inventory.EquipmentSlotType;

import Skills.SkillType;

/**
 * Abstract class for armor items.
 *
 */
public abstract class Armor extends WornItem {

	public Armor(WornItemType wornItemType, int protection,
			int detectionModifier, int resistPoison, int resistDisease,
			int resistFire, int resistCold) {
		super(wornItemType, protection, detectionModifier, resistPoison, resistDisease, resistFire, resistCold);
		

		if (allowMagicItem) {
			Enchantment allowedEnchantments[] = { new Regeneration() };
			assignSpellEnchantmentRandomly(allowedEnchantments);

			SkillType skillTypes[] = { SkillType.StrongSoul, SkillType.GiantsHealth, SkillType.Survivor, SkillType.ArmorSpecialist, SkillType.HpRegen };
			assignSkillEnchantmentRandomly(skillTypes);
		}
	}

	/**
	 * Every armor subclass equips to the Chest slot.
	 */
	@Override
	public EquipmentSlotType getEquipmentSlotType() {
		return EquipmentSlotType.Chest;
	}
}
