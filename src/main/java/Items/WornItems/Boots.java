/*
 * Shared base for boots: once the WornItem constructor has run, a Speed spell and one of three
 * movement skills are offered to the random assigners, only when allowMagicItem is set. Boots
 * always equip to the Boots slot.
 */
package Items.WornItems;

import Enchantments.Enchantment;
import Enchantments.Speed;

import Inventory.EquipmentSlotType;

import Skills.SkillType;

public abstract class Boots extends WornItem {

	public Boots(WornItemType wornItemType, int protectionToSet,
			int detectionToSet,int resistPoison, int resistDisease, int resistFire, int resistCold) {
		super(wornItemType, protectionToSet, detectionToSet,resistPoison, resistDisease, resistFire, resistCold);
		
		if (allowMagicItem) {
			Enchantment allowedEnchantments[] = { new Speed() };
			assignSpellEnchantmentRandomly(allowedEnchantments);

			SkillType skillTypes[] = { SkillType.Sneak, SkillType.Flying, SkillType.DetectTraps };
			assignSkillEnchantmentRandomly(skillTypes);
		}		
	}

	@Override
	public EquipmentSlotType getEquipmentSlotType() {
		return EquipmentSlotType.Boots;
	}
}
