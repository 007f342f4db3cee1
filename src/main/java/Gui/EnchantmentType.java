/*
 * Enchantment kinds; ConditionsPanel sizes and indexes its enchantment buttons by them.
 */
package Gui;

public enum EnchantmentType {
	Invisible,
	Speed,
	Regeneration,
	Flying
}
