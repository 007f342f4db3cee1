package Inventory;

/**
 * Backpack1..Backpack6 must stay next to each other and in order (callers loop over their
 * ordinals); None means "no slot" and stays last.
 */
public enum BackpackSlotType {
	/**
	 * Ordinals 0..5 are the six backpack slots; None has ordinal 6.
	 */
	Backpack1,
	Backpack2,
	Backpack3,
	Backpack4,
	Backpack5,
	Backpack6,
	None
}
