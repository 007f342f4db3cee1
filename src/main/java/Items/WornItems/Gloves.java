/*
 * Shared base for gloves: after the WornItem constructor runs, one of seven lock, theft and weapon
 * skills is offered when allowMagicItem is set. Gloves get no spell pool and equip to the Hand
 * slot.
 */
package Items.WornItems;

import Inventory.EquipmentSlotType;

import Skills.SkillType;

public abstract class Gloves extends WornItem {

	public Gloves(WornItemType wornItemType, int protectionToSet,
			int detectionToSet, int resistPoison, int resistDisease, int resistFire, int resistCold) {
		super(wornItemType, protectionToSet, detectionToSet, resistPoison, resistDisease, resistFire, resistCold);
		if (allowMagicItem) {
					
			SkillType skillTypes[] = { SkillType.PickLock, SkillType.Steal, SkillType.Thief, SkillType.BowMaster, SkillType.AxeMaster, SkillType.SwordMaster, SkillType.StaffMaster};
			assignSkillEnchantmentRandomly(skillTypes);
		}
	}

	@Override
	public EquipmentSlotType getEquipmentSlotType() {
		return EquipmentSlotType.Hand;
	}
}
