/*
 * Tests Backpack and Equipment directly, using plain item constructors and
 * WornItem.createWornItem(type, false). In the backpack, a new item joins the stack of an item of
 * the same class before any empty slot is used. A full backpack refuses only items that cannot
 * join an existing stack. Cycling rotates which item is on top of a stack, and removing takes only
 * the top item. In Equipment, the None slot neither stores nor clears anything, and the
 * protection, detection and resistance totals add up over every equipped slot, the light slot
 * included.
 */
package Inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Items.CureAllPotion;
import Items.HealingPotion;
import Items.Item;
import Items.Torch;
import Items.WornItems.WornItem;
import Items.WornItems.WornItemType;

/** Job 7: the backpack stacks and the equipment slots behind the inventory panels. */
public class BackpackTest {

	private static WornItem worn(WornItemType type) {
		return WornItem.createWornItem(type, false);
	}

	@Test
	public void sameClassJoinsItsStackBeforeTheFirstEmptySlot() {
		Backpack backpack = new Backpack();
		backpack.storeItemInSlot("hero", BackpackSlotType.Backpack2, new HealingPotion(25));

		// The stored potion holds 25 and this one 50, yet it still joins Backpack2, so stacking
		// goes by class, not by value.
		assertEquals(BackpackSlotType.Backpack2, backpack.getFirstFreeBackpackSlot(new HealingPotion(50)));
		// another potion class starts its own stack
		assertEquals(BackpackSlotType.Backpack1, backpack.getFirstFreeBackpackSlot(new CureAllPotion()));
	}

	@Test
	public void fullBackpackTakesOnlyWhatJoinsAStack() {
		Backpack backpack = new Backpack();
		backpack.storeItemInSlot("hero", BackpackSlotType.Backpack1, new Torch());
		for (int i = 1; i < 6; i++) {
			WornItem helm = worn(WornItemType.LeatherHelm);
			// The assertions below expect this loop to fill the pack with the torch, so each helm
			// takes its own slot.
			backpack.storeItemInSlot("hero", backpack.getFirstFreeBackpackSlot(helm), helm);
		}

		WornItem helm = worn(WornItemType.LeatherHelm);
		assertEquals(BackpackSlotType.None, backpack.getFirstFreeBackpackSlot(helm));
		assertFalse(backpack.hasFreePackSlot(helm));
		// A torch still fits, because it can join the torch stack in Backpack1.
		assertTrue(backpack.hasFreePackSlot(new Torch()));
	}

	@Test
	public void cycleRotatesTheStackAndRemoveTakesOnlyTheTop() {
		Backpack backpack = new Backpack();
		Item[] potions = { new HealingPotion(25), new HealingPotion(50), new HealingPotion(75) };
		for (Item potion : potions)
			backpack.storeItemInSlot("hero", backpack.getFirstFreeBackpackSlot(potion), potion);
		BackpackSlotType slot = BackpackSlotType.Backpack1;
		// All three potions share Backpack1, the first slot of an empty pack, and the last one
		// stored is on top.
		assertEquals(3, backpack.getStackSizeAtSlot(slot));
		assertSame(potions[2], backpack.getItemAtSlot(slot));

		backpack.cycleItemsInStack(slot);
		assertSame(potions[1], backpack.getItemAtSlot(slot));
		backpack.cycleItemsInStack(slot);
		// After three cycles of a three-item stack the top is the 75 potion again, so cycling
		// rotates with a period equal to the stack size.
		backpack.cycleItemsInStack(slot);
		assertSame(potions[2], backpack.getItemAtSlot(slot));

		backpack.removeItemInSlot(slot);
		assertEquals(2, backpack.getStackSizeAtSlot(slot));
		// The 50 potion that was under the removed top becomes the new top.
		assertSame(potions[1], backpack.getItemAtSlot(slot));
	}

	@Test
	public void equipmentIgnoresTheNoneSlot() {
		Equipment equipment = new Equipment();
		WornItem helm = worn(WornItemType.LeatherHelm);
		equipment.storeItemInSlot("hero", EquipmentSlotType.None, helm);
		assertNull(equipment.getItemAtSlot(EquipmentSlotType.None));
		assertEquals(EquipmentSlotType.None, equipment.getSlotOfItem(helm));
		assertTrue(equipment.getAllItems().isEmpty());

		// Creature clears the None slot of an item that is in neither container
		equipment.storeItemInSlot("hero", EquipmentSlotType.Head, helm);
		// Clearing the None slot must leave the helm in Head untouched.
		equipment.clearItemAtSlot(EquipmentSlotType.None);
		assertSame(helm, equipment.getItemAtSlot(EquipmentSlotType.Head));
	}

	@Test
	public void equipmentTotalsAddUpOverTheEquippedItems() {
		Equipment equipment = new Equipment();
		WornItem helm = worn(WornItemType.LeatherHelm); // protection 1, detection 0
		WornItem chest = worn(WornItemType.PlateChest); // protection 3, detection 2
		Torch torch = new Torch();
		helm.protectionVsArmorPierce = 5;
		chest.protectionVsArmorPierce = 10;
		helm.resistFire = 10;
		torch.resistFire = 5;
		equipment.storeItemInSlot("hero", EquipmentSlotType.Head, helm);
		equipment.storeItemInSlot("hero", EquipmentSlotType.Chest, chest);
		equipment.storeItemInSlot("hero", EquipmentSlotType.Light, torch);

		// Protection 1 + 3 = 4, vs armor pierce 5 + 10 = 15, detection 0 + 2 = 2. Fire 10 from the
		// helm plus 5 from the torch gives 15.
		assertEquals(4, equipment.getTotalProtection());
		assertEquals(15, equipment.getTotalProtectionVsAP());
		assertEquals(2, equipment.getTotalDetectionModifier());
		assertEquals(15, equipment.getTotalFireResistance());

		equipment.clearItemAtSlot(EquipmentSlotType.Chest);
		// Only the helm's protection of 1 is left.
		assertEquals(1, equipment.getTotalProtection());
	}
}
