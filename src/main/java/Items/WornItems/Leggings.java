/*
 * Shared base for leggings: after the WornItem constructor runs, and only when allowMagicItem is
 * set, FreezeTime is the only spell offered and one of two agility skills goes to the skill
 * assigner. Leggings equip to the Legs slot.
 */
package Items.WornItems;

import Enchantments.Enchantment;
import Enchantments.FreezeTime;

import Inventory.EquipmentSlotType;

import Skills.SkillType;

public abstract class Leggings extends WornItem {

	public Leggings(WornItemType wornItemType, int protectionToSet,
			int detectionToSet, int resistPoison, int resistDisease, int resistFire, int resistCold) {
		super(wornItemType, protectionToSet, detectionToSet, resistPoison, resistDisease, resistFire, resistCold);
		if (allowMagicItem) {
					
			Enchantment allowedEnchantments[] = { new FreezeTime() };
			assignSpellEnchantmentRandomly(allowedEnchantments);
			
			SkillType skillTypes[] = { SkillType.Agile, SkillType.LightningReflexes };
			assignSkillEnchantmentRandomly(skillTypes);
		}
		
	}

	@Override
	public EquipmentSlotType getEquipmentSlotType() {
		return EquipmentSlotType.Legs;
	}
}
