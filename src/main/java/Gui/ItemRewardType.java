/*
 * Enumerates eight reward kinds: stones, chests, lanterns, potions and weapons.
 */
package Gui;

public enum ItemRewardType {
	TeleportStone,
	TreasureChest,
	Lantern,
	HealingPotion,
	InvisPotion,
	SpeedPotion,
	CureAllPotion,
	Weapon
}
