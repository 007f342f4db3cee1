package Inventory;

import Items.GeneralItem;
import Items.GeneralItemType;
import Items.Item;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Six slots, each holding a stack of items. The last item of a stack is its top: the one shown
 * and used.
 */
public class Backpack implements Serializable {
	/**
	 * Changing this makes saved backpacks unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private final ArrayList<ArrayList<Item>> stacks = new ArrayList<ArrayList<Item>>();

	public Backpack() {
		// One stack per slot, from Backpack1 through Backpack6. This relies on those constants
		// having consecutive ordinals.
		for (int i = BackpackSlotType.Backpack1.ordinal(); i <= BackpackSlotType.Backpack6.ordinal(); i++) {
			stacks.add(new ArrayList<Item>());
		}
	}

	// None gets a fresh empty stack, so every operation on it does nothing.
	private ArrayList<Item> getStack(BackpackSlotType slotType) {
		if (slotType == BackpackSlotType.None) {
			// An item stored at None goes into a list that is then discarded, so it is lost.
			return new ArrayList<Item>();
		}
		// The stack index is the ordinal offset from Backpack1; Backpack1 maps to index 0.
		return stacks.get(slotType.ordinal() - BackpackSlotType.Backpack1.ordinal());
	}

	private static BackpackSlotType getSlotType(int stackIndex) {
		return BackpackSlotType.values()[BackpackSlotType.Backpack1.ordinal() + stackIndex];
	}

	public Item getItemAtSlot(BackpackSlotType slotType) {
		ArrayList<Item> stack = getStack(slotType);
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	public int getStackSizeAtSlot(BackpackSlotType slotType) {
		return getStack(slotType).size();
	}

	// The top item goes to the bottom, so the next one is shown.
	public void cycleItemsInStack(BackpackSlotType slotType) {
		ArrayList<Item> stack = getStack(slotType);
		if (stack.size() > 1) {
			// For example, [a, b, c] with top c becomes [c, a, b], with top b.
			stack.add(0, stack.remove(stack.size() - 1));
		}
	}

	// Removes the top item only.
	public void removeItemInSlot(BackpackSlotType slotType) {
		ArrayList<Item> stack = getStack(slotType);
		if (!stack.isEmpty()) {
			stack.remove(stack.size() - 1);
		}
	}

	// The slot whose top item is this very item, else None.
	public BackpackSlotType getSlotOfItem(Item item) {
		for (int i = 0; i < stacks.size(); i++) {
			// Items are compared by identity, and items below the top are never matched. A null
			// item always gives None.
			if (item != null && getItemAtSlot(getSlotType(i)) == item) {
				return getSlotType(i);
			}
		}
		return BackpackSlotType.None;
	}

	// Puts the item on top of the slot's stack.
	public void storeItemInSlot(String ownerName, BackpackSlotType slotType, Item item) {
		Item top = getItemAtSlot(slotType);
		// A non-stackable item is still stored. The one beneath is hidden until the stack is
		// cycled.
		if (top != null && !top.isStackableWith(item)) {
			System.out.println("Backpack of " + ownerName + ": " + item.getName() + " put on top of " + top.getName() + " in " + slotType);
		}
		getStack(slotType).add(item);
	}

	// A stack the item can join, else the first empty slot, else None.
	public BackpackSlotType getFirstFreeBackpackSlot(Item item) {
		// A stack the item can join is preferred even over an earlier empty slot.
		for (int i = 0; i < stacks.size(); i++) {
			Item top = getItemAtSlot(getSlotType(i));
			if (top != null && top.isStackableWith(item)) {
				return getSlotType(i);
			}
		}
		for (int i = 0; i < stacks.size(); i++) {
			if (stacks.get(i).isEmpty()) {
				return getSlotType(i);
			}
		}
		return BackpackSlotType.None;
	}

	public boolean hasFreePackSlot(Item possibleStackableItem) {
		return getFirstFreeBackpackSlot(possibleStackableItem) != BackpackSlotType.None;
	}

	// A new list with the top item of each occupied slot.
	public ArrayList<Item> getAllItems() {
		// Items below the top of a stack are not in the list.
		ArrayList<Item> items = new ArrayList<Item>();
		for (int i = 0; i < stacks.size(); i++) {
			Item top = getItemAtSlot(getSlotType(i));
			if (top != null) {
				items.add(top);
			}
		}
		return items;
	}

	// The first slot whose top item is a general item of this type, else None.
	public BackpackSlotType findGeneralItemInBackpack(GeneralItemType generalItemType) {
		for (int i = 0; i < stacks.size(); i++) {
			Item top = getItemAtSlot(getSlotType(i));
			if (top instanceof GeneralItem && ((GeneralItem) top).getType() == generalItemType) {
				return getSlotType(i);
			}
		}
		return BackpackSlotType.None;
	}
}
