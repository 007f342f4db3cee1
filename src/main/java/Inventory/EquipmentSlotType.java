package Inventory;

/**
 * The declaration order is the equipment panel's layout, three slots a row. Each slot except None
 * has the image graphics/inventory/<name>.png. None must stay last.
 */
public enum EquipmentSlotType {
	Head,
	Amulet,
	Chest,
	Weapon,
	Shield, // left hand: a shield or a second dual-wield weapon
	Hand,
	Ring1,
	Ring2,
	Legs,
	Boots,
	Light,
	Key, // never filled: keys go to the key ring
	/**
	 * Ordinal 12. Equipment sizes its item array from all thirteen constants.
	 */
	None
}
