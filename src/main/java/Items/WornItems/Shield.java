/*
 * Shared base for shields: after the WornItem constructor runs, one of three defensive skills is
 * offered when allowMagicItem is set. Shields equip to the Shield slot.
 */
package Items.WornItems;

import Inventory.EquipmentSlotType;

import Skills.SkillType;

public abstract class Shield extends WornItem {

	/**
	 * Left at 0 here; each subclass assigns its own value.
	 */
	int blockChance;

	public Shield(WornItemType wornItemType, int protectionToSet,
			int detectionToSet, int resistPoison, int resistDisease, int resistFire, int resistCold) {
		super(wornItemType, protectionToSet, detectionToSet, resistPoison, resistDisease, resistFire, resistCold);
		if (allowMagicItem) {
					
			SkillType skillTypes[] = { SkillType.ShieldBash, SkillType.StoneSkin, SkillType.ElementalResistance };
			assignSkillEnchantmentRandomly(skillTypes);
		}
	}

	@Override
	public EquipmentSlotType getEquipmentSlotType() {
		return EquipmentSlotType.Shield;
	}
}
