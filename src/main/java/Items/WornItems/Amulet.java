/*
 * Amulet worn item: the constructor passes its stats to WornItem under the Amulet type, names it,
 * then draws one spell and one skill enchantment from fixed pools of four each. The description
 * reports protection, and the slot is always Amulet.
 */
package Items.WornItems;

import Enchantments.Enchantment;
import Enchantments.Invisibility;
import Enchantments.Regeneration;
import Enchantments.Summon;
import Enchantments.Teleport;

import Inventory.EquipmentSlotType;

import Skills.SkillType;

public class Amulet extends WornItem {

	public Amulet(int theProtection, int theDetectionModifier,
			int theResistPoison, int theResistDisease, int resistFire,
			int resistCold) {
		super(WornItemType.Amulet, theProtection, theDetectionModifier, theResistPoison, theResistDisease, resistFire, resistCold);
		setName("Amulet");
		
		// Unlike the other worn items here, no allowMagicItem test guards these pools, so every
		// amulet goes through both random assignments.
		Enchantment allowedEnchantments[] = {new Regeneration(), new Invisibility(), new Teleport(), new Summon() };
		assignSpellEnchantmentRandomly(allowedEnchantments);
		
		SkillType skillTypes[] = { SkillType.Alchemist, SkillType.ElementalResistance, SkillType.GhostVision, SkillType.SeeInvisible };
		assignSkillEnchantmentRandomly(skillTypes);
		
	}

	@Override
	public String[] getDescription() {
		String strings[] = new String[1];
		strings[0] = "Mysterious amulet with " + Integer.toString(protection) + " protection.";
		return strings;
	}
	
	@Override
	public EquipmentSlotType getEquipmentSlotType() {
		return EquipmentSlotType.Amulet;
	}
}
