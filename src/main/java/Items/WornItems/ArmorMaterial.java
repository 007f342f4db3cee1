/*
 * Lists the three armor materials: cloth, leather and plate.
 */
package Items.WornItems;

public enum ArmorMaterial {
	Cloth, Leather, Plate
}
