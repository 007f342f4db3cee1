package Inventory;

import Items.Item;
import Items.WornItems.WornItem;

import Skills.Skill;
import Skills.SkillType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.function.ToIntFunction;

/**
 * One item per equipment slot. The rules of what may be worn together live in Creature; None is
 * never filled.
 */
public class Equipment implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Indexed by EquipmentSlotType ordinal, null for an empty slot. The size follows the enum,
	 * None included.
	 */
	private final Item[] items = new Item[EquipmentSlotType.values().length];

	public Item getItemAtSlot(EquipmentSlotType slotType) {
		return items[slotType.ordinal()];
	}

	// Replaces the item in the slot; callers read the old one first.
	public void storeItemInSlot(String ownerName, EquipmentSlotType slotType, Item item) {
		if (slotType == EquipmentSlotType.None) {
			// Nothing is stored for None. The message reads the item's name, so item must not be
			// null here.
			System.out.println("Equipment of " + ownerName + ": no slot for " + item.getName());
			return;
		}
		items[slotType.ordinal()] = item;
	}

	public void clearItemAtSlot(EquipmentSlotType slotType) {
		items[slotType.ordinal()] = null;
	}

	// The slot holding this very item, else None.
	public EquipmentSlotType getSlotOfItem(Item item) {
		for (EquipmentSlotType slotType : EquipmentSlotType.values()) {
			// Compares by identity, not equals, so an equal but distinct item is not found. A null
			// item always yields None.
			if (item != null && items[slotType.ordinal()] == item) {
				return slotType;
			}
		}
		return EquipmentSlotType.None;
	}

	public ArrayList<Item> getAllItems() {
		ArrayList<Item> allItems = new ArrayList<Item>();
		for (Item item : items) {
			if (item != null) {
				allItems.add(item);
			}
		}
		return allItems;
	}

	private ArrayList<WornItem> getWornItems() {
		ArrayList<WornItem> wornItems = new ArrayList<WornItem>();
		for (Item item : items) {
			if (item instanceof WornItem) {
				wornItems.add((WornItem) item);
			}
		}
		return wornItems;
	}

	private static <T extends Item> int sum(ArrayList<T> items, ToIntFunction<T> value) {
		int total = 0;
		for (T item : items) {
			total += value.applyAsInt(item);
		}
		return total;
	}

	public int getTotalProtection() {
		// Protection and detection count only WornItem entries; the resistances below sum over
		// every equipped item.
		return sum(getWornItems(), item -> item.protection);
	}

	public int getTotalProtectionVsAP() {
		return sum(getWornItems(), item -> item.protectionVsArmorPierce);
	}

	public int getTotalDetectionModifier() {
		return sum(getWornItems(), WornItem::getDetectionModifier);
	}

	public int getTotalPoisonResistance() {
		return sum(getAllItems(), item -> item.resistPoison);
	}

	public int getTotalDiseaseResistance() {
		return sum(getAllItems(), item -> item.resistDisease);
	}

	public int getTotalFireResistance() {
		return sum(getAllItems(), item -> item.resistFire);
	}

	public int getTotalColdResistance() {
		return sum(getAllItems(), item -> item.resistCold);
	}

	// The best skill of this type among the equipped items: highest chance for chance-based
	// skills, highest amount for amount-based ones, else the first found. null if none.
	public Skill getSkillFromItem(SkillType skillType) {
		Skill best = null;
		for (Item item : getAllItems()) {
			Skill skill = item.getSkill(skillType);
			if (skill == null) {
				continue;
			}
			// Only a strictly greater value replaces the best, so on a tie the slot earlier in
			// enum order wins. For a type neither chance- nor amount-based, the first one found
			// stays.
			if (best == null
					|| (Skill.isChanceBased(skillType) && skill.getChance() > best.getChance())
					|| (Skill.isAmountBased(skillType) && skill.getAmount() > best.getAmount())) {
				best = skill;
			}
		}
		return best;
	}

	public boolean hasItemWithSkill(SkillType skillType) {
		for (Item item : getAllItems()) {
			if (item.hasSkill(skillType)) {
				return true;
			}
		}
		return false;
	}
}
