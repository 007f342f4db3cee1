/*
 * Shared base for helmets and hoods. The WornItem constructor runs first; then, only if
 * allowMagicItem is set, Teleport is the sole spell offered and one of four scouting skills goes
 * to the skill assigner.
 */
package Items.WornItems;

import Enchantments.Enchantment;
import Enchantments.Teleport;

import Inventory.EquipmentSlotType;

import Skills.SkillType;

public abstract class HeadItem extends WornItem {

	public HeadItem(WornItemType wornItemType, int protectionToSet,
			int detectionToSet, int resistPoison, int resistDisease,
			int resistFire, int resistCold) {
		super(wornItemType, protectionToSet, detectionToSet, resistPoison, resistDisease, resistFire, resistCold);
		if (allowMagicItem) {
					
			Enchantment allowedEnchantments[] = { new Teleport() };
			assignSpellEnchantmentRandomly(allowedEnchantments);
			
			SkillType skillTypes[] = { SkillType.Scout, SkillType.Alertness, SkillType.Tracker, SkillType.TreasureHunter };
			assignSkillEnchantmentRandomly(skillTypes);
		}
		
	}

	/**
	 * All head items use the Head slot.
	 */
	@Override
	public EquipmentSlotType getEquipmentSlotType() {
		return EquipmentSlotType.Head;
	}
}
