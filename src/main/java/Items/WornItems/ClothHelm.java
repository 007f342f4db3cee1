/*
 * Cloth head item named Cloth Hood. HeadItem handles any enchantments first, and the fixed
 * one-line description omits protection.
 */
package Items.WornItems;

public class ClothHelm extends HeadItem {

	public ClothHelm(int theProtection, int theDetectionModifier, int resistPoison, int resistDisease, int resistFire, int resistCold) {
		super(WornItemType.ClothHelm, theProtection, theDetectionModifier, resistPoison, resistDisease, resistFire, resistCold);
		this.setName("Cloth Hood");
	}

	@Override
	public String[] getDescription() {

		String strings[] = new String[1];
		strings[0] = "A silent sneaky cloth hood.";
		return strings;
	}

}
